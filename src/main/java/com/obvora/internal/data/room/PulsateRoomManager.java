/*
 * A single facade holds eight injected repositories (beacons, geofences, location, inbox,
 * settings, user, analytics and logs), and most of its methods pass their arguments to one of them
 * and return that repository's result unchanged. The inbox and message methods are the exception:
 * they first look up the current user through getPulsateCurrentUser and then key the inbox call by
 * that user's alias. Read methods hand back a Single or Completable, so the caller decides when
 * and where to subscribe. Only getInboxForCurrentUser sets schedulers itself. insertInbox and
 * insertMessages subscribe at once and report failure only by printing the stack trace.
 */
package com.obvora.internal.data.room;

import android.location.Location;

import com.obvora.internal.data.model.PulsateCardImpression;
import com.obvora.internal.data.model.location.PulsateBeacon;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdatePropertyBody;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUserActionBody;
import com.obvora.internal.data.room.analytics.PulsateAnalyticsRepo;
import com.obvora.internal.data.room.analytics.models.PulsateScreenRecordDBO;
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO;
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo;
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO;
import com.obvora.internal.data.room.inbox.PulsateInboxRepo;
import com.obvora.internal.data.room.inbox.models.PulsateInboxDBO;
import com.obvora.internal.data.room.inbox.models.PulsateMessagesDBO;
import com.obvora.internal.data.room.location.PulsateLocationRepo;
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO;
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO;
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO;
import com.obvora.internal.data.room.logs.models.PulsateLogDBO;
import com.obvora.internal.data.room.settings.PulsateSettingsRepo;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.data.room.user.PulsateUserRepo;
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.altbeacon.beacon.Beacon;

@Singleton
public class PulsateRoomManager {

    /**
     * Each repository is final and assigned once in the constructor, and the manager keeps no
     * other state, so what any call does is decided by the repository it forwards to.
     */
    private final PulsateBeaconRepo mPulsateBeaconRepo;
    private final PulsateGeofenceRepo mPulsateGeofenceRepo;
    private final PulsateLocationRepo mPulsateLocationRepo;
    private final PulsateInboxRepo mPulsateInboxRepo;
    private final PulsateSettingsRepo mPulsateSettingsRepo;
    private final PulsateUserRepo mPulsateUserRepo;
    private final PulsateAnalyticsRepo mPulsateAnalyticsRepo;
    private final PulsateLogsRepo mPulsateLogsRepo;

    /**
     * The injector supplies all eight repositories, and the factory in this package passes them in
     * this same order.
     */
    @Inject
    public PulsateRoomManager(PulsateBeaconRepo pulsateBeaconRepo, PulsateGeofenceRepo pulsateGeofenceRepo, PulsateLocationRepo pulsateLocationRepo, PulsateInboxRepo pulsateInboxRepo, PulsateSettingsRepo pulsateSettingsRepo, PulsateUserRepo pulsateUserRepo, PulsateAnalyticsRepo pulsateAnalyticsRepo, PulsateLogsRepo pulsateLogsRepo) {
        this.mPulsateBeaconRepo = pulsateBeaconRepo;
        this.mPulsateGeofenceRepo = pulsateGeofenceRepo;
        this.mPulsateLocationRepo = pulsateLocationRepo;
        this.mPulsateInboxRepo = pulsateInboxRepo;
        this.mPulsateSettingsRepo = pulsateSettingsRepo;
        this.mPulsateUserRepo = pulsateUserRepo;
        this.mPulsateAnalyticsRepo = pulsateAnalyticsRepo;
        this.mPulsateLogsRepo = pulsateLogsRepo;
    }

    /**
     * A beacon is identified by three separate id strings plus an event name, passed along with
     * the beacon log record; what counts as active is decided inside the beacon repository.
     */
    public Single<Boolean> isActiveBeacon(PulsateBeaconLogDBO pulsateBeaconLog, String id1, String id2, String id3, String event) {
        return mPulsateBeaconRepo.isActiveBeacon(pulsateBeaconLog, id1, id2, id3, event);
    }

    public Single<Boolean> isValidBeacon(String id1, String id2, String id3) {
        return mPulsateBeaconRepo.isValidBeacon(id1, id2, id3);
    }

    /**
     * Returns void, so the caller gets no signal of completion or failure. The bulk insertBeacons
     * below instead returns a Completable whose outcome is seen only by subscribing.
     */
    public void insertActiveBeacon(Beacon beacon, String event) {
        mPulsateBeaconRepo.insertActiveBeacon(beacon, event);
    }

    public Single<List<PulsateBeaconDBO>> getBeaconList() {
        return mPulsateBeaconRepo.getBeaconList();
    }

    /**
     * The caller must subscribe to the returned Completable to learn whether the list was stored.
     */
    public Completable insertBeacons(List<PulsateBeacon> pulsateBeaconList) {
        return mPulsateBeaconRepo.insertBeacons(pulsateBeaconList);
    }

