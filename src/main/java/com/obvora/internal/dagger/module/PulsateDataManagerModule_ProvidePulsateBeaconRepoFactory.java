/*
 * Supplies PulsateBeaconRepo through Dagger's Factory interface: get() asks the beacon DAO
 * provider for a DAO, which chains back to the database provider, then wraps it via
 * providePulsateBeaconRepo; checkNotNullFromProvides turns a null result into a
 * NullPointerException.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.beacon.PulsateBeaconDao;
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory implements Factory<PulsateBeaconRepo> {
   private final PulsateDataManagerModule module;

   private final Provider<PulsateBeaconDao> pulsateBeaconDaoProvider;

   public PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory(PulsateDataManagerModule module, Provider<PulsateBeaconDao> pulsateBeaconDaoProvider) {
      this.module = module;
      this.pulsateBeaconDaoProvider = pulsateBeaconDaoProvider;
   }

   @Override
   public PulsateBeaconRepo get() {
      // Nothing is cached between calls, so two get() calls build two repositories unless the
      // graph around this factory applies the @Singleton scope.
      return providePulsateBeaconRepo(this.module, pulsateBeaconDaoProvider.get());
   }

   public static PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory create(PulsateDataManagerModule module, Provider<PulsateBeaconDao> pulsateBeaconDaoProvider) {
      return new PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory(module, pulsateBeaconDaoProvider);
   }

   public static PulsateBeaconRepo providePulsateBeaconRepo(PulsateDataManagerModule instance, PulsateBeaconDao pulsateBeaconDao) {
      return Preconditions.checkNotNullFromProvides(instance.providePulsateBeaconRepo(pulsateBeaconDao));
   }
}
