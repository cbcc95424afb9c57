/*
 * Builds PulsateDataManager instances for Dagger from three providers: the Application, the Room
 * manager and the request manager. get() pulls a value from each provider and hands them to
 * newInstance, so the factory itself holds no manager and each call constructs a new one. create()
 * wraps the providers, while newInstance() lets callers build a manager directly from ready
 * objects.
 */
package com.obvora.internal.data;

import android.app.Application;

import com.obvora.internal.data.network.PulsateRequestManager;
import com.obvora.internal.data.room.PulsateRoomManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateDataManager_Factory implements Factory<PulsateDataManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateRoomManager> roomManagerProvider;

  private final Provider<PulsateRequestManager> requestManagerProvider;

  public PulsateDataManager_Factory(Provider<Application> applicationProvider,
      Provider<PulsateRoomManager> roomManagerProvider,
      Provider<PulsateRequestManager> requestManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.roomManagerProvider = roomManagerProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  @Override
  public PulsateDataManager get() {
    // Each provider is asked again on every call, and the values are passed in constructor order:
    // application, room manager, request manager.
    return newInstance(applicationProvider.get(), roomManagerProvider.get(), requestManagerProvider.get());
  }

  public static PulsateDataManager_Factory create(Provider<Application> applicationProvider,
      Provider<PulsateRoomManager> roomManagerProvider,
      Provider<PulsateRequestManager> requestManagerProvider) {
    return new PulsateDataManager_Factory(applicationProvider, roomManagerProvider, requestManagerProvider);
  }

  public static PulsateDataManager newInstance(Application application,
      PulsateRoomManager roomManager, PulsateRequestManager requestManager) {
    return new PulsateDataManager(application, roomManager, requestManager);
  }
}
