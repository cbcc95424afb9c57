/*
 * Provider-backed factory for dependency injection: get() pulls a DAO from the provider and builds
 * a new PulsateGeofenceRepo on each call, while create and newInstance are static entry points for
 * building the factory or the repo directly.
 */
package com.obvora.internal.data.room.geofence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateGeofenceRepo_Factory implements Factory<PulsateGeofenceRepo> {
  private final Provider<PulsateGeofenceDao> geofenceDaoProvider;

  public PulsateGeofenceRepo_Factory(Provider<PulsateGeofenceDao> geofenceDaoProvider) {
    this.geofenceDaoProvider = geofenceDaoProvider;
  }

  @Override
  public PulsateGeofenceRepo get() {
    return newInstance(geofenceDaoProvider.get());
  }

  public static PulsateGeofenceRepo_Factory create(
      Provider<PulsateGeofenceDao> geofenceDaoProvider) {
    return new PulsateGeofenceRepo_Factory(geofenceDaoProvider);
  }

  public static PulsateGeofenceRepo newInstance(PulsateGeofenceDao geofenceDao) {
    return new PulsateGeofenceRepo(geofenceDao);
  }
}
