/*
 * Shows one in-app campaign message at a time over the current activity, shows its own popups that
 * ask for location permission, and records campaign events through the data manager. Three fields
 * are shared by every path: the stored notification, the built view and mPopupVisible, which
 * blocks a second popup. Each activity resume re-runs showInAppMessage for the stored
 * notification, and each pause clears the flag and calls swapActivity on the built view.
 * showInAppMessage checks the activity and the message and retries after a delay when they are not
 * ready. Once they are, it reads the user's in-app switch and the settings, then builds and shows
 * the view, whose show, dismiss and click callbacks update the flag and clear state through
 * deleteInAppMessage.
 */
package com.obvora.internal.messaging.inapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.obvora.internal.Pulsate;
import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotification;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.events.PulsateEventTypeConstants;
import com.obvora.internal.events.PulsateInAppEventConstants;
import com.obvora.internal.messaging.inapp.entities.IPulsateInApp;
import com.obvora.internal.messaging.inapp.entities.PulsateBigInAppLocation;
import com.obvora.internal.messaging.inapp.entities.builder.PulsateInAppBuilder;
import com.obvora.internal.util.PulsateUtils;
import com.obvora.internal.util.view.PulsateOnSingleClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PulsateInAppManager {
    /**
     * The pending or most recent notification. showInAppMessage stores it before any checks, so a
     * message that cannot be shown yet is tried again on the next activity resume.
     * deleteInAppMessage and a final failed retry set it back to null.
     */
    public PulsateInAppNotification mPulsateInAppNotification = null;
    /**
     * True while a popup is on screen. It is set by onShow and by both permission popups. It is
     * cleared by pause, dismiss, click, deleteInAppMessage and showTestInApp.
     */
    private boolean mPopupVisible = false;
    private final Application mApplication;
    private final PulsateDataManager mPulsateDataManager;
    private final PulsateLifecycleManager mPulsateLifecycleManager;


    /**
     * The view built for the current message. Pause events call swapActivity on it only when it is
     * not null.
     */
    private IPulsateInApp mPulsateInApp = null;

    /**
     * Subscribes to the lifecycle subjects during construction, so resume and pause handling is
     * active as soon as the instance exists.
     */
    @Inject
    public PulsateInAppManager(Application application, PulsateDataManager pulsateDataManager, PulsateLifecycleManager pulsateLifecycleManager) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "PulsateInAppManager()");
        mApplication = application;
        mPulsateDataManager = pulsateDataManager;
        mPulsateLifecycleManager = pulsateLifecycleManager;
        setupLifecycleManager();
    }

    /**
     * Both subscriptions deliver on the main thread, so the handlers below touch views and shared
     * fields there.
     */
    private void setupLifecycleManager() {

        mPulsateLifecycleManager.mOnActivityResumeSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Activity>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Activity activity) {
                        // Always starts again from retry count 0. When nothing is stored,
                        // showInAppMessage returns at its null check.
                        showInAppMessage(mPulsateInAppNotification, 0);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        mPulsateLifecycleManager.mOnActivityPauseSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Activity>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Activity activity) {
                        // Clears the flag so the message can be shown again on the next resume,
                        // after swapActivity has been called on the current view.
                        if (mPulsateInApp != null) {
                            mPopupVisible = false;
                            mPulsateInApp.swapActivity();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Picks one of six bundled asset files for ids 1 to 6, parses it into a notification and runs
     * it through the normal show path. The flag is reset first so a leftover popup state does not
     * block the test.
     */
    public void showTestInApp(int id) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "PulsateInAppManager - testBigInApp()");
        mPopupVisible = false;
        String jsonString = "";
        switch (id) {
            case 1:
                jsonString = loadJSONFromAsset("inapp1.json");
                break;
            case 2:
                jsonString = loadJSONFromAsset("inapp2.json");
                break;
            case 3:
                jsonString = loadJSONFromAsset("inapp3.json");
                break;
            case 4:
                jsonString = loadJSONFromAsset("inapp4.json");
                break;
            case 5:
                jsonString = loadJSONFromAsset("inapp5.json");
                break;
            case 6:
                jsonString = loadJSONFromAsset("inapp6.json");
                break;
        }
        PulsateInAppNotification inAppNotification = PulsateUtils.getGson().fromJson(jsonString, PulsateInAppNotification.class);
        showInAppMessage(inAppNotification, 0);
    }

    /**
     * Reads the whole asset into a single UTF-8 string. Returns null when opening or reading
     * throws IOException.
     */
    public String loadJSONFromAsset(String name) {
        String json = null;
        try {
            InputStream is = mApplication.getAssets().open(name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Runs the stored notification again with a fresh retry count. It does nothing when no
     * notification is stored.
     */
    public void showLastInAppNotification() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "PulsateInAppManager - showLastInAppNotification()");
        showInAppMessage(mPulsateInAppNotification, 0);
    }

    /**
     * retryCount counts delayed attempts already made, from 0 on a first call up to 3. At 3,
     * retryShowInAppMessage gives up instead of scheduling another attempt.
     */
    public void showInAppMessage(PulsateInAppNotification inAppNotification, long retryCount) {

        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "showInAppMessage()");


        // Get the current activity
        Activity activity = mPulsateLifecycleManager.mCurrentActivity;

        // Do delivery event
        if (inAppNotification == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "inAppNotification == null");
            return;
        }
        // Stored before the checks so that resume events and showLastInAppNotification can find it
        // even when this attempt fails.
        mPulsateInAppNotification = inAppNotification;

        if (inAppNotification.sendDelivery) {
            // Timestamp is whole Unix seconds as text; for example, 1700000000999 ms divides down
            // to "1700000000".
            mPulsateDataManager.insertUserActionSimple(inAppNotification.campaignGuid, PulsateInAppEventConstants.IN_APP_DELIVERED, PulsateEventTypeConstants.CAMPAIGN, (System.currentTimeMillis() / 1000) + "");
            // Clearing the flag on the shared object means the delivered event is recorded only
            // once per notification, however many retries follow.
            mPulsateInAppNotification.sendDelivery = false;
        }

        // Make sure we are in the right state to show an in app
        boolean canShow = true;
        // Every check runs instead of returning at the first failure, so each reason is logged.
        // Any failed check sends the message to the delayed retry.
        if (mPopupVisible) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "mPopupVisible");
            canShow = false;
        }
        if (activity == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "activity == null");
            canShow = false;
        }
        if (activity == null || activity.isChangingConfigurations() || activity.isFinishing()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "activity == null || activity.isChangingConfigurations() || activity.isFinishing()");
            // Reschedule the notification for later again
            canShow = false;
        }
        // Validate the inApp is ready to show
        if (!inAppNotification.isValid()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "!inAppNotification.isValid() - " + inAppNotification);
            canShow = false;
        }

        // Not ready: hand over to the retry schedule, which calls back into this method with a
        // higher count.
        if (!canShow) {
            retryShowInAppMessage(inAppNotification, retryCount);
            return;
        }


        // Cool now do the showing now  ------------------------------------------------------------


        mPulsateDataManager.getPulsateCurrentUserData()
                .flatMap(pulsateUserDataDBO -> {
                    // A user with in-app messages switched off turns the chain into an error, so
                    // onError records a bounce instead of showing anything.
                    if (pulsateUserDataDBO.isInAppEnabled)
                        return mPulsateDataManager.getPulsateSettings();
                    else
                        return Single.error(new Throwable("!inAppEnabled"));
                })
                .subscribe(new SingleObserver<PulsateSettingsDBO>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }


                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull PulsateSettingsDBO pulsateSettingsDBO) {

                        // Uses the activity read when this method began, not one read again after
                        // the lookups. The message is attached inside the window's content view.
                        ViewGroup parentViewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

                        // No scheduler is set on this Single here, so posting to the view's queue
                        // moves the build onto the main thread. runOnUiThread then runs at once,
                        // because it is already on that thread.
                        parentViewGroup.post(() -> {


                            // Drops any earlier view before the new one is assigned inside the
                            // posted work.
                            mPulsateInApp = null;

                            // The settings value is multiplied by 1000; for example, a setting of
                            // 5 gives 5000.
                            int duration = pulsateSettingsDBO.inAppDuration * 1000;

                            activity.runOnUiThread(() -> {

                                mPulsateInApp = new PulsateInAppBuilder()
                                        .inApp(inAppNotification)
                                        .application(mApplication)
                                        .parentView(parentViewGroup)
                                        .duration(duration)
                                        .listener(new PulsateInAppBuilder.IPulsateInAppListener() {
                                            @Override
                                            public void onShow(PulsateInAppNotification inAppNotification) {
                                                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "onShow() - " + inAppNotification);
                                                // The flag is set only when the view reports it is
                                                // shown, not when the build starts. The impression
                                                // event is written through the component's data
                                                // manager.
                                                mPopupVisible = true;
                                                Pulsate.mPulsateDaggerComponent.dataManager().insertUserActionSimple(inAppNotification.campaignGuid, PulsateInAppEventConstants.IN_APP_IMPRESSION, PulsateEventTypeConstants.CAMPAIGN, (System.currentTimeMillis() / 1000) + "");
                                            }

                                            @Override
                                            public void onDismiss(PulsateInAppNotification inAppNotification, PulsateDismissType dismissType) {
                                                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "onDismiss() - " + inAppNotification.guid + " dismissType - " + dismissType);
                                                // Swipe and action both record a dismissed event and
                                                // timeout records a timed-out event. Each of these
                                                // three also clears all shared state. Any other
                                                // dismiss type only clears the flag and keeps the
                                                // stored notification.
                                                mPopupVisible = false;
                                                if (dismissType == PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_SWIPE) {
                                                    mPulsateDataManager.insertUserActionSimple(inAppNotification.campaignGuid, PulsateInAppEventConstants.IN_APP_DISMISSED, PulsateEventTypeConstants.CAMPAIGN, (System.currentTimeMillis() / 1000) + "");
                                                    deleteInAppMessage();
                                                } else if (dismissType == PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT) {
                                                    mPulsateDataManager.insertUserActionSimple(inAppNotification.campaignGuid, PulsateInAppEventConstants.IN_APP_TIMED_OUT, PulsateEventTypeConstants.CAMPAIGN, (System.currentTimeMillis() / 1000) + "");
                                                    deleteInAppMessage();
                                                } else if (dismissType == PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION) {
                                                    mPulsateDataManager.insertUserActionSimple(inAppNotification.campaignGuid, PulsateInAppEventConstants.IN_APP_DISMISSED, PulsateEventTypeConstants.CAMPAIGN, (System.currentTimeMillis() / 1000) + "");
                                                    deleteInAppMessage();
                                                }
                                            }

                                            @Override
                                            public void onClick(PulsateInAppNotification inAppNotification, PulsateClickType clickType) {
                                                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "onClick() - " + inAppNotification.guid + " clickType - " + clickType);
                                                // Records the same button-click event whatever
                                                // clickType is passed, then clears all shared state.
                                                mPopupVisible = false;
                                                mPulsateDataManager.insertUserActionSimple(inAppNotification.campaignGuid, PulsateInAppEventConstants.IN_APP_BUTTON_CLICK_ONE, PulsateEventTypeConstants.CAMPAIGN, (System.currentTimeMillis() / 1000) + "");
                                                deleteInAppMessage();
                                            }
                                        }).build();

                                // Assigned before this call, so pause events that arrive while the
                                // view is showing can reach it.
                                mPulsateInApp.showInApp(activity);
                            });

                        });


                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        // Reached when in-app is disabled or when either data lookup fails.
                        e.printStackTrace();

                        // Like the delivery flag, clearing sendBounce limits the bounce event to
                        // once per notification object.
                        if (inAppNotification.sendBounce) {
                            mPulsateDataManager.insertUserActionSimple(inAppNotification.campaignGuid, PulsateInAppEventConstants.IN_APP_BOUNCED, PulsateEventTypeConstants.CAMPAIGN, (System.currentTimeMillis() / 1000) + "");
                            inAppNotification.sendBounce = false;
                        }
                    }
                });


    }

    /**
     * Gives up once retryCount is above 2. Starting from 0, the attempts are delayed by 2, 4 and 6
     * seconds, about 12 seconds in all, and the call with count 3 records an error event.
     */
    private void retryShowInAppMessage(PulsateInAppNotification inAppNotification, long retryCount) {
        if (retryCount > 2) {
            mPulsateDataManager.insertUserActionSimple(inAppNotification.campaignGuid, PulsateInAppEventConstants.IN_APP_ERROR, PulsateEventTypeConstants.CAMPAIGN, (System.currentTimeMillis() / 1000) + "");
            // With no popup showing, all state is cleared. If a popup is showing, only the stored
            // notification is dropped, and only when it is this same object, so the visible
            // popup's flag and view stay intact.
            if (!mPopupVisible) {
                deleteInAppMessage();
            } else if (mPulsateInAppNotification == inAppNotification) {
                mPulsateInAppNotification = null;
            }
            return;
        }
        // Delay is retryCount*2+2 seconds, e.g. count 1 gives 4 seconds. The next attempt runs on
        // the main thread.
        Observable.timer((retryCount * 2) + 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Long aLong) {
                        showInAppMessage(inAppNotification, retryCount + 1);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Shows the location-permission popup only when no popup is visible, the activity is usable
     * and fine location is not yet granted.
     */
    public void askForLocationPermission(Activity activity, final int requestCode) {

        if (mPopupVisible) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "popupvisible");
            return;
        }
        if (activity == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "currentActivity == null");
            return;
        }
        if (activity.isChangingConfigurations() || activity.isFinishing()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "mCurrentActivity.isChangingConfigurations() || mCurrentActivity.isFinishing()");
            return;
        }


        // All three branches make the same fine-location check, so behaviour does not depend on
        // the platform level here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // R 11 30
            int permissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Q 10 29
            int permissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                return;
            }
        } else {
            // PIE 9 28 and below
            int permissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // Clicking in the popup calls deleteInAppMessage, which also drops any stored in-app
        // notification.
        new PulsateBigInAppLocation(activity, requestCode).createLocationPermissionInApp(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(View v, String customName) {
                deleteInAppMessage();
            }
        });
        // Marks the popup visible so in-app messages and the other permission popup wait until it
        // is cleared.
        mPopupVisible = true;
    }

    /**
     * Same gate as askForLocationPermission, but for background location, and it shows a popup
     * only on Android R and above.
     */
    public void askForBackgroundLocationPermission(Activity activity, final int requestCode) {

        if (mPopupVisible) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "popupvisible");
            return;
        }
        if (activity == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "currentActivity == null");
            return;
        }
        if (activity.isChangingConfigurations() || activity.isFinishing()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "mCurrentActivity.isChangingConfigurations() || mCurrentActivity.isFinishing()");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // R 11 30
            int permissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                return;
            }
        } else {
            // Below Android R this method returns without asking.
            return;
        }


        new PulsateBigInAppLocation(activity, requestCode).createBackgroundLocationPermissionInApp(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(View v, String customName) {
                deleteInAppMessage();
            }
        });
        mPopupVisible = true;
    }


    /**
     * Resets all three shared fields. Afterwards resume events and showLastInAppNotification find
     * nothing to show.
     */
    public void deleteInAppMessage() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "deleteInAppMessage()");
        mPulsateInAppNotification = null;
        mPulsateInApp = null;
        mPopupVisible = false;
    }
}
