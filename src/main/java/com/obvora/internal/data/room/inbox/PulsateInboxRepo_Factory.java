package com.obvora.internal.data.room.inbox;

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
public final class PulsateInboxRepo_Factory implements Factory<PulsateInboxRepo> {
  private final Provider<PulsateInboxDao> inboxDaoProvider;

  public PulsateInboxRepo_Factory(Provider<PulsateInboxDao> inboxDaoProvider) {
    this.inboxDaoProvider = inboxDaoProvider;
  }

  @Override
  public PulsateInboxRepo get() {
    return newInstance(inboxDaoProvider.get());
  }

  public static PulsateInboxRepo_Factory create(
      Provider<PulsateInboxDao> inboxDaoProvider) {
    return new PulsateInboxRepo_Factory(inboxDaoProvider);
  }

  public static PulsateInboxRepo newInstance(PulsateInboxDao inboxDao) {
    return new PulsateInboxRepo(inboxDao);
  }
}
