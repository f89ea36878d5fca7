/*
 * Produces DepartmentRepositoryImpl objects for Dagger from a Ktor HttpClient provider. get
 * fetches the client on each call and newInstance wraps it in a new repository. create is the only
 * way to obtain the factory, because its constructor is private.
 */
package com.zalvador.inzziikds.pluStateManagement.data.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class DepartmentRepositoryImpl_Factory implements Factory<DepartmentRepositoryImpl> {
  private final Provider<HttpClient> httpClientProvider;

  private DepartmentRepositoryImpl_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public DepartmentRepositoryImpl get() {
    // The provider is read on every call, so each get yields a separate repository object.
    return newInstance(httpClientProvider.get());
  }

  public static DepartmentRepositoryImpl_Factory create(Provider<HttpClient> httpClientProvider) {
    return new DepartmentRepositoryImpl_Factory(httpClientProvider);
  }

  public static DepartmentRepositoryImpl newInstance(HttpClient httpClient) {
    return new DepartmentRepositoryImpl(httpClient);
  }
}