    public Single<PulsateGeofenceDBO> getGeofenceWithGuid(String guid) {
        return mPulsateGeofenceRepo.getGeofenceWithGuid(guid);
    }

    public Single<List<PulsateGeofenceDBO>> getGeofenceList() {
        return mPulsateGeofenceRepo.getGeofenceList();
    }

    public Completable insertGeofences(List<PulsateGeofence> pulsateGeofenceList) {
        return mPulsateGeofenceRepo.insertGeofences(pulsateGeofenceList);
    }

    /**
     * The transition code is passed through as a plain int together with the geofence log record;
     * its meaning is not interpreted here.
     */
    public Single<Boolean> isActiveGeofence(PulsateGeofenceLogDBO pulsateGeofenceLog, String guid, int transition) {
        return mPulsateGeofenceRepo.isActiveGeofence(pulsateGeofenceLog, guid, transition);
    }

    public void insertActiveGeofence(String guid, int transition) {
        mPulsateGeofenceRepo.insertActiveGeofence(guid, transition);
    }

    public Single<PulsateLastLocationDBO> getLastLocation() {
        return mPulsateLocationRepo.getLastLocation();
    }

    /**
     * Last location and location history are separate stores written by separate calls, so a
     * caller that wants a Location in both must call both methods.
     */
    public void insertLastLocation(Location location) {
        mPulsateLocationRepo.insertLastLocation(location);
    }

    public Single<List<PulsateLocationHistoryDBO>> getLocationHistory() {
        return mPulsateLocationRepo.getLocationHistory();
    }

    public void insertLocationHistory(Location location) {
        mPulsateLocationRepo.insertLocationHistory(location);
    }

    public Single<PulsateSettingsDBO> getPulsateSettings() {
        return mPulsateSettingsRepo.getPulsateSettings();
    }

    /**
     * Settings are written as string key/value pairs; the result is observed through the returned
     * Completable.
     */
    public Completable updateSettings(String key, String value) {
        return mPulsateSettingsRepo.updateSettings(key, value);
    }

    /**
     * Unlike most reads here, this returns a plain boolean instead of a Single, so the answer
     * comes back directly on the calling thread.
     */
    public boolean isAccessTokenBlacklisted(String apiAccessToken) {
        return mPulsateSettingsRepo.isAccessTokenBlacklisted(apiAccessToken);
    }

    public void insertBlacklist(String apiAccessToken) {
        mPulsateSettingsRepo.insertBlacklist(apiAccessToken);
    }

    public void deleteBlacklist(String accessToken) {
        mPulsateSettingsRepo.deleteBlacklist(accessToken);
    }

    /**
     * The inbox methods below key their data by the alias returned from getPulsateCurrentUser, so
     * which inbox they touch depends on the user state held by this repository.
     */
    public Completable setCurrentUser(String alias) {
        return mPulsateUserRepo.setCurrentUser(alias);
    }

    public Completable updateCurrentUserData(String key, String value) {
        return mPulsateUserRepo.updateCurrentUserData(key, value);
    }

    public Single<PulsateCurrentUserDBO> getPulsateCurrentUser() {
        return mPulsateUserRepo.getPulsateCurrentUser();
    }

    public Single<PulsateUserDataDBO> getPulsateCurrentUserData() {
        return mPulsateUserRepo.getPulsateCurrentUserData();
    }

    public Single<List<PulsateUserActionBody>> getUserActions() {
        return mPulsateUserRepo.getUserActions();
    }

    /**
     * There are two overloads: one builds the action from a card impression, the other from
     * explicit guid, action, type and time strings. Both return a Completable.
     */
    public Completable insertUserAction(PulsateCardImpression pulsateCardImpression) {
        return mPulsateUserRepo.insertUserAction(pulsateCardImpression);
    }

    public Completable insertUserAction(String guid, String action, String type, String occurredAt) {
        return mPulsateUserRepo.insertUserAction(guid, action, type, occurredAt);
    }

    /**
     * getUserActions reads the queued actions and this call clears all of them; nothing here links
     * the two calls, so their order is up to the caller.
     */
    public void deleteAllUserActions() {
        mPulsateUserRepo.deleteAllUserActions();
    }

    public Single<List<PulsateUpdatePropertyBody>> getUserUpdates() {
        return mPulsateUserRepo.getUserUpdates();
    }

    /**
     * Every part of a user property update is passed as a string, including the value type.
     */
    public void insertUserUpdate(String propertyName, String updateType, String propertyValue, String valueType) {
        mPulsateUserRepo.insertUserUpdate(propertyName, updateType, propertyValue, valueType);
    }

    public void deleteAllUserUpdates() {
        mPulsateUserRepo.deleteAllUserUpdates();
    }

