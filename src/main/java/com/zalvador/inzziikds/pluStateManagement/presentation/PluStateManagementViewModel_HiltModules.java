/*
 * Registers PluStateManagementViewModel with Hilt through two Dagger modules that share the view
 * model class as their lazy class key. BindsModule, installed in ViewModelComponent, maps that key
 * to the injected instance as a ViewModel. KeyModule, installed in ActivityRetainedComponent, adds
 * the same key to the key set.
 */
package com.zalvador.inzziikds.pluStateManagement.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PluStateManagementViewModel_HiltModules {
  /**
   * Private constructor; the class only serves as a namespace for the nested modules.
   */
  private PluStateManagementViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds only exposes the concrete view model as ViewModel, so the method needs no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PluStateManagementViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PluStateManagementViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PluStateManagementViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is only a marker value; the key carries the information.
      return true;
    }
  }
}
