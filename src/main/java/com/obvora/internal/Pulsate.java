/*
 * Performs a one-time static bootstrap. Under a fair lock, the first initializeWithDefaults call
 * makes sure WorkManager exists, plants a Timber debug tree, and builds the Dagger component. It
 * then registers four local broadcast receivers and the activity lifecycle callbacks, creates the
 * notification channel, starts the network and test-mode monitors, and finally starts the manager.
 * The component and the network monitor are published in public static fields that other code
 * reads; PulsateFactory, for example, reads the component. Both fields stay null until this setup
 * has run.
 */
package com.obvora.internal;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.obvora.R;
import com.obvora.internal.dagger.component.DaggerPulsateDaggerComponent;
import com.obvora.internal.dagger.component.PulsateDaggerComponent;
import com.obvora.internal.dagger.module.PulsateAppContextModule;
import com.obvora.internal.dagger.module.PulsateDataManagerModule;
import com.obvora.internal.dagger.module.PulsateNetworkModule;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.eventbus.PulsateConnectionErrorEvent;
import com.obvora.internal.jobs.beacon.PulsateSendBeaconBroadcastReceiver;
import com.obvora.internal.jobs.geofence.PulsateSendGeofenceBroadcastReceiver;
import com.obvora.internal.jobs.session.PulsateEndSessionBroadcastReceiver;
import com.obvora.internal.jobs.sync.PulsateSyncEventsBroadcastReceiver;
import com.obvora.internal.util.PulsateNetworkConnectionMonitor;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * The Pulsate class is responsible for initializing the Pulsate SDK to the Application class.
 */
public class Pulsate {

    /**
     * Assigned only in initializeWithDefaults. PulsateFactory dereferences this field directly, so
     * calling it before initialization throws a NullPointerException.
     */
    public static PulsateDaggerComponent mPulsateDaggerComponent;
    public static PulsateNetworkConnectionMonitor mPulsateNetworkMonitor;

    /**
     * Serializes concurrent first calls so that only one thread sees mIsInstalled as false and
     * runs the setup. Other callers block until that thread unlocks.
     */
    private static final ReentrantLock mLock = new ReentrantLock(true);
    private static boolean mIsInstalled = false;
    /**
     * Holds the current subscription to the network subject, so createNetworkMonitor can dispose
     * of an earlier subscription before it subscribes again.
     */
    private static Disposable mNetworkDisposable;

    /**
     * This method will initialize the Pulsate SDK with default setup parameters. It only runs
     * once; later calls return immediately. This method should be called in the main
     * applications onCreate method.
     *
     * @param application
     */
    public static void initializeWithDefaults(Application application) {
        mLock.lock();
        // The flag is set before any setup work. Every later call, including one that was waiting
        // on the lock, returns at this point instead of repeating setup.
        if (mIsInstalled) {
            mLock.unlock();
            return;
        } else {
            mIsInstalled = true;
        }

        initializeWorkManager(application);

        Timber.plant(new Timber.DebugTree());

        // The component must exist before the lifecycle registration, the test-mode ticks and the
        // manager start, because all three take objects from it.
        mPulsateDaggerComponent = DaggerPulsateDaggerComponent.builder()
                .pulsateAppContextModule(new PulsateAppContextModule(application))
                .pulsateDataManagerModule(new PulsateDataManagerModule())
                .pulsateNetworkModule(new PulsateNetworkModule())
                .build();

        LocalBroadcastManager.getInstance(application).registerReceiver(new PulsateSendBeaconBroadcastReceiver(),
                new IntentFilter(PulsateSendBeaconBroadcastReceiver.PULSATE_SEND_BEACON_BROADCAST));

        LocalBroadcastManager.getInstance(application).registerReceiver(new PulsateSendGeofenceBroadcastReceiver(),
                new IntentFilter(PulsateSendGeofenceBroadcastReceiver.PULSATE_SEND_GEOFENCE_BROADCAST));

        LocalBroadcastManager.getInstance(application).registerReceiver(new PulsateEndSessionBroadcastReceiver(),
                new IntentFilter(PulsateEndSessionBroadcastReceiver.PULSATE_END_SESSION_BROADCAST));

        LocalBroadcastManager.getInstance(application).registerReceiver(new PulsateSyncEventsBroadcastReceiver(),
                new IntentFilter(PulsateSyncEventsBroadcastReceiver.PULSATE_SYNC_EVENTS_BROADCAST));

        application.registerActivityLifecycleCallbacks(mPulsateDaggerComponent.pulsateLifecycleManager());

        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "Pulsate installing.");
        createNotificationChannel(application);
        createNetworkMonitor(application);
        createTestModeMonitor();
        // The manager starts last, after the receivers, the channel and both monitors are in
        // place.
        mPulsateDaggerComponent.pulsateManager().start();

        mLock.unlock();
    }

    /**
     * WorkManager.getInstance throws when WorkManager has not been initialized. The fallback then
     * initializes it with a default Configuration. Both failures are only printed, so this method
     * never throws.
     */
    public static void initializeWorkManager(Context context) {
        try {
            WorkManager.getInstance(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                WorkManager.initialize(context, new Configuration.Builder().build());
                WorkManager.getInstance(context);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    private static void createNetworkMonitor(Application application) {
        // Disposing the earlier subscription keeps repeated calls from stacking observers that
        // would each post duplicate events.
        if (mNetworkDisposable != null && !mNetworkDisposable.isDisposed()) {
            mNetworkDisposable.dispose();
        }
        mPulsateNetworkMonitor = new PulsateNetworkConnectionMonitor(application);
        mPulsateNetworkMonitor.onActive();
        mPulsateNetworkMonitor.mNetworkAvailableSubject.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mNetworkDisposable = d;
            }

            @Override
            public void onNext(@NonNull Boolean isConnectedToTheInternet) {
                // Every availability value, true or false, is posted as a connection event with
                // the no-internet string. Subscribers must check the boolean to tell a loss of
                // connection from a recovery.
                EventBus.getDefault().post(new PulsateConnectionErrorEvent(isConnectedToTheInternet, R.string.pulsate_no_internet_error));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // Checks test mode 10 seconds after start and then every 60 seconds.
    private static void createTestModeMonitor() {
        // With an initial delay of 10 and a period of 60 seconds, ticks arrive at 10, 70, 130
        // seconds and so on. The default interval scheduler is RxJava's computation scheduler, so
        // checkTestMode runs off the main thread. The Disposable is never kept, so the checks last
        // for the life of the process.
        Observable.interval(10, 60, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Long l) {
                        mPulsateDaggerComponent.pulsateDebugManager().checkTestMode();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static void createNotificationChannel(Application application) {
        String channelId = application.getString(R.string.pulsate_notification_channel_id);
        String channelName = application.getString(R.string.pulsate_notification_channel_name);
        String channelDescription = application.getString(R.string.pulsate_notification_channel_description);
        // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as heads-up
        // alerts.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.enableVibration(true);
        // The values alternate between wait and vibrate durations in milliseconds, starting with a
        // wait: 100 ms off, 200 ms on, 300 ms off, and so on. The pattern totals 2800 ms.
        channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
        NotificationManager notificationManager = application.getSystemService(NotificationManager.class);
        // getSystemService can return null. In that case channel creation is simply skipped, and
        // initialization still continues.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }
}
