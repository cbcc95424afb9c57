/*
 * Dagger factory that builds a PulsateDebugDataManager with its no-argument constructor. create
 * hands back one shared factory, while get makes a new manager on every call.
 */
package com.obvora.internal.debug;

import dagger.internal.Factory;

public final class PulsateDebugDataManager_Factory implements Factory<PulsateDebugDataManager> {
  @Override
  public PulsateDebugDataManager get() {
    return newInstance();
  }

  public static PulsateDebugDataManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PulsateDebugDataManager newInstance() {
    return new PulsateDebugDataManager();
  }

  /**
   * The holder class defers building the shared factory until create first touches it, relying on
   * the JVM's thread-safe class initialization.
   */
  private static final class InstanceHolder {
    private static final PulsateDebugDataManager_Factory INSTANCE = new PulsateDebugDataManager_Factory();
  }
}
