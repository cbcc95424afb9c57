/*
 * Implements IPulsateManager as one object that turns public calls into work for the data,
 * session, location, inbox and in-app managers injected through its constructor. Setters write a
 * keyed value to the current user's data or to settings through PulsateDataManager. Some setters
 * then send the same choice to the server or refresh the location manager. Getters read the stored
 * record and pass one field to an IPulsateValueListener. A session can start from the lifecycle
 * start subject or from startPulsateSessionForAlias, and either way its response goes to
 * handlePulsateStartSession. Logout ends the session, clears user data and resets the current
 * alias to an empty string.
 */
package com.obvora.internal.pulsate;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.obvora.external.pulsate.PulsateRevenueEvent;
import com.obvora.external.pulsate.common.PulsateAuthData;
import com.obvora.external.pulsate.common.PulsateGender;
import com.obvora.external.pulsate.common.PulsatePrivacy;
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener;
import com.obvora.external.pulsate.listener.IPulsateRequestListener;
import com.obvora.external.pulsate.listener.IPulsateUnreadCountUpdateListener;
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener;
import com.obvora.external.pulsate.listener.IPulsateValueListener;
import com.obvora.external.pulsate.manager.IPulsateManager;
import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.model.PulsateCustomEvent;
import com.obvora.internal.data.network.PulsateRequestObserver;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxResponse;
import com.obvora.internal.data.network.dto.response.session.PulsateStartAndGetDataResponse;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotification;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.jobs.sync.PulsateSyncEventsJob;
import com.obvora.internal.location.PulsateLocationManager;
import com.obvora.internal.messaging.fcm.PulsateFcmHandler;
import com.obvora.internal.messaging.inapp.PulsateInAppManager;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;
import com.obvora.internal.messaging.inbox.feed.model.PulsateFeedState;
import com.obvora.internal.session.PulsateSessionManager;
import com.obvora.internal.util.PulsateUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.HttpException;

/**
 * Singleton scope gives one instance per injection component, so the lifecycle subscription made
 * in the constructor and the listener fields exist once there.
 */
@Singleton
public class PulsateManager implements IPulsateManager {

    /**
     * Used as the context for scheduling the daily sync job and for starting the stored
     * unauthorized-message intent.
     */
    private final Application mApplication;
    private final PulsateDataManager mPulsateDataManager;
    private final PulsateLocationManager mPulsateLocationManager;
    private final PulsateSessionManager mPulsateSessionManager;
    private final PulsateInboxManager mPulsateInboxManager;
    /**
     * Public, unlike the other managers. Here it shows in-app messages from events and session
     * responses, asks for location permissions and removes the in-app message when the session
     * stops.
     */
    public final PulsateInAppManager mPulsateInAppManager;
    private final PulsateLifecycleManager mPulsateLifecycleManager;
    private final PulsateUtils mPulsateUtils;

    /**
     * Assigned only after the UPDATE_USE_INBOX_RIGHT_BTN setting write completes. Passing null
     * stores "false" and clears the field.
     */
    public View.OnClickListener mOnRightButtonClickListener;
    /**
     * Receives totalUnread counts from updateUnreadCount. While it is null, updateUnreadCount
     * sends no unread request at all.
     */
    private IPulsateUnreadCountUpdateListener mUnreadCountUpdateListener;

    private final String TAG = "PULSATE_MANAGER";

    /**
     * Construction assigns every collaborator and then subscribes to the lifecycle start subject,
     * so the instance reacts to app starts from the moment it is injected.
     */
    @Inject
    public PulsateManager(Application application,
                          PulsateDataManager dataManager,
                          PulsateLocationManager pulsateLocationManager,
                          PulsateSessionManager pulsateSessionManager,
                          PulsateInboxManager pulsateInboxManager,
                          PulsateInAppManager pulsateInAppManager,
                          PulsateLifecycleManager lifecycleManager,
                          PulsateUtils utils) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager is initializing");

        this.mApplication = application;
        this.mPulsateDataManager = dataManager;
        this.mPulsateLocationManager = pulsateLocationManager;
        this.mPulsateSessionManager = pulsateSessionManager;
        this.mPulsateInboxManager = pulsateInboxManager;
        this.mPulsateInAppManager = pulsateInAppManager;
        this.mPulsateLifecycleManager = lifecycleManager;
        this.mPulsateUtils = utils;

