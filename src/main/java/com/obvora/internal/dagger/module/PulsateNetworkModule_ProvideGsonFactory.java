/*
 * Exposes the module's provideGson method as a factory with no other dependencies. get() delegates
 * to the static helper, which calls the module and throws a NullPointerException if it returns
 * null.
 */
package com.obvora.internal.dagger.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateNetworkModule_ProvideGsonFactory implements Factory<Gson> {
  private final PulsateNetworkModule module;

  public PulsateNetworkModule_ProvideGsonFactory(PulsateNetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static PulsateNetworkModule_ProvideGsonFactory create(PulsateNetworkModule module) {
    return new PulsateNetworkModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(PulsateNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
