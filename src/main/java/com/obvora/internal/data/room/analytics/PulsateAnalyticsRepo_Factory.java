/*
 * Dagger factory that builds a PulsateAnalyticsRepo from a PulsateAnalyticsDao provider; get()
 * asks the provider for a DAO and constructs a new repo on every call, with no caching in this
 * class, while newInstance lets callers pass a DAO directly.
 */
package com.obvora.internal.data.room.analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateAnalyticsRepo_Factory implements Factory<PulsateAnalyticsRepo> {
  private final Provider<PulsateAnalyticsDao> pulsateAnalyticsDaoProvider;

  public PulsateAnalyticsRepo_Factory(Provider<PulsateAnalyticsDao> pulsateAnalyticsDaoProvider) {
    this.pulsateAnalyticsDaoProvider = pulsateAnalyticsDaoProvider;
  }

  @Override
  public PulsateAnalyticsRepo get() {
    return newInstance(pulsateAnalyticsDaoProvider.get());
  }

  public static PulsateAnalyticsRepo_Factory create(
      Provider<PulsateAnalyticsDao> pulsateAnalyticsDaoProvider) {
    return new PulsateAnalyticsRepo_Factory(pulsateAnalyticsDaoProvider);
  }

  public static PulsateAnalyticsRepo newInstance(PulsateAnalyticsDao pulsateAnalyticsDao) {
    return new PulsateAnalyticsRepo(pulsateAnalyticsDao);
  }
}
