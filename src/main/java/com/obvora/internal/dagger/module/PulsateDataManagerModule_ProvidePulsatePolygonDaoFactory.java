/*
 * Supplies the polygon DAO. get() reads the app database from the stored provider and hands it to
 * the static helper, which calls the module's providePulsatePolygonDao and null-checks the result.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.polygon.PulsatePolygonDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsatePolygonDaoFactory implements Factory<PulsatePolygonDao> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsatePolygonDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsatePolygonDao get() {
    // No result is cached here. Each call goes back to the database provider and to the module
    // method.
    return providePulsatePolygonDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsatePolygonDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsatePolygonDaoFactory(module, appDatabaseProvider);
  }

  public static PulsatePolygonDao providePulsatePolygonDao(PulsateDataManagerModule instance,
      PulsateAppDatabase appDatabase) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.providePulsatePolygonDao(appDatabase));
  }
}
