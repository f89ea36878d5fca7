package com.zalvador.inzziikds.pluStateManagement.presentation;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class PluStateManagementViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PluStateManagementViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name, or the lazy key lookup misses it.
   */
  public static String lazyClassKeyName = "com.zalvador.inzziikds.pluStateManagement.presentation.PluStateManagementViewModel";
}
