/*
 * Supplies a location repository to the dependency graph. Each get() call asks the location DAO
 * provider for a DAO and passes it to the module's providePulsateLocationRepo method through the
 * static helper, which null-checks the result before returning it.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.location.PulsateLocationDao;
import com.obvora.internal.data.room.location.PulsateLocationRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateLocationRepoFactory implements Factory<PulsateLocationRepo> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateLocationDao> locationDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateLocationRepoFactory(PulsateDataManagerModule module,
      Provider<PulsateLocationDao> locationDaoProvider) {
    this.module = module;
    this.locationDaoProvider = locationDaoProvider;
  }

  @Override
  public PulsateLocationRepo get() {
    // A DAO is requested on every call. Whether that DAO is shared or new is decided by the
    // provider passed to the constructor, not by this class.
    return providePulsateLocationRepo(module, locationDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateLocationRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateLocationDao> locationDaoProvider) {
    return new PulsateDataManagerModule_ProvidePulsateLocationRepoFactory(module, locationDaoProvider);
  }

  public static PulsateLocationRepo providePulsateLocationRepo(PulsateDataManagerModule instance,
      PulsateLocationDao locationDao) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so null never enters the graph.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateLocationRepo(locationDao));
  }
}
