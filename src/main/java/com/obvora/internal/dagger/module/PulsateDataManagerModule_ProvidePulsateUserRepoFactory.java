/*
 * Builds the user repository for injection from a user DAO. The DAO is pulled from a provider
 * inside get() and passed to the module's providePulsateUserRepo. The static helper also serves
 * callers that already hold a DAO.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.user.PulsateUserDao;
import com.obvora.internal.data.room.user.PulsateUserRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateUserRepoFactory implements Factory<PulsateUserRepo> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateUserDao> userDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateUserRepoFactory(PulsateDataManagerModule module,
      Provider<PulsateUserDao> userDaoProvider) {
    this.module = module;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public PulsateUserRepo get() {
    // Nothing is cached here, so each call asks for a DAO again and calls the module again.
    return providePulsateUserRepo(module, userDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateUserRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateUserDao> userDaoProvider) {
    return new PulsateDataManagerModule_ProvidePulsateUserRepoFactory(module, userDaoProvider);
  }

  public static PulsateUserRepo providePulsateUserRepo(PulsateDataManagerModule instance,
      PulsateUserDao userDao) {
    // A null return from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateUserRepo(userDao));
  }
}
