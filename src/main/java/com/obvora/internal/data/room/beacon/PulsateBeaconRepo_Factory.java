/*
 * Dagger factory that builds PulsateBeaconRepo from a provider of the DAO; create wraps the
 * provider and newInstance calls the injected constructor directly.
 */
package com.obvora.internal.data.room.beacon;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateBeaconRepo_Factory implements Factory<PulsateBeaconRepo> {
  private final Provider<PulsateBeaconDao> pulsateBeaconDaoProvider;

  public PulsateBeaconRepo_Factory(Provider<PulsateBeaconDao> pulsateBeaconDaoProvider) {
    this.pulsateBeaconDaoProvider = pulsateBeaconDaoProvider;
  }

  @Override
  public PulsateBeaconRepo get() {
    // Asks the provider for a DAO on every call and builds a new repository with it.
    return newInstance(pulsateBeaconDaoProvider.get());
  }

  public static PulsateBeaconRepo_Factory create(
      Provider<PulsateBeaconDao> pulsateBeaconDaoProvider) {
    return new PulsateBeaconRepo_Factory(pulsateBeaconDaoProvider);
  }

  public static PulsateBeaconRepo newInstance(PulsateBeaconDao pulsateBeaconDao) {
    return new PulsateBeaconRepo(pulsateBeaconDao);
  }
}
