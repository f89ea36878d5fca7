/*
 * Builds TicketsViewModel for Dagger from eight dependencies: user preferences, the
 * KdsApiServiceImpl, the PLU repository, the kitchen print job repository, the app database, the
 * BtController, the print job repository and the SignalR service. create stores one provider per
 * dependency, and get resolves all eight on every call. newInstance passes them by position to the
 * view model constructor. The providers are the only state, and they are final once the factory is
 * built.
 */
package com.zalvador.inzziikds.presentation.main;

import com.zalvador.inzziikds.data.local.AppDatabase;
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository;
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl;
import com.zalvador.inzziikds.data.signalr.SignalRService;
import com.zalvador.inzziikds.domain.BtController;
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository;
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository;
import com.zalvador.inzziikds.pluStateManagement.data.remote.PluRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TicketsViewModel_Factory implements Factory<TicketsViewModel> {
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  /**
   * Typed to the concrete KdsApiServiceImpl class, so the graph must bind that class itself.
   */
  private final Provider<KdsApiServiceImpl> kdsApiServiceProvider;

  /**
   * Same PluRepositoryImpl type that PluStateManagementViewModel_Factory requests; whether the two
   * view models share one instance depends on its scope.
   */
  private final Provider<PluRepositoryImpl> pluRepositoryImplProvider;

  /**
   * KitchenPrintJobRepository and PrintJobRepository are distinct types with their own providers;
   * KitchenPrintJobRepository_Factory and PrintJobRepository_Factory can supply them.
   */
  private final Provider<KitchenPrintJobRepository> kitchenPrintJobRepositoryProvider;

  /**
   * Gives the view model the whole AppDatabase object rather than a single DAO.
   */
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<BtController> bluetoothControllerProvider;

  private final Provider<PrintJobRepository> printJobRepositoryProvider;

  /**
   * Last in every parameter list here; adding a dependency means updating the fields, constructor,
   * create, get and newInstance in the same order.
   */
  private final Provider<SignalRService> signalRServiceProvider;

  private TicketsViewModel_Factory(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<KdsApiServiceImpl> kdsApiServiceProvider,
      Provider<PluRepositoryImpl> pluRepositoryImplProvider,
      Provider<KitchenPrintJobRepository> kitchenPrintJobRepositoryProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<BtController> bluetoothControllerProvider,
      Provider<PrintJobRepository> printJobRepositoryProvider,
      Provider<SignalRService> signalRServiceProvider) {
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.kdsApiServiceProvider = kdsApiServiceProvider;
    this.pluRepositoryImplProvider = pluRepositoryImplProvider;
    this.kitchenPrintJobRepositoryProvider = kitchenPrintJobRepositoryProvider;
    this.databaseProvider = databaseProvider;
    this.bluetoothControllerProvider = bluetoothControllerProvider;
    this.printJobRepositoryProvider = printJobRepositoryProvider;
    this.signalRServiceProvider = signalRServiceProvider;
  }

  @Override
  public TicketsViewModel get() {
    // Resolves all eight providers on every call and builds a new TicketsViewModel each time. All
    // eight types differ, so an argument order that does not match the constructor fails to
    // compile instead of passing a wrong value.
    return newInstance(userPreferencesRepositoryProvider.get(), kdsApiServiceProvider.get(), pluRepositoryImplProvider.get(), kitchenPrintJobRepositoryProvider.get(), databaseProvider.get(), bluetoothControllerProvider.get(), printJobRepositoryProvider.get(), signalRServiceProvider.get());
  }

  public static TicketsViewModel_Factory create(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<KdsApiServiceImpl> kdsApiServiceProvider,
      Provider<PluRepositoryImpl> pluRepositoryImplProvider,
      Provider<KitchenPrintJobRepository> kitchenPrintJobRepositoryProvider,
      Provider<AppDatabase> databaseProvider, Provider<BtController> bluetoothControllerProvider,
      Provider<PrintJobRepository> printJobRepositoryProvider,
      Provider<SignalRService> signalRServiceProvider) {
    return new TicketsViewModel_Factory(userPreferencesRepositoryProvider, kdsApiServiceProvider, pluRepositoryImplProvider, kitchenPrintJobRepositoryProvider, databaseProvider, bluetoothControllerProvider, printJobRepositoryProvider, signalRServiceProvider);
  }

  /**
   * Static, so the view model can be built from eight dependencies already in hand, with no
   * providers involved.
   */
  public static TicketsViewModel newInstance(
      UserPreferencesRepository userPreferencesRepository, KdsApiServiceImpl kdsApiService,
      PluRepositoryImpl pluRepositoryImpl, KitchenPrintJobRepository kitchenPrintJobRepository,
      AppDatabase database, BtController bluetoothController,
      PrintJobRepository printJobRepository, SignalRService signalRService) {
    return new TicketsViewModel(userPreferencesRepository, kdsApiService, pluRepositoryImpl, kitchenPrintJobRepository, database, bluetoothController, printJobRepository, signalRService);
  }
}
