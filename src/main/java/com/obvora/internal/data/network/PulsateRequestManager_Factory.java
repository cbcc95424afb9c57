/*
 * Supplies PulsateRequestManager to Dagger from providers of the OkHttpClient, Gson and
 * Interceptor. get() reads each provider and passes the values to newInstance, which calls the
 * injected constructor. The factory holds no instance, so any sharing of the resulting manager is
 * left to whoever holds the factory.
 */
package com.obvora.internal.data.network;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class PulsateRequestManager_Factory implements Factory<PulsateRequestManager> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Interceptor> interceptorProvider;

  public PulsateRequestManager_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<Interceptor> interceptorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public PulsateRequestManager get() {
    // Providers are read again on each call, in constructor order: client, Gson, interceptor.
    return newInstance(okHttpClientProvider.get(), gsonProvider.get(), interceptorProvider.get());
  }

  public static PulsateRequestManager_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<Interceptor> interceptorProvider) {
    return new PulsateRequestManager_Factory(okHttpClientProvider, gsonProvider, interceptorProvider);
  }

  public static PulsateRequestManager newInstance(OkHttpClient okHttpClient, Gson gson,
      Interceptor interceptor) {
    return new PulsateRequestManager(okHttpClient, gson, interceptor);
  }
}
