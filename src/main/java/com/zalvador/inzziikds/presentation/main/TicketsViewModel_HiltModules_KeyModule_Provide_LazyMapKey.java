package com.zalvador.inzziikds.presentation.main;

/**
 * Holds the class name used as the lazy map key for the view model key provider.
 */
public final class TicketsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This static typed field ties the string key to the TicketsViewModel class.
   */
  static TicketsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zalvador.inzziikds.presentation.main.TicketsViewModel";
}
