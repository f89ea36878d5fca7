package com.zalvador.inzziikds.pluStateManagement.presentation;

/**
 * Holds the class name used as the lazy map key for the view model key provider.
 */
public final class PluStateManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This typed field keeps the view model class referenced alongside its string key name.
   */
  static PluStateManagementViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zalvador.inzziikds.pluStateManagement.presentation.PluStateManagementViewModel";
}
