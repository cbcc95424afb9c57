/*
 * Produces PulsateGeofenceRepo for Dagger: get() takes a geofence DAO from its provider and passes
 * it, with the held module, to providePulsateGeofenceRepo. The result goes through
 * checkNotNullFromProvides, so a null repository fails at once with a NullPointerException instead
 * of being injected.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory implements Factory<PulsateGeofenceRepo> {
   private final PulsateDataManagerModule module;

   private final Provider<PulsateGeofenceDao> pulsateGeofenceDaoProvider;

   public PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory(PulsateDataManagerModule module, Provider<PulsateGeofenceDao> pulsateGeofenceDaoProvider) {
      this.module = module;
      this.pulsateGeofenceDaoProvider = pulsateGeofenceDaoProvider;
   }

   @Override
   public PulsateGeofenceRepo get() {
      return providePulsateGeofenceRepo(this.module, pulsateGeofenceDaoProvider.get());
   }

   /**
    * Does nothing besides construction, so no DAO or database is resolved until get() runs.
    */
   public static PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory create(PulsateDataManagerModule module, Provider<PulsateGeofenceDao> pulsateGeofenceDaoProvider) {
      return new PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory(module, pulsateGeofenceDaoProvider);
   }

   public static PulsateGeofenceRepo providePulsateGeofenceRepo(PulsateDataManagerModule instance, PulsateGeofenceDao pulsateGeofenceDao) {
      return Preconditions.checkNotNullFromProvides(instance.providePulsateGeofenceRepo(pulsateGeofenceDao));
   }
}
