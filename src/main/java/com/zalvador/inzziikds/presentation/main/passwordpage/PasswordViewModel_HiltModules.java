package com.zalvador.inzziikds.presentation.main.passwordpage;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PasswordViewModel_HiltModules {
  private PasswordViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts PasswordViewModel's class into a Boolean map as a key. Only presence counts; the value
     * is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PasswordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Uses the same class key as KeyModule, so the key entry and this binding stay paired.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PasswordViewModel.class)
    public abstract ViewModel binds(PasswordViewModel vm);
  }
}
