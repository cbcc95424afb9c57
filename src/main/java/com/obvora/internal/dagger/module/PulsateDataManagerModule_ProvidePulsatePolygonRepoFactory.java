/*
 * Turns a polygon DAO into a polygon repository for injection. The DAO is held behind a provider,
 * so it is only resolved when get() runs. The module's providePulsatePolygonRepo then builds the
 * repository from it.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.polygon.PulsatePolygonDao;
import com.obvora.internal.data.room.polygon.PulsatePolygonRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsatePolygonRepoFactory implements Factory<PulsatePolygonRepo> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsatePolygonDao> polygonDaoProvider;

  public PulsateDataManagerModule_ProvidePulsatePolygonRepoFactory(PulsateDataManagerModule module,
      Provider<PulsatePolygonDao> polygonDaoProvider) {
    this.module = module;
    this.polygonDaoProvider = polygonDaoProvider;
  }

  @Override
  public PulsatePolygonRepo get() {
    // Each call resolves a DAO and asks the module for a repository again.
    return providePulsatePolygonRepo(module, polygonDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsatePolygonRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsatePolygonDao> polygonDaoProvider) {
    return new PulsateDataManagerModule_ProvidePulsatePolygonRepoFactory(module, polygonDaoProvider);
  }

  public static PulsatePolygonRepo providePulsatePolygonRepo(PulsateDataManagerModule instance,
      PulsatePolygonDao polygonDao) {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePulsatePolygonRepo(polygonDao));
  }
}
