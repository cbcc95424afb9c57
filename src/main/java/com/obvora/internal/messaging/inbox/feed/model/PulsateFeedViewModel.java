/*
 * Keeps the inbox feed for the screen. It loads the first page, appends later pages behind a
 * loading row and an end row, swaps single items after they change, and turns taps into recorded
 * user actions, archive requests and navigation targets. One PulsateFeedState is changed in place
 * and posted again through mInboxStateLiveEvent after each change. Paging does nothing until
 * getFeedItems has delivered a first state. Requests go through PulsateDataManager Rx streams, and
 * the disposables from most of them are collected so onCleared can drop them.
 */
package com.obvora.internal.messaging.inbox.feed.model;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvora.R;
import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.PulsateRequestObserver;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemEnd;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemLoading;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemTalk;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxFrontResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxAttrFrontResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxInAppEventResponse;
import com.obvora.internal.events.PulsateCardEventConstants;
import com.obvora.internal.events.PulsateEventTypeConstants;
import com.obvora.internal.messaging.inbox.utils.PulsateInboxComparator;
import com.obvora.internal.util.PulsateLiveEvent;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PulsateFeedViewModel extends ViewModel {

    /**
     * True from the start of getFeedItems until its result arrives. Both loaders return early
     * while it is set, but getMoreFeedItems never sets it itself.
     */
    private final MutableLiveData<Boolean> mIsRefreshingLiveData = new MutableLiveData<>();
    private final MutableLiveData<PulsateFeedState> mInboxStateLiveEvent = new MutableLiveData<>();
    /**
     * mNavigationDestinationLiveData is the same object, typed as MutableLiveData. Each pair holds
     * an item and a navigation action id.
     */
    private final PulsateLiveEvent<Pair<PulsateInboxItem, Integer>> mDestinationLiveEvent = new PulsateLiveEvent<>();
    private final MutableLiveData<Pair<PulsateInboxItem, Integer>> mNavigationDestinationLiveData = mDestinationLiveEvent;
    /**
     * These exact instances are added to and looked up in the list, so their presence is how "page
     * loading" and "no more pages" are detected.
     */
    private final PulsateInboxItemLoading mPulsateInboxItemLoading = new PulsateInboxItemLoading();
    private final PulsateInboxItemEnd mPulsateInboxItemEnd = new PulsateInboxItemEnd();
    private PulsateFeedState mPulsateFeedState;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final PulsateDataManager mPulsateDataManager = Pulsate.mPulsateDaggerComponent.dataManager();

    public LiveData<Boolean> getIsRefreshingLiveData() {
        return mIsRefreshingLiveData;
    }

    public LiveData<PulsateFeedState> getInboxStateLiveData() {
        return mInboxStateLiveEvent;
    }

    public LiveData<Pair<PulsateInboxItem, Integer>> getNavigationDestinationLiveData() {
        return mNavigationDestinationLiveData;
    }

    /**
     * Skips the request while a first load or a page load is in progress, so overlapping calls
     * start no duplicate requests.
     */
    public void getFeedItems() {
        if (mIsRefreshingLiveData.getValue() != null && mIsRefreshingLiveData.getValue()) {
            return;
        }
        if (mPulsateFeedState != null) {
            if (mPulsateFeedState.mInboxItems.contains(mPulsateInboxItemLoading)) {
                return;
            }
        }
        mIsRefreshingLiveData.setValue(true);
        mPulsateDataManager.getFeedForCurrentUser().subscribe(new PulsateRequestObserver<PulsateFeedState>() {

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(PulsateFeedState inboxState) {
                // The result replaces the whole state, which drops pages appended earlier along
                // with any end row or error.
                mPulsateFeedState = inboxState;
                mIsRefreshingLiveData.setValue(false);
                mInboxStateLiveEvent.setValue(mPulsateFeedState);
            }
        });
    }

    public void getMoreFeedItems() {
        if (mIsRefreshingLiveData.getValue() != null && mIsRefreshingLiveData.getValue()) {
            return;
        }
        // With no state yet nothing happens, so getFeedItems has to succeed first.
        if (mPulsateFeedState != null) {
            // A stored error blocks paging until getFeedItems brings in a fresh state.
            if (mPulsateFeedState.mPulsateConnectionErrorEvent != null) {
                return;
            }
            if (mPulsateFeedState.mInboxItems.contains(mPulsateInboxItemLoading)) {
                // Already requesting more feed items and waiting for a response
                return;
            }
            if (mPulsateFeedState.mInboxItems.contains(mPulsateInboxItemEnd)) {
                // All feed items received from cache and network
                return;
            }
            // The loading row is added and posted before the request. The UI shows it, and
            // repeated calls (for example from scroll callbacks) stop at the check above.
            mPulsateFeedState.mInboxItems.add(mPulsateInboxItemLoading);
            mInboxStateLiveEvent.setValue(mPulsateFeedState);
            mPulsateDataManager.getMoreFeedItems(mPulsateFeedState.mCurrentPage + 1).subscribe(new PulsateRequestObserver<PulsateFeedState>() {

                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onNext(PulsateFeedState inboxState) {
                    // The result is merged into the existing state, not swapped in, so observers
                    // keep seeing the same list instance.
                    mPulsateFeedState.mCurrentPage = inboxState.mCurrentPage;
                    mPulsateFeedState.mNoMoreData = inboxState.mNoMoreData;
                    mPulsateFeedState.mPulsateConnectionErrorEvent = inboxState.mPulsateConnectionErrorEvent;
                    mPulsateFeedState.mInboxItems.addAll(inboxState.mInboxItems);
                    // The new items were appended after the loading row, so removing that row
                    // leaves them in server order at the end.
                    mPulsateFeedState.mInboxItems.remove(mPulsateInboxItemLoading);
                    // A page of 7 items marks the end even if the server did not say so. A full
                    // page of 10 with mNoMoreData false adds no end row, so the next call asks for
                    // the following page.
                    if (mPulsateFeedState.mNoMoreData || inboxState.mInboxItems.size() < 10) {
                        mPulsateFeedState.mNoMoreData = true;
                        mPulsateFeedState.mInboxItems.add(mPulsateInboxItemEnd);
                    }
                    mInboxStateLiveEvent.setValue(mPulsateFeedState);
                }
            });
        }
    }

    /**
     * Finds the row to replace by item guid, or for cards by campaign guid, then fetches the
     * replacement by newId and type. If nothing matches, the new item is later inserted at the
     * top.
     */
    public void updateFeedItem(String oldId, String newId, String type, boolean oldInboxItemMarkAsRead) {
        if (mPulsateFeedState == null || mPulsateFeedState.mInboxItems == null) {
            return;
        }
        else if (oldId == null || oldId.isEmpty() || oldId.equals("-1")) {
            return;
        }
        PulsateInboxItem oldInboxItemToRemove = null;
        for (PulsateInboxItem pulsateInboxItem : mPulsateFeedState.mInboxItems) {
            if (pulsateInboxItem.guid.equals(oldId)) {
                oldInboxItemToRemove = pulsateInboxItem;
                break;
            }
            else {
                if (pulsateInboxItem instanceof PulsateInboxItemCard) {
                    if (((PulsateInboxItemCard) pulsateInboxItem).campaignGuid.equals(oldId)) {
                        oldInboxItemToRemove = pulsateInboxItem;
                        break;
                    }
                }
            }
        }
        getInboxItem(oldInboxItemToRemove, newId, type, oldInboxItemMarkAsRead);
    }

    private void getInboxItem(@Nullable PulsateInboxItem oldInboxItemToRemove, String newInboxItemGuid, String type, boolean oldInboxItemMarkAsRead) {
        mPulsateDataManager.getInboxItem(newInboxItemGuid, type).subscribe(new PulsateRequestObserver<PulsateInboxItem>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(PulsateInboxItem newInboxItem) {
                super.onNext(newInboxItem);
                refreshItem(oldInboxItemToRemove, newInboxItem, oldInboxItemMarkAsRead);
            }
        });
    }

    /**
     * Runs when the fetched item arrives, which may be after the list has changed.
     */
    private void refreshItem(@Nullable PulsateInboxItem oldInboxItemToRemove, PulsateInboxItem newInboxItem, boolean oldInboxItemMarkAsRead) {
        // The new item is shown as read when the caller already read the old one.
        if (oldInboxItemMarkAsRead) {
            newInboxItem.userMessagesUnread = 0;
        }
        // With no old item, the new one goes to the top and the list is not sorted.
        if (oldInboxItemToRemove == null) {
            mPulsateFeedState.mInboxItems.add(0, newInboxItem);
            mInboxStateLiveEvent.setValue(mPulsateFeedState);
            return;
        }
        int index = mPulsateFeedState.mInboxItems.indexOf(oldInboxItemToRemove);
        // indexOf gives -1 when the old row is gone, for example archived or dropped by a refresh.
        // The new item is then inserted instead. Either way the list is re-sorted with
        // PulsateInboxComparator.
        if (index < 0 || index >= mPulsateFeedState.mInboxItems.size()) {
            mPulsateFeedState.mInboxItems.add(0, newInboxItem);
        } else {
            mPulsateFeedState.mInboxItems.set(index, newInboxItem);
        }
        Collections.sort(mPulsateFeedState.mInboxItems, new PulsateInboxComparator());
        mInboxStateLiveEvent.setValue(mPulsateFeedState);
    }

    /**
     * Card rows handle delete, reply and view-more. Talk rows handle delete and reply only. Other
     * row types and other codes do nothing. Each handled action first records a user action
     * stamped with the time in whole seconds as text, e.g. 5999 ms gives "5".
     */
    public void handlePulsateInboxClickEvent(PulsateFeedClickEvent pulsateFeedClickEvent) {
        if (pulsateFeedClickEvent.mInboxItem instanceof PulsateInboxItemCard) {
            PulsateInboxItemCard pulsateInboxItemCard = (PulsateInboxItemCard) pulsateFeedClickEvent.mInboxItem;
            switch (pulsateFeedClickEvent.mEventType) {
                case PulsateFeedClickEvent.EVENT_DELETE:
                    mPulsateDataManager.insertUserActionSimple(pulsateInboxItemCard.campaignGuid, PulsateCardEventConstants.CARD_DELETE, PulsateEventTypeConstants.CAMPAIGN, System.currentTimeMillis()/1000 + "");
                    // Cards are archived by campaign guid with type "card", talk rows by their own
                    // guid with type "talk".
                    archiveFeedItem(pulsateInboxItemCard, pulsateFeedClickEvent.mPosition, pulsateInboxItemCard.campaignGuid, "card");
                    break;
                case PulsateFeedClickEvent.EVENT_REPLY:
                    mPulsateDataManager.insertUserActionSimple(pulsateInboxItemCard.campaignGuid, PulsateCardEventConstants.CARD_FRONT_BUTTON_REPLY, PulsateEventTypeConstants.CAMPAIGN, System.currentTimeMillis()/1000 + "");
                    onReplyClickFeedItem(pulsateFeedClickEvent.mPosition);
                    // Cards open the card thread screen. Talk rows below open the plain thread
                    // screen.
                    setNavigationDestination(new Pair<>(pulsateInboxItemCard, R.id.action_pulsateFeedFragment_to_pulsateCardThreadFragment));
                    break;
                case PulsateFeedClickEvent.EVENT_VIEW_MORE:
                    mPulsateDataManager.insertUserActionSimple(pulsateInboxItemCard.campaignGuid, PulsateCardEventConstants.CARD_FRONT_BUTTON_CLICK_ONE, PulsateEventTypeConstants.CAMPAIGN, System.currentTimeMillis()/1000 + "");
                    onViewMoreClickFeedItem(pulsateFeedClickEvent.mPosition);
                    break;
            }
        }
        else if (pulsateFeedClickEvent.mInboxItem instanceof PulsateInboxItemTalk) {
            PulsateInboxItemTalk pulsateInboxItemTalk = (PulsateInboxItemTalk) pulsateFeedClickEvent.mInboxItem;
            switch (pulsateFeedClickEvent.mEventType) {
                case PulsateFeedClickEvent.EVENT_DELETE:
                    mPulsateDataManager.insertUserActionSimple(pulsateInboxItemTalk.guid, PulsateCardEventConstants.CARD_DELETE, PulsateEventTypeConstants.TALK, System.currentTimeMillis()/1000 + "");
                    archiveFeedItem(pulsateInboxItemTalk, pulsateFeedClickEvent.mPosition, pulsateInboxItemTalk.guid, "talk");
                    break;
                case PulsateFeedClickEvent.EVENT_REPLY:
                    mPulsateDataManager.insertUserActionSimple(pulsateInboxItemTalk.guid, PulsateCardEventConstants.CARD_FRONT_BUTTON_REPLY, PulsateEventTypeConstants.TALK, System.currentTimeMillis()/1000 + "");
                    onReplyClickFeedItem(pulsateFeedClickEvent.mPosition);
                    setNavigationDestination(new Pair<>(pulsateInboxItemTalk, R.id.action_pulsateFeedFragment_to_pulsateThreadFragment));
                    break;
            }
        }
    }

    private void setNavigationDestination(Pair<PulsateInboxItem, Integer> navigationDestination) {
        mDestinationLiveEvent.setValue(navigationDestination);
    }

    /**
     * Only posts the unchanged state again when position is at most the list size.
     */
    private void onReplyClickFeedItem(int position) {
        if (mPulsateFeedState != null) {
            if (mPulsateFeedState.mInboxItems != null) {
                if (mPulsateFeedState.mInboxItems.size() >= position) {
                    mInboxStateLiveEvent.setValue(mPulsateFeedState);
                }
            }
        }
    }

    /**
     * Marks the tapped card read, runs its call-to-action, and posts the state so the row redraws.
     */
    private void onViewMoreClickFeedItem(int position) {
        if (mPulsateFeedState != null) {
            if (mPulsateFeedState.mInboxItems != null) {
                if (mPulsateFeedState.mInboxItems.size() > position) {
                    PulsateInboxItemCard inboxItemCard = (PulsateInboxItemCard) mPulsateFeedState.mInboxItems.get(position);
                    inboxItemCard.isCampaignUnread = false;
                    handleViewMoreCTA(inboxItemCard);
                    mInboxStateLiveEvent.setValue(mPulsateFeedState);
                }
            }
        }
    }

    private void handleViewMoreCTA(PulsateInboxItemCard inboxItemCard) {
        if (inboxItemCard.front == null) {
            return;
        }
        PulsateInboxFrontResponse callToActionResponse = null;
        // The loop does not break, so when several front parts have type "call_to_action" the last
        // one is used.
        for (int i = 0; i < inboxItemCard.front.size(); i++) {
            PulsateInboxFrontResponse frontResponse = inboxItemCard.front.get(i);
            if (frontResponse.type.equals("call_to_action")) {
                callToActionResponse = frontResponse;
            }
        }
        if (callToActionResponse == null) {
            return;
        }
        // Only the first attribute entry of the call-to-action part supplies the destination and
        // in-app events.
        PulsateInboxAttrFrontResponse attrResponse = callToActionResponse.attrs.get(0);
        List<PulsateInboxInAppEventResponse> inAppEvents = attrResponse.inAppEvents;
        List<String> inappEventIds = new ArrayList<>();
        if (inAppEvents != null) {
            for (int i = 0; i < inAppEvents.size(); i++) {
                inappEventIds.add(inAppEvents.get(i).value);
            }
        }
        Pulsate.mPulsateDaggerComponent.utils().handleCallToAction(PulsateConstants.CTAOrigin.FRONT_OF_CARD, inboxItemCard.campaignGuid, "0", attrResponse.destination, attrResponse.destinationType, inappEventIds);
        // A "card_back" destination also navigates to the card back screen, after the
        // call-to-action handler has run.
        if (attrResponse.destinationType.equals("card_back")) {
            setNavigationDestination(new Pair<>(inboxItemCard, R.id.action_pulsateFeedFragment_to_pulsateCardBackFragment));
        }
    }

    /**
     * The row is removed only after the archive request succeeds, and matching is by item guid
     * rather than by the tapped position.
     */
    private void archiveFeedItem(PulsateInboxItem itemToRemove, int position, String guid, String type) {
        mPulsateDataManager.archiveInboxItem(guid, type).subscribe(new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(Object o) {
                if (mPulsateFeedState == null || mPulsateFeedState.mInboxItems == null) {
                    return;
                }
                // Find the item by guid, since the list may have shifted since the click
                for (int i = 0; i < mPulsateFeedState.mInboxItems.size(); i++) {
                    if (itemToRemove.guid.equals(mPulsateFeedState.mInboxItems.get(i).guid)) {
                        mPulsateFeedState.mInboxItems.remove(i);
                        break;
                    }
                }
                mInboxStateLiveEvent.setValue(mPulsateFeedState);
                // If the data set has only a few elements left, get more feed items automatically
                if (!mPulsateFeedState.mInboxItems.isEmpty() && mPulsateFeedState.mInboxItems.size() <= 3) {
                    getMoreFeedItems();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the row stays in the list and nothing is posted.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {}
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing the collected subscriptions stops their callbacks from updating LiveData after
        // the view model is gone.
        mCompositeDisposable.clear();
    }
}
