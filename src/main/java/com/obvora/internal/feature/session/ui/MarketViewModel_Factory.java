/*
 * Creates MarketViewModel objects that need no dependencies, so get() and newInstance() both build
 * a new view model every time.
 */
package com.obvora.internal.feature.session.ui;

import dagger.internal.Factory;

public final class MarketViewModel_Factory implements Factory<MarketViewModel> {
  @Override
  public MarketViewModel get() {
    return newInstance();
  }

  public static MarketViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MarketViewModel newInstance() {
    return new MarketViewModel();
  }

  /**
   * The nested holder class delays creating the single shared factory until create() first reads
   * INSTANCE.
   */
  private static final class InstanceHolder {
    private static final MarketViewModel_Factory INSTANCE = new MarketViewModel_Factory();
  }
}
