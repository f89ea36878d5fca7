package com.zalvador.inzziikds.presentation.main.settingspage.logviewer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogViewerViewModel_HiltModules {
  private LogViewerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts LogViewerViewModel's class into a Boolean map as a key. Only presence counts; the value
     * is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LogViewerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Must share KeyModule's class key so this ViewModel binding and the key entry stay paired.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LogViewerViewModel.class)
    public abstract ViewModel binds(LogViewerViewModel vm);
  }
}
