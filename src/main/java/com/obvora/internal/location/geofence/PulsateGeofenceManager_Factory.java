/*
 * Supplies PulsateGeofenceManager objects to the injection graph. get() pulls an Application and a
 * PulsateDataManager from the held providers and passes them to newInstance. create and
 * newInstance are static shortcuts for building the factory or the manager directly.
 */
package com.obvora.internal.location.geofence;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateGeofenceManager_Factory implements Factory<PulsateGeofenceManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  public PulsateGeofenceManager_Factory(Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
  }

  @Override
  public PulsateGeofenceManager get() {
    // Each get() resolves both providers again, so this factory never caches a manager; reuse can
    // only come from how the providers are scoped.
    return newInstance(applicationProvider.get(), pulsateDataManagerProvider.get());
  }

  public static PulsateGeofenceManager_Factory create(
      Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider) {
    return new PulsateGeofenceManager_Factory(applicationProvider, pulsateDataManagerProvider);
  }

  public static PulsateGeofenceManager newInstance(Application application,
      PulsateDataManager pulsateDataManager) {
    return new PulsateGeofenceManager(application, pulsateDataManager);
  }
}
