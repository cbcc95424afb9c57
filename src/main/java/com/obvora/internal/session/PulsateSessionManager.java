/*
 * Tracks whether an SDK session is off, starting or active, and drives the start and end of that
 * session. start() reads the stored settings and, while holding a fair lock, decides whether to
 * fail, return a blocked response, or start a session through the data manager. initSession()
 * records the outcome and updates the flags. The constructor subscribes to the lifecycle manager's
 * application-stop subject, so each true emission, delayed by one second, ends the session and
 * sends an end-session request. logCurrentState() dumps the flags and then adds settings, user
 * data and the FCM token as asynchronous reads complete.
 */
package com.obvora.internal.session;

import android.app.Application;

import androidx.annotation.NonNull;

import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.dto.response.session.PulsateStartAndGetDataResponse;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.jobs.session.PulsateSendEndSession;
import com.obvora.internal.messaging.fcm.receiver.PulsateFirebaseMessagingService;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PulsateSessionManager {

    public static boolean shouldUseGetData = false;

    private final PulsateLogTag TAG = PulsateLogTag.PULSATE_SESSION_MANAGER_STATE;

    private final Application mApplication;
    private final PulsateDataManager mPulsateDataManager;
    private final PulsateLifecycleManager mPulsateLifecycleManager;

    /**
     * Copied from the sessionStart setting on every start(), and cleared by stopPulsate(); apart
     * from that it is only read for logging.
     */
    private boolean manageSessions;
    /**
     * start() treats either isSessionActive or isSessionStarting being true as a session in
     * progress, and blocks another start unless the alias changed.
     */
    private boolean isSessionActive = false;
    private boolean isSessionStarting = false;

    /**
     * Holds response.toString() after a successful start, or "ERROR - " plus the message after a
     * failed one; it stays null until the first attempt finishes.
     */
    private String lastResponse;

    /**
     * Prevents overlapping state dumps; it is cleared only in the FCM token callbacks.
     */
    private boolean mIsLoggingState = false;

    /**
     * A fair lock, so waiting threads acquire it in arrival order; it makes the flag check-and-set
     * in start() atomic, and each branch unlocks before it returns.
     */
    private final ReentrantLock mLock = new ReentrantLock(true);

    @Inject
    public PulsateSessionManager(Application application, PulsateDataManager pulsateDataManager,
                                 PulsateLifecycleManager pulsateLifecycleManager) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "PulsateSessionManager()");
        mApplication = application;
        mPulsateDataManager = pulsateDataManager;
        mPulsateLifecycleManager = pulsateLifecycleManager;
        // Subscribing here means end-of-session handling is active as soon as the singleton
        // exists, even before start() has been called.
        setupLifecycleManager();
    }

    /**
     * Writes the flags synchronously, then starts three independent reads whose lines are logged
     * later on the main thread in whatever order they finish. A call made while an earlier dump is
     * still waiting for its token is ignored.
     */
    public void logCurrentState() {
        if (mIsLoggingState) {
            return; // A previous state dump is still in progress
        }
        mIsLoggingState = true;
        PulsateDebugLogger.logState(TAG, "\n\n\n\n\n\n---------------------------------------------------------------------------------\n");

        if(manageSessions) {
            PulsateDebugLogger.logState(TAG, "Automatically manage session TRUE");
        } else {
            PulsateDebugLogger.logState(TAG, "Automatically manage session FALSE");
        }

        if (isSessionActive) {
            PulsateDebugLogger.logState(TAG, "Session active TRUE");
        } else {
            PulsateDebugLogger.logState(TAG, "Session active FALSE");
        }

        if (isSessionStarting) {
            PulsateDebugLogger.logState(TAG, "Session starting TRUE");
        } else {
            PulsateDebugLogger.logState(TAG, "Session starting FALSE");
        }

        if(mPulsateLifecycleManager.isAppInForeground()) {
            PulsateDebugLogger.logState(TAG, "App in foreground TRUE");
        } else {
            PulsateDebugLogger.logState(TAG, "App in foreground FALSE");
        }
        mPulsateLifecycleManager.logCurrentState();

        PulsateDebugLogger.logState(TAG, "Last session response " + lastResponse);

        // Errors from the settings and user-data reads are swallowed, so a failed read just leaves
        // its line out of the dump.
        mPulsateDataManager.getPulsateSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<PulsateSettingsDBO>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull PulsateSettingsDBO pulsateSettingsDBO) {
                        PulsateDebugLogger.logState(TAG, "getPulsateSettings() - " + pulsateSettingsDBO.toString());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });

        mPulsateDataManager.getPulsateCurrentUserData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<PulsateUserDataDBO>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull PulsateUserDataDBO pulsateUserDataDBO) {
                        PulsateDebugLogger.logState(TAG, "getPulsateCurrentUserData() - " + pulsateUserDataDBO.toString());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });

        // Both outcomes write the closing separator and release the guard, so the separator can
        // appear before settings or user-data lines that finish later.
        PulsateFirebaseMessagingService.getFcmToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull String fcmToken) {
                        PulsateDebugLogger.logState(TAG, "getFcmToken() - " + fcmToken);
                        PulsateDebugLogger.logState(TAG, "\n---------------------------------------------------------------------------------\n");
                        mIsLoggingState = false; // Reset the flag after logging is complete
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        PulsateDebugLogger.logState(TAG, "\n---------------------------------------------------------------------------------\n");
                        mIsLoggingState = false; // Reset the flag even on error
                    }
                });
    }


    private void setupLifecycleManager() {

        // Each stop emission waits one second and is then handled on the main thread; false
        // values, errors and completion are all ignored.
        mPulsateLifecycleManager.mOnApplicationStopSubject.delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@androidx.annotation.NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull Boolean didApplicationStop) {
                        if(didApplicationStop) {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN");
                            // Clears the inbox manager's static pending intent before the session
                            // ends.
                            PulsateInboxManager.mUnauthorizedIntent = null;
                            endSession();
                        }
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fails if the app is in the background (unless UNIT_TEST_MODE is set), and fails if
     * sessionStart is off. If a session is already active or starting and aliasChanged is false,
     * it emits a blocked response. Otherwise it starts a new session.
     */
    public Observable<PulsateStartAndGetDataResponse> start(boolean aliasChanged) {
        return mPulsateDataManager.getPulsateSettings()
                .flatMapObservable(dbo -> {
                    mLock.lock();
                    if (!PulsateDebugLogger.UNIT_TEST_MODE && !mPulsateLifecycleManager.isAppInForeground()) {
                        mLock.unlock();
                        return Observable.error(new Throwable("startSession failed. isAppInForeground is false"));
                    }

                    this.manageSessions = dbo.sessionStart;
                    if (this.manageSessions) {
                        // Java groups this as (!active && !starting) || aliasChanged. For example,
                        // with active=true, starting=false and aliasChanged=false the result is
                        // false, so the call is blocked; with aliasChanged=true a new start goes
                        // ahead.
                        if (!this.isSessionActive && !this.isSessionStarting || aliasChanged) {
                            this.manageSessions = true;
                            // The starting flag is set while the lock is still held, so a
                            // concurrent start() sees it and gets the blocked response; the
                            // network call is built after the unlock.
                            this.isSessionStarting = true;
                            mLock.unlock();
                            return this.startSession();
                        } else {
                            // withData=false and wasBlocked=true tell the caller that no request
                            // was made because a session already exists.
                            PulsateStartAndGetDataResponse response = new PulsateStartAndGetDataResponse();
                            response.withData = false;
                            response.wasBlocked = true;
                            mLock.unlock();
                            return Observable.just(response);
                        }
                    } else {
                        mLock.unlock();
                        return Observable.error(new Throwable("startSession failed. manageSessions is false"));
                    }
                });
    }

    /**
     * Sets the same flags that start() sets, then hands back the Observable from initSession().
     */
    private Observable<PulsateStartAndGetDataResponse> startSession() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER,"startSession(boolean aliasChanged, boolean automaticCall)");
        this.manageSessions = true;
        this.isSessionStarting = true;
        return this.initSession();
    }

    /**
     * The doOnError and doOnNext side effects run as the data manager's stream signals. On success
     * the response text is stored and the session is marked active; on failure the error text is
     * stored and the session is marked inactive, and the error still reaches the subscriber.
     * Either way setSessionState() clears isSessionStarting.
     */
    private Observable<PulsateStartAndGetDataResponse> initSession() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER,"initSession(boolean withoutData)");
        return this.mPulsateDataManager.startSessionGetData()
                .doOnError(e -> {
                    lastResponse = "ERROR - " + e.getMessage();
                    this.setSessionState(false);
                })
                .doOnNext(response -> {
                    lastResponse = response.toString();
                    this.setSessionState(true);
                });
    }

    /**
     * Turns off session management and marks the session inactive without sending an end-session
     * request, unlike endSession().
     */
    public void stopPulsate() {
        this.manageSessions = false;
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER,"Trying to end session but session isnt active");
        this.setSessionState(false);
    }

    /**
     * Always resets the flags, but the direct end-session request is sent only if the session was
     * active. A stop that arrives while a session is still starting therefore only clears the
     * flags.
     */
    private void endSession() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER,"endSession()");

        if (!this.isSessionActive) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER,"Trying to end session but session isnt active");
            this.setSessionState(false);
            return;
        }

        this.setSessionState(false);

        new PulsateSendEndSession(this.mApplication, PulsateConstants.SendEndSessionMethod.DIRECT).tryAgain();
    }

    public boolean getSessionState() {
        return this.isSessionActive;
    }

    /**
     * Any call, whether true or false, clears isSessionStarting, and that is what allows the next
     * start() to proceed.
     */
    public void setSessionState(boolean _sessionState) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER,"Setting Session state to " + _sessionState);
        this.isSessionActive = _sessionState;
        this.isSessionStarting = false;
    }
}
