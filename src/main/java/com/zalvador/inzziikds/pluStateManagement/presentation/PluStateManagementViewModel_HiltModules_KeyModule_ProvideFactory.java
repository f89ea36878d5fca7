/*
 * Exposes KeyModule's constant true as a Dagger Factory. get and the static provide both delegate
 * to KeyModule.provide, and create always returns the one shared instance.
 */
package com.zalvador.inzziikds.pluStateManagement.presentation;

import dagger.internal.Factory;

public final class PluStateManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PluStateManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PluStateManagementViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created on first access to InstanceHolder through JVM class initialization, so create needs
     * no locking.
     */
    static final PluStateManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PluStateManagementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
