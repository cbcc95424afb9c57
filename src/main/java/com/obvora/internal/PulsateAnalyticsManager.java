/*
 * Turns activity and fragment resume and pause events from PulsateLifecycleManager into timed
 * screen records saved through PulsateAnalyticsRepo. The constructor subscribes to four subjects.
 * Each resume puts an open record into mScreenRecordMap, keyed by the screen instance's
 * toString(). The matching pause takes that record out, fills in its duration and end time,
 * converts its timestamps to seconds and inserts it. Every handler observes on the Android main
 * thread, so the map is only read and written from that thread, and a pause with no open record
 * under its key does nothing.
 */
package com.obvora.internal;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.obvora.internal.data.room.analytics.PulsateAnalyticsRepo;
import com.obvora.internal.data.room.analytics.models.PulsateScreenRecordDBO;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PulsateAnalyticsManager {
    public final PulsateAnalyticsRepo mPulsateAnalyticsRepo;
    public final PulsateLifecycleManager mPulsateLifecycleManager;

    /**
     * Open records, one per screen instance key, each living from its resume to its pause. A
     * second resume under the same key before a pause replaces the earlier record, so only the
     * later start time is kept.
     */
    private final HashMap<String, PulsateScreenRecordDBO> mScreenRecordMap = new HashMap<>();

    /**
     * Subscribing here means events emitted before this object exists are not seen, since
     * PublishSubject does not replay. A screen already resumed at that point gets no record, and
     * its pause finds nothing to close.
     */
    @Inject
    public PulsateAnalyticsManager(PulsateAnalyticsRepo pulsateAnalyticsRepo,
                                   PulsateLifecycleManager pulsateLifecycleManager) {
        this.mPulsateAnalyticsRepo = pulsateAnalyticsRepo;
        this.mPulsateLifecycleManager = pulsateLifecycleManager;
        setupLifecycleManager();
    }

    /**
     * Listens to activity and fragment lifecycle events. On resume a screen record is created and kept in a map,
     * keyed by the screen's toString(). On pause the record is taken from the map, its time spent is computed,
     * its start and end times are converted to seconds, and it is stored in the local database.
     * <p>
     * Activities whose class name contains `Pulsate` are not recorded. NavHostFragment is not recorded.
     * Known Pulsate fragments are recorded under a readable name, all other fragments under their class name.
     */
    private void setupLifecycleManager() {
        // Activity resumed: start a screen record
        mPulsateLifecycleManager.mOnActivityResumeSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Activity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Activity activity) {
                        String currentActivity = activity.getClass().getSimpleName();

                        // Any simple name containing "Pulsate" fails the last check, so every such
                        // activity, the three named ones included, is skipped.
                        if (!currentActivity.equals("PulsateCallToActionActivity") &&
                                !currentActivity.equals("PulsateNotificationClickActivity") &&
                                !currentActivity.equals("PulsateNotificationClickButtonActivity") &&
                                !currentActivity.contains("Pulsate")) {

                            // Starts the record with the current time in milliseconds. The endAt
                            // of 0 and timeSpent of 0.0 are filled in on pause.
                            mScreenRecordMap.put(activity.toString(),
                                    new PulsateScreenRecordDBO(activity.getClass().getSimpleName(),
                                            System.currentTimeMillis(), 0L, 0.0));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, and after onError this subscription receives no
                        // further events.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Activity paused: finish and store the screen record
        mPulsateLifecycleManager.mOnActivityPauseSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Activity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Activity activity) {
                        String currentActivity = activity.getClass().getSimpleName();
                        // Same filter as on resume, so a skipped activity is never looked up.
                        if (!currentActivity.equals("PulsateCallToActionActivity") &&
                                !currentActivity.equals("PulsateNotificationClickActivity") &&
                                !currentActivity.equals("PulsateNotificationClickButtonActivity") &&
                                !currentActivity.contains("Pulsate")) {

                            // Looks up the record opened by this same instance's resume. Null
                            // means the resume came before subscription or never happened, and the
                            // pause is ignored.
                            PulsateScreenRecordDBO lastScreenRecord = mScreenRecordMap.get(activity.toString());
                            if (lastScreenRecord != null) {
                                long endAt = System.currentTimeMillis();
                                // The duration is taken from the millisecond start before it is
                                // converted. For example, start 10500 ms and end 13250 ms give
                                // timeSpent 2.75, startAt 10 and endAt 13, the last two truncated
                                // by integer division. Converting startAt first would break this
                                // difference.
                                double timeSpent = (double) (endAt - lastScreenRecord.startAt) / 1000;
                                lastScreenRecord.timeSpent = timeSpent;
                                // convert into seconds
                                lastScreenRecord.startAt /= 1000;
                                lastScreenRecord.endAt = (endAt / 1000);
                                mPulsateAnalyticsRepo.insertScreenRecord(lastScreenRecord);
                                // Removing the entry closes the record, so a repeated pause
                                // without a new resume stores nothing.
                                mScreenRecordMap.remove(activity.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Fragment resumed: start a screen record
        mPulsateLifecycleManager.mOnFragmentResumeSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Fragment>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Fragment fragment) {
                        String currentFragment = fragment.getClass().getSimpleName();

                        // NavHostFragment is skipped on both resume and pause, and every other
                        // fragment, Pulsate or not, gets a record.
                        if (!currentFragment.equals(NavHostFragment.class.getSimpleName())) {
                            // Pulsate fragments with a known simple name are stored under a
                            // readable screen name. PulsateThreadFragment and
                            // PulsateCardThreadFragment share "Pulsate Conversation".
                            if (currentFragment.contains("Pulsate")) {
                                switch (currentFragment) {
                                    case "PulsateFeedFragment":
                                        mScreenRecordMap.put(fragment.toString(),
                                                new PulsateScreenRecordDBO("Pulsate Feed",
                                                        System.currentTimeMillis(), 0L, 0.0));
                                        break;
                                    case "PulsateCardFrontFragment":
                                        mScreenRecordMap.put(fragment.toString(),
                                                new PulsateScreenRecordDBO("Pulsate Single Card",
                                                        System.currentTimeMillis(), 0L, 0.0));
                                        break;
                                    case "PulsateCardBackFragment":
                                        mScreenRecordMap.put(fragment.toString(),
                                                new PulsateScreenRecordDBO("Pulsate Card Back",
                                                        System.currentTimeMillis(), 0L, 0.0));
                                        break;
                                    case "PulsateThreadFragment":
                                    case "PulsateCardThreadFragment":
                                        mScreenRecordMap.put(fragment.toString(),
                                                new PulsateScreenRecordDBO("Pulsate Conversation",
                                                        System.currentTimeMillis(), 0L, 0.0));
                                        break;
                                    // Other Pulsate fragments fall back to the class simple name,
                                    // the same as non-Pulsate fragments in the else branch.
                                    default:
                                        mScreenRecordMap.put(fragment.toString(),
                                                new PulsateScreenRecordDBO(fragment.getClass().getSimpleName(),
                                                        System.currentTimeMillis(), 0L, 0.0));
                                        break;
                                }
                            } else {
                                mScreenRecordMap.put(fragment.toString(),
                                        new PulsateScreenRecordDBO(fragment.getClass().getSimpleName(),
                                                System.currentTimeMillis(), 0L, 0.0));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Fragment paused: finish and store the screen record
        mPulsateLifecycleManager.mOnFragmentPauseSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Fragment>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Fragment fragment) {

                        // Unlike the activity pause, only NavHostFragment is filtered here.
                        // Pulsate fragments still have to be closed, since their resume opened a
                        // record.
                        if (!fragment.getClass().getSimpleName().equals(NavHostFragment.class.getSimpleName())) {
                            PulsateScreenRecordDBO lastScreenRecord = mScreenRecordMap.get(fragment.toString());
                            if (lastScreenRecord != null) {
                                long endAt = System.currentTimeMillis();
                                // Same steps as the activity pause: the duration comes from
                                // milliseconds first, then both timestamps are truncated to whole
                                // seconds, then the record is inserted and its entry removed.
                                double timeSpent = (double) (endAt - lastScreenRecord.startAt) / 1000;
                                lastScreenRecord.timeSpent = timeSpent;
                                // convert into seconds
                                lastScreenRecord.startAt /= 1000;
                                lastScreenRecord.endAt = (endAt / 1000);
                                mPulsateAnalyticsRepo.insertScreenRecord(lastScreenRecord);
                                mScreenRecordMap.remove(fragment.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
