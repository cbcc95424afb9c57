/*
 * Builds PulsateManager objects for Dagger from eight Provider fields that are stored once and
 * read only when an instance is requested. create() wraps the providers in a new factory, get()
 * takes one value from each provider and passes them to newInstance(), and newInstance() calls the
 * PulsateManager constructor directly. Each call to get() constructs a new PulsateManager.
 * newInstance() can also be called on its own with dependencies already in hand, which skips the
 * providers entirely.
 */
package com.obvora.internal.pulsate;

import android.app.Application;

import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.location.PulsateLocationManager;
import com.obvora.internal.messaging.inapp.PulsateInAppManager;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;
import com.obvora.internal.session.PulsateSessionManager;
import com.obvora.internal.util.PulsateUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateManager_Factory implements Factory<PulsateManager> {
  /**
   * The providers are stored in the same order as the PulsateManager constructor parameters, and
   * that order is kept in the constructor, create(), get() and newInstance().
   */
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  private final Provider<PulsateLocationManager> pulsateLocationManagerProvider;

  private final Provider<PulsateSessionManager> pulsateSessionManagerProvider;

  private final Provider<PulsateInboxManager> pulsateInboxManagerProvider;

  private final Provider<PulsateInAppManager> pulsateInAppManagerProvider;

  private final Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider;

  private final Provider<PulsateUtils> pulsateUtilsProvider;

  public PulsateManager_Factory(Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateLocationManager> pulsateLocationManagerProvider,
      Provider<PulsateSessionManager> pulsateSessionManagerProvider,
      Provider<PulsateInboxManager> pulsateInboxManagerProvider,
      Provider<PulsateInAppManager> pulsateInAppManagerProvider,
      Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
    this.pulsateLocationManagerProvider = pulsateLocationManagerProvider;
    this.pulsateSessionManagerProvider = pulsateSessionManagerProvider;
    this.pulsateInboxManagerProvider = pulsateInboxManagerProvider;
    this.pulsateInAppManagerProvider = pulsateInAppManagerProvider;
    this.pulsateLifecycleManagerProvider = pulsateLifecycleManagerProvider;
    this.pulsateUtilsProvider = pulsateUtilsProvider;
  }

  @Override
  public PulsateManager get() {
    // Each provider is asked for its value on every call, so dependencies are resolved at request
    // time rather than when the factory is built. Java evaluates arguments left to right, so the
    // Application provider is queried first and the utils provider last.
    return newInstance(applicationProvider.get(), pulsateDataManagerProvider.get(), pulsateLocationManagerProvider.get(), pulsateSessionManagerProvider.get(), pulsateInboxManagerProvider.get(), pulsateInAppManagerProvider.get(), pulsateLifecycleManagerProvider.get(), pulsateUtilsProvider.get());
  }

  /**
   * Only stores the providers and resolves nothing, so building the factory has no effect on any
   * dependency until get() is called.
   */
  public static PulsateManager_Factory create(Provider<Application> applicationProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateLocationManager> pulsateLocationManagerProvider,
      Provider<PulsateSessionManager> pulsateSessionManagerProvider,
      Provider<PulsateInboxManager> pulsateInboxManagerProvider,
      Provider<PulsateInAppManager> pulsateInAppManagerProvider,
      Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider) {
    return new PulsateManager_Factory(applicationProvider, pulsateDataManagerProvider, pulsateLocationManagerProvider, pulsateSessionManagerProvider, pulsateInboxManagerProvider, pulsateInAppManagerProvider, pulsateLifecycleManagerProvider, pulsateUtilsProvider);
  }

  /**
   * Passes the arguments straight through in constructor order, so a change to the PulsateManager
   * constructor signature has to be mirrored here, in get() and in create().
   */
  public static PulsateManager newInstance(Application application,
      PulsateDataManager pulsateDataManager, PulsateLocationManager pulsateLocationManager,
      PulsateSessionManager pulsateSessionManager, PulsateInboxManager pulsateInboxManager,
      PulsateInAppManager pulsateInAppManager, PulsateLifecycleManager pulsateLifecycleManager,
      PulsateUtils pulsateUtils) {
    return new PulsateManager(application, pulsateDataManager, pulsateLocationManager, pulsateSessionManager, pulsateInboxManager, pulsateInAppManager, pulsateLifecycleManager, pulsateUtils);
  }
}
