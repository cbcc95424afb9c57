/*
 * Exposes the module's beacon DAO method as a Dagger Factory. get() obtains the PulsateAppDatabase
 * from its provider at that moment and calls providePulsateBeaconDao on the held module; the
 * static helper throws a NullPointerException if the database accessor yields null.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory implements Factory<PulsateBeaconDao> {
   private final PulsateDataManagerModule module;

   private final Provider<PulsateAppDatabase> appDatabaseProvider;

   public PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory(PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
      this.module = module;
      this.appDatabaseProvider = appDatabaseProvider;
   }

   @Override
   public PulsateBeaconDao get() {
      return providePulsateBeaconDao(this.module, this.appDatabaseProvider.get());
   }

   public static PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory create(PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
      return new PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory(module, appDatabaseProvider);
   }

   /**
    * Takes the module instance as an argument, so the same null-checked call serves both get() and
    * callers that bypass the factory object.
    */
   public static PulsateBeaconDao providePulsateBeaconDao(PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
      return Preconditions.checkNotNullFromProvides(instance.providePulsateBeaconDao(appDatabase));
   }
}
