package com.zalvador.inzziikds.presentation.main;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class TicketsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TicketsViewModel keepFieldType;

  /**
   * Must match TicketsViewModel's fully qualified name, so renaming or moving the class requires
   * updating it.
   */
  public static String lazyClassKeyName = "com.zalvador.inzziikds.presentation.main.TicketsViewModel";
}
