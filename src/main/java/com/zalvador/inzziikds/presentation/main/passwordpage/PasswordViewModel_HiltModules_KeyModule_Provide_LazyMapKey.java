/*
 * Holds PasswordViewModel's class name, the key-set entry's lazy map key, next to a field of that
 * type.
 */
package com.zalvador.inzziikds.presentation.main.passwordpage;

public final class PasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PasswordViewModel keepFieldType;
  public static String lazyClassKeyName = "com.zalvador.inzziikds.presentation.main.passwordpage.PasswordViewModel";
}
