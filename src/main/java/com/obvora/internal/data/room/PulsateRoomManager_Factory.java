/*
 * Builds PulsateRoomManager for Dagger by holding one Provider per repository and resolving all
 * eight whenever an instance is requested. create wraps a set of providers in a factory, get()
 * pulls a value from each provider, and newInstance calls the manager's constructor with the
 * repositories in its parameter order.
 */
package com.obvora.internal.data.room;

import com.obvora.internal.data.room.analytics.PulsateAnalyticsRepo;
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo;
import com.obvora.internal.data.room.inbox.PulsateInboxRepo;
import com.obvora.internal.data.room.location.PulsateLocationRepo;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;
import com.obvora.internal.data.room.settings.PulsateSettingsRepo;
import com.obvora.internal.data.room.user.PulsateUserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateRoomManager_Factory implements Factory<PulsateRoomManager> {
  /**
   * One provider per constructor parameter of PulsateRoomManager; together they fix the order of
   * arguments passed to newInstance.
   */
  private final Provider<PulsateBeaconRepo> beaconRepoProvider;

  private final Provider<PulsateGeofenceRepo> geofenceRepoProvider;

  private final Provider<PulsateLocationRepo> locationRepoProvider;

  private final Provider<PulsateInboxRepo> inboxRepoProvider;

  private final Provider<PulsateSettingsRepo> settingsRepoProvider;

  private final Provider<PulsateUserRepo> userRepoProvider;

  private final Provider<PulsateAnalyticsRepo> analyticsRepoProvider;

  private final Provider<PulsateLogsRepo> logsRepoProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory creates no
   * repositories.
   */
  public PulsateRoomManager_Factory(Provider<PulsateBeaconRepo> beaconRepoProvider,
      Provider<PulsateGeofenceRepo> geofenceRepoProvider,
      Provider<PulsateLocationRepo> locationRepoProvider,
      Provider<PulsateInboxRepo> inboxRepoProvider,
      Provider<PulsateSettingsRepo> settingsRepoProvider,
      Provider<PulsateUserRepo> userRepoProvider,
      Provider<PulsateAnalyticsRepo> analyticsRepoProvider,
      Provider<PulsateLogsRepo> logsRepoProvider) {
    this.beaconRepoProvider = beaconRepoProvider;
    this.geofenceRepoProvider = geofenceRepoProvider;
    this.locationRepoProvider = locationRepoProvider;
    this.inboxRepoProvider = inboxRepoProvider;
    this.settingsRepoProvider = settingsRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.analyticsRepoProvider = analyticsRepoProvider;
    this.logsRepoProvider = logsRepoProvider;
  }

  /**
   * Each call asks every provider for a value again and constructs a new PulsateRoomManager, so
   * keeping a single shared instance is up to whatever holds this factory.
   */
  @Override
  public PulsateRoomManager get() {
    return newInstance(beaconRepoProvider.get(), geofenceRepoProvider.get(), locationRepoProvider.get(), inboxRepoProvider.get(), settingsRepoProvider.get(), userRepoProvider.get(), analyticsRepoProvider.get(), logsRepoProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static PulsateRoomManager_Factory create(Provider<PulsateBeaconRepo> beaconRepoProvider,
      Provider<PulsateGeofenceRepo> geofenceRepoProvider,
      Provider<PulsateLocationRepo> locationRepoProvider,
      Provider<PulsateInboxRepo> inboxRepoProvider,
      Provider<PulsateSettingsRepo> settingsRepoProvider,
      Provider<PulsateUserRepo> userRepoProvider,
      Provider<PulsateAnalyticsRepo> analyticsRepoProvider,
      Provider<PulsateLogsRepo> logsRepoProvider) {
    return new PulsateRoomManager_Factory(beaconRepoProvider, geofenceRepoProvider, locationRepoProvider, inboxRepoProvider, settingsRepoProvider, userRepoProvider, analyticsRepoProvider, logsRepoProvider);
  }

  /**
   * Direct construction with ready repositories, used by get(); the argument order must match
   * PulsateRoomManager's constructor, because parameters of different repository types are not
   * interchangeable.
   */
  public static PulsateRoomManager newInstance(PulsateBeaconRepo pulsateBeaconRepo,
      PulsateGeofenceRepo pulsateGeofenceRepo, PulsateLocationRepo pulsateLocationRepo,
      PulsateInboxRepo pulsateInboxRepo, PulsateSettingsRepo pulsateSettingsRepo,
      PulsateUserRepo pulsateUserRepo, PulsateAnalyticsRepo pulsateAnalyticsRepo,
      PulsateLogsRepo pulsateLogsRepo) {
    return new PulsateRoomManager(pulsateBeaconRepo, pulsateGeofenceRepo, pulsateLocationRepo, pulsateInboxRepo, pulsateSettingsRepo, pulsateUserRepo, pulsateAnalyticsRepo, pulsateLogsRepo);
  }
}
