/*
 * Builds SettingsViewModel objects for dependency injection: create captures providers for a
 * UserPreferencesRepository and a PrintJobRepository, and each get call pulls one instance from
 * each and hands both to newInstance, which runs the constructor.
 */
package com.zalvador.inzziikds.presentation.main.settingspage;

import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository;
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  private final Provider<PrintJobRepository> printJobRepositoryProvider;

  private SettingsViewModel_Factory(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<PrintJobRepository> printJobRepositoryProvider) {
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.printJobRepositoryProvider = printJobRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments follow the constructor's order, preferences first then print jobs; both providers
    // are queried on every call, so their scoping decides whether instances are shared.
    return newInstance(userPreferencesRepositoryProvider.get(), printJobRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<PrintJobRepository> printJobRepositoryProvider) {
    return new SettingsViewModel_Factory(userPreferencesRepositoryProvider, printJobRepositoryProvider);
  }

  /**
   * Static and provider-free, so a caller that already holds both repositories can build the view
   * model directly.
   */
  public static SettingsViewModel newInstance(UserPreferencesRepository userPreferencesRepository,
      PrintJobRepository printJobRepository) {
    return new SettingsViewModel(userPreferencesRepository, printJobRepository);
  }
}
