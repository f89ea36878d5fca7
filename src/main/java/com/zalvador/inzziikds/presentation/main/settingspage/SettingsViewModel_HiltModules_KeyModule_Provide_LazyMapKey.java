/*
 * Stores SettingsViewModel's class name, the key-set entry's lazy map key, with a field of that
 * type.
 */
package com.zalvador.inzziikds.presentation.main.settingspage;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;
  public static String lazyClassKeyName = "com.zalvador.inzziikds.presentation.main.settingspage.SettingsViewModel";
}
