/*
 * Dagger factory for PulsateLifecycleManager, which needs no dependencies.
 */
package com.obvora.internal;

import dagger.internal.Factory;

public final class PulsateLifecycleManager_Factory
        implements Factory<PulsateLifecycleManager> {

    @Override
    public PulsateLifecycleManager get() {
        // Each call constructs a new manager, which adds another process lifecycle observer.
        return newInstance();

    }

    public static PulsateLifecycleManager_Factory create() {
        // The factory holds no state, so one shared instance is returned, created when
        // InstanceHolder is first loaded.
        return InstanceHolder.INSTANCE;
    }

    public static PulsateLifecycleManager newInstance() {
        return new PulsateLifecycleManager();
    }

    private static final class InstanceHolder {
        private static final PulsateLifecycleManager_Factory INSTANCE = new PulsateLifecycleManager_Factory();
    }

}
