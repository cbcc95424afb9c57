/*
 * Single access point for the SDK's local Room storage and its network requests. Most storage
 * methods hand their arguments straight to PulsateRoomManager. Every request method follows one
 * pattern: it zips the stored settings (for the guid) and the current user data, plus the FCM
 * token and last location for some calls, into a request body or query map, then flatMaps into the
 * matching PulsateRequestManager call. That chain is subscribed on the io scheduler and delivered
 * on the Android main thread. The two feed methods turn inbox responses from getInbox into
 * PulsateFeedState values, caching page one as JSON and falling back to that cache when the
 * request fails.
 */
package com.obvora.internal.data;

import android.app.Application;
import android.location.Location;

import com.google.gson.Gson;
import com.obvora.R;
import com.obvora.internal.Pulsate;
import com.obvora.internal.data.model.PulsateCardImpression;
import com.obvora.internal.data.model.PulsateCustomEvent;
import com.obvora.internal.data.model.location.PulsateBeacon;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.data.network.PulsateRequestManager;
import com.obvora.internal.data.network.dto.request.PulsateLogoutBody;
import com.obvora.internal.data.network.dto.request.PulsateSetLocationTrackingBody;
import com.obvora.internal.data.network.dto.request.PulsateSetPrivacyBody;
import com.obvora.internal.data.network.dto.request.PulsateSetPushPreferencesBody;
import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody;
import com.obvora.internal.data.network.dto.request.event.PulsateSendCustomEventsBody;
import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody;
import com.obvora.internal.data.network.dto.request.inbox.PulsateArchiveBody;
import com.obvora.internal.data.network.dto.request.inbox.PulsateCreateNewThreadBody;
import com.obvora.internal.data.network.dto.request.inbox.PulsateSendMessageBody;
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdatePropertyBody;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUserActionBody;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxResponse;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateGetMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.thread.PulsateCreateThreadResponse;
import com.obvora.internal.data.network.dto.response.session.PulsateGetDataResponse;
import com.obvora.internal.data.network.dto.response.session.PulsateStartAndGetDataResponse;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotification;
import com.obvora.internal.data.room.PulsateRoomManager;
import com.obvora.internal.data.room.analytics.models.PulsateScreenRecordDBO;
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO;
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO;
import com.obvora.internal.data.room.inbox.models.PulsateMessagesDBO;
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO;
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO;
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO;
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO;
import com.obvora.internal.data.room.logs.models.PulsateLogDBO;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.eventbus.PulsateConnectionErrorEvent;
import com.obvora.internal.messaging.fcm.receiver.PulsateFirebaseMessagingService;
import com.obvora.internal.messaging.inbox.feed.model.PulsateFeedState;
import com.obvora.internal.util.PulsateUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.altbeacon.beacon.Beacon;

import retrofit2.HttpException;

/**
 * Held as one injected instance, so every caller shares the same room and request managers.
 */
@Singleton
public class PulsateDataManager {

    /**
     * The application context, passed only into the start-session body.
     */
    private final Application mApplication;
    /**
     * Local store behind every read and write in this class, including the settings guid and user
     * alias that each request needs.
     */
    private final PulsateRoomManager mPulsateRoomManager;
    /**
     * Network layer; each request method ends in exactly one call on it.
     */
    private final PulsateRequestManager mPulsateRequestManager;

    /**
     * Built by dependency injection; the constructor only stores the three collaborators and does
     * no work.
     */
    @Inject
    public PulsateDataManager(Application application, PulsateRoomManager roomManager,
                              PulsateRequestManager requestManager) {
        mApplication = application;
        mPulsateRoomManager = roomManager;
        mPulsateRequestManager = requestManager;
    }

    /*
    * ROOM
    * */

