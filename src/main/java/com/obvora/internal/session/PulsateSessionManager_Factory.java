/*
 * Dagger Factory for PulsateSessionManager. create() stores the three providers, get() resolves
 * the application, data manager and lifecycle manager in that order, and newInstance() passes them
 * to the @Inject constructor. Because that constructor subscribes to application-stop events, each
 * instance built here starts listening for them immediately.
 */
package com.obvora.internal.session;

import android.app.Application;

import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.data.PulsateDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateSessionManager_Factory implements Factory<PulsateSessionManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  private final Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider;

  public PulsateSessionManager_Factory(Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
    this.pulsateLifecycleManagerProvider = pulsateLifecycleManagerProvider;
  }

  /**
   * Builds a new PulsateSessionManager on each call, querying every provider at that moment.
   */
  @Override
  public PulsateSessionManager get() {
    return newInstance(applicationProvider.get(), pulsateDataManagerProvider.get(), pulsateLifecycleManagerProvider.get());
  }

  public static PulsateSessionManager_Factory create(Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider) {
    return new PulsateSessionManager_Factory(applicationProvider, pulsateDataManagerProvider, pulsateLifecycleManagerProvider);
  }

  /**
   * Lets callers that already hold the three dependencies skip the providers; the argument order
   * must match the constructor's.
   */
  public static PulsateSessionManager newInstance(Application application,
      PulsateDataManager pulsateDataManager, PulsateLifecycleManager pulsateLifecycleManager) {
    return new PulsateSessionManager(application, pulsateDataManager, pulsateLifecycleManager);
  }
}
