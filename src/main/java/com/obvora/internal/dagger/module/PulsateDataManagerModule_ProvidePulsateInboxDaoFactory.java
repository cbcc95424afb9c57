/*
 * Wraps the module's inbox DAO accessor as a Dagger Factory: each get() resolves the
 * PulsateAppDatabase from its provider and calls providePulsateInboxDao on the held module; the
 * static helper rejects a null DAO with a NullPointerException.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.inbox.PulsateInboxDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateInboxDaoFactory implements Factory<PulsateInboxDao>{
   private final PulsateDataManagerModule module;

   private final Provider<PulsateAppDatabase> appDatabaseProvider;

   public PulsateDataManagerModule_ProvidePulsateInboxDaoFactory(PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
      this.module = module;
      this.appDatabaseProvider = appDatabaseProvider;
   }

   @Override
   public PulsateInboxDao get() {
      // The database is resolved on each call, not stored. If the provider is scoped, every inbox
      // DAO comes from one database; otherwise it comes from whatever each call returns.
      return providePulsateInboxDao(this.module, this.appDatabaseProvider.get());
   }

   public static PulsateDataManagerModule_ProvidePulsateInboxDaoFactory create(PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
      return new PulsateDataManagerModule_ProvidePulsateInboxDaoFactory(module, appDatabaseProvider);
   }

   public static PulsateInboxDao providePulsateInboxDao(PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
      return Preconditions.checkNotNullFromProvides(instance.providePulsateInboxDao(appDatabase));
   }
}