    /*
    * GET FEED ITEMS FOR CURRENT USER
    * */
    public Observable<PulsateFeedState> getFeedForCurrentUser() {

        // Always asks for page 1. On success the whole response is stored as JSON, so a later
        // failure can replay it. The feed state then carries page 1, the items, a false third flag
        // and no error event. The fallback paths below set that flag to true.
        return getInbox(1)
                .map(response -> {
                    // getInbox already ends with observeOn(main thread), so this map, including
                    // the Room insert, and the error handler below run on the main thread. The
                    // subscribeOn and observeOn at the end of the chain only fix where
                    // subscription starts and where the caller receives results.
                    Gson inboxGson = PulsateUtils.getGson();
                    String inboxJson = inboxGson.toJson(response);
                    mPulsateRoomManager.insertInbox(inboxJson);
                    return new PulsateFeedState(1, response.inboxItems, false,
                            null);
                })
                .onErrorResumeNext(error-> {

                    // Errors from the whole getInbox chain land here: network failures, HTTP
                    // errors, and failures reading settings or user data. Each path picks one
                    // error event to attach to the state it returns.
                    PulsateConnectionErrorEvent connectionErrorEvent;

                    // A 410 status takes its own path. The cached inbox is overwritten with an
                    // empty string, and an empty page-1 state with the deleted-user message is
                    // returned at once. Because the cache was just cleared, it is not read.
                    if(error instanceof HttpException) {
                        // Only HTTP errors print a stack trace; other error types go straight to
                        // the generic inbox error.
                        error.printStackTrace();
                        int statusCode = ((HttpException) error).code();
                        if (statusCode == 410) {
                            mPulsateRoomManager.insertInbox("");
                            connectionErrorEvent = new PulsateConnectionErrorEvent(
                                    false, R.string.pulsate_deleted_user_error);
                            return Observable.just(new PulsateFeedState(1, new ArrayList<>(), true,
                                    connectionErrorEvent));
                        } else {
                            // Any other HTTP status, such as 500, shares the generic inbox error
                            // and then falls back to the cache below.
                            connectionErrorEvent = new PulsateConnectionErrorEvent(false,
                                    R.string.pulsate_server_inbox_error);
                        }
                    } else {
                        connectionErrorEvent = new PulsateConnectionErrorEvent(false,
                                R.string.pulsate_server_inbox_error);
                    }

                    // Fall back to the cached inbox
                    PulsateConnectionErrorEvent finalConnectionErrorEvent = connectionErrorEvent;
                    // Reads the inbox JSON saved by the success path and parses it back into a
                    // response. If the cache read itself fails, that error reaches the subscriber,
                    // because nothing here handles it.
                    Observable<PulsateFeedState> errorObservable =
                            mPulsateRoomManager.getInboxForCurrentUser()
                                    .map(dbData -> {
                                        Gson inboxGson = PulsateUtils.getGson();
                                        PulsateInboxResponse response = inboxGson.fromJson(dbData.inboxJSON,
                                                PulsateInboxResponse.class);
                                        // Gson can yield null, for example when the stored string
                                        // holds no JSON. A freshly constructed response then
                                        // stands in, so the feed still receives a state together
                                        // with the error event.
                                        if (response == null) {
                                            response = new PulsateInboxResponse();
                                        }
                                        // The cached items come back with the flag set to true and
                                        // the chosen error event, which lets the UI show stale
                                        // content alongside the failure message.
                                        return new PulsateFeedState(1, response.inboxItems, true,
                                                finalConnectionErrorEvent);
                                    }).toObservable();
                    return errorObservable;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /*
    * GET MORE FEED ITEMS FOR CURRENT USER
    * */
    public Observable<PulsateFeedState> getMoreFeedItems(int page) {

        // Loads a page after the first one. The result is not written to the cache, so only page 1
        // is ever replayed offline. The third flag is true exactly when the page came back empty;
        // for example, page 4 with zero items gives PulsateFeedState(4, [], true, null).
        return getInbox(page)
                .map(response -> {
                            Gson inboxGson = PulsateUtils.getGson();
                            return new PulsateFeedState(page, response.inboxItems,
                                    response.inboxItems.isEmpty(), null);
                        }
                )
                .onErrorResumeNext(error -> {

                    // Unlike the first-page path, every error ends in an empty list with the flag
                    // false and never reads the cache. For example, page 3 failing with a 500
                    // gives PulsateFeedState(3, [], false, server inbox error).
                    PulsateConnectionErrorEvent connectionErrorEvent;

                    if(error instanceof HttpException) {
                        error.printStackTrace();
                        int statusCode = ((HttpException) error).code();
                        // A 410 still clears the cached inbox and switches to the deleted-user
                        // message. It then falls through to the same empty-page result as other
                        // errors.
                        if (statusCode == 410) {
                            mPulsateRoomManager.insertInbox("");
                            connectionErrorEvent = new PulsateConnectionErrorEvent(
                                    false, R.string.pulsate_deleted_user_error);
                        } else {
                            connectionErrorEvent = new PulsateConnectionErrorEvent(false,
                                    R.string.pulsate_server_inbox_error);
                        }
                    } else {
                        connectionErrorEvent = new PulsateConnectionErrorEvent(false,
                                R.string.pulsate_server_inbox_error);
                    }

                    PulsateConnectionErrorEvent finalConnectionErrorEvent = connectionErrorEvent;
                    Observable<PulsateFeedState> errorObservable =
                            Observable.just(new PulsateFeedState(page, new ArrayList<>(), false,
                                    finalConnectionErrorEvent));

                    return errorObservable;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * MESSAGES
    * */
    public Single<PulsateMessagesDBO> getMessages(String guid) {
        // Returns the stored messages record for one guid from Room.
        return mPulsateRoomManager.getMessages(guid);
    }

    /**
     * Stores a serialized messages object under its campaign guid; the JSON string goes to Room as
     * given.
     */
    public void insertMessages(String campaignGuid, String messagesObjJSON) {
        mPulsateRoomManager.insertMessages(campaignGuid, messagesObjJSON);
    }

    /**
     * Asks Room whether this beacon and proximity count as active. The log record is passed along,
     * so the room manager can work with it.
     */
    public Single<Boolean> isActiveBeacon(PulsateBeaconLogDBO pulsateBeaconLogDBO, String uuid,
                                          String major, String minor, String proximity) {
        return mPulsateRoomManager.isActiveBeacon(pulsateBeaconLogDBO, uuid, major, minor,
                proximity);
    }

    public Single<Boolean> isValidBeacon(String uuid, String major, String minor) {
        return mPulsateRoomManager.isValidBeacon(uuid, major, minor);
    }

    /**
     * Records the beacon with its proximity in Room. Together with isActiveBeacon, this lets
     * repeated sightings be recognised.
     */
    public void insertActiveBeacon(Beacon beacon, String proximity) {
        mPulsateRoomManager.insertActiveBeacon(beacon, proximity);
    }

    public Single<List<PulsateBeaconDBO>> getBeaconList() {
        return mPulsateRoomManager.getBeaconList();
    }

    /**
     * Returns a Completable, so the beacon list is stored only when the caller subscribes.
     */
    public Completable insertBeacons(List<PulsateBeacon> beaconList) {
        return mPulsateRoomManager.insertBeacons(beaconList);
    }

    public Single<PulsateGeofenceDBO> getGeofenceWithGuid(String guid) {
        return mPulsateRoomManager.getGeofenceWithGuid(guid);
    }

    public Single<List<PulsateGeofenceDBO>> getGeofenceList() {
        return mPulsateRoomManager.getGeofenceList();
    }

    /**
     * Same contract as insertBeacons: nothing is written until the returned Completable is
     * subscribed.
     */
    public Completable insertGeofences(List<PulsateGeofence> geofenceList) {
        return mPulsateRoomManager.insertGeofences(geofenceList);
    }

    /**
     * Counterpart of isActiveBeacon for geofence transitions, keyed by geofence guid and the
     * integer event code.
     */
    public Single<Boolean> isActiveGeofence(PulsateGeofenceLogDBO pulsateGeofenceLogDBO,
                                            String geofenceGuid, int event) {
        return mPulsateRoomManager.isActiveGeofence(pulsateGeofenceLogDBO, geofenceGuid, event);
    }

    public void insertActiveGeofence(String geofenceGuid, int event) {
        mPulsateRoomManager.insertActiveGeofence(geofenceGuid, event);
    }

    public Single<PulsateLastLocationDBO> getLastLocation() {
        return mPulsateRoomManager.getLastLocation();
    }

    /**
     * The stored last location is separate from the one read through the location manager in the
     * request methods below.
     */
    public void insertLastLocation(Location location) {
        mPulsateRoomManager.insertLastLocation(location);
    }

    public Single<List<PulsateLocationHistoryDBO>> getLocationHistory() {
        return mPulsateRoomManager.getLocationHistory();
    }

    public void insertLocationHistory(Location location) {
        mPulsateRoomManager.insertLocationHistory(location);
    }

    public Single<PulsateSettingsDBO> getPulsateSettings() {
        return mPulsateRoomManager.getPulsateSettings();
    }

    /**
     * Changes one settings column, chosen by key, to a string value; the write happens on
     * subscription.
     */
    public Completable updateSettings(String keyToUpdate, String value) {
        return mPulsateRoomManager.updateSettings(keyToUpdate, value);
    }

    /**
     * Synchronous check, unlike most reads here, which return Singles.
     */
    public boolean isAccessTokenBlacklisted(String token) {
        return mPulsateRoomManager.isAccessTokenBlacklisted(token);
    }

    public void insertBlacklist(String token) {
        mPulsateRoomManager.insertBlacklist(token);
    }

    public void deleteBlacklist(String token) {
        mPulsateRoomManager.deleteBlacklist(token);
    }

    public Single<PulsateCurrentUserDBO> getPulsateCurrentUser() {
        return mPulsateRoomManager.getPulsateCurrentUser();
    }

    /**
     * Stores the alias as the current user. The request methods later read it back through
     * getPulsateCurrentUserData.
     */
    public Completable setCurrentUser(String alias) {
        return mPulsateRoomManager.setCurrentUser(alias);
    }

    public Completable updateCurrentUserData(String keyToUpdate, String value) {
        return mPulsateRoomManager.updateCurrentUserData(keyToUpdate, value);
    }

    public Single<PulsateUserDataDBO> getPulsateCurrentUserData() {
        return mPulsateRoomManager.getPulsateCurrentUserData();
    }

    /**
     * Queued user actions that updateUser and endSessionUpdateData attach to their request bodies.
     */
    public Single<List<PulsateUserActionBody>> getUserActions() {
        return mPulsateRoomManager.getUserActions();
    }

    /**
     * Queues a card impression as a user action.
     */
    public Completable insertUserAction(PulsateCardImpression cardImpression) {
        return mPulsateRoomManager.insertUserAction(cardImpression);
    }

    public Completable insertUserAction(String guid, String action, String type,
                                        String occurredAt) {
        // A null or empty guid fails at once with a Throwable and never reaches Room. For example,
        // guid "" produces "saveUserAction failed. Guid is empty.". The action, type and timestamp
        // are not checked.
        if (guid == null || guid.isEmpty()) {
            return Completable.error(new Throwable("saveUserAction failed. Guid is empty."));
        }
        return mPulsateRoomManager.insertUserAction(guid, action, type, occurredAt);
    }

    /**
     * Fire-and-forget wrapper: it subscribes right away on the calling thread, because no
     * scheduler is set. Any failure, including the empty-guid error above, is only printed. The
     * Disposable is not kept, so the caller cannot cancel the write.
     */
    public void insertUserActionSimple(String guid, String action, String type,
                                        String occurredAt) {
        insertUserAction(guid, action, type, occurredAt)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The three private delete helpers are reachable only through deleteAllUserData.
     */
    private void deleteAllUserActions() {
        mPulsateRoomManager.deleteAllUserActions();
    }

    /**
     * Queued property updates that go into the update-user and end-session bodies.
     */
    public Single<List<PulsateUpdatePropertyBody>> getUserUpdates() {
        return mPulsateRoomManager.getUserUpdates();
    }

    /**
     * Queues one property change; contextType and dataType are stored next to the value for the
     * later upload.
     */
    public void insertUserUpdate(String propertyName, String contextType,
                                 String value, String dataType) {
        mPulsateRoomManager.insertUserUpdate(propertyName, contextType, value, dataType);
    }

    private void deleteAllUserUpdates() {
        mPulsateRoomManager.deleteAllUserUpdates();
    }

    /**
     * Screen records are the third queued collection sent with update-user and end-session
     * requests.
     */
    public Single<List<PulsateScreenRecordDBO>> getAllScreenRecords() {
        return mPulsateRoomManager.getAllScreenRecords();
    }

    private void deleteAllScreenRecords() {
        mPulsateRoomManager.deleteAllScreenRecords();
    }

    /**
     * Clears the three queued collections (actions, property updates, screen records) that the
     * update bodies read. Settings, user, location, beacon, geofence and log tables are left
     * alone. No method in this class calls it after a request succeeds, so the caller decides when
     * the queue is flushed.
     */
    public void deleteAllUserData() {
        deleteAllUserActions();
        deleteAllUserUpdates();
        deleteAllScreenRecords();
    }

    /**
     * Debug log entries are filtered by their tag string.
     */
    public Single<List<PulsateLogDBO>> getAllPulsateLogsForTag(String tag) {
        return mPulsateRoomManager.getAllPulsateLogsForTag(tag);
    }

    public void insertPulsateLog(String tag, String message) {
        mPulsateRoomManager.insertPulsateLog(tag, message);
    }

    public void deletePulsateLogs() {
        mPulsateRoomManager.deletePulsateLogs();
    }

    /**
     * Geofence log queries: a single entry by uuid, a text search, a status filter, or all
     * entries.
     */
    public Single<PulsateGeofenceLogDBO> getPulsateGeofenceLog(String uuid) {
        return mPulsateRoomManager.getPulsateGeofenceLog(uuid);
    }

    public Single<List<PulsateGeofenceLogDBO>> getPulsateGeofenceLogsWithSearch(String search) {
        return mPulsateRoomManager.getPulsateGeofenceLogsWithSearch(search);
    }

    public Single<List<PulsateGeofenceLogDBO>> getPulsateGeofenceLogWithStatus(String status) {
        return mPulsateRoomManager.getPulsateGeofenceLogWithStatus(status);
    }

    public Single<List<PulsateGeofenceLogDBO>> getAllPulsateGeofenceLogs() {
        return mPulsateRoomManager.getAllPulsateGeofenceLogs();
    }

    /**
     * Stores a geofence log record. sendGeofenceEvent appends its request body to such a record,
     * and this is one way to persist that text.
     */
    public void insertPulsateGeofenceLog(PulsateGeofenceLogDBO bean) {
        mPulsateRoomManager.insertPulsateGeofenceLog(bean);
    }

    public void deletePulsateGeofenceLogs() {
        mPulsateRoomManager.deletePulsateGeofenceLogs();
    }

    /**
     * Beacon log queries mirror the geofence ones: by uuid, by search text, by status, or all.
     */
    public Single<PulsateBeaconLogDBO> getPulsateBeaconLog(String uuid) {
        return mPulsateRoomManager.getPulsateBeaconLog(uuid);
    }

    public Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogsWithSearch(String search) {
        return mPulsateRoomManager.getPulsateBeaconLogsWithSearch(search);
    }

    public Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogWithStatus(String status) {
        return mPulsateRoomManager.getPulsateBeaconLogWithStatus(status);
    }

    public Single<List<PulsateBeaconLogDBO>> getAllPulsateBeaconLogs() {
        return mPulsateRoomManager.getAllPulsateBeaconLogs();
    }

    /**
     * Stores a beacon log record, such as one whose details sendBeaconEvent has extended.
     */
    public void insertPulsateBeaconLog(PulsateBeaconLogDBO bean) {
        mPulsateRoomManager.insertPulsateBeaconLog(bean);
    }

    public void deletePulsateBeaconLogs() {
        mPulsateRoomManager.deletePulsateBeaconLogs();
    }

    /*
     * REQUESTS
     * */

    public Observable<PulsateStartAndGetDataResponse> startSessionGetData() {

        // Needs four inputs at once: the settings guid, the user data, the FCM token and the last
        // known location. The zip fails if settings, user data or the token fails. A location
        // failure is replaced by a Location with provider "null" (latitude and longitude 0), so
        // the session can still start without a fix.
        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                PulsateFirebaseMessagingService.getFcmToken(),
                Pulsate.mPulsateDaggerComponent.locationManager().getLastLocation()
                        .onErrorReturnItem(new Location("null")),
                (settings, user, token, location) -> {
                    // The body is built from the application, guid, alias, token and location,
                    // with a fixed "true" as the last argument.
                    return new PulsateStartSessionBody(mApplication, settings.guid, user.alias, token, location, "true");
                })
                .flatMapObservable(startSessionBody -> {
                    // Only after the request succeeds is the response tagged with whether location
                    // data went out.
                    return mPulsateRequestManager.startSession(startSessionBody)
                            .flatMap(pulsateStartSessionResponse -> {
                                // The flag follows the body's currentLocation field, not the raw
                                // location; how the body fills that field from the placeholder
                                // decides the result.
                                if (startSessionBody.currentLocation != null)
                                    pulsateStartSessionResponse.withLocationData = true;
                                else
                                    pulsateStartSessionResponse.withLocationData = false;

                                // Each session response is re-emitted with the flag set, so
                                // subscribers see the tagged value.
                                return Observable.just(pulsateStartSessionResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The location must be non-null: its coordinates are read inside the zip function, so a null
     * argument would fail the chain there.
     */
    public Observable<PulsateGetDataResponse> getData(Location location) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settings, userData) -> {

                    // Builds query options rather than a body. For example, latitude 52.1 and
                    // longitude -0.3 give current_location "[52.1,-0.3]".
                    Map<String, String> optionsMap = new HashMap<>();

                    optionsMap.put("guid", settings.guid);
                    optionsMap.put("current_location", "[" + location.getLatitude() + "," +
                            location.getLongitude() + "]");

                    // The alias is sent only when non-empty, so an anonymous user is identified by
                    // guid alone.
                    if (!userData.alias.isEmpty())
                        optionsMap.put("alias", userData.alias);

                    // Every getData request asks for localization data with a fixed "true".
                    optionsMap.put("localization_data", "true");

                    return optionsMap;
                })
                .flatMapObservable(options -> {
                    // The inner flatMap re-emits each response unchanged, as in the request
                    // methods below, so the caller gets the request manager's stream as it is.
                    return mPulsateRequestManager.getData(options)
                            .flatMap(getDataResponse -> {
                                return Observable.just(getDataResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the events exactly as given, with guid and alias added. The server's reply is typed as
     * an in-app notification.
     */
    public Observable<PulsateInAppNotification> sendCustomEvents(
            List<PulsateCustomEvent> eventToPost) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settings, user) -> {
                    return new PulsateSendCustomEventsBody(settings.guid, user.alias,
                            eventToPost);
                })
                .flatMapObservable(sendEventBody -> {
                    return mPulsateRequestManager.sendCustomEvents(sendEventBody)
                            .flatMap(sendEventResponse -> {
                                return Observable.just(sendEventResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gathers seven inputs: settings, user data, the queued actions, property updates and screen
     * records, the FCM token and the last location. As in startSessionGetData, a failed location
     * becomes the "null" placeholder, while any other failure fails the whole call. The queued
     * data is only read here, never cleared.
     */
    public Observable<Object> updateUser() {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                mPulsateRoomManager.getUserActions(),
                mPulsateRoomManager.getUserUpdates(),
                mPulsateRoomManager.getAllScreenRecords(),
                PulsateFirebaseMessagingService.getFcmToken(),
                Pulsate.mPulsateDaggerComponent.locationManager().getLastLocation()
                        .onErrorReturnItem(new Location("null")),
                (settings, user, actions, updates, screenRecords, token, location) -> {

                    // The application is taken from the Dagger component here rather than from the
                    // injected field. The full user data object goes in, not just the alias.
                    return new PulsateUpdateDataBody(Pulsate.mPulsateDaggerComponent.application(),
                            settings.guid, token, user, updates, actions, screenRecords, location);
                })
                .flatMapObservable(updateDataBody -> {
                    return mPulsateRequestManager.updateUser(updateDataBody)
                            .flatMap(updateDataResponse -> {
                                return Observable.just(updateDataResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the guid and alias. No local user data is changed here.
     */
    public Observable<Object> logoutCurrentUser() {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settingsDBO, userDataDBO) -> {
                    return new PulsateLogoutBody(settingsDBO.guid, userDataDBO.alias);
                })
                .flatMapObservable(logoutBody -> {
                    return mPulsateRequestManager.logoutCurrentUser(logoutBody)
                            .flatMap(logoutResponse -> {
                                return Observable.just(logoutResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same body from the same seven inputs as updateUser, but sends it to the
     * end-session request.
     */
    public Observable<Object> endSessionUpdateData() {

        Single<PulsateSettingsDBO> pulsateSettingsDBOSingle =
                mPulsateRoomManager.getPulsateSettings();
        Single<PulsateUserDataDBO> pulsateUserDataDBOSingle =
                mPulsateRoomManager.getPulsateCurrentUserData();
        Single<List<PulsateUserActionBody>> userActions = mPulsateRoomManager.getUserActions();
        Single<List<PulsateUpdatePropertyBody>> userUpdates = mPulsateRoomManager.getUserUpdates();
        Single<List<PulsateScreenRecordDBO>> allScreenRecords = mPulsateRoomManager.getAllScreenRecords();
        Single<String> fcmToken = PulsateFirebaseMessagingService.getFcmToken();
        // Location failures become the "null" placeholder here too. Since the error is swallowed,
        // a missing fix never stops the session from ending.
        Single<Location> locationSingle = Pulsate.mPulsateDaggerComponent.locationManager().getLastLocation().onErrorReturnItem(new Location("null"));

        // All seven Singles must succeed for the zip to emit. A failure in settings, user data,
        // any queue read or the token ends the chain with that error.
        return Single.zip(pulsateSettingsDBOSingle,
                pulsateUserDataDBOSingle,
                userActions,
                userUpdates,
                allScreenRecords,
                fcmToken,
                locationSingle,
                (settings, user, actions, updates, screenRecords, token, location) -> {

                    return new PulsateUpdateDataBody(Pulsate.mPulsateDaggerComponent.application(),
                            settings.guid, token, user, updates, actions, screenRecords, location);
                })
                .flatMapObservable(updateDataBody -> {
                    return mPulsateRequestManager.endSession(updateDataBody)
                            .flatMap(updateDataResponse -> {
                                return Observable.just(updateDataResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the enabled flag with guid and alias. The local settings row is not touched here.
     */
    public Observable<Object> setLocationSettings(boolean enabled) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settingsDBO, userDataDBO) -> {
                    return new PulsateSetLocationTrackingBody(settingsDBO.guid, userDataDBO.alias,
                            enabled);
                })
                .flatMapObservable(setLocationBody -> {
                    return mPulsateRequestManager.setLocationSettings(setLocationBody)
                            .flatMap(setLocationResponse -> {
                                return Observable.just(setLocationResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The optOut flag is sent as given. The lambda name setLocationBody is reused, but the body is
     * a push-preferences body.
     */
    public Observable<Object> setPushPreferences(boolean optOut) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settingsDBO, userDataDBO) -> {
                    return new PulsateSetPushPreferencesBody(settingsDBO.guid, userDataDBO.alias,
                            optOut);
                })
                .flatMapObservable(setLocationBody -> {
                    return mPulsateRequestManager.setPushPreferences(setLocationBody)
                            .flatMap(setPushPreferencesResponse -> {
                                return Observable.just(setPushPreferencesResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The privacy type string is forwarded unchecked inside the body.
     */
    public Observable<Object> setPrivacy(String type) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settingsDBO, userDataDBO) -> {
                    return new PulsateSetPrivacyBody(settingsDBO.guid, userDataDBO.alias, type);
                })
                .flatMapObservable(pulsateSetPrivacyBody -> {
                    return mPulsateRequestManager.setPrivacy(pulsateSetPrivacyBody)
                            .flatMap(setPrivacyResponse -> {
                                return Observable.just(setPrivacyResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends one beacon sighting. Each of the three inputs logs its success or failure under the
     * beacon-events debug flag. Settings and user-data errors are logged and then still fail the
     * zip. The location error is logged before onErrorReturnItem replaces it, so the log shows the
     * real cause even though the request goes ahead with the placeholder.
     */
    public Observable<Object> sendBeaconEvent(PulsateBeaconLogDBO pulsateBeaconLogDBO, Beacon beacon, String proximity) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings()
                                .doOnError(e -> PulsateDebugLogger
                                        .showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                                "sendBeaconEvent() - mPulsateRoomManager" +
                                                        ".getPulsateSettings() - doOnError() - " +

                                                        e.getMessage()))
                                .doOnSuccess(unused ->
                                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                                "sendBeaconEvent() - mPulsateRoomManager.getPulsateSettings() - doOnSuccess()")),
                        mPulsateRoomManager.getPulsateCurrentUserData()
                                .doOnError(e -> PulsateDebugLogger
                                        .showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                                "sendBeaconEvent() - mPulsateRoomManager" +
                                                        ".getPulsateCurrentUserData() - doOnError" +
                                                        "() - " +

                                                        e.getMessage()))
                                .doOnSuccess(unused ->
                                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                                "sendBeaconEvent() - mPulsateRoomManager.getPulsateCurrentUserData() - doOnSuccess()")),
                        Pulsate.mPulsateDaggerComponent.locationManager().getLastLocation()
                                .doOnError(e -> PulsateDebugLogger
                                        .showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                                "sendBeaconEvent() - Pulsate" +
                                                        ".mPulsateDaggerComponent.locationManager()" +
                                                        ".getLastLocation() - " +
                                                        "doOnError() - " + e.getMessage()))
                                .doOnSuccess(unused ->
                                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                                                PulsateLogTag.PULSATE_BEACON_EVENT,
                                                "sendBeaconEvent() - Pulsate.mPulsateDaggerComponent.locationManager().getLastLocation() - doOnSuccess()"))
                                .onErrorReturnItem(new Location("null")),
                (settings, user, location) -> {
                    // Runs once all three inputs have arrived, just before the body is built.
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                            PulsateLogTag.PULSATE_BEACON_EVENT,
                            "sendBeaconEvent() - Single.zip()");
                    // Unlike the other request bodies, this one takes the whole user data object,
                    // along with the beacon, proximity and resolved location.
                    return new PulsateSendBeaconEventsBody(
                            settings.guid, user, beacon, proximity, location);
                })
                .flatMapObservable(pulsateSendBeaconEventsBody -> {
                    // The serialized body is written both to the debug log and to the caller's log
                    // record, so the two show the same JSON.
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
                            PulsateLogTag.PULSATE_BEACON_EVENT,
                            "PulsateDataManager - sendBeaconEvent() - Request Body - "+
                                    PulsateUtils.getGson().toJson(pulsateSendBeaconEventsBody));

                    // Changes the caller's record in place: its details text gains this request
                    // body and a blank line. This happens on the io thread before the request is
                    // sent. Nothing here saves the record, so persisting it is up to the caller.
                    pulsateBeaconLogDBO.beaconEventDetails =  pulsateBeaconLogDBO.beaconEventDetails +
                            "PulsateDataManager - sendBeaconEvent() - Request Body - "+
                            PulsateUtils.getGson().toJson(pulsateSendBeaconEventsBody) + "\n\n";

                    // A failed request still leaves the appended text on the record, because the
                    // append runs first.
                    return mPulsateRequestManager.sendBeaconEvent(pulsateSendBeaconEventsBody)
                            .flatMap(sendBeaconEventResponse -> {
                                return Observable.just(sendBeaconEventResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The triggering coordinates come from the caller instead of the last-location lookup, so this
     * request does not depend on the location manager.
     */
    public Observable<Object> sendGeofenceEvent(PulsateGeofenceLogDBO pulsateGeofenceLogDBO,
                                                String geofenceGuid, int event,
                                                double triggeringLat, double triggeringLng) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settings, user) -> {
                    return new PulsateSendGeofenceEventsBody(settings.guid, user.alias,
                            geofenceGuid, event, triggeringLat, triggeringLng);
                })
                .flatMapObservable(pulsateSendGeofenceEventsBody -> {

                    // As in sendBeaconEvent, the serialized body plus a blank line is appended to
                    // the caller's log record before sending, and the record is not saved here.
                    pulsateGeofenceLogDBO.geofenceEventDetails =  pulsateGeofenceLogDBO.geofenceEventDetails +
                            "Request Body - " +
                            PulsateUtils.getGson().toJson(pulsateSendGeofenceEventsBody) + "\n\n";

                    return mPulsateRequestManager.sendGeofenceEvent(pulsateSendGeofenceEventsBody)
                            .flatMap(sendGeofenceEventResponse -> {
                                return Observable.just(sendGeofenceEventResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Archives one inbox item, identified by its guid and kind, for the current guid and alias.
     */
    public Observable<Object> archiveInboxItem(String itemGuid, String itemKind) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settings, user) -> {
                    return new PulsateArchiveBody(settings.guid, user.alias, itemGuid, itemKind);
                })
                .flatMapObservable(pulsateArchiveBody -> {
                    return mPulsateRequestManager.archiveInboxItem(pulsateArchiveBody)
                            .flatMap(archiveResponse -> {
                                return Observable.just(archiveResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shared by both feed methods. The options always carry guid, page and per_page, and the alias
     * only when non-empty.
     */
    public Observable<PulsateInboxResponse> getInbox(int pageNumber) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settings, user) -> {

                    Map<String, String> requestOptions = new HashMap<>();
                    requestOptions.put("guid", settings.guid);
                    requestOptions.put("page", "" + pageNumber);
                    // Every page except 0 asks for 10 items. For example, page 1 gives page "1"
                    // and per_page "10", while page 0 gives per_page "0".
                    requestOptions.put("per_page", "" + (pageNumber == 0 ? "0" : "10"));

                    if (!user.alias.isEmpty()) {
                        requestOptions.put("alias", user.alias);
                    }

                    return requestOptions;
                })
                .flatMapObservable(requestOptions -> {
                    return mPulsateRequestManager.getInbox(requestOptions)
                            .flatMap(inboxResponse -> {
                                return Observable.just(inboxResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PulsateInboxItem> getInboxItem(String itemGuid, String itemType) {

        // A null, empty or "-1" guid returns an error at once. That error skips the schedulers
        // below, so it reaches the subscriber on the thread that subscribes.
        if (itemGuid == null || itemGuid.isEmpty() || itemGuid.equals("-1")) {
            return Observable.error(new Throwable("getInboxItem failed - itemGuid missing"));
        }

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settings, user) -> {

                    // Uses bracketed keys, item[guid] and item[type], for the item being fetched.
                    // The type is not checked.
                    Map<String, String> requestOptions = new HashMap<>();
                    requestOptions.put("guid", settings.guid);
                    requestOptions.put("item[guid]", itemGuid);
                    requestOptions.put("item[type]", itemType);

                    if (!user.alias.isEmpty()) {
                        requestOptions.put("alias", user.alias);
                    }

                    return requestOptions;
                })
                .flatMapObservable(requestOptions -> {
                    return mPulsateRequestManager.getInboxItem(requestOptions)
                            .flatMap(inboxItemResponse -> {
                                return Observable.just(inboxItemResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PulsateInboxResponse> getUnreadMessages() {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settings, user) -> {

                    // Always page 1 with per_page 0, so only counts or metadata are asked for, not
                    // a page of items. It goes to its own unread-messages request.
                    Map<String, String> requestOptions = new HashMap<>();
                    requestOptions.put("guid", settings.guid);
                    requestOptions.put("page", "" + 1);
                    requestOptions.put("per_page", "" + 0);

                    if (!user.alias.isEmpty()) {
                        requestOptions.put("alias", user.alias);
                    }

                    return requestOptions;
                })
                .flatMapObservable(requestOptions -> {
                    return mPulsateRequestManager.getUnreadMessages(requestOptions)
                            .flatMap(inboxResponse -> {
                                return Observable.just(inboxResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PulsateGetMessageResponse> getThreadMessages(boolean isTalk, String talkGuid) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settings, user) -> {

                    // One guid value goes under one of two keys, chosen by isTalk.
                    Map<String, String> requestOptions = new HashMap<>();
                    requestOptions.put("guid", settings.guid);

                    // For example, isTalk true with "abc" sends talk_guid=abc; false sends
                    // campaign_guid=abc.
                    if (isTalk)
                        requestOptions.put("talk_guid", talkGuid);
                    else
                        requestOptions.put("campaign_guid", talkGuid);


                    if (!user.alias.isEmpty()) {
                        requestOptions.put("alias", user.alias);
                    }

                    return requestOptions;
                })
                .flatMapObservable(requestOptions -> {
                    return mPulsateRequestManager.getThreadMessages(requestOptions)
                            .flatMap(inboxResponse -> {
                                return Observable.just(inboxResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Opens a new thread from category, subject and content. The result is typed as a
     * create-thread response.
     */
    public Observable<PulsateCreateThreadResponse> sendNewThread(String category, String subject,
                                                                 String content) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settings, user) -> {

                    return new PulsateCreateNewThreadBody(settings.guid, user.alias, category, subject, content);
                })
                .flatMapObservable(newThreadBody -> {
                    return mPulsateRequestManager.sendNewThread(newThreadBody)
                            .flatMap(createNewThreadResponse -> {
                                return Observable.just(createNewThreadResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * isTalk travels inside the body here, instead of choosing a key as in getThreadMessages.
     */
    public Observable<PulsateMessageResponse> sendMessage(boolean isTalk, String talkGuid,
                                                          String message) {

        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
                mPulsateRoomManager.getPulsateCurrentUserData(),
                (settings, user) -> {

                    // The message text is passed unchanged with the thread guid and flag.
                    return new PulsateSendMessageBody(settings.guid, user.alias, isTalk, talkGuid, message);

                })
                .flatMapObservable(sendMessageBody -> {
                    // As in the other requests, the response is re-emitted unchanged on the main
                    // thread.
                    return mPulsateRequestManager.sendMessage(sendMessageBody)
                            .flatMap(sendMessageResponse -> {
                                return Observable.just(sendMessageResponse);
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
