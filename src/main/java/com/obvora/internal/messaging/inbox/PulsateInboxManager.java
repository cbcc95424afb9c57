/*
 * Coordinates the inbox as one shared instance. It starts the inbox activity, decides whether
 * incoming notifications should be shown or fed into the open inbox screen, records card
 * impressions once per guid, and cancels system notifications. The constructor subscribes to
 * lifecycle streams, so every resumed inbox activity is checked against the stored user. When that
 * user is not authorized, the activity is finished and its intent is kept in a static field. Both
 * screen-aware methods locate the inbox through getTopInboxFragment, which reads the current
 * activity from the lifecycle manager. startInbox, clearCardImpressionList and the inbox activity
 * itself all clear the impression map, which lets the same guid be recorded again in a later
 * session.
 */
package com.obvora.internal.messaging.inbox;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.obvora.R;
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener;
import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.model.PulsateCardImpression;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.messaging.inbox.feed.PulsateFeedFragment;
import com.obvora.internal.messaging.inbox.thread.PulsateCardThreadFragment;
import com.obvora.internal.messaging.inbox.thread.PulsateThreadFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PulsateInboxManager {

    /**
     * Static, so the last value set holds across every instance and persists even while no inbox
     * is on screen.
     */
    public static boolean mIsNewThreadButtonEnabled = true;
    private final Application mApplication;
    private final PulsateDataManager mPulsateDataManager;
    private final PulsateLifecycleManager mPulsateLifecycleManager;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Keyed by impression guid; serves as the per-session set of impressions already sent to the
     * data manager.
     */
    private final HashMap<String, PulsateCardImpression> mPulsateCardImpressionMap = new HashMap<>();
    /**
     * Holds the intent of the last inbox activity finished for an unauthorized user, or null when
     * that activity had no intent.
     */
    public static Intent mUnauthorizedIntent;
    public static IPulsateUserUnauthorizedListener mUserUnauthorizedListener;

    /**
     * Constructing a manager subscribes it to lifecycle events at once, so each instance created
     * adds its own set of handlers.
     */
    @Inject
    public PulsateInboxManager(@NonNull final Application application,
                               @NonNull final PulsateDataManager pulsateDataManager,
                               @NonNull final PulsateLifecycleManager pulsateLifecycleManager) {

        this.mApplication = application;
        this.mPulsateDataManager = pulsateDataManager;
        this.mPulsateLifecycleManager = pulsateLifecycleManager;

        //Subscribe to lifecycle events
        setupLifecycleManager();
    }

    /**
     * Both subscriptions are made from the constructor and observe on the main thread, so the
     * onNext handlers can act on activities directly.
     */
    private void setupLifecycleManager() {

        //On every onResume event, check if PulsateInboxActivity is opened, and if it is for an unauthorized user
        mPulsateLifecycleManager.mOnActivityResumeSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Activity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Activity activity) {

                        // Matches by simple class name rather than by type, so any activity class
                        // with this simple name gets checked.
                        if (activity.getClass().getSimpleName().equals("PulsateInboxActivity")) {

                            mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onSuccess(@NonNull PulsateUserDataDBO pulsateUserDataDBO) {

                                    // An authorized user leaves the activity running. For an
                                    // unauthorized user, the listener is told first, then the
                                    // intent is saved, then the activity is finished, in that
                                    // order.
                                    if (!pulsateUserDataDBO.isAuthorized) {

                                        PulsateDebugLogger.showLog(
                                                PulsateDebugLogger.LOG_INBOX_MANAGER,
                                                PulsateLogTag.PULSATE_INBOX_MANAGER,
                                                "Unauthorized User opened PulsateInboxActivity"
                                        );

                                        if (mUserUnauthorizedListener != null) {

                                            PulsateDebugLogger.showLog(
                                                    PulsateDebugLogger.LOG_INBOX_MANAGER,
                                                    PulsateLogTag.PULSATE_INBOX_MANAGER,
                                                    "Unauthorized Action sent to IPulsateUserUnauthorizedListener onUnauthorizedAction()"
                                            );

                                            mUserUnauthorizedListener.onUnauthorizedAction();
                                        }

                                        if (activity.getIntent() != null) {

                                            PulsateDebugLogger.showLog(
                                                    PulsateDebugLogger.LOG_INBOX_MANAGER,
                                                    PulsateLogTag.PULSATE_INBOX_MANAGER,
                                                    "Unauthorized Intent captured. Call showLastUnauthorizedMessage() to trigger this intent."
                                            );

                                            mUnauthorizedIntent = activity.getIntent();
                                        } else {

                                            PulsateDebugLogger.showLog(
                                                    PulsateDebugLogger.LOG_INBOX_MANAGER,
                                                    PulsateLogTag.PULSATE_INBOX_MANAGER,
                                                    "Unauthorized Intent is null."
                                            );

                                            mUnauthorizedIntent = null;
                                        }

                                        // Runs whether or not an intent was captured.
                                        activity.finish();
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        //Tear down upon application stop
        mPulsateLifecycleManager.mOnApplicationStopSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean didApplicationStop) {
                        // Only a true emission clears. clear disposes the subscriptions held in
                        // the container but leaves it reusable, the same as cleanup.
                        if (didApplicationStop) {
                            mCompositeDisposable.clear();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void setNewThreadButtonEnabled(final boolean enabled) {
        // Stored before the screen lookup, so the new value is kept even when no feed is shown.
        // Only a feed fragment on top is updated at once.
        mIsNewThreadButtonEnabled = enabled;
        Fragment currentFragment = getTopInboxFragment();

        if (currentFragment == null) return;

        if (currentFragment instanceof PulsateFeedFragment) {
            PulsateFeedFragment feedFragment = (PulsateFeedFragment) currentFragment;
            feedFragment.setNewThreadButtonEnabled(enabled);
        }
    }

    public void startInbox() {
        // Clearing here lets cards seen in an earlier inbox session be recorded again.
        mPulsateCardImpressionMap.clear();
        final Intent intent = PulsateInboxActivity
                .createIntent("", "", "0", PulsateConstants.CTAOrigin.NONE);
        mApplication.startActivity(intent);
    }

    public void cleanup() {
        this.mCompositeDisposable.clear();
    }

    public void hideNotification(final String campaignId) {
        final NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(mApplication);
        // Uses the campaign id's hashCode as the notification id, so only a notification posted
        // under that same hash is cancelled; equal strings always give equal hashes.
        notificationManager.cancel(campaignId.hashCode());
    }

    public void clearNotificationBar() {
        final NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(mApplication);
        notificationManager.cancelAll();
    }

    /**
     * Returns false when the open inbox absorbs the notification. With a thread for guid "a" on
     * top, guid "a" refreshes that thread and returns false, while guid "b" falls through to true.
     * A feed on top updates and returns false for any guid. A simple push, or no inbox on screen,
     * returns true without touching any fragment.
     */
    public boolean shouldShowNotification(final String guid, final boolean isTalkNotification, final boolean isSimplePushNotification) {
        if (isSimplePushNotification) return true;

        final Fragment fragment = getTopInboxFragment();
        if (fragment == null) return true;

        if (fragment instanceof PulsateThreadFragment) {
            PulsateThreadFragment threadFragment = ((PulsateThreadFragment) fragment);
            if (threadFragment.getThreadGuid().equals(guid)) {
                threadFragment.update();
                return false;
            }
        }

        if (fragment instanceof PulsateCardThreadFragment) {
            PulsateCardThreadFragment threadFragment = ((PulsateCardThreadFragment) fragment);
            if (threadFragment.getThreadGuid().equals(guid)) {
                threadFragment.update();
                return false;
            }
        }

        if (fragment instanceof PulsateFeedFragment) {
            ((PulsateFeedFragment) fragment).update(guid, isTalkNotification);
            return false;
        }

        return true;
    }

    private Fragment getTopInboxFragment() {

        // Returns null unless the lifecycle manager's current activity is the inbox activity,
        // identified by its simple class name.
        if (mPulsateLifecycleManager.mCurrentActivity == null) return null;
        if (!mPulsateLifecycleManager.mCurrentActivity
                .getClass()
                .getSimpleName()
                .equals("PulsateInboxActivity")) return null;

        final Activity activity = mPulsateLifecycleManager.mCurrentActivity;
        final NavHostFragment navHostFragment = (NavHostFragment) ((AppCompatActivity) activity)
                .getSupportFragmentManager()
                .findFragmentById(R.id.pulsate_nav_host_fragment);
        if (navHostFragment != null) {
            // Takes the first child of the nav host's fragment manager as the visible destination.
            return navHostFragment.getChildFragmentManager().getFragments().get(0);
        }
        return null;
    }

    public void addCardImpression(final PulsateCardImpression pulsateCardImpression) {
        // Only the first impression per guid is stored and inserted; repeats are dropped until the
        // map is cleared.
        if (mPulsateCardImpressionMap.containsKey(pulsateCardImpression.guid)) return;
        mPulsateCardImpressionMap.put(pulsateCardImpression.guid, pulsateCardImpression);

        // Insert failures are only printed. The guid stays in the map, so that impression is not
        // retried this session.
        mPulsateDataManager.insertUserAction(pulsateCardImpression).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void clearCardImpressionList() {
        mPulsateCardImpressionMap.clear();
    }
}
