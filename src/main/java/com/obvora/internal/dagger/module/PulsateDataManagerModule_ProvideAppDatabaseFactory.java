/*
 * Wraps PulsateDataManagerModule.provideAppDatabase as a Dagger Factory: get() pulls the
 * Application from its provider at call time, passes it to the module method, and throws a
 * NullPointerException if that method returns null. The factory keeps no result, so each get()
 * asks the provider and the module again; sharing one database relies on whatever scoping the
 * component places around this factory.
 */
package com.obvora.internal.dagger.module;

import android.app.Application;

import com.obvora.internal.data.room.PulsateAppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvideAppDatabaseFactory implements Factory<PulsateAppDatabase> {
   private final PulsateDataManagerModule module;

   private final Provider<Application> applicationProvider;

   public PulsateDataManagerModule_ProvideAppDatabaseFactory(PulsateDataManagerModule module, Provider<Application> applicationProvider) {
      this.module = module;
      this.applicationProvider = applicationProvider;
   }

   @Override
   public PulsateAppDatabase get() {
      return provideAppDatabase(this.module, this.applicationProvider.get());
   }

   public static PulsateDataManagerModule_ProvideAppDatabaseFactory create(PulsateDataManagerModule module, Provider<Application> applicationProvider) {
      return new PulsateDataManagerModule_ProvideAppDatabaseFactory(module, applicationProvider);
   }

   public static PulsateAppDatabase provideAppDatabase(PulsateDataManagerModule instance, Application application) {
      return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(application));
   }
}
