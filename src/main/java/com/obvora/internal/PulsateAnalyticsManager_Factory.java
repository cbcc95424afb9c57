/*
 * Dagger factory for PulsateAnalyticsManager. create() wraps the two providers, and get() resolves
 * them and passes the results to newInstance().
 */
package com.obvora.internal;

import com.obvora.internal.data.room.analytics.PulsateAnalyticsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateAnalyticsManager_Factory
        implements Factory<PulsateAnalyticsManager> {
    private final Provider<PulsateAnalyticsRepo> analyticsRepoProvider;
    private final Provider<PulsateLifecycleManager> lifecycleManagerProvider;

    public PulsateAnalyticsManager_Factory(Provider<PulsateAnalyticsRepo> analyticsRepoProvider,
                                           Provider<PulsateLifecycleManager> lifecycleManagerProvider) {
        this.analyticsRepoProvider = analyticsRepoProvider;
        this.lifecycleManagerProvider = lifecycleManagerProvider;
    }

    @Override
    public PulsateAnalyticsManager get() {
        // Nothing is cached here. Each call resolves both providers and constructs a new manager,
        // which subscribes to the lifecycle subjects again.
        return newInstance(analyticsRepoProvider.get(), lifecycleManagerProvider.get());
    }

    public static PulsateAnalyticsManager_Factory create(Provider<PulsateAnalyticsRepo> analyticsRepoProvider, Provider<PulsateLifecycleManager> lifecycleManagerProvider) {
        return new PulsateAnalyticsManager_Factory(analyticsRepoProvider, lifecycleManagerProvider);
    }

    /**
     * Builds a manager from already resolved dependencies without going through the providers.
     */
    public static PulsateAnalyticsManager newInstance(PulsateAnalyticsRepo analyticsRepo, PulsateLifecycleManager lifecycleManager) {
        return new PulsateAnalyticsManager(analyticsRepo, lifecycleManager);
    }
}
