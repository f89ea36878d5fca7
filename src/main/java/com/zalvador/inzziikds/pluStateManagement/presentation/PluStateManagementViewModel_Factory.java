/*
 * Assembles PluStateManagementViewModel for Dagger from four dependencies: user preferences, the
 * department and PLU remote repositories, and the kitchen print job repository. create captures
 * one provider per dependency, and get resolves all four and passes them to newInstance.
 * newInstance calls the view model constructor with them in that same order. The providers are the
 * only state, and they are final once the factory is built.
 */
package com.zalvador.inzziikds.pluStateManagement.presentation;

import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository;
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository;
import com.zalvador.inzziikds.pluStateManagement.data.remote.DepartmentRepositoryImpl;
import com.zalvador.inzziikds.pluStateManagement.data.remote.PluRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PluStateManagementViewModel_Factory implements Factory<PluStateManagementViewModel> {
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  /**
   * Typed to the concrete DepartmentRepositoryImpl class, which DepartmentRepositoryImpl_Factory
   * can supply, so the graph must bind that class itself.
   */
  private final Provider<DepartmentRepositoryImpl> departmentRepositoryProvider;

  /**
   * Same PluRepositoryImpl type that TicketsViewModel_Factory asks for; whether both view models
   * get one instance depends on how it is scoped.
   */
  private final Provider<PluRepositoryImpl> pluRepositoryImplProvider;

  /**
   * KitchenPrintJobRepository_Factory can build this type, so creating the view model may also
   * resolve that repository's four DAOs.
   */
  private final Provider<KitchenPrintJobRepository> kitchenPrintJobRepositoryProvider;

  private PluStateManagementViewModel_Factory(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<DepartmentRepositoryImpl> departmentRepositoryProvider,
      Provider<PluRepositoryImpl> pluRepositoryImplProvider,
      Provider<KitchenPrintJobRepository> kitchenPrintJobRepositoryProvider) {
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.departmentRepositoryProvider = departmentRepositoryProvider;
    this.pluRepositoryImplProvider = pluRepositoryImplProvider;
    this.kitchenPrintJobRepositoryProvider = kitchenPrintJobRepositoryProvider;
  }

  @Override
  public PluStateManagementViewModel get() {
    // Resolves the four providers from left to right and builds a new view model on every call.
    // All four types differ, so an argument order that does not match the constructor fails to
    // compile.
    return newInstance(userPreferencesRepositoryProvider.get(), departmentRepositoryProvider.get(), pluRepositoryImplProvider.get(), kitchenPrintJobRepositoryProvider.get());
  }

  public static PluStateManagementViewModel_Factory create(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<DepartmentRepositoryImpl> departmentRepositoryProvider,
      Provider<PluRepositoryImpl> pluRepositoryImplProvider,
      Provider<KitchenPrintJobRepository> kitchenPrintJobRepositoryProvider) {
    return new PluStateManagementViewModel_Factory(userPreferencesRepositoryProvider, departmentRepositoryProvider, pluRepositoryImplProvider, kitchenPrintJobRepositoryProvider);
  }

  /**
   * Static, so the view model can be built directly from dependencies that are already at hand.
   */
  public static PluStateManagementViewModel newInstance(
      UserPreferencesRepository userPreferencesRepository,
      DepartmentRepositoryImpl departmentRepository, PluRepositoryImpl pluRepositoryImpl,
      KitchenPrintJobRepository kitchenPrintJobRepository) {
    return new PluStateManagementViewModel(userPreferencesRepository, departmentRepository, pluRepositoryImpl, kitchenPrintJobRepository);
  }
}
