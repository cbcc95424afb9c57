/*
 * Builds the logs repository from a logs DAO and a lifecycle manager. Each comes from its own
 * provider when get() runs, and both are passed to the module's providePulsateLogsRepo method. The
 * static create method and the constructor only store the module and the providers, and nothing is
 * resolved until get().
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.data.room.logs.PulsateLogsDao;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateLogsRepoFactory implements Factory<PulsateLogsRepo> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateLogsDao> logsDaoProvider;

  private final Provider<PulsateLifecycleManager> lifecycleManagerProvider;

  public PulsateDataManagerModule_ProvidePulsateLogsRepoFactory(PulsateDataManagerModule module,
      Provider<PulsateLogsDao> logsDaoProvider,
      Provider<PulsateLifecycleManager> lifecycleManagerProvider) {
    this.module = module;
    this.logsDaoProvider = logsDaoProvider;
    this.lifecycleManagerProvider = lifecycleManagerProvider;
  }

  @Override
  public PulsateLogsRepo get() {
    // Java evaluates arguments left to right, so on each call the DAO provider is asked before the
    // lifecycle manager provider.
    return providePulsateLogsRepo(module, logsDaoProvider.get(), lifecycleManagerProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateLogsRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateLogsDao> logsDaoProvider,
      Provider<PulsateLifecycleManager> lifecycleManagerProvider) {
    return new PulsateDataManagerModule_ProvidePulsateLogsRepoFactory(module, logsDaoProvider, lifecycleManagerProvider);
  }

  public static PulsateLogsRepo providePulsateLogsRepo(PulsateDataManagerModule instance,
      PulsateLogsDao logsDao, PulsateLifecycleManager lifecycleManager) {
    // The module's return value must be non-null, or a NullPointerException is thrown.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateLogsRepo(logsDao, lifecycleManager));
  }
}