    /**
     * The current user is resolved first, then flatMap asks the inbox repository for that alias;
     * if the user lookup fails, the inbox is never queried and the error reaches the subscriber.
     * subscribeOn(Schedulers.io()) moves the subscription, and so both lookups, onto the IO
     * scheduler, while observeOn(AndroidSchedulers.mainThread()) delivers the result on the main
     * thread, where callers can use it directly.
     */
    public Single<PulsateInboxDBO> getInboxForCurrentUser() {
        return getPulsateCurrentUser()
                .flatMap(pulsateCurrentUser -> mPulsateInboxRepo.getInboxForCurrentUser(pulsateCurrentUser.alias))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes at once with no scheduler applied here and ignores the Disposable, so the pending
     * write cannot be cancelled. The inbox data is written only after the current user is found;
     * if that lookup fails, the data is not stored and the caller is not told.
     */
    public void insertInbox(String inboxData) {
        getPulsateCurrentUser().subscribe(new SingleObserver<PulsateCurrentUserDBO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(PulsateCurrentUserDBO pulsateCurrentUser) {
                mPulsateInboxRepo.insertInbox(pulsateCurrentUser.alias, inboxData);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Like getInboxForCurrentUser it chains through the current user's alias, but it sets no
     * schedulers, so threading is left to the caller or the repositories.
     */
    public Single<PulsateMessagesDBO> getMessages(String guid) {
        return getPulsateCurrentUser()
                .flatMap(pulsateCurrentUser -> mPulsateInboxRepo.getMessages(guid, pulsateCurrentUser.alias));
    }

    /**
     * Follows the same fire-and-forget pattern as insertInbox: the messages for the guid are
     * stored only if the current user lookup succeeds.
     */
    public void insertMessages(String guid, String messagesData) {
        getPulsateCurrentUser().subscribe(new SingleObserver<PulsateCurrentUserDBO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(PulsateCurrentUserDBO pulsateCurrentUser) {
                mPulsateInboxRepo.insertMessages(guid, pulsateCurrentUser.alias, messagesData);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public Single<List<PulsateScreenRecordDBO>> getAllScreenRecords() {
        return mPulsateAnalyticsRepo.getAllScreenRecords();
    }

    public void deleteAllScreenRecords() {
        mPulsateAnalyticsRepo.deleteAllScreenRecords();
    }

    /**
     * Logs are stored and read under a tag string; deletePulsateLogs below removes them regardless
     * of tag.
     */
    public Single<List<PulsateLogDBO>> getAllPulsateLogsForTag(String tag) {
        return mPulsateLogsRepo.getAllPulsateLogsForTag(tag);
    }

    public void insertPulsateLog(String tag, String message) {
        mPulsateLogsRepo.insertPulsateLog(tag, message);
    }

    public void deletePulsateLogs() {
        mPulsateLogsRepo.deletePulsateLogs();
    }

    /**
     * Looks up a single geofence log by its UUID string; the search, status and all-logs variants
     * below return lists.
     */
    public Single<PulsateGeofenceLogDBO> getPulsateGeofenceLog(String logUuid) {
        return mPulsateLogsRepo.getPulsateGeofenceLog(logUuid);
    }

    public Single<List<PulsateGeofenceLogDBO>> getPulsateGeofenceLogsWithSearch(String query) {
        return mPulsateLogsRepo.getPulsateGeofenceLogsWithSearch(query);
    }

    public Single<List<PulsateGeofenceLogDBO>> getPulsateGeofenceLogWithStatus(String status) {
        return mPulsateLogsRepo.getPulsateGeofenceLogWithStatus(status);
    }

    public Single<List<PulsateGeofenceLogDBO>> getAllPulsateGeofenceLogs() {
        return mPulsateLogsRepo.getAllPulsateGeofenceLogs();
    }

    public void insertPulsateGeofenceLog(PulsateGeofenceLogDBO pulsateGeofenceLogDBO) {
        mPulsateLogsRepo.insertPulsateGeofenceLog(pulsateGeofenceLogDBO);
    }

    public void deletePulsateGeofenceLogs() {
        mPulsateLogsRepo.deletePulsateGeofenceLogs();
    }

    /**
     * The beacon log methods mirror the geofence log set: lookup by UUID, search, status filter,
     * list all, insert and delete all.
     */
    public Single<PulsateBeaconLogDBO> getPulsateBeaconLog(String logUuid) {
        return mPulsateLogsRepo.getPulsateBeaconLog(logUuid);
    }

    public Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogsWithSearch(String query) {
        return mPulsateLogsRepo.getPulsateBeaconLogsWithSearch(query);
    }

    public Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogWithStatus(String status) {
        return mPulsateLogsRepo.getPulsateBeaconLogWithStatus(status);
    }

    public Single<List<PulsateBeaconLogDBO>> getAllPulsateBeaconLogs() {
        return mPulsateLogsRepo.getAllPulsateBeaconLogs();
    }

    public void insertPulsateBeaconLog(PulsateBeaconLogDBO pulsateBeaconLogDBO) {
        mPulsateLogsRepo.insertPulsateBeaconLog(pulsateBeaconLogDBO);
    }

    /**
     * Clears beacon logs only; geofence logs and tagged logs each have their own delete call
     * above.
     */
    public void deletePulsateBeaconLogs() {
        mPulsateLogsRepo.deletePulsateBeaconLogs();
    }
}
