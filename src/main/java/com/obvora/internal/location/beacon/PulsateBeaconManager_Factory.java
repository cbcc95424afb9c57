/*
 * Builds PulsateBeaconManager objects for dependency injection. An instance keeps one provider per
 * constructor argument and resolves both on each get(). The static create and newInstance let
 * callers build the factory, or the manager itself, without going through providers.
 */
package com.obvora.internal.location.beacon;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateBeaconManager_Factory implements Factory<PulsateBeaconManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  public PulsateBeaconManager_Factory(Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
  }

  @Override
  public PulsateBeaconManager get() {
    // Both providers are asked again on every call, so whether the Application and data manager
    // are shared or fresh is up to those providers, not this factory.
    return newInstance(applicationProvider.get(), pulsateDataManagerProvider.get());
  }

  public static PulsateBeaconManager_Factory create(
      Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider) {
    return new PulsateBeaconManager_Factory(applicationProvider, pulsateDataManagerProvider);
  }

  public static PulsateBeaconManager newInstance(Application application,
      PulsateDataManager pulsateDataManager) {
    return new PulsateBeaconManager(application, pulsateDataManager);
  }
}
