/*
 * Dagger factory for PulsatePolygonRepo. get() takes a DAO from the provider and builds a new
 * repository on each call, create() just wraps the provider, and newInstance() builds a repository
 * directly from a DAO.
 */
package com.obvora.internal.data.room.polygon;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PulsatePolygonRepo_Factory implements Factory<PulsatePolygonRepo> {
  private final Provider<PulsatePolygonDao> polygonDaoProvider;

  public PulsatePolygonRepo_Factory(Provider<PulsatePolygonDao> polygonDaoProvider) {
    this.polygonDaoProvider = polygonDaoProvider;
  }

  @Override
  public PulsatePolygonRepo get() {
    return newInstance(polygonDaoProvider.get());
  }

  public static PulsatePolygonRepo_Factory create(Provider<PulsatePolygonDao> polygonDaoProvider) {
    return new PulsatePolygonRepo_Factory(polygonDaoProvider);
  }

  public static PulsatePolygonRepo newInstance(PulsatePolygonDao polygonDao) {
    return new PulsatePolygonRepo(polygonDao);
  }
}
