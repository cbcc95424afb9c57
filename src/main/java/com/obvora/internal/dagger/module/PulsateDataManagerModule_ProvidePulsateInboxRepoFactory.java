/*
 * Builds PulsateInboxRepo for Dagger: get() draws an inbox DAO from its provider and hands it,
 * with the stored module, to providePulsateInboxRepo; checkNotNullFromProvides throws a
 * NullPointerException if the module returns null.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.inbox.PulsateInboxDao;
import com.obvora.internal.data.room.inbox.PulsateInboxRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateInboxRepoFactory implements Factory<PulsateInboxRepo> {
   private final PulsateDataManagerModule module;

   private final Provider<PulsateInboxDao> pulsateInboxDaoProvider;

   public PulsateDataManagerModule_ProvidePulsateInboxRepoFactory(PulsateDataManagerModule module, Provider<PulsateInboxDao> pulsateInboxDaoProvider) {
      this.module = module;
      this.pulsateInboxDaoProvider = pulsateInboxDaoProvider;
   }

   @Override
   public PulsateInboxRepo get() {
      return providePulsateInboxRepo(this.module, this.pulsateInboxDaoProvider.get());
   }

   public static PulsateDataManagerModule_ProvidePulsateInboxRepoFactory create(PulsateDataManagerModule module, Provider<PulsateInboxDao> pulsateInboxDaoProvider) {
      return new PulsateDataManagerModule_ProvidePulsateInboxRepoFactory(module, pulsateInboxDaoProvider);
   }

   /**
    * Shared by get() and direct callers. The module constructs a fresh repository each time, so a
    * single shared repository exists only when the surrounding graph caches this factory's output.
    */
   public static PulsateInboxRepo providePulsateInboxRepo(PulsateDataManagerModule instance, PulsateInboxDao pulsateInboxDao) {
      return Preconditions.checkNotNullFromProvides(instance.providePulsateInboxRepo(pulsateInboxDao));
   }
}
