/*
 * Exposes the module's location DAO accessor as a Dagger Factory. get() resolves the
 * PulsateAppDatabase from its provider at call time and calls providePulsateLocationDao on the
 * held module; the static helper throws a NullPointerException on a null result.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.location.PulsateLocationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateLocationDaoFactory implements Factory<PulsateLocationDao> {
   private final PulsateDataManagerModule module;

   private final Provider<PulsateAppDatabase> appDatabaseProvider;

   public PulsateDataManagerModule_ProvidePulsateLocationDaoFactory(PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
      this.module = module;
      this.appDatabaseProvider = appDatabaseProvider;
   }

   @Override
   public PulsateLocationDao get() {
      return providePulsateLocationDao(this.module, this.appDatabaseProvider.get());
   }

   public static PulsateDataManagerModule_ProvidePulsateLocationDaoFactory create(PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
      return new PulsateDataManagerModule_ProvidePulsateLocationDaoFactory(module, appDatabaseProvider);
   }

   /**
    * Because this helper is static and takes every input as an argument, it carries no factory
    * state, and the same null check applies whether the DAO is requested through get() or
    * directly.
    */
   public static PulsateLocationDao providePulsateLocationDao(PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
      return Preconditions.checkNotNullFromProvides(instance.providePulsateLocationDao(appDatabase));
   }
}
