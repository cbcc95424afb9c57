/*
 * Dagger factory that builds PulsateLogsRepo from a logs DAO provider and a lifecycle manager
 * provider. Each get() asks both providers for an instance and passes them to newInstance, so
 * every call constructs a new repository. create() only stores the two providers, while
 * newInstance() builds a repository directly from instances the caller already holds.
 */
package com.obvora.internal.data.room.logs;

import com.obvora.internal.PulsateLifecycleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PulsateLogsRepo_Factory implements Factory<PulsateLogsRepo> {
  private final Provider<PulsateLogsDao> logsDaoProvider;

  private final Provider<PulsateLifecycleManager> lifecycleManagerProvider;

  public PulsateLogsRepo_Factory(Provider<PulsateLogsDao> logsDaoProvider,
      Provider<PulsateLifecycleManager> lifecycleManagerProvider) {
    this.logsDaoProvider = logsDaoProvider;
    this.lifecycleManagerProvider = lifecycleManagerProvider;
  }

  @Override
  public PulsateLogsRepo get() {
    return newInstance(logsDaoProvider.get(), lifecycleManagerProvider.get());
  }

  public static PulsateLogsRepo_Factory create(Provider<PulsateLogsDao> logsDaoProvider,
      Provider<PulsateLifecycleManager> lifecycleManagerProvider) {
    return new PulsateLogsRepo_Factory(logsDaoProvider, lifecycleManagerProvider);
  }

  public static PulsateLogsRepo newInstance(PulsateLogsDao logsDao,
      PulsateLifecycleManager lifecycleManager) {
    return new PulsateLogsRepo(logsDao, lifecycleManager);
  }
}
