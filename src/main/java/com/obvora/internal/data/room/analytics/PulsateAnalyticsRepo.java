/*
 * Wraps the screen-record DAO for callers that must not touch the database on the main thread.
 * Reads return a Single that the caller subscribes to. Deletes and inserts are wrapped as
 * Completables and subscribed at once by runInBackground, so callers cannot tell when the write
 * finishes.
 */
package com.obvora.internal.data.room.analytics;

import com.obvora.internal.data.room.analytics.models.PulsateScreenRecordDBO;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Screen records kept until the next session update sends them. DAO work runs on the io scheduler
 * and results arrive on the main thread.
 */
@Singleton
public class PulsateAnalyticsRepo {

    private final PulsateAnalyticsDao mPulsateAnalyticsDao;

    @Inject
    public PulsateAnalyticsRepo(PulsateAnalyticsDao pulsateAnalyticsDao) {
        mPulsateAnalyticsDao = pulsateAnalyticsDao;
    }

    /**
     * The returned Single is cold: no query runs until the caller subscribes, and each
     * subscription runs the query again.
     */
    public Single<List<PulsateScreenRecordDBO>> getAllScreenRecords() {
        return mPulsateAnalyticsDao.getAllScreenRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fire-and-forget: errors are only printed.
     */
    public void deleteAllScreenRecords() {
        runInBackground(Completable.fromAction(mPulsateAnalyticsDao::deleteAllScreenRecords));
    }

    /**
     * Fire-and-forget: errors are only printed.
     */
    public void insertScreenRecord(PulsateScreenRecordDBO pulsateScreenRecordDBO) {
        // The lambda holds the record until the io thread runs it, so the insert happens after
        // this method has already returned.
        runInBackground(Completable.fromAction(() -> mPulsateAnalyticsDao.insertScreenRecord(pulsateScreenRecordDBO)));
    }

    /**
     * Subscribes immediately and discards the Disposable, so the write cannot be cancelled once
     * started.
     */
    private void runInBackground(Completable completable) {
        completable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
}
