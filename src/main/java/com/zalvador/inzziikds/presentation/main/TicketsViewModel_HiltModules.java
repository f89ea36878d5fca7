package com.zalvador.inzziikds.presentation.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TicketsViewModel_HiltModules {
  private TicketsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TicketsViewModel.class)
    public abstract ViewModel binds(TicketsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence matters; the value is always true, marking TicketsViewModel as bound
     * in the ViewModel map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TicketsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
