/*
 * Registers LogViewerViewModel with Hilt through two entries keyed on its class: KeyModule,
 * installed in the activity-retained component, adds the class with value true to the key set Hilt
 * checks before building a view model, and BindsModule, installed in the view-model component,
 * maps the same key to the injected LogViewerViewModel typed as ViewModel.
 */
package com.zalvador.inzziikds.presentation.main.settingspage.logviewer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogViewerViewModel_HiltModules {
  private LogViewerViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LogViewerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LogViewerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LogViewerViewModel vm);
  }
}
