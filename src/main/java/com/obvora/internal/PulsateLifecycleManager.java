/*
 * Turns Android process, activity and fragment lifecycle callbacks into RxJava subjects and keeps
 * track of the current activity. Process start and stop come from ProcessLifecycleOwner, which the
 * constructor observes. onStart and onStop push matching booleans into two BehaviorSubjects, whose
 * latest values isAppInForeground() reads. Activity callbacks set mCurrentActivity and emit resume
 * and pause events. Each resume also registers this object as recursive fragment callbacks on that
 * activity's support FragmentManager, which feeds the fragment subjects, and three Pulsate
 * activity names are kept out of mCurrentActivity and the activity subjects.
 */
package com.obvora.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;

import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PulsateLifecycleManager extends FragmentManager.FragmentLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * BehaviorSubjects keep their last value, which getValue() returns. That value is null until
     * the first process onStart or onStop.
     */
    public final BehaviorSubject<Boolean> mOnApplicationStartSubject = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> mOnApplicationStopSubject = BehaviorSubject.create();
    /**
     * PublishSubjects hand each event only to observers subscribed at that moment, and nothing is
     * replayed to later subscribers.
     */
    public final PublishSubject<Activity> mOnActivityResumeSubject = PublishSubject.create();
    public final PublishSubject<Activity> mOnActivityPauseSubject = PublishSubject.create();
    public final PublishSubject<Fragment> mOnFragmentResumeSubject = PublishSubject.create();
    public final PublishSubject<Fragment> mOnFragmentPauseSubject = PublishSubject.create();

    /**
     * The last non-excluded activity seen in create, start or resume. It is cleared only when the
     * process goes to the background, not when a single activity stops or is destroyed.
     */
    public Activity mCurrentActivity;

    /**
     * If the process is already started when the observer is added, the Lifecycle library brings
     * the observer up to the current state, so onStart runs right away.
     */
    @Inject
    public PulsateLifecycleManager() {
        //Application state (foreground/background) using android lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(PulsateLifecycleManager.this);
    }

    /**
     * Stops process start and stop events only; activity and fragment callbacks are not removed
     * here.
     */
    public void unregister() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    /**
     * Writes the current activity and both subject values to the debug log. Null is reported
     * separately because the subjects hold no value before the first process event.
     */
    public void logCurrentState() {
        if (mCurrentActivity == null) {
            PulsateDebugLogger.logState(PulsateLogTag.PULSATE_SESSION_MANAGER_STATE, "logCurrentState() - mCurrentActivity == null");

        } else {
            PulsateDebugLogger.logState(PulsateLogTag.PULSATE_SESSION_MANAGER_STATE, "logCurrentState() - mCurrentActivity " + mCurrentActivity.getClass().getSimpleName());

        }

        if (mOnApplicationStartSubject.getValue() == null) {
            PulsateDebugLogger.logState(PulsateLogTag.PULSATE_SESSION_MANAGER_STATE, "logCurrentState() - mOnApplicationStartSubject.getValue() == null");

        } else {
            PulsateDebugLogger.logState(PulsateLogTag.PULSATE_SESSION_MANAGER_STATE, "logCurrentState() - mOnApplicationStartSubject " + mOnApplicationStartSubject.getValue());

        }

        if (mOnApplicationStopSubject.getValue() == null) {
            PulsateDebugLogger.logState(PulsateLogTag.PULSATE_SESSION_MANAGER_STATE, "logCurrentState() - mOnApplicationStopSubject.getValue() == null2 ");

        } else {
            PulsateDebugLogger.logState(PulsateLogTag.PULSATE_SESSION_MANAGER_STATE, "logCurrentState() - mOnApplicationStopSubject " + mOnApplicationStopSubject.getValue());

        }
    }

    /**
     * Returns true only when all three conditions hold: a current activity is set, the start
     * subject holds true and the stop subject holds false. Before the first process event both
     * values are null, so the result is false.
     */
    public boolean isAppInForeground() {
        if (mCurrentActivity == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "isAppInForeground() - return false - mPulsateLifecycleManager.mCurrentActivity == null");
            return false;
        }
        if (mOnApplicationStartSubject.getValue() == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "isAppInForeground() - return false - mPulsateLifecycleManager.mOnApplicationStartSubject.getValue() == null");
            return false;
        }
        if (!mOnApplicationStartSubject.getValue()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "isAppInForeground() - return false - !mPulsateLifecycleManager.mOnApplicationStartSubject.getValue()");
            return false;
        }
        if (mOnApplicationStopSubject.getValue() == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "isAppInForeground() - return false - mPulsateLifecycleManager.mOnApplicationStopSubject.getValue()  == null");
            return false;
        }
        if (mOnApplicationStopSubject.getValue()) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "isAppInForeground() - return false - mPulsateLifecycleManager.mOnApplicationStopSubject.getValue()");
            return false;
        }

        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "isAppInForeground() - return true");
        return true;
    }

    //Application
    @Override
    public void onStop(LifecycleOwner owner) {
        // Clearing mCurrentActivity here makes isAppInForeground() false as soon as the process
        // goes to the background.
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "Application Lifecycle - onStop()");
        mCurrentActivity = null;
        // Both subjects are updated together, so after any process event they hold opposite
        // values.
        mOnApplicationStartSubject.onNext(false);
        mOnApplicationStopSubject.onNext(true);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "Application Lifecycle - onStart()");
        mOnApplicationStartSubject.onNext(true);
        mOnApplicationStopSubject.onNext(false);
    }

    //ActivityLifecycleCallbacks
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String className = activity.getClass().getSimpleName();

        // The three excluded activities do not replace mCurrentActivity, so the activity shown
        // before them stays current.
        if (!(className.equals("PulsateCallToActionActivity") || className.equals("PulsateNotificationClickActivity")
                || className.equals("PulsateNotificationClickButtonActivity"))) {
            mCurrentActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String className = activity.getClass().getSimpleName();

        if (!(className.equals("PulsateCallToActionActivity") || className.equals("PulsateNotificationClickActivity")
                || className.equals("PulsateNotificationClickButtonActivity"))) {
            mCurrentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String className = activity.getClass().getSimpleName();
        if (!(className.equals("PulsateCallToActionActivity") || className.equals("PulsateNotificationClickActivity")
                || className.equals("PulsateNotificationClickButtonActivity"))) {
            mCurrentActivity = activity;
            mOnActivityResumeSubject.onNext(activity);
        }
        // Unregistering before registering keeps a single registration per FragmentManager, even
        // though an activity resumes many times. Passing true makes child fragments report as
        // well. This step sits outside the name filter, so fragments inside excluded activities
        // still emit events. AppCompatActivity is a FragmentActivity, so both branches do the same
        // thing.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
            ((AppCompatActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);

        } else if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String className = activity.getClass().getSimpleName();

        if (!(className.equals("PulsateCallToActionActivity") || className.equals("PulsateNotificationClickActivity")
                || className.equals("PulsateNotificationClickButtonActivity"))) {
            // Pause is filtered the same way as resume, so the activity subjects only carry
            // activities that also had a resume event.
            mOnActivityPauseSubject.onNext(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    //FragmentLifecycleCallbacks
    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        // Every fragment is forwarded without filtering, and PulsateAnalyticsManager decides what
        // to record.
        super.onFragmentResumed(fm, f);
        mOnFragmentResumeSubject.onNext(f);
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        mOnFragmentPauseSubject.onNext(f);
    }

}
