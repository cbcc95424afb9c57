package com.obvora.internal.data.room.location;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PulsateLocationRepo_Factory implements Factory<PulsateLocationRepo> {
  private final Provider<PulsateLocationDao> locationDaoProvider;

  public PulsateLocationRepo_Factory(Provider<PulsateLocationDao> locationDaoProvider) {
    this.locationDaoProvider = locationDaoProvider;
  }

  @Override
  public PulsateLocationRepo get() {
    return newInstance(locationDaoProvider.get());
  }

  public static PulsateLocationRepo_Factory create(
      Provider<PulsateLocationDao> locationDaoProvider) {
    return new PulsateLocationRepo_Factory(locationDaoProvider);
  }

  public static PulsateLocationRepo newInstance(PulsateLocationDao pulsateLocationDao) {
    return new PulsateLocationRepo(pulsateLocationDao);
  }
}
