/*
 * Supplies the authenticating OkHttp interceptor. get() resolves the room manager and then the
 * utility object from their providers and passes both to the module's provideInterceptor, which
 * builds the lambda that captures them. The static helper null-checks the result.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateRoomManager;
import com.obvora.internal.util.PulsateUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class PulsateNetworkModule_ProvideInterceptorFactory implements Factory<Interceptor> {
  private final PulsateNetworkModule module;

  private final Provider<PulsateRoomManager> pulsateRoomManagerProvider;

  private final Provider<PulsateUtils> pulsateUtilsProvider;

  public PulsateNetworkModule_ProvideInterceptorFactory(PulsateNetworkModule module,
      Provider<PulsateRoomManager> pulsateRoomManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider) {
    this.module = module;
    this.pulsateRoomManagerProvider = pulsateRoomManagerProvider;
    this.pulsateUtilsProvider = pulsateUtilsProvider;
  }

  @Override
  public Interceptor get() {
    // Both dependencies are resolved before the interceptor exists, so they stay fixed for the
    // interceptor's lifetime and are not looked up per request.
    return provideInterceptor(module, pulsateRoomManagerProvider.get(), pulsateUtilsProvider.get());
  }

  public static PulsateNetworkModule_ProvideInterceptorFactory create(
      PulsateNetworkModule module, Provider<PulsateRoomManager> pulsateRoomManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider) {
    return new PulsateNetworkModule_ProvideInterceptorFactory(module, pulsateRoomManagerProvider, pulsateUtilsProvider);
  }

  public static Interceptor provideInterceptor(PulsateNetworkModule instance,
      PulsateRoomManager pulsateRoomManager, PulsateUtils pulsateUtils) {
    // A null interceptor from the module causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideInterceptor(pulsateRoomManager, pulsateUtils));
  }
}
