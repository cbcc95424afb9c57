/*
 * Builds the local storage graph as Dagger bindings: the Application yields one
 * PulsateAppDatabase, each DAO is read from that database through its accessor, and each
 * repository is constructed around its DAO. Every binding is marked @Singleton, so within one
 * component the database, DAOs and repositories are each created once and then shared; that
 * caching is done by the component, not by these methods, which build a new repository object on
 * every direct call. Dagger resolves the chain in dependency order, so the database is obtained
 * before any DAO and a DAO before its repository.
 */
package com.obvora.internal.dagger.module;

import android.app.Application;

import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.analytics.PulsateAnalyticsDao;
import com.obvora.internal.data.room.analytics.PulsateAnalyticsRepo;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao;
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo;
import com.obvora.internal.data.room.inbox.PulsateInboxDao;
import com.obvora.internal.data.room.inbox.PulsateInboxRepo;
import com.obvora.internal.data.room.location.PulsateLocationDao;
import com.obvora.internal.data.room.location.PulsateLocationRepo;
import com.obvora.internal.data.room.logs.PulsateLogsDao;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;
import com.obvora.internal.data.room.polygon.PulsatePolygonDao;
import com.obvora.internal.data.room.polygon.PulsatePolygonRepo;
import com.obvora.internal.data.room.settings.PulsateSettingsDao;
import com.obvora.internal.data.room.settings.PulsateSettingsRepo;
import com.obvora.internal.data.room.user.PulsateUserDao;
import com.obvora.internal.data.room.user.PulsateUserRepo;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module which provides all required dependencies about the local database. Use the
 * application context provided by {@link PulsateAppContextModule}.
 */
@dagger.Module
public class PulsateDataManagerModule {

    @Provides
    @Singleton
    PulsateAppDatabase provideAppDatabase(Application application) {
        // The only context available here is the Application, so whatever the database keeps
        // refers to an object that lives as long as the process rather than to a shorter-lived
        // context such as an Activity.
        return PulsateAppDatabase.getInstance(application);
    }

    @Provides
    @Singleton
    PulsateUserDao providePulsateUserDao(PulsateAppDatabase appDatabase) {
        // Each DAO binding depends only on the database, so all DAOs come from the same
        // PulsateAppDatabase instance that the scoped database binding hands out.
        return appDatabase.pulsateUserDao();
    }

    @Provides
    @Singleton
    PulsateUserRepo providePulsateUserRepo(PulsateUserDao pulsateUserDao) {
        // Repositories receive their DAO through the constructor; this method creates a new
        // repository on every call, so sharing comes only from the @Singleton scope.
        return new PulsateUserRepo(pulsateUserDao);
    }

    @Provides
    @Singleton
    PulsateAnalyticsDao providePulsateAnalyticsDao(PulsateAppDatabase appDatabase) {
        return appDatabase.pulsateAnalyticsDao();
    }

    @Provides
    @Singleton
    PulsateAnalyticsRepo providePulsateAnalyticsRepo(PulsateAnalyticsDao pulsateAnalyticsDao) {
        return new PulsateAnalyticsRepo(pulsateAnalyticsDao);
    }

    @Provides
    @Singleton
    PulsateBeaconDao providePulsateBeaconDao(PulsateAppDatabase appDatabase) {
        return appDatabase.pulsateBeaconDao();
    }

    @Provides
    @Singleton
    PulsateBeaconRepo providePulsateBeaconRepo(PulsateBeaconDao pulsateBeaconDao) {
        return new PulsateBeaconRepo(pulsateBeaconDao);
    }

    @Provides
    @Singleton
    PulsateGeofenceDao providePulsateGeofenceDao(PulsateAppDatabase appDatabase) {
        return appDatabase.pulsateGeofenceDao();
    }

    @Provides
    @Singleton
    PulsateGeofenceRepo providePulsateGeofenceRepo(PulsateGeofenceDao pulsateGeofenceDao) {
        return new PulsateGeofenceRepo(pulsateGeofenceDao);
    }

    @Provides
    @Singleton
    PulsateInboxDao providePulsateInboxDao(PulsateAppDatabase appDatabase) {
        return appDatabase.pulsateInboxDao();
    }

    @Provides
    @Singleton
    PulsateInboxRepo providePulsateInboxRepo(PulsateInboxDao inboxDao) {
        return new PulsateInboxRepo(inboxDao);
    }

    @Provides
    @Singleton
    PulsateLocationDao providePulsateLocationDao(PulsateAppDatabase appDatabase) {
        return appDatabase.pulsateLocationDao();
    }

    @Provides
    @Singleton
    PulsateLocationRepo providePulsateLocationRepo(PulsateLocationDao pulsateLocationDao) {
        return new PulsateLocationRepo(pulsateLocationDao);
    }

    @Provides
    @Singleton
    PulsateLogsDao providePulsateLogsDao(PulsateAppDatabase appDatabase) {
        return appDatabase.pulsateLogsDao();
    }

    @Provides
    @Singleton
    PulsateLogsRepo providePulsateLogsRepo(PulsateLogsDao pulsateLogsDao, PulsateLifecycleManager pulsateLifecycleManager) {
        // Unlike the other repositories, the logs repository also needs a PulsateLifecycleManager;
        // this module declares no binding for it, so the component must obtain one from another
        // module or an injectable constructor, otherwise graph validation fails.
        return new PulsateLogsRepo(pulsateLogsDao, pulsateLifecycleManager);
    }

    @Provides
    @Singleton
    PulsatePolygonDao providePulsatePolygonDao(PulsateAppDatabase appDatabase) {
        return appDatabase.pulsatePolygonDao();
    }

    @Provides
    @Singleton
    PulsatePolygonRepo providePulsatePolygonRepo(PulsatePolygonDao pulsatePolygonDao) {
        return new PulsatePolygonRepo(pulsatePolygonDao);
    }

    @Provides
    @Singleton
    PulsateSettingsDao providePulsateSettingsDao(PulsateAppDatabase appDatabase) {
        return appDatabase.pulsateSettingsDao();
    }

    @Provides
    @Singleton
    PulsateSettingsRepo providePulsateSettingsRepo(PulsateSettingsDao pulsateSettingsDao) {
        return new PulsateSettingsRepo(pulsateSettingsDao);
    }
}
