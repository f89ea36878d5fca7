/*
 * Serves KeyModule's value as a Factory: create returns a single instance from a holder class
 * initialized on first use, and get goes through provide to KeyModule.provide, which always
 * returns true.
 */
package com.zalvador.inzziikds.presentation.startup;

import dagger.internal.Factory;

public final class StartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get(
      ) {
    return provide();
  }

  public static StartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StartViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final StartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
