/*
 * Keeps StartViewModel's class name, the bind entry's map key, with a typed field.
 */
package com.zalvador.inzziikds.presentation.startup;

public final class StartViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static StartViewModel keepFieldType;
  public static String lazyClassKeyName = "com.zalvador.inzziikds.presentation.startup.StartViewModel";
}
