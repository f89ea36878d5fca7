/*
 * Supplies PrintJobRepository objects to Dagger. create stores a PrintJobDao provider, and get
 * reads that provider on each call and passes the DAO to newInstance, which calls the repository
 * constructor.
 */
package com.zalvador.inzziikds.domain.data.local;

import com.zalvador.inzziikds.data.local.dao.PrintJobDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrintJobRepository_Factory implements Factory<PrintJobRepository> {
  private final Provider<PrintJobDao> printJobDaoProvider;

  private PrintJobRepository_Factory(Provider<PrintJobDao> printJobDaoProvider) {
    this.printJobDaoProvider = printJobDaoProvider;
  }

  @Override
  public PrintJobRepository get() {
    // Each call constructs a new repository; whether the DAO is shared depends on the provider.
    return newInstance(printJobDaoProvider.get());
  }

  public static PrintJobRepository_Factory create(Provider<PrintJobDao> printJobDaoProvider) {
    return new PrintJobRepository_Factory(printJobDaoProvider);
  }

  public static PrintJobRepository newInstance(PrintJobDao printJobDao) {
    return new PrintJobRepository(printJobDao);
  }
}
