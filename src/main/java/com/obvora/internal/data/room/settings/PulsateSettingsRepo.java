/*
 * Repository over the settings DAO that keeps one settings row, keyed uid 1, and an in-memory copy
 * of the blacklist. Reads go through getPulsateSettings, which on any read error inserts a default
 * row and reads again. The constructor subscribes once, so an empty table gets that default row at
 * startup. Single-field updates are built as parameterised UPDATE statements chosen by an UPDATE_*
 * key and run as Completables on Schedulers.single(), with results observed on the Android main
 * thread. Blacklist changes update the HashSet at once and are saved in the background on
 * Schedulers.io(), where failures are only printed.
 */
package com.obvora.internal.data.room.settings;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PulsateSettingsRepo {

    private final PulsateSettingsDao mPulsateSettingsDao;

    /**
     * Filled only by insertBlacklist and emptied only by deleteBlacklist. Nothing here loads it
     * from pulsate_blacklist, so a new instance starts with it empty.
     */
    private final Set<String> mPulsateBlacklistSet = new HashSet<>();

    /**
     * Keys accepted by updateSettings(String, String), each selecting one column of
     * pulsate_settings.
     */
    public static final String UPDATE_GUID = "UPDATE_GUID";
    public static final String UPDATE_FCM_TOKEN = "UPDATE_FCM_TOKEN";
    public static final String UPDATE_APP_KEY = "UPDATE_APP_KEY";
    public static final String UPDATE_APP_ID = "UPDATE_APP_ID";
    public static final String UPDATE_SESSION_START = "UPDATE_SESSION_START";
    public static final String UPDATE_LAST_SESSION_START = "UPDATE_LAST_SESSION_START";
    public static final String UPDATE_IN_APP_DURATION = "UPDATE_IN_APP_DURATION";
    public static final String UPDATE_NEW_THREAD_BTN = "UPDATE_NEW_THREAD_BTN";
    public static final String UPDATE_FOREGROUND_SERVICE = "UPDATE_FOREGROUND_SERVICE";
    public static final String UPDATE_MICROFENCING = "UPDATE_MICROFENCING";
    public static final String UPDATE_FIRST_LOCATION_ASK = "UPDATE_FIRST_LOCATION_ASK";
    public static final String UPDATE_SERVER_URL = "UPDATE_SERVER_URL";
    public static final String UPDATE_TEST_MODE = "UPDATE_TEST_MODE";
    public static final String UPDATE_USE_INITIALS = "UPDATE_USE_INITIALS";
    public static final String UPDATE_USE_INBOX_RIGHT_BTN = "UPDATE_USE_INBOX_RIGHT_BTN";

    @Inject
    public PulsateSettingsRepo(PulsateSettingsDao pulsateSettingsDao) {
        mPulsateSettingsDao = pulsateSettingsDao;
        // Subscribes once at construction so that an empty table gets its default row. The
        // Disposable is dropped and errors are only printed.
        getPulsateSettings().subscribe(new SingleObserver<PulsateSettingsDBO>() {
            @Override
            public void onSubscribe(Disposable d) { }
            @Override
            public void onSuccess(PulsateSettingsDBO pulsateSettingsDBO) {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_ROOM, PulsateLogTag.PULSATE_DATABASE, "getPulsateSettings initialized successfully");
            }
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public Single<PulsateSettingsDBO> getPulsateSettings() {
        // Any error from the first read, including EmptyResultSetException on an empty table,
        // triggers an insert of a default PulsateSettingsDBO followed by a second read. If that
        // second read also fails, the error reaches the subscriber.
        return mPulsateSettingsDao.getSettings().onErrorResumeNext(throwable -> {
            return insertSettings(new PulsateSettingsDBO()).andThen(mPulsateSettingsDao.getSettings()
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())).subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread());
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds one SET clause chosen by the key. A key that matches no case adds no column, so the
     * query has nothing to set and fails when the Completable runs.
     */
    public Completable updateSettings(String setting, String value) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_ROOM, PulsateLogTag.PULSATE_DATABASE, "updateSettings start - " + setting);
        Object[] args = new Object[0];
        String query = "UPDATE 'pulsate_settings' SET ";

        switch (setting) {
            case UPDATE_GUID: {
                query += "guid = ?";
                // The value is passed as a bound argument, so quotes in it need no escaping and a
                // null value binds SQL NULL.
                args = new Object[] { value };
                break;
            }
            case UPDATE_FCM_TOKEN: {
                query += "fcmToken = ?";
                args = new Object[] { value };
                break;
            }
            case UPDATE_APP_ID: {
                query += "appId = ?";
                args = new Object[] { value };
                break;
            }
            case UPDATE_APP_KEY: {
                query += "apiKey = ?";
                args = new Object[] { value };
                break;
            }
            case UPDATE_SESSION_START: {
                query += "sessionStart = ?";
                // Only the exact string "true" gives true, while "True" or "1" give false. A null
                // value throws here, before any Completable exists. SimpleSQLiteQuery binds the
                // Boolean as 1 or 0, which matches how the entity stores flags.
                args = new Object[] { value.equals("true") };
                break;
            }
            case UPDATE_LAST_SESSION_START: {
                try {
                    query += "lastSessionStartMillis = ?";
                    // A non-numeric value throws here, and the returned Completable fails with that
                    // error.
                    args = new Object[] { Long.valueOf(value) };
                } catch (Exception e) {
                    e.printStackTrace();
                    return Completable.error(e);
                }
                break;
            }
            case UPDATE_IN_APP_DURATION: {
                try {
                    query += "inAppDuration = ?";
                    // A non-numeric value is printed, not rethrown. args stays empty while the
                    // query keeps its ?, so the statement runs with that parameter unbound.
                    args = new Object[] { Integer.valueOf(value) };
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case UPDATE_NEW_THREAD_BTN: {
                query += "isNewThreadBtnEnabled = ?";
                args = new Object[] { value.equals("true")  };
                break;
            }
            case UPDATE_USE_INITIALS: {
                query += "useInitialsForUserAvatar = ?";
                args = new Object[] { value.equals("true")  };
                break;
            }
            case UPDATE_USE_INBOX_RIGHT_BTN: {
                query += "isInboxRightBtnEnabled = ?";
                args = new Object[] { value.equals("true")  };
                break;
            }
            case UPDATE_FOREGROUND_SERVICE: {
                query += "isForegroundServiceEnabled = ?";
                args = new Object[] { value.equals("true")  };
                break;
            }
            case UPDATE_MICROFENCING: {
                query += "isMicrofencingEnabled = ?";
                args = new Object[] { value.equals("true")  };
                break;
            }
            case UPDATE_FIRST_LOCATION_ASK: {
                query += "isFirstLocationPermissionAsk = ?";
                args = new Object[] { value.equals("true")  };
                break;
            }
            case UPDATE_SERVER_URL: {
                query += "serverUrl = ?";
                args = new Object[] { value };
                break;
            }
            case UPDATE_TEST_MODE: {
                query += "isTestMode = ?";
                args = new Object[] { value.equals("true")  };
                break;
            }
        }

        // Every update targets uid 1. The integer column converts the quoted '1' before comparing,
        // so it matches the row with key 1. If no row has that key, nothing changes and the
        // Completable still completes.
        query += " WHERE uid = '1'";

        // Returns a cold Completable, so nothing is written until it is subscribed.
        return updateSettings(new SimpleSQLiteQuery(query, args));
    }

    private Completable updateSettings(SimpleSQLiteQuery query) {
        // The DAO's int result is discarded. Completion means only that the statement ran without
        // throwing, not that a row changed.
        return Completable.fromAction(() -> mPulsateSettingsDao.updateSettings(query))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Completable insertSettings(PulsateSettingsDBO pulsateSettingsDBO) {
        // Used by the getPulsateSettings fallback to create the default row before the second
        // read.
        return Completable.fromAction(() -> mPulsateSettingsDao.insertSettings(pulsateSettingsDBO))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isAccessTokenBlacklisted(String PULSATE_ACCESS_TOKEN) {
        // Checks only the in-memory set, never the table.
        return mPulsateBlacklistSet.contains(PULSATE_ACCESS_TOKEN);
    }

    public void insertBlacklist(String PULSATE_ACCESS_TOKEN){
        // On a HashSet, remove followed by add leaves the token stored once, just as add alone
        // would. The change shows in isAccessTokenBlacklisted before the table write finishes.
        mPulsateBlacklistSet.remove(PULSATE_ACCESS_TOKEN);
        mPulsateBlacklistSet.add(PULSATE_ACCESS_TOKEN);

        final PulsateBlacklistDBO pulsateBlacklistDBO = new PulsateBlacklistDBO(PULSATE_ACCESS_TOKEN);
        // Subscribes at once, so the write starts now on an io thread. A failure is only printed,
        // and the token stays in the in-memory set.
        Completable.fromAction(() -> mPulsateSettingsDao.insertBlacklist(pulsateBlacklistDBO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onComplete() { }
                    @Override
                    public void onError(Throwable e) { e.printStackTrace(); }
                });
    }

    public void deleteBlacklist(String PULSATE_ACCESS_TOKEN){
        // Removing a token that is not in the set does nothing.
        mPulsateBlacklistSet.remove(PULSATE_ACCESS_TOKEN);

        final PulsateBlacklistDBO pulsateBlacklistDBO = new PulsateBlacklistDBO(PULSATE_ACCESS_TOKEN);
        // Runs the DELETE in the background, and a token missing from the table deletes nothing.
        Completable.fromAction(() -> mPulsateSettingsDao.deleteBlacklist(pulsateBlacklistDBO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onComplete() { }
                    @Override
                    public void onError(Throwable e) { e.printStackTrace(); }
                });
    }

}
