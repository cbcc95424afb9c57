/*
 * Adapts the module's analytics DAO method to a Dagger Factory: get() resolves the
 * PulsateAppDatabase through its provider only when called, hands it to
 * providePulsateAnalyticsDao, and passes the result through checkNotNullFromProvides, which throws
 * a NullPointerException on null.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.analytics.PulsateAnalyticsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateAnalyticsDaoFactory implements Factory<PulsateAnalyticsDao> {
   private final PulsateDataManagerModule module;

   private final Provider<PulsateAppDatabase> appDatabaseProvider;

   public PulsateDataManagerModule_ProvidePulsateAnalyticsDaoFactory(PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
      this.module = module;
      this.appDatabaseProvider = appDatabaseProvider;
   }

   @Override
   public PulsateAnalyticsDao get() {
      // Resolving the database here, instead of in the constructor, lets the factory be built
      // before the database exists, and it means every get() consults the provider again.
      return providePulsateAnalyticsDao(this.module, this.appDatabaseProvider.get());
   }

   public static PulsateDataManagerModule_ProvidePulsateAnalyticsDaoFactory create(PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
      return new PulsateDataManagerModule_ProvidePulsateAnalyticsDaoFactory(module, appDatabaseProvider);
   }

   public static PulsateAnalyticsDao providePulsateAnalyticsDao(PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
      return Preconditions.checkNotNullFromProvides(instance.providePulsateAnalyticsDao(appDatabase));
   }
}
