/*
 * Supplies the logs DAO by passing the app database from its provider to the module's
 * providePulsateLogsDao method. The static providePulsateLogsDao helper lets callers that already
 * hold a database skip the provider.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.logs.PulsateLogsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateLogsDaoFactory implements Factory<PulsateLogsDao> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateLogsDaoFactory(PulsateDataManagerModule module,
      Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateLogsDao get() {
    // Every call gets the database from the provider first, so a failure there shows up before the
    // module method runs.
    return providePulsateLogsDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateLogsDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateLogsDaoFactory(module, appDatabaseProvider);
  }

  public static PulsateLogsDao providePulsateLogsDao(PulsateDataManagerModule instance,
      PulsateAppDatabase appDatabase) {
    // If the module returns null, a NullPointerException is thrown here and nothing is handed on.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateLogsDao(appDatabase));
  }
}
