/*
 * Supplies PulsateUtils from providers of the Application and PulsateRoomManager. create wraps the
 * two providers, and newInstance constructs from values already at hand. get asks each provider
 * once and builds a new PulsateUtils on every call, which also runs the constructor's GUID step
 * again.
 */
package com.obvora.internal.util;

import android.app.Application;

import com.obvora.internal.data.room.PulsateRoomManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateUtils_Factory implements Factory<PulsateUtils> {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateRoomManager> pulsateRoomManagerProvider;

  public PulsateUtils_Factory(Provider<Application> applicationProvider,
      Provider<PulsateRoomManager> pulsateRoomManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateRoomManagerProvider = pulsateRoomManagerProvider;
  }

  @Override
  public PulsateUtils get() {
    return newInstance(applicationProvider.get(), pulsateRoomManagerProvider.get());
  }

  public static PulsateUtils_Factory create(Provider<Application> applicationProvider,
      Provider<PulsateRoomManager> pulsateRoomManagerProvider) {
    return new PulsateUtils_Factory(applicationProvider, pulsateRoomManagerProvider);
  }

  public static PulsateUtils newInstance(Application application,
      PulsateRoomManager pulsateRoomManager) {
    return new PulsateUtils(application, pulsateRoomManager);
  }
}
