/*
 * Holds the state of one message thread screen: it loads messages for a thread or card, sends
 * replies, creates new threads, and publishes each outcome through LiveData. Loading and sending
 * check the refreshing and sending flags first, so neither starts while the other is running. A
 * successful load is cached as JSON under its guid, and that cache is read back when the network
 * request fails. Every subscription is added to one CompositeDisposable, which is cleared in
 * onCleared. mInboxItem must be set before a successful load, because its unread count is read
 * then.
 */
package com.obvora.internal.messaging.inbox.thread.model;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.obvora.internal.Pulsate;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.PulsateRequestObserver;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemTalk;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateGetMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.thread.PulsateCreateThreadResponse;
import com.obvora.internal.data.room.inbox.models.PulsateMessagesDBO;
import com.obvora.internal.messaging.inbox.thread.PulsateThreadUtils;
import com.obvora.internal.util.PulsateLiveEvent;
import com.obvora.internal.util.PulsateUtils;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class PulsateThreadViewModel extends ViewModel {

    // Used for fragment and adapter
    public PulsateInboxItem mInboxItem;

    // Used for refreshing and for disabling input
    private final MutableLiveData<Boolean> mIsRefreshingLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mIsSendingLiveData = new MutableLiveData<>();
    /**
     * Pair.first is the success flag and Pair.second is text: the unsent message on a network
     * failure, and an empty string otherwise.
     */
    private final PulsateLiveEvent<Pair<Boolean, String>> mWasSendSuccessLiveEvent = new PulsateLiveEvent<>();
    /**
     * Aliases the same PulsateLiveEvent object as a MutableLiveData, so a value set on either
     * reference reaches the same observers.
     */
    private final MutableLiveData<Pair<Boolean, String>> mWasSendSuccessLiveData = mWasSendSuccessLiveEvent;
    private final PulsateLiveEvent<Boolean> mWasCreateThreadSuccessLiveEvent = new PulsateLiveEvent<>();
    /**
     * Same aliasing as the send result: one event object behind two field types.
     */
    private final MutableLiveData<Boolean> mWasCreateThreadSuccessLiveData = mWasCreateThreadSuccessLiveEvent;

    public LiveData<Boolean> getIsRefreshingLiveData() {
        return mIsRefreshingLiveData;
    }

    public LiveData<Boolean> getIsSendingLiveData() {
        return mIsSendingLiveData;
    }

    public LiveData<Pair<Boolean, String>> getWasSendSuccessLiveData() {
        return mWasSendSuccessLiveData;
    }

    public LiveData<Boolean> getWasCreateThreadSuccessLiveData() {
        return mWasCreateThreadSuccessLiveData;
    }

    // Used if any activity needs to know back
    public boolean mShouldUpdateFeedItem = false;


    // Used for fragment
    private PulsateThreadState mPulsateThreadState;
    /**
     * mPulsateThreadState keeps the last published state so sendMessage can append a new message
     * to it and publish it again.
     */
    private final MutableLiveData<PulsateThreadState> mThreadStateLiveData = new MutableLiveData<>();

    /**
     * Gathers every request and cache-read disposable so that one clear call stops all of them.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Resolved once, when the view model is constructed, from the static component, which must
     * already be built at that point.
     */
    private final PulsateDataManager mPulsateDataManager = Pulsate.mPulsateDaggerComponent.dataManager();

    public LiveData<PulsateThreadState> getThreadStateLiveData() {
        return mThreadStateLiveData;
    }

    public void getMessages(String guid, boolean isTalk) {
        // getValue is null before the first setValue, and the null check treats that as not
        // refreshing.
        if (mIsRefreshingLiveData.getValue() != null && mIsRefreshingLiveData.getValue()) {
            return;
        }
        if (mIsSendingLiveData.getValue() != null && mIsSendingLiveData.getValue()) {
            return;
        }

        if (guid == null || guid.isEmpty() || guid.equals("-1")) {
            return;
        }

        // Set before the request starts and reset in both onNext and onError, so the flag cannot
        // stay stuck on either outcome.
        mIsRefreshingLiveData.setValue(true);

        PulsateRequestObserver<PulsateGetMessageResponse> messagesObserver = new PulsateRequestObserver<PulsateGetMessageResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                super.onSubscribe(d);
                // Registering the disposable lets onCleared cancel a fetch that is still running.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull PulsateGetMessageResponse getMessageResponse) {
                super.onNext(getMessageResponse);
                mIsRefreshingLiveData.setValue(false);

                Gson gson = PulsateUtils.getGson();
                //insert into DB
                mPulsateDataManager.insertMessages(guid, gson.toJson(getMessageResponse));

                mPulsateThreadState = new PulsateThreadState(getMessageResponse, null);
                mThreadStateLiveData.setValue(mPulsateThreadState);
                // Reads mInboxItem without a null check, so the caller must assign it before a
                // load succeeds.
                if (mInboxItem.userMessagesUnread != 0) {
                    mShouldUpdateFeedItem = true;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsRefreshingLiveData.setValue(false);

                // Load from DB if we have it
                mPulsateDataManager.getMessages(guid)
                        .subscribe(new SingleObserver<PulsateMessagesDBO>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                mCompositeDisposable.add(d);
                            }
                            @Override
                            public void onSuccess(@NonNull PulsateMessagesDBO pulsateMessagesDBO) {
                                Gson gson = PulsateUtils.getGson();
                                // Gson returns null for null or empty JSON, which the check below
                                // handles.
                                PulsateGetMessageResponse pulsateGetMessageResponse = gson.fromJson(pulsateMessagesDBO.messagesJSON, PulsateGetMessageResponse.class);

                                if (pulsateGetMessageResponse == null) {
                                    // Builds an empty response that carries only the guid, so the
                                    // screen still receives a state when the cache holds nothing
                                    // usable.
                                    pulsateGetMessageResponse = new PulsateGetMessageResponse();
                                    pulsateGetMessageResponse.talkGuid = guid;
                                }

                                mPulsateThreadState = new PulsateThreadState(pulsateGetMessageResponse, null);
                                mThreadStateLiveData.setValue(mPulsateThreadState);
                            }
                            @Override
                            public void onError(@NonNull Throwable e) {
                                // A failed cache read is only logged, so no state is published;
                                // the refreshing flag was already reset above.
                                e.printStackTrace();
                            }
                        });
            }
        };

        // The guid was validated above, so the guard inside either helper always passes on this
        // path.
        if (isTalk) {
            PulsateThreadUtils.downloadAllMessage(guid, messagesObserver);
        } else {
            PulsateThreadUtils.downloadAllMessageCard(guid, messagesObserver);
        }
    }

    /**
     * Validation failures publish (false, "") without touching the sending flag. For example, a
     * message of "   " has length 3 but a trimmed length of 0, so it is rejected here.
     */
    public void sendMessage(String guid, String message, boolean isTalk) {
        if (mIsRefreshingLiveData.getValue() != null && mIsRefreshingLiveData.getValue()) {
            return;
        }
        if (mIsSendingLiveData.getValue() != null && mIsSendingLiveData.getValue()) {
            return;
        }

        if (guid == null || guid.isEmpty() || guid.equals("-1")) {
            mWasSendSuccessLiveEvent.setValue(new Pair<>(false, ""));
            return;
        }

        if (message.length() == 0 || message.trim().length() == 0) {
            mWasSendSuccessLiveEvent.setValue(new Pair<>(false, ""));
            return;
        }

        // Raised only after all checks pass, and cleared in both onNext and onError.
        mIsSendingLiveData.setValue(true);

        PulsateRequestObserver<PulsateMessageResponse> sendMessageResponse = new PulsateRequestObserver<PulsateMessageResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                super.onSubscribe(d);
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull PulsateMessageResponse pulsateMessageResponse) {
                super.onNext(pulsateMessageResponse);
                // Need to tell feed to refresh once we are out of here
                mShouldUpdateFeedItem = true;

                mIsSendingLiveData.setValue(false);
                // Success is published before the list is updated, so observers of the send result
                // fire ahead of the new thread state.
                mWasSendSuccessLiveEvent.setValue(new Pair<>(true, ""));

                // Skipped when no earlier load or cache read set mPulsateThreadState. The list is
                // appended in place and the same object is set again, which LiveData still
                // dispatches.
                if (mPulsateThreadState != null) {
                    mPulsateThreadState.mGetMessageResponse.messages.add(pulsateMessageResponse);
                    mThreadStateLiveData.setValue(mPulsateThreadState);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                mIsSendingLiveData.setValue(false);
                // Unlike the validation failures, a network failure returns the original message
                // text in the pair.
                mWasSendSuccessLiveEvent.setValue(new Pair<>(false, message));
            }
        };

        if (isTalk) {
            PulsateThreadUtils.sendMessage(guid, message, sendMessageResponse);
        } else {
            PulsateThreadUtils.sendMessageForCard(guid, message, sendMessageResponse);
        }
    }

    /**
     * Checks message, subject and category in that order, and publishes false on the first blank
     * one. Unlike getMessages and sendMessage, it does not check whether a refresh or send is
     * already running.
     */
    public void createThread(String message, String subject, String category) {
        if (message.length() == 0 || message.trim().length() == 0) {
            mWasCreateThreadSuccessLiveEvent.setValue(false);
            return;
        }

        if (subject.length() == 0 || subject.trim().length() == 0) {
            mWasCreateThreadSuccessLiveEvent.setValue(false);
            return;
        }

        if (category.length() == 0 || category.trim().length() == 0) {
            mWasCreateThreadSuccessLiveEvent.setValue(false);
            return;
        }

        // Shares the sending flag with sendMessage, so an in-progress create also blocks sends and
        // loads.
        mIsSendingLiveData.setValue(true);

        PulsateRequestObserver<PulsateCreateThreadResponse> createThreadResponse = new PulsateRequestObserver<PulsateCreateThreadResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                super.onSubscribe(d);
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull PulsateCreateThreadResponse pulsateCreateThreadResponse) {
                super.onNext(pulsateCreateThreadResponse);
                // Need to tell feed to refresh once we are out of here
                mShouldUpdateFeedItem = true;

                // Replaces the current inbox item with a new talk item that holds only the
                // returned guid, giving later loads a guid to fetch with.
                mInboxItem = new PulsateInboxItemTalk();
                mInboxItem.guid = pulsateCreateThreadResponse.guid;

                mIsSendingLiveData.setValue(false);
                // Published after mInboxItem is replaced, so observers reacting to success already
                // see the new guid.
                mWasCreateThreadSuccessLiveEvent.setValue(true);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsSendingLiveData.setValue(false);
                mWasCreateThreadSuccessLiveEvent.setValue(false);
            }
        };

        PulsateThreadUtils.createNewThread(message, subject, category, createThreadResponse);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes every pending request, so no callback touches LiveData after the view model is
        // cleared.
        mCompositeDisposable.clear();
    }


}
