/*
 * Produces PluRepositoryImpl objects for Dagger from a Ktor HttpClient provider. get fetches the
 * client and newInstance wraps it in a new repository. Factories come only from create, because
 * the constructor is private.
 */
package com.zalvador.inzziikds.pluStateManagement.data.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class PluRepositoryImpl_Factory implements Factory<PluRepositoryImpl> {
  private final Provider<HttpClient> httpClientProvider;

  private PluRepositoryImpl_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public PluRepositoryImpl get() {
    // The provider is read on each call, so each get builds a new repository.
    return newInstance(httpClientProvider.get());
  }

  public static PluRepositoryImpl_Factory create(Provider<HttpClient> httpClientProvider) {
    return new PluRepositoryImpl_Factory(httpClientProvider);
  }

  public static PluRepositoryImpl newInstance(HttpClient httpClient) {
    return new PluRepositoryImpl(httpClient);
  }
}
