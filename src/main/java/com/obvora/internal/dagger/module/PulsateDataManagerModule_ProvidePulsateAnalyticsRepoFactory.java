/*
 * Turns the module's analytics repository method into a Dagger Factory: get() fetches a
 * PulsateAnalyticsDao from its provider, which in turn goes back to the database, and passes it to
 * providePulsateAnalyticsRepo; a null return is rejected with a NullPointerException.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.analytics.PulsateAnalyticsDao;
import com.obvora.internal.data.room.analytics.PulsateAnalyticsRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateAnalyticsRepoFactory implements Factory<PulsateAnalyticsRepo> {
   private final PulsateDataManagerModule module;

   private final Provider<PulsateAnalyticsDao> pulsateAnalyticsDaoProvider;

   public PulsateDataManagerModule_ProvidePulsateAnalyticsRepoFactory(PulsateDataManagerModule module, Provider<PulsateAnalyticsDao> pulsateAnalyticsDaoProvider) {
      this.module = module;
      this.pulsateAnalyticsDaoProvider = pulsateAnalyticsDaoProvider;
   }

   @Override
   public PulsateAnalyticsRepo get() {
      return providePulsateAnalyticsRepo(this.module, this.pulsateAnalyticsDaoProvider.get());
   }

   public static PulsateDataManagerModule_ProvidePulsateAnalyticsRepoFactory create(PulsateDataManagerModule module, Provider<PulsateAnalyticsDao> pulsateAnalyticsDaoProvider) {
      return new PulsateDataManagerModule_ProvidePulsateAnalyticsRepoFactory(module, pulsateAnalyticsDaoProvider);
   }

   /**
    * Static entry point shared by get() and any caller that already holds a DAO; it constructs a
    * new repository on each call, so reuse depends on scoping outside this class.
    */
   public static PulsateAnalyticsRepo providePulsateAnalyticsRepo(PulsateDataManagerModule instance, PulsateAnalyticsDao pulsateAnalyticsDao) {
      return Preconditions.checkNotNullFromProvides(instance.providePulsateAnalyticsRepo(pulsateAnalyticsDao));
   }
}
