/*
 * Dagger factory for PulsateDebugManager. It keeps four providers, for the application, the debug
 * data manager, the request manager and the data manager. On each get it asks every provider for a
 * value and passes the results to the manager's constructor. create wraps given providers in a new
 * factory, and newInstance builds a manager straight from ready instances.
 */
package com.obvora.internal.debug;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.PulsateRequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateDebugManager_Factory implements Factory<PulsateDebugManager> {
  private final Provider<Application> mApplicationProvider;

  private final Provider<PulsateDebugDataManager> mPulsateDebugDataManagerProvider;

  private final Provider<PulsateRequestManager> mPulsateRequestManagerProvider;

  private final Provider<PulsateDataManager> mPulsateDataManagerProvider;

  public PulsateDebugManager_Factory(
      Provider<Application> mApplicationProvider,
      Provider<PulsateDebugDataManager> mPulsateDebugDataManagerProvider,
      Provider<PulsateRequestManager> mPulsateRequestManagerProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.mPulsateDebugDataManagerProvider = mPulsateDebugDataManagerProvider;
    this.mPulsateRequestManagerProvider = mPulsateRequestManagerProvider;
    this.mPulsateDataManagerProvider = mPulsateDataManagerProvider;
  }

  /**
   * Resolves the providers in constructor-argument order and builds a fresh manager on each call.
   * An exception thrown by any provider's get propagates, and no manager is built.
   */
  @Override
  public PulsateDebugManager get() {
    return newInstance(
        mApplicationProvider.get(),
        mPulsateDebugDataManagerProvider.get(),
        mPulsateRequestManagerProvider.get(),
        mPulsateDataManagerProvider.get());
  }

  /**
   * Unlike the dependency-free factory, this one is not cached: each call returns a new factory
   * around the given providers.
   */
  public static PulsateDebugManager_Factory create(
      Provider<Application> mApplicationProvider,
      Provider<PulsateDebugDataManager> mPulsateDebugDataManagerProvider,
      Provider<PulsateRequestManager> mPulsateRequestManagerProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider) {
    return new PulsateDebugManager_Factory(mApplicationProvider, mPulsateDebugDataManagerProvider, mPulsateRequestManagerProvider, mPulsateDataManagerProvider);
  }

  /**
   * Bypasses the providers entirely; the arguments go to the constructor in the same order that
   * get uses.
   */
  public static PulsateDebugManager newInstance(Application mApplication,
      PulsateDebugDataManager mPulsateDebugDataManager,
      PulsateRequestManager mPulsateRequestManager, PulsateDataManager mPulsateDataManager) {
    return new PulsateDebugManager(mApplication, mPulsateDebugDataManager, mPulsateRequestManager, mPulsateDataManager);
  }
}
