/*
 * Provides the geofence DAO as a Dagger Factory by routing get() through the static
 * providePulsateGeofenceDao. That helper calls the module's accessor on the database obtained from
 * appDatabaseProvider and throws a NullPointerException if it gets null back.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory implements Factory<PulsateGeofenceDao> {
   private final PulsateDataManagerModule module;

   /**
    * Held as a Provider rather than as a database instance, so building this factory never
    * resolves the database; that waits until the first get().
    */
   private final Provider<PulsateAppDatabase> appDatabaseProvider;

   public PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory(PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
      this.module = module;
      this.appDatabaseProvider = appDatabaseProvider;
   }

   @Override
   public PulsateGeofenceDao get() {
      return providePulsateGeofenceDao(this.module, this.appDatabaseProvider.get());
   }

   public static PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory create(PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
      return new PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory(module, appDatabaseProvider);
   }

   public static PulsateGeofenceDao providePulsateGeofenceDao(PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
      return Preconditions.checkNotNullFromProvides(instance.providePulsateGeofenceDao(appDatabase));
   }
}
