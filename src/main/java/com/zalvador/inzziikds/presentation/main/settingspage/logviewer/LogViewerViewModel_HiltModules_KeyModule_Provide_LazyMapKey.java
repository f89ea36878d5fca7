/*
 * Records LogViewerViewModel's fully qualified name, the key-set entry's lazy map key, alongside a
 * field of that type.
 */
package com.zalvador.inzziikds.presentation.main.settingspage.logviewer;

public final class LogViewerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LogViewerViewModel keepFieldType;
  public static String lazyClassKeyName = "com.zalvador.inzziikds.presentation.main.settingspage.logviewer.LogViewerViewModel";
}
