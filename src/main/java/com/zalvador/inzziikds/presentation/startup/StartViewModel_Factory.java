/*
 * Builds StartViewModel objects for dependency injection: create stores a
 * UserPreferencesRepository provider and a KdsApiServiceImpl provider, and each get call fetches
 * one of each and passes them to newInstance, which calls the constructor.
 */
package com.zalvador.inzziikds.presentation.startup;

import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository;
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartViewModel_Factory implements Factory<StartViewModel> {
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  private final Provider<KdsApiServiceImpl> kitchenPrintJobServiceProvider;

  private StartViewModel_Factory(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<KdsApiServiceImpl> kitchenPrintJobServiceProvider) {
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.kitchenPrintJobServiceProvider = kitchenPrintJobServiceProvider;
  }

  @Override
  public StartViewModel get() {
    // The preferences repository comes first and the KdsApiServiceImpl second, matching the
    // constructor; both providers are asked afresh on each call.
    return newInstance(userPreferencesRepositoryProvider.get(), kitchenPrintJobServiceProvider.get());
  }

  public static StartViewModel_Factory create(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<KdsApiServiceImpl> kitchenPrintJobServiceProvider) {
    return new StartViewModel_Factory(userPreferencesRepositoryProvider, kitchenPrintJobServiceProvider);
  }

  /**
   * Usable without providers when both dependencies are already at hand.
   */
  public static StartViewModel newInstance(UserPreferencesRepository userPreferencesRepository,
      KdsApiServiceImpl kitchenPrintJobService) {
    return new StartViewModel(userPreferencesRepository, kitchenPrintJobService);
  }
}
