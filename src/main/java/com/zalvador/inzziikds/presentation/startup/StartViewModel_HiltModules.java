package com.zalvador.inzziikds.presentation.startup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StartViewModel_HiltModules {
  private StartViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts StartViewModel's class into a Boolean map as a key. Only presence counts; the value is
     * always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StartViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Must share KeyModule's class key so the key entry and this binding stay paired.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StartViewModel.class)
    public abstract ViewModel binds(StartViewModel vm);
  }
}
