/*
 * Supplies the user DAO. When get() is called, the app database is taken from the stored provider
 * and passed to the module's providePulsateUserDao, and the result is checked for null before it
 * is handed out.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.user.PulsateUserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateUserDaoFactory implements Factory<PulsateUserDao> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateUserDaoFactory(PulsateDataManagerModule module,
      Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateUserDao get() {
    // Both the database lookup and the module call happen again on every call.
    return providePulsateUserDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateUserDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateUserDaoFactory(module, appDatabaseProvider);
  }

  public static PulsateUserDao providePulsateUserDao(PulsateDataManagerModule instance,
      PulsateAppDatabase appDatabase) {
    // Throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateUserDao(appDatabase));
  }
}
