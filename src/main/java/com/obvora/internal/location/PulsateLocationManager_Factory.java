/*
 * Dagger factory that builds PulsateLocationManager from four providers. create stores the
 * providers. Each get call takes one value from every provider and passes them to newInstance,
 * which calls the @Inject constructor. The factory caches nothing, so every get call constructs a
 * new PulsateLocationManager.
 */
package com.obvora.internal.location;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.location.beacon.PulsateBeaconManager;
import com.obvora.internal.location.geofence.PulsateGeofenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateLocationManager_Factory implements Factory<PulsateLocationManager> {
  /**
   * The four provider fields are stored in constructor-parameter order: application, beacon
   * manager, geofence manager, data manager.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateBeaconManager> pulsateBeaconManagerProvider;

  private final Provider<PulsateGeofenceManager> pulsateGeofenceManagerProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  public PulsateLocationManager_Factory(Provider<Application> applicationProvider,
      Provider<PulsateBeaconManager> pulsateBeaconManagerProvider,
      Provider<PulsateGeofenceManager> pulsateGeofenceManagerProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateBeaconManagerProvider = pulsateBeaconManagerProvider;
    this.pulsateGeofenceManagerProvider = pulsateGeofenceManagerProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
  }

  @Override
  public PulsateLocationManager get() {
    // Each provider is queried on every call, and the arguments must stay in the constructor's
    // parameter order or the call will not compile.
    return newInstance(applicationProvider.get(), pulsateBeaconManagerProvider.get(), pulsateGeofenceManagerProvider.get(), pulsateDataManagerProvider.get());
  }

  /**
   * create is a static entry point that only wraps the providers and builds nothing yet.
   */
  public static PulsateLocationManager_Factory create(
      Provider<Application> applicationProvider,
      Provider<PulsateBeaconManager> pulsateBeaconManagerProvider,
      Provider<PulsateGeofenceManager> pulsateGeofenceManagerProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider) {
    return new PulsateLocationManager_Factory(applicationProvider, pulsateBeaconManagerProvider,
        pulsateGeofenceManagerProvider, pulsateDataManagerProvider);
  }

  /**
   * newInstance takes already-resolved dependencies, so a manager can be built directly without
   * any providers.
   */
  public static PulsateLocationManager newInstance(
          Application application, PulsateBeaconManager pulsateBeaconManager,
          PulsateGeofenceManager pulsateGeofenceManager, PulsateDataManager pulsateDataManager) {
    return new PulsateLocationManager(application, pulsateBeaconManager, pulsateGeofenceManager, pulsateDataManager);
  }
}