        // Must stay after the field assignments, because the subscription callbacks use the
        // session manager, the data manager and updateUnreadCount.
        setupLifecycleManager();
    }

    /**
     * Subscribes for the life of the instance; onSubscribe ignores the disposable, so the
     * subscription is never cancelled here. Each true emission starts a session directly on the
     * session manager, without the UPDATE_SESSION_START write that startSessionManager does first.
     * Each response item is applied through handlePulsateStartSession, and both completion and
     * error refresh the unread count.
     */
    private void setupLifecycleManager() {
        mPulsateLifecycleManager.mOnApplicationStartSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {}

                    @Override
                    public void onNext(@NonNull Boolean didApplicationStart) {
                        // A false emission is ignored; nothing stops a running session from this
                        // path.
                        if (didApplicationStart) {
                            // Passing false tells the session manager the alias did not change, so
                            // this path never triggers the alias-change handling of
                            // startPulsateSessionForAlias.
                            mPulsateSessionManager.start(false)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new PulsateRequestObserver<PulsateStartAndGetDataResponse>() {
                                        @Override
                                        public void onComplete() {
                                            super.onComplete();

                                            // Refreshing after the start stream ends means the
                                            // count is asked for once the new session's data has
                                            // been handled. updateUnreadCount still returns early
                                            // without a listener or a current activity.
                                            updateUnreadCount();
                                        }

                                        @Override
                                        public void onError(Throwable error) {
                                            super.onError(error);

                                            // Refreshing on error too means the listener is asked
                                            // for a count whichever way the start ends.
                                            updateUnreadCount();
                                        }

                                        @Override
                                        public void onNext(@NonNull PulsateStartAndGetDataResponse pulsateStartAndGetDataResponse) {
                                            super.onNext(pulsateStartAndGetDataResponse);

                                            handlePulsateStartSession(pulsateStartAndGetDataResponse);
                                        }
                                    });
                        }
                    }

                    // Errors from the lifecycle subject are dropped. Under Rx rules an error ends
                    // the stream, so later app starts would no longer reach this observer.
                    @Override
                    public void onError(@NonNull Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Starts only the location manager. Sessions are started separately, by the lifecycle subject
     * or by the startPulsateSession methods.
     */
    public void start() {
        mPulsateLocationManager.start();
    }

    /**
     * Marks the session as started in settings first, and subscribes to the session manager only
     * after that write completes. If the settings write fails, the error comes out of the returned
     * stream and no session request is made. The session request runs on the io scheduler and
     * delivers results on the main thread.
     */
    private Observable<PulsateStartAndGetDataResponse> startSessionManager(boolean didAliasChange) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "Starting Session Manager");
        return mPulsateDataManager.updateSettings("UPDATE_SESSION_START", String.valueOf(true))
                .andThen(mPulsateSessionManager.start(didAliasChange)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Uses the empty alias, the same value stopPulsate stores after logout. After a logout, an
     * anonymous start therefore keeps the existing data, while a start that follows a named user
     * wipes that user's data.
     */
    @Override
    public void startPulsateSession(IPulsateRequestListener requestListener) {
        startPulsateSessionForAlias("", requestListener);
    }

    /**
     * Reads the current user and compares its alias with newAlias. If they differ, it clears the
     * stored unauthorized intent, the notification bar and all user data, then saves the new
     * alias. The boolean from the flatMap is passed to startSessionManager as didAliasChange.
     * Example: with stored alias "a" and newAlias "b", data is wiped and the session starts with
     * true; a second call with "b" starts with false.
     */
    @Override
    public void startPulsateSessionForAlias(String newAlias, IPulsateRequestListener requestListener) {
        mPulsateDataManager.getPulsateCurrentUser()
                .flatMap(pulsateCurrentUserDBO -> {
                    boolean aliasChanged = false;

                    // equals is called on the stored alias, so a null newAlias never matches and
                    // always counts as a change.
                    if (!pulsateCurrentUserDBO.alias.equals(newAlias)) {
                        PulsateInboxManager.mUnauthorizedIntent = null;
                        mPulsateInboxManager.clearNotificationBar();
                        // Called before setCurrentUser, so the old user's data is cleared before
                        // the new alias is written.
                        mPulsateDataManager.deleteAllUserData();
                        aliasChanged = true;
                    }

                    // andThen emits aliasChanged only after the alias write completes, so the
                    // session request is never made while the old alias is still stored.
                    return mPulsateDataManager.setCurrentUser(newAlias)
                            .andThen(Single.just(aliasChanged));
                })
                .flatMapObservable(this::startSessionManager)
                .subscribe(new PulsateRequestObserver<PulsateStartAndGetDataResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The unread count is refreshed after the whole start stream finishes, on
                        // success as well as on error below.
                        updateUnreadCount();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);

                        updateUnreadCount();
                        // requestListener is optional on this path; a null value only skips the
                        // callback.
                        if (requestListener != null) {
                            requestListener.onError(error);
                        }
                    }

                    @Override
                    public void onNext(@NonNull PulsateStartAndGetDataResponse pulsateStartAndGetDataResponse) {
                        super.onNext(pulsateStartAndGetDataResponse);
                        // The response is applied before the caller hears of success. Because this
                        // is onNext, onSucess fires once for each response the stream emits.
                        handlePulsateStartSession(pulsateStartAndGetDataResponse);
                        if (requestListener != null) {
                            requestListener.onSucess();
                        }
                    }
                });
    }

    /**
     * Clears the unauthorized intent and the notification bar at once, stores the session as not
     * started, then asks the data manager to end the session. Whatever the end-session request
     * returns, stopPulsate runs and reports to requestListener; local user data is deleted only
     * when the request succeeds. The settings write and the end-session request are subscribed
     * independently, so neither waits for the other. requestListener must be non-null, since
     * stopPulsate calls it without a check.
     */
    @Override
    public void logoutCurrentAlias(IPulsateRequestListener requestListener) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "Logging out current alias");

        PulsateInboxManager.mUnauthorizedIntent = null;
        mPulsateInboxManager.clearNotificationBar();

        mPulsateDataManager.updateSettings("UPDATE_SESSION_START", String.valueOf(false))
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {}

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed flag write is only printed; logout carries on regardless.
                        e.printStackTrace();
                    }
                });

        mPulsateDataManager.endSessionUpdateData()
                .subscribe(new PulsateRequestObserver<Object>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();

                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "End Session Completed");

                        // Data is deleted before stopPulsate, so the user's records are already
                        // gone when the listener is told of success.
                        mPulsateDataManager.deleteAllUserData();
                        stopPulsate(requestListener);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "End Session Error " + error.toString());
                        // On failure local user data stays, but stopPulsate still stops the
                        // session and clears the alias.
                        stopPulsate(requestListener);
                    }
                });
    }

    /**
     * Delegates to the static FCM handler and returns its result unchanged.
     */
    @Override
    public boolean onMessageReceived(RemoteMessage remoteMessage) {
        return PulsateFcmHandler.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        PulsateFcmHandler.onNewToken(token);
    }

    @Override
    public void askForLocationPermission(Activity activity, int requestCode) {
        mPulsateInAppManager.askForLocationPermission(activity, requestCode);
    }

    @Override
    public void askForBackgroundLocationPermission(Activity activity, int requestCode) {
        mPulsateInAppManager.askForBackgroundLocationPermission(activity, requestCode);
    }

    /**
     * Removes the in-app message, stops the session manager and then logs out on the data manager.
     * Whatever the logout returns, the current alias is reset to the empty string. The listener is
     * told only after that reset finishes or fails: onSucess after a successful logout, or onError
     * with the logout error otherwise. A failed alias reset never changes which callback fires.
     */
    private void stopPulsate(final IPulsateRequestListener requestListener) {
        mPulsateInAppManager.deleteInAppMessage();
        mPulsateSessionManager.stopPulsate();

        mPulsateDataManager.logoutCurrentUser()
                .subscribe(new PulsateRequestObserver<Object>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Nested so the alias is cleared only once the logout request has
                        // finished.
                        mPulsateDataManager.setCurrentUser("").subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {}

                            @Override
                            public void onComplete() {
                                requestListener.onSucess();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // A failed alias reset still reports success, because the logout
                                // itself completed.
                                requestListener.onSucess();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        mPulsateDataManager.setCurrentUser("").subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {}

                            @Override
                            public void onComplete() {
                                // The logout error is the one forwarded, not any error from the
                                // alias reset.
                                requestListener.onError(error);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                e.printStackTrace();
                                requestListener.onError(error);
                            }
                        });
                    }
                });
    }

    /**
     * Stores the flag as "true" or "false" under UPDATE_LOCATION_UPDATES. Only if that local write
     * completes does it send the choice to the server and ask the location manager to update. A
     * failed write therefore leaves both the server and tracking untouched.
     */
    @Override
    public void setLocationUpdatesEnabled(boolean enabled) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - setLocationUpdatesEnabled(" + enabled + ")");
        mPulsateDataManager.updateCurrentUserData("UPDATE_LOCATION_UPDATES", enabled ? "true" : "false").subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {
                // The server request is not awaited; update() runs right after this subscription.
                // The empty PulsateRequestObserver adds no handling of its own.
                mPulsateDataManager.setLocationSettings(enabled).subscribe(new PulsateRequestObserver<Object>() {

                });
                mPulsateLocationManager.update();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Passes isLocationEnabled from the stored user data to the listener and forwards any read
     * error. Most getters below follow this pattern, reading either current user data or settings.
     */
    @Override
    public void isLocationUpdatesEnabled(IPulsateValueListener<Boolean> listener) {
        mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onSuccess(@NonNull PulsateUserDataDBO pulsateUserDataDBO) {
                listener.onSuccess(pulsateUserDataDBO.isLocationEnabled);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Only the local flag is written; unlike the location and push setters, no server call
     * follows.
     */
    @Override
    public void setInAppNotificationEnabled(boolean enabled) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - setInAppNotificationEnabled(" + enabled + ")");
        mPulsateDataManager.updateCurrentUserData("UPDATE_INAPP", enabled ? "true" : "false").subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void isInAppNotificationEnabled(IPulsateValueListener<Boolean> listener) {
        mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onSuccess(PulsateUserDataDBO pulsateUserDataDBO) {
                listener.onSuccess(pulsateUserDataDBO.isInAppEnabled);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Zero or negative seconds are ignored without any callback, so the stored duration stays as
     * it was. Positive values are saved as a decimal string, so 5 becomes "5".
     * getSmallInAppNotificationDuration reads back the stored inAppDuration.
     */
    @Override
    public void setSmallInAppNotificationDuration(int seconds) {
        if (seconds <= 0) {
            return;
        }

        mPulsateDataManager.updateSettings("UPDATE_IN_APP_DURATION", String.valueOf(seconds)).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getSmallInAppNotificationDuration(IPulsateValueListener<Integer> listener) {
        mPulsateDataManager.getPulsateSettings().subscribe(new SingleObserver<PulsateSettingsDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onSuccess(@NonNull PulsateSettingsDBO pulsateSettingsDBO) {
                listener.onSuccess(pulsateSettingsDBO.inAppDuration);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }
        });
    }

    @Override
    public void showLastInAppNotification() {
        mPulsateInAppManager.showLastInAppNotification();
    }

    /**
     * Shows a test in-app message for the given layout value through the in-app manager, outside
     * any session check.
     */
    public void showTestInApp(int layout) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - testSmallInApp()");
        mPulsateInAppManager.showTestInApp(layout);
    }

    /**
     * Stores the local push flag under UPDATE_PUSH, then, only after that write completes, sends
     * the server !enabled. This is the same inverted sense that handleLocationManagerUpdate reads
     * from optedOutOfPush: enabling push sends false and disabling sends true.
     */
    @Override
    public void setPushNotificationEnabled(boolean enabled) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - setPushNotificationEnabled(" + enabled + ")");
        mPulsateDataManager.updateCurrentUserData("UPDATE_PUSH", enabled ? "true" : "false").subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {
                mPulsateDataManager.setPushPreferences(!enabled).subscribe(new PulsateRequestObserver<Object>() {

                });
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void isPushNotificationEnabled(IPulsateValueListener<Boolean> listener) {
        mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onSuccess(PulsateUserDataDBO pulsateUserDataDBO) {
                listener.onSuccess(pulsateUserDataDBO.isPushEnabled);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Stores only the local authorized flag, which isUserAuthorized reads back. Nothing is sent to
     * the server here.
     */
    @Override
    public void setUserAuthorized(boolean enabled) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - setUserAuthorized(" + enabled + ")");
        mPulsateDataManager.updateCurrentUserData("UPDATE_AUTH", enabled ? "true" : "false").subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void isUserAuthorized(IPulsateValueListener<Boolean> listener) {
        mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onSuccess(PulsateUserDataDBO pulsateUserDataDBO) {
                listener.onSuccess(pulsateUserDataDBO.isAuthorized);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }
        });
    }

    /**
     * The listener is kept in a static field of PulsateInboxManager, so it is shared beyond this
     * instance and stays set until replaced.
     */
    @Override
    public void setUserUnauthorizedListener(IPulsateUserUnauthorizedListener listener) {
        PulsateInboxManager.mUserUnauthorizedListener = listener;
    }

    /**
     * Starts the stored intent from the application context if one exists and then clears it, so
     * each stored message opens at most once. With nothing stored the call only clears an
     * already-null field. On Android, an activity started from a non-activity context needs
     * FLAG_ACTIVITY_NEW_TASK on its intent.
     */
    @Override
    public void showLastUnauthorizedMessage() {
        if (PulsateInboxManager.mUnauthorizedIntent != null) {
            mApplication.startActivity(PulsateInboxManager.mUnauthorizedIntent);
        }
        PulsateInboxManager.mUnauthorizedIntent = null;
    }

    /**
     * Applies the change to the inbox manager at once and saves it separately. The in-memory
     * change stays even if the settings write fails.
     */
    @Override
    public void setNewThreadButtonEnabled(boolean enabled) {
        mPulsateInboxManager.setNewThreadButtonEnabled(enabled);
        mPulsateDataManager.updateSettings("UPDATE_NEW_THREAD_BTN", enabled ? "true" : "false").subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void isNewThreadButtonEnabled(IPulsateValueListener<Boolean> listener) {
        mPulsateDataManager.getPulsateSettings().subscribe(new SingleObserver<PulsateSettingsDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onSuccess(PulsateSettingsDBO pulsateSettingsDBO) {
                listener.onSuccess(pulsateSettingsDBO.isNewThreadBtnEnabled);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Saves the app id and then the app key through saveAuthData; failures are only printed.
     */
    @Override
    public void setAuthorizationData(PulsateAuthData pulsateAuthData) {
        saveAuthData(pulsateAuthData).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores only the local flag under UPDATE_LOCATION_WITH_BEACONS; isLocationWithBeaconEvents
     * reads it back.
     */
    @Override
    public void sendLocationWithBeaconEvents(boolean enabled) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - sendLocationWithBeaconEvents(" + enabled + ")");
        mPulsateDataManager.updateCurrentUserData("UPDATE_LOCATION_WITH_BEACONS", enabled ? "true" : "false").subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void isLocationWithBeaconEvents(IPulsateValueListener<Boolean> listener) {
        mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onSuccess(PulsateUserDataDBO pulsateUserDataDBO) {
                listener.onSuccess(pulsateUserDataDBO.sendLocationWithBeacons);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }
        });
    }

    /**
     * The name is stored as given, with no checks. updateLastName, updateEmail and updateAge work
     * the same way under their own keys.
     */
    @Override
    public void updateFirstName(String name) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - updateFirstName(" + name + ")");
        mPulsateDataManager.updateCurrentUserData("UPDATE_FIRST_NAME", name).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void updateLastName(String lastName) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - updateLastName(" + lastName + ")");
        mPulsateDataManager.updateCurrentUserData("UPDATE_LAST_NAME", lastName).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void updateEmail(String email) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - updateEmail(" + email + ")");
        mPulsateDataManager.updateCurrentUserData("UPDATE_EMAIL", email).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores the number only when libphonenumber can parse and validate it. A number that fails
     * parsing or validation is dropped, with only the parse exception printed. A valid number is
     * formatted INTERNATIONAL and stripped of spaces and hyphens. For example, a formatted value
     * of "+1 201-555-0123" is stored as "+12015550123".
     */
    @Override
    public void updatePhoneNumber(String phoneNumber) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - updatePhoneNumber(" + phoneNumber + ")");
        Phonenumber.PhoneNumber parsedPhoneNumber = null;

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // With a null default region, libphonenumber parses only numbers written in
            // international form with a leading plus; other input throws NumberParseException and
            // leaves the result null.
            parsedPhoneNumber = phoneUtil.parse(phoneNumber,null);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }

        if (parsedPhoneNumber == null) {
            return;
        }

        // A number can parse yet still fail validation, for example when it has the wrong length
        // for its region; both cases end here without storing anything.
        if (!phoneUtil.isValidNumber(parsedPhoneNumber)) {
            return;
        }

        String formattedNumber = phoneUtil.format(parsedPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace(" ", "").replace("-","");

        mPulsateDataManager.updateCurrentUserData("UPDATE_PHONE_NUMBER", formattedNumber).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void updateGender(int gender) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - updateGender(" + gender + ")");
        // Any other value stores an empty string.
        String genderName = "";
        if (gender == PulsateGender.FEMALE) {
            genderName = "female";
        } else if (gender == PulsateGender.MALE) {
            genderName = "male";
        }
        mPulsateDataManager.updateCurrentUserData("UPDATE_GENDER", genderName).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void updateAge(String age) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - updateAge(" + age + ")");
        mPulsateDataManager.updateCurrentUserData("UPDATE_AGE", age).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void setPrivacy(int subscribe) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - setPrivacy(" + subscribe + ")");
        // The server value is sent only after the local write
        // succeeds.
        mPulsateDataManager.updateCurrentUserData("UPDATE_PRIVACY", subscribe == PulsatePrivacy.SUBSCRIBE ? "true" : "false").subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {
                String privacyString = "subscribe";
                if (subscribe == PulsatePrivacy.SUBSCRIBE) {
                    privacyString = "subscribe";
                } else if (subscribe == PulsatePrivacy.UNSUBSCRIBE) {
                    privacyString = "unsubscribe";
                }
                mPulsateDataManager.setPrivacy(privacyString).subscribe(new PulsateRequestObserver<Object>() {

                });
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Maps the stored boolean to an int, so true gives 1 and false gives 0.
     */
    @Override
    public void getPrivacy(IPulsateValueListener<Integer> listener) {
        mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onSuccess(PulsateUserDataDBO pulsateUserDataDBO) {
                int privacy = pulsateUserDataDBO.privacy ? 1 : 0;
                listener.onSuccess(privacy);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Each createAttribute overload turns its value into a string and records it with updateType
     * "update" and a tag naming the Java type. updateProperty drops the call when the attribute
     * name is empty.
     */
    @Override
    public void createAttribute(String aAttributeName, String aAttributeValue) {
        updateProperty("update", aAttributeName, aAttributeValue, "String");
    }

    @Override
    public void createAttribute(String aAttributeName, int aAttributeValueInt) {
        updateProperty("update", aAttributeName, String.valueOf(aAttributeValueInt), "Integer");
    }

    @Override
    public void createAttribute(String aAttributeName, float aAttributeValueFloat) {
        updateProperty("update", aAttributeName, String.valueOf(aAttributeValueFloat), "Float");
    }

    @Override
    public void createAttribute(String aAttributeName, boolean aAttributeValueBool) {
        updateProperty("update", aAttributeName, String.valueOf(aAttributeValueBool), "Boolean");
    }

    @Override
    public void createAttribute(String aAttributeName, Date aAttributeValueDate) {
        // String.valueOf on a Date gives its toString() text in the default time zone, or "null"
        // for a null date.
        updateProperty("update", aAttributeName, String.valueOf(aAttributeValueDate), "Date");
    }

    /**
     * Rejects an empty name, stamps the event in whole seconds since the epoch and sends it
     * through handleCreateEvent. Each in-app notification that comes back is shown at once, with 0
     * as the second argument. Example: a clock reading of 12,345,678 ms gives the timestamp
     * "12345".
     */
    @Override
    public void createEvent(String aEventName) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - createEvent(" + aEventName + ")");
        // isEmpty is called directly, so a null name throws here instead of being logged.
        if (aEventName.isEmpty()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - createEvent() - event.isEmpty()");
            return;
        }
        List<PulsateCustomEvent> pulsateCustomEventList = new ArrayList<>();
        pulsateCustomEventList.add(new PulsateCustomEvent(aEventName, String.valueOf(System.currentTimeMillis() / 1000)));
        handleCreateEvent(pulsateCustomEventList).subscribe(new PulsateRequestObserver<PulsateInAppNotification>() {
            @Override
            public void onNext(PulsateInAppNotification pulsateInAppNotification) {
                super.onNext(pulsateInAppNotification);

                mPulsateInAppManager.showInAppMessage(pulsateInAppNotification, 0);
            }
        });
    }

    /**
     * An empty list returns early; the emptiness check covers the list, not each name. Every name
     * reads the clock separately, so events in one batch can get timestamps one second apart when
     * a second boundary falls between them.
     */
    @Override
    public void createEvents(List<String> aEventNames) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - createEvents(" + aEventNames + ")");
        if (aEventNames.isEmpty()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - createEvents() - events.isEmpty()");
            return;
        }
        List<PulsateCustomEvent> pulsateCustomEventList = new ArrayList<>();
        for (String eventName : aEventNames) {
            pulsateCustomEventList.add(new PulsateCustomEvent(eventName, String.valueOf(System.currentTimeMillis() / 1000)));
        }
        handleCreateEvent(pulsateCustomEventList).subscribe(new PulsateRequestObserver<PulsateInAppNotification>() {
            @Override
            public void onNext(PulsateInAppNotification pulsateInAppNotification) {
                super.onNext(pulsateInAppNotification);

                mPulsateInAppManager.showInAppMessage(pulsateInAppNotification, 0);
            }
        });
    }

    /**
     * A null event returns early. Otherwise one custom event is built from the name, amount,
     * currency symbol and a seconds timestamp, and sent straight to sendCustomEvents, which
     * handleCreateEvent also calls. mCurrency is dereferenced, so it must be non-null.
     */
    @Override
    public void createRevenueEvent(PulsateRevenueEvent aRevenueEvent) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - createRevenueEvent(" + aRevenueEvent + ")");
        if (aRevenueEvent == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - createRevenueEvent() - event == null");
            return;
        }
        List<PulsateCustomEvent> pulsateCustomEventList = new ArrayList<>();

        pulsateCustomEventList.add(new PulsateCustomEvent(aRevenueEvent.mEventName, aRevenueEvent.mAmount, aRevenueEvent.mCurrency.getCurrencySymbol(), String.valueOf(System.currentTimeMillis() / 1000)));
        mPulsateDataManager.sendCustomEvents(pulsateCustomEventList).subscribe(new PulsateRequestObserver<PulsateInAppNotification>() {
            @Override
            public void onNext(PulsateInAppNotification pulsateInAppNotification) {
                super.onNext(pulsateInAppNotification);

                mPulsateInAppManager.showInAppMessage(pulsateInAppNotification, 0);
            }
        });
    }

    /**
     * Builds one custom event per revenue event, each with its own seconds timestamp, and sends
     * them in a single call. Any returned in-app notification is shown as for single events. An
     * empty list is logged and dropped.
     */
    @Override
    public void createRevenueEvents(List<PulsateRevenueEvent> aRevenueEvents) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - createRevenueEvents(" + aRevenueEvents + ")");
        if (aRevenueEvents.isEmpty()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - createRevenueEvents() - events.isEmpty()");
            return;
        }
        List<PulsateCustomEvent> pulsateCustomEventList = new ArrayList<>();
        for (PulsateRevenueEvent revenueEvent : aRevenueEvents) {
            pulsateCustomEventList.add(new PulsateCustomEvent(revenueEvent.mEventName, revenueEvent.mAmount, revenueEvent.mCurrency.getCurrencySymbol(), String.valueOf(System.currentTimeMillis() / 1000)));
        }
        mPulsateDataManager.sendCustomEvents(pulsateCustomEventList).subscribe(new PulsateRequestObserver<PulsateInAppNotification>() {
            @Override
            public void onNext(PulsateInAppNotification pulsateInAppNotification) {
                super.onNext(pulsateInAppNotification);

                mPulsateInAppManager.showInAppMessage(pulsateInAppNotification, 0);
            }
        });
    }

    /**
     * Records an "increment" update of type Integer with the value as a decimal string, so 3
     * becomes "3". A negative value is passed through unchanged. An empty counter name is logged
     * at the low level and dropped.
     */
    @Override
    public void incrementCounter(String counter, int value) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER_LOW, PulsateLogTag.PULSATE_MANAGER, "Incrementing Counter - " + counter + " By Value - " + value);
        if (counter.isEmpty()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER_LOW, PulsateLogTag.PULSATE_MANAGER, "Incrementing Counter Error - counterName is empty");
            return;
        }
        updateProperty("increment", counter, String.valueOf(value), "Integer");
    }

    @Override
    public void decrementCounter(String counter, int value) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER_LOW, PulsateLogTag.PULSATE_MANAGER, "Decrementing Counter - " + counter + " By Value - " + value);
        if (counter.isEmpty()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER_LOW, PulsateLogTag.PULSATE_MANAGER, "Decrementing Counter Error - counterName is empty");
            return;
        }
        // Mirrors incrementCounter with update type "decrement"; the value keeps its sign and is
        // not negated here.
        updateProperty("decrement", counter, String.valueOf(value), "Integer");
    }

    /**
     * Inside a Completable on the io scheduler, holds the data manager's monitor while subscribing
     * to updateUser. On success all user data is deleted. An HTTP 500 also deletes it, while other
     * errors keep it. Both paths call emitter.onComplete, so the outer observer's onError is
     * reached only if something throws before those callbacks.
     */
    @Override
    public void forceAttributeSync() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - forceAttributeSync()");

        Completable.create(emitter -> {
            synchronized (mPulsateDataManager) {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_ROOM, PulsateLogTag.PULSATE_DATABASE, "forceAttributeSync start");
                mPulsateDataManager.updateUser().subscribe(new PulsateRequestObserver<Object>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // Example: an HttpException with code 500 deletes the user data, while a
                        // 404, or an IOException from the network, keeps it.
                        if (error instanceof HttpException) {
                            if (((HttpException) error).code() == 500) {
                                mPulsateDataManager.deleteAllUserData();
                            }
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mPulsateDataManager.deleteAllUserData();
                        emitter.onComplete();
                    }
                });
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_ROOM, PulsateLogTag.PULSATE_DATABASE, "forceAttributeSync end");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {}

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void showFeed() {
        // With the injected field non-null, this always opens the inbox; a null manager makes the
        // call do nothing.
        if (mPulsateInboxManager != null) {
            mPulsateInboxManager.startInbox();
        }
    }

    @Override
    public void getFeed(int page, IPulsateValueListener<PulsateFeedState> listener) {
        // Page 1 loads the feed from the start, and other pages load more items. Results and
        // errors both reach the listener.
        if (page == 1) {
            // Returns to the first page of the feed for the current user.
            mPulsateDataManager.getFeedForCurrentUser().subscribe(new PulsateRequestObserver<PulsateFeedState>() {
                @Override
                public void onNext(@NonNull PulsateFeedState inboxState) {
                    listener.onSuccess(inboxState);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    listener.onError(error);
                }
            });
        } else {
            mPulsateDataManager.getMoreFeedItems(page).subscribe(new PulsateRequestObserver<PulsateFeedState>() {
                @Override
                public void onNext(@NonNull PulsateFeedState inboxState) {
                    listener.onSuccess(inboxState);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    listener.onError(error);
                }
            });
        }
    }

    @Override
    public void handleFeedClick(PulsateInboxItem item, int actionId) {
        mPulsateUtils.handleFeedClick(item, actionId);
    }

    /**
     * Returns an error at once if the location manager is null. Otherwise it fetches the last
     * location on the io scheduler and reports on the main thread. A location whose provider is
     * the literal string "null" is treated as having no fix and reported as an error, not as a
     * location.
     */
    @Override
    public void getLastKnownLocation(IPulsateValueListener<Location> listener) {
        if (mPulsateLocationManager == null) {
            listener.onError(new Throwable("Pulsate Location Manager is null"));
            return;
        }

        mPulsateLocationManager.getLastLocation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Location>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {}

                    @Override
                    public void onSuccess(@NonNull Location location) {
                        if (!location.getProvider().equals("null")) {
                            listener.onSuccess(location);
                        } else {
                            listener.onError(new Throwable("Last known Location is null"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        listener.onError(e);
                    }
                });
    }

    @Override
    public void setGeofenceListener(IPulsateGeofenceListener iPulsateGeofenceListener) {
        mPulsateLocationManager.setGeofenceListener(iPulsateGeofenceListener);
    }

    /**
     * Only the first registration, made while no listener is set, triggers an immediate
     * updateUnreadCount. Replacing an existing listener waits for the next session start or the
     * next explicit refresh. Example: setting A refreshes, setting B afterwards does not, setting
     * null and then C refreshes again.
     */
    @Override
    public void setUnreadCountUpdateListener(IPulsateUnreadCountUpdateListener listener) {
        if (mUnreadCountUpdateListener == null) {
            mUnreadCountUpdateListener = listener;
            updateUnreadCount();
        } else {
            mUnreadCountUpdateListener = listener;
        }
    }

    /**
     * Stores the flag under UPDATE_USE_INITIALS; isUseInitialsEnabled reads back
     * useInitialsForUserAvatar.
     */
    @Override
    public void useInitialsForUserAvatar(boolean enabled) {
        mPulsateDataManager.updateSettings("UPDATE_USE_INITIALS", enabled ? "true" : "false").subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void isUseInitialsEnabled(IPulsateValueListener<Boolean> listener) {
        mPulsateDataManager.getPulsateSettings().subscribe(new SingleObserver<PulsateSettingsDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onSuccess(@NonNull PulsateSettingsDBO pulsateSettingsDBO) {
                listener.onSuccess(pulsateSettingsDBO.useInitialsForUserAvatar);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Stores whether a listener exists, as "true" or "false", and assigns the field only after the
     * write completes. If the write fails, the previous listener stays in place.
     */
    @Override
    public void setOnInboxRightButtonClickListener(View.OnClickListener listener) {
        mPulsateDataManager.updateSettings("UPDATE_USE_INBOX_RIGHT_BTN", listener != null ? "true" : "false").subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {
                mOnRightButtonClickListener = listener;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Drops the call when either string is empty; otherwise it passes the name, update type, value
     * and type tag to insertUserUpdate. Every caller in this class passes "update", "increment" or
     * "decrement", so in practice the check guards attribute names. Nothing here contacts the
     * server.
     */
    private void updateProperty(String updateType, String attributeName, String attributeValue, String type) {
        if (updateType.isEmpty() || attributeName.isEmpty()) {
            return;
        }

        mPulsateDataManager.insertUserUpdate(attributeName, updateType, attributeValue, type);
    }

    /**
     * Needs both a listener and a current activity on the lifecycle manager; without either it
     * returns and sends no request. The count reported is totalUnread from the unread-messages
     * response. The listener field is read when the response arrives, so whichever listener is
     * registered at that moment receives the count.
     */
    public void updateUnreadCount() {
        if (mUnreadCountUpdateListener == null) {
            return;
        }
        if (mPulsateLifecycleManager.mCurrentActivity == null) {
            return;
        }

        mPulsateDataManager.getUnreadMessages()
                .subscribe(new PulsateRequestObserver<PulsateInboxResponse>() {
                    @Override
                    public void onNext(@NonNull PulsateInboxResponse pulsateInboxResponse) {
                        super.onNext(pulsateInboxResponse);

                        mUnreadCountUpdateListener.onUnreadCountUpdate(pulsateInboxResponse.totalUnread);
                    }
                });
    }

    /**
     * Schedules the daily sync job, applies the response through handleLocationManagerUpdate,
     * whose outcome is only logged, and stores the current time under UPDATE_LAST_SESSION_START.
     * The timestamp write starts without waiting for the location update to finish.
     */
    private void handlePulsateStartSession(PulsateStartAndGetDataResponse startSessionResponse) {
        PulsateSyncEventsJob.scheduleDailyJob(mApplication);

        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - handlePulsateStartSession()");
        handleLocationManagerUpdate(startSessionResponse).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - handlePulsateStartSession() - handleLocationManagerUpdate() - onComplete()");
            }

            @Override
            public void onError(@NonNull Throwable e) {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - handlePulsateStartSession() - handleLocationManagerUpdate() - onError() - " + e.getMessage());
            }
        });

        // Milliseconds here, unlike the event timestamps, which are in seconds.
        long nowTimeStamp = System.currentTimeMillis();
        mPulsateDataManager.updateSettings("UPDATE_LAST_SESSION_START", String.valueOf(nowTimeStamp)).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onComplete() {}

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns sendCustomEvents unchanged; createEvent and createEvents subscribe to it and show
     * any in-app notification it emits.
     */
    public Observable<PulsateInAppNotification> handleCreateEvent(List<PulsateCustomEvent> pulsateCustomEventList) {
        return mPulsateDataManager.sendCustomEvents(pulsateCustomEventList);
    }

    /**
     * Nothing runs until the Completable is subscribed, and then it runs on the io scheduler. For
     * a session that was not blocked, each non-null field among locationTrackingEnabled,
     * optedOutOfPush and userAvatarUrl is written to user data. For a blocked session only the
     * location manager is refreshed. In both cases it then shows the in-app notification, hands
     * geofences and beacons to the location manager under its monitor, and completes. The lambda
     * never calls emitter.onError.
     */
    public Completable handleLocationManagerUpdate(PulsateStartAndGetDataResponse pulsateStartSessionResponse) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - handleLocationManagerUpdate()");
        return Completable.create(emitter -> {
                    if (!pulsateStartSessionResponse.wasBlocked) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_ROOM, PulsateLogTag.PULSATE_DATABASE, "handleUserDataUpdate start");

                        if (pulsateStartSessionResponse.locationTrackingEnabled != null) {
                            // The location manager is refreshed only after the new tracking flag
                            // is stored, the same order setLocationUpdatesEnabled uses.
                            mPulsateDataManager.updateCurrentUserData("UPDATE_LOCATION_UPDATES", pulsateStartSessionResponse.locationTrackingEnabled ? "true" : "false").subscribe(new CompletableObserver() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {}

                                @Override
                                public void onComplete() {
                                    mPulsateLocationManager.update();
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        if (pulsateStartSessionResponse.optedOutOfPush != null) {
                            // The server sends an opt-out flag, so it is inverted: optedOutOfPush
                            // true stores "false" under UPDATE_PUSH, and false stores "true".
                            mPulsateDataManager.updateCurrentUserData("UPDATE_PUSH", !pulsateStartSessionResponse.optedOutOfPush ? "true" : "false").subscribe(new CompletableObserver() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {}

                                @Override
                                public void onComplete() {}

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        // The avatar URL is stored only when the response carries one; a null
                        // leaves the previous value untouched.
                        if (pulsateStartSessionResponse.userAvatarUrl != null) {
                            mPulsateDataManager.updateCurrentUserData("UPDATE_AVATAR", pulsateStartSessionResponse.userAvatarUrl).subscribe(new CompletableObserver() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {}

                                @Override
                                public void onComplete() {}

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_ROOM, PulsateLogTag.PULSATE_DATABASE, "handleUserDataUpdate end");
                    } else {
                        // In a blocked session no user fields are written, and the location
                        // manager is refreshed using whatever tracking flag is already stored.
                        mPulsateLocationManager.update();
                    }

                    // Runs whether or not the session was blocked, always with 0 as the second
                    // argument.
                    mPulsateInAppManager.showInAppMessage(pulsateStartSessionResponse.inAppNotification, 0);

                    boolean sendBeaconsAndGeofences = false;

                    synchronized (mPulsateLocationManager) {
                        // Geofences need withData, a session that was not blocked, and
                        // withLocationData; the beacon flag below drops the withLocationData
                        // condition. Example: withData true, wasBlocked false and withLocationData
                        // false pass false for geofences but true for beacons.
                        sendBeaconsAndGeofences = pulsateStartSessionResponse.withData && !pulsateStartSessionResponse.wasBlocked && pulsateStartSessionResponse.withLocationData;

                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Session Started - New Geofences and Polygons received");
                        mPulsateLocationManager.updateGeofences(pulsateStartSessionResponse.geofences, sendBeaconsAndGeofences);

                        sendBeaconsAndGeofences = pulsateStartSessionResponse.withData && !pulsateStartSessionResponse.wasBlocked;

                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER, "Session Started - New Beacons received");
                        mPulsateLocationManager.updateBeacons(pulsateStartSessionResponse.beacons, sendBeaconsAndGeofences);

                        // Completion is signalled once both lists are handed over. The user-data
                        // writes above are subscribed without waiting, so they may still be
                        // running at this point.
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes the app id and then the app key; the key write starts only after the id write
     * completes, so a failed id write also skips the key. authorizationData must be non-null,
     * since APP_ID is read for the log line before any write.
     */
    public Completable saveAuthData(PulsateAuthData authorizationData) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateManager - saveAuthData(" + authorizationData.APP_ID + ")");
        return mPulsateDataManager.updateSettings("UPDATE_APP_ID", authorizationData.APP_ID)
                .andThen(mPulsateDataManager.updateSettings("UPDATE_APP_KEY", authorizationData.APP_KEY));
    }

    /**
     * Logs beacon and geofence manager state from the location manager, then the session manager's
     * state, in that order.
     */
    public void logPulsateState() {
        mPulsateLocationManager.logBeaconManagerState();
        mPulsateLocationManager.logGeofenceManagerState();

        mPulsateSessionManager.logCurrentState();
    }
}
