/*
 * Registers TicketsViewModel with Hilt through two Dagger modules that share the TicketsViewModel
 * class as their lazy class key. BindsModule, in ViewModelComponent, puts the injected view model
 * into the ViewModel map. KeyModule, in ActivityRetainedComponent, adds the key to the key set
 * with a true marker.
 */
package com.zalvador.inzziikds.presentation.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TicketsViewModel_HiltModules {
  private TicketsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding has no body of its own; Dagger resolves TicketsViewModel through whatever builds
     * it, such as TicketsViewModel_Factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TicketsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TicketsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TicketsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean serves only as a marker; the class key carries the information.
      return true;
    }
  }
}
