/*
 * Implements Dagger's Factory for the in-app manager. get() takes a value from each of the three
 * providers and passes them to newInstance, which calls the constructor.
 */
package com.obvora.internal.messaging.inapp;

import android.app.Application;

import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.data.PulsateDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new manager, and every manager subscribes to the lifecycle subjects in its
 * constructor. Any sharing of one instance must therefore come from how this factory is used.
 */
public final class PulsateInAppManager_Factory implements Factory<PulsateInAppManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  private final Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider;

  public PulsateInAppManager_Factory(Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
    this.pulsateLifecycleManagerProvider = pulsateLifecycleManagerProvider;
  }

  @Override
  public PulsateInAppManager get() {
    // Providers are read on every call, not once when the factory is built.
    return newInstance(applicationProvider.get(), pulsateDataManagerProvider.get(), pulsateLifecycleManagerProvider.get());
  }

  public static PulsateInAppManager_Factory create(Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider) {
    return new PulsateInAppManager_Factory(applicationProvider, pulsateDataManagerProvider, pulsateLifecycleManagerProvider);
  }

  public static PulsateInAppManager newInstance(Application application,
      PulsateDataManager pulsateDataManager, PulsateLifecycleManager pulsateLifecycleManager) {
    return new PulsateInAppManager(application, pulsateDataManager, pulsateLifecycleManager);
  }
}
