package com.obvora.internal.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttpClient built around the request Interceptor. The interceptor comes from its
 * provider when get() is called, and nothing is cached, so every get() builds a new client through
 * the module.
 */
public final class PulsateNetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final PulsateNetworkModule module;

  private final Provider<Interceptor> interceptorProvider;

  public PulsateNetworkModule_ProvideOkHttpClientFactory(PulsateNetworkModule module,
      Provider<Interceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, interceptorProvider.get());
  }

  public static PulsateNetworkModule_ProvideOkHttpClientFactory create(PulsateNetworkModule module,
      Provider<Interceptor> interceptorProvider) {
    return new PulsateNetworkModule_ProvideOkHttpClientFactory(module, interceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(PulsateNetworkModule instance,
      Interceptor interceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(interceptor));
  }
}
