/*
 * Builds KitchenPrintJobRepository objects for Dagger from four DAO providers. create wraps the
 * providers in a factory, and get resolves each provider and hands the four DAOs to newInstance.
 * newInstance calls the repository constructor with the DAOs in a fixed order. The four DAO types
 * all differ, so passing them in the wrong order fails to compile instead of silently swapping
 * them.
 */
package com.zalvador.inzziikds.domain.data.local;

import com.zalvador.inzziikds.data.local.dao.DoneTicketsDao;
import com.zalvador.inzziikds.data.local.dao.ExtraKitchenTicketDao;
import com.zalvador.inzziikds.data.local.dao.KitchenItemsDao;
import com.zalvador.inzziikds.data.local.dao.KitchenTicketsDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KitchenPrintJobRepository_Factory implements Factory<KitchenPrintJobRepository> {
  /**
   * Supplies the KitchenTicketsDao that newInstance passes first, as itemsDao.
   */
  private final Provider<KitchenTicketsDao> itemsDaoProvider;

  private final Provider<ExtraKitchenTicketDao> extraKitchenTicketDaoProvider;

  /**
   * Supplies the KitchenItemsDao that newInstance passes third, as linesDao.
   */
  private final Provider<KitchenItemsDao> linesDaoProvider;

  private final Provider<DoneTicketsDao> doneTicketsDaoProvider;

  /**
   * Private constructor, so a factory can only be obtained through create.
   */
  private KitchenPrintJobRepository_Factory(
      Provider<KitchenTicketsDao> itemsDaoProvider,
      Provider<ExtraKitchenTicketDao> extraKitchenTicketDaoProvider,
      Provider<KitchenItemsDao> linesDaoProvider,
      Provider<DoneTicketsDao> doneTicketsDaoProvider) {
    this.itemsDaoProvider = itemsDaoProvider;
    this.extraKitchenTicketDaoProvider = extraKitchenTicketDaoProvider;
    this.linesDaoProvider = linesDaoProvider;
    this.doneTicketsDaoProvider = doneTicketsDaoProvider;
  }

  @Override
  public KitchenPrintJobRepository get() {
    // Every call asks all four providers again and constructs a new repository; whether the DAOs
    // are shared depends on the providers.
    return newInstance(itemsDaoProvider.get(), extraKitchenTicketDaoProvider.get(), linesDaoProvider.get(), doneTicketsDaoProvider.get());
  }

  public static KitchenPrintJobRepository_Factory create(
      Provider<KitchenTicketsDao> itemsDaoProvider,
      Provider<ExtraKitchenTicketDao> extraKitchenTicketDaoProvider,
      Provider<KitchenItemsDao> linesDaoProvider,
      Provider<DoneTicketsDao> doneTicketsDaoProvider) {
    return new KitchenPrintJobRepository_Factory(itemsDaoProvider, extraKitchenTicketDaoProvider, linesDaoProvider, doneTicketsDaoProvider);
  }

  /**
   * Static, so callers that already hold the DAOs can build the repository without providers.
   */
  public static KitchenPrintJobRepository newInstance(KitchenTicketsDao itemsDao,
      ExtraKitchenTicketDao extraKitchenTicketDao, KitchenItemsDao linesDao,
      DoneTicketsDao doneTicketsDao) {
    return new KitchenPrintJobRepository(itemsDao, extraKitchenTicketDao, linesDao, doneTicketsDao);
  }
}
