/*
 * Builds PasswordViewModel objects for dependency injection: create captures a PrintJobRepository
 * provider, and every get call asks that provider for a repository and passes it to newInstance,
 * which calls the constructor.
 */
package com.zalvador.inzziikds.presentation.main.passwordpage;

import com.zalvador.inzziikds.domain.data.local.PrintJobRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PasswordViewModel_Factory implements Factory<PasswordViewModel> {
  private final Provider<PrintJobRepository> printJobRepositoryProvider;

  private PasswordViewModel_Factory(Provider<PrintJobRepository> printJobRepositoryProvider) {
    this.printJobRepositoryProvider = printJobRepositoryProvider;
  }

  @Override
  public PasswordViewModel get() {
    // Each call yields a fresh view model; whether the repository is shared depends on the
    // provider's own scoping.
    return newInstance(printJobRepositoryProvider.get());
  }

  public static PasswordViewModel_Factory create(
      Provider<PrintJobRepository> printJobRepositoryProvider) {
    return new PasswordViewModel_Factory(printJobRepositoryProvider);
  }

  public static PasswordViewModel newInstance(PrintJobRepository printJobRepository) {
    return new PasswordViewModel(printJobRepository);
  }
}
