/*
 * Supplies inbox managers to Dagger. It holds a provider for each of the three constructor
 * dependencies, and get asks each provider for its value at call time and passes the values to
 * newInstance. create and newInstance are static entry points for building the factory or a
 * manager directly.
 */
package com.obvora.internal.messaging.inbox;

import android.app.Application;

import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.data.PulsateDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateInboxManager_Factory implements Factory<PulsateInboxManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  private final Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider;

  public PulsateInboxManager_Factory(Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
    this.pulsateLifecycleManagerProvider = pulsateLifecycleManagerProvider;
  }

  @Override
  public PulsateInboxManager get() {
    // Each call builds a new manager, which subscribes to lifecycle events in its constructor, so
    // sharing one instance depends on how the caller holds the result.
    return newInstance(applicationProvider.get(), pulsateDataManagerProvider.get(), pulsateLifecycleManagerProvider.get());
  }

  public static PulsateInboxManager_Factory create(
      Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider) {
    return new PulsateInboxManager_Factory(applicationProvider, pulsateDataManagerProvider, pulsateLifecycleManagerProvider);
  }

  public static PulsateInboxManager newInstance(Application application,
      PulsateDataManager pulsateDataManager, PulsateLifecycleManager pulsateLifecycleManager) {
    return new PulsateInboxManager(application, pulsateDataManager, pulsateLifecycleManager);
  }
}
