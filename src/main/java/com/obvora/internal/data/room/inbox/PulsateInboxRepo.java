package com.obvora.internal.data.room.inbox;

import com.obvora.internal.data.room.inbox.models.PulsateInboxDBO;
import com.obvora.internal.data.room.inbox.models.PulsateMessagesDBO;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Cached inbox and message JSON, stored per user alias. Reads fail with EmptyResultSetException
 * when nothing is cached yet. DAO work runs on the io scheduler and results arrive on the main
 * thread.
 */
@Singleton
public class PulsateInboxRepo {

    private final PulsateInboxDao mPulsateInboxDao;

    @Inject
    public PulsateInboxRepo(PulsateInboxDao pulsateInboxDao) {
        mPulsateInboxDao = pulsateInboxDao;
    }

    public Single<PulsateInboxDBO> getInboxForCurrentUser(String alias) {
        return mPulsateInboxDao.getInboxForAlias(alias)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fire-and-forget: replaces the alias's cached inbox; errors are only printed.
     */
    public void insertInbox(String alias, String inboxJSON) {
        runInBackground(Completable.fromAction(() -> mPulsateInboxDao.insertInbox(new PulsateInboxDBO(alias, inboxJSON))));
    }

    public Single<PulsateMessagesDBO> getMessages(String guid, String alias) {
        return mPulsateInboxDao.getMessages(guid, alias)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fire-and-forget: replaces the cached messages of this thread; errors are only printed.
     */
    public void insertMessages(String guid, String alias, String messagesJSON) {
        runInBackground(Completable.fromAction(() -> mPulsateInboxDao.insertMessages(new PulsateMessagesDBO(guid, alias, messagesJSON))));
    }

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
