/*
 * Wraps KeyModule.provide as a Factory for LogViewerViewModel's key-set entry: create returns one
 * shared instance from a nested holder class initialized on first access, and get calls provide,
 * which delegates to KeyModule and always returns true.
 */
package com.zalvador.inzziikds.presentation.main.settingspage.logviewer;

import dagger.internal.Factory;

public final class LogViewerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get(
      ) {
    return provide();
  }

  public static LogViewerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LogViewerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LogViewerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LogViewerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
