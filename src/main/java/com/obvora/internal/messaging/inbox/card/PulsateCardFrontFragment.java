/*
 * Shows one selected inbox item, a card or a talk, in a single-row RecyclerView and turns taps on
 * it into recorded user actions and navigation requests. onCreate fetches the data and inbox
 * managers and the activity-scoped view model, and onCreateView inflates the binding and builds
 * the adapter. onViewCreated pushes a restored item back into the view model, and onResume
 * observes that view model to render the item and subscribes to the adapter's click and impression
 * streams. Subscriptions live in one CompositeDisposable that is cleared on pause, on view
 * destruction and on destroy, so events are handled only while the fragment is resumed.
 */
package com.obvora.internal.messaging.inbox.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvora.R;
import com.obvora.databinding.ActivityCardFrontFragmentBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.model.PulsateCardImpression;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemTalk;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxFrontResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxAttrFrontResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxInAppEventResponse;
import com.obvora.internal.events.PulsateCardEventConstants;
import com.obvora.internal.events.PulsateEventTypeConstants;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;
import com.obvora.internal.messaging.inbox.PulsateInboxViewModel;
import com.obvora.internal.messaging.inbox.feed.PulsateFeedRecyclerAdapter;
import com.obvora.internal.messaging.inbox.feed.model.PulsateFeedClickEvent;
import com.obvora.internal.util.PulsateUtils;
import com.obvora.internal.util.view.PulsateOnSingleClickListener;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Front face of an inbox card; it reads its item only from the shared view model, never from
 * arguments.
 */
public final class PulsateCardFrontFragment extends Fragment {
    /**
     * Used for restoring instance state.
     */
    private static final String INBOX_ITEM_STATE = "INBOX_ITEM_STATE";
    /**
     * Gson must be told the concrete class to deserialize, so this flag records whether the saved
     * JSON came from a talk item; false covers both cards and a null item.
     */
    private static final String INBOX_ITEM_IS_TALK_STATE = "INBOX_ITEM_IS_TALK_STATE";

    /**
     * clear() disposes the current subscriptions but leaves the container usable, which lets
     * onResume add fresh ones after every pause.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Null until setupRecyclerView runs with an attached activity, and nulled again in
     * onDestroyView.
     */
    @Nullable private PulsateFeedRecyclerAdapter mAdapter;
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private ActivityCardFrontFragmentBinding mBinding;

    /**
     * Scoped to the activity, so sibling fragments see the same selected item and navigation
     * destination.
     */
    @Nullable private PulsateInboxViewModel mInboxViewModel;
    /**
     * Last non-null item delivered by the view model; this is what gets saved to the bundle.
     */
    @Nullable private PulsateInboxItem mInboxItem;

    private PulsateDataManager mPulsateDataManager;
    private PulsateInboxManager mPulsateInboxManager;


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        /*
        Saves this fragment's inbox item.
         */
        outState.putString(INBOX_ITEM_STATE, PulsateUtils.getGson().toJson(mInboxItem));
        // With a null item the JSON is "null" and the flag is false, so restoring parses a null
        // card.
        outState.putBoolean(INBOX_ITEM_IS_TALK_STATE, mInboxItem instanceof PulsateInboxItemTalk);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static Dagger component must already be built before this fragment is created, or
        // this line throws.
        mPulsateDataManager = Pulsate.mPulsateDaggerComponent.dataManager();
        mPulsateInboxManager = Pulsate.mPulsateDaggerComponent.inboxManager();


        /*
        This Fragment has a ViewModel that is shared among other Fragments within this Activity.
        We initialize the ViewModel from the Activity context.
         */
        if (getActivity() != null) {
            // Using the activity as owner returns the same instance the other fragments of this
            // activity use.
            mInboxViewModel = new ViewModelProvider(getActivity()).get(PulsateInboxViewModel.class);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = ActivityCardFrontFragmentBinding.inflate(inflater, container, false);

        // Setup views, view listeners, and then render content.
        setupViews();
        setupViewListeners();
        // The adapter must exist before onResume, which subscribes to its streams without a null
        // check.
        setupRecyclerView();
        // Runs after inflation because it tints the back arrow's drawable from the layout.
        setColors();
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the adapter subscriptions so no handler touches the binding after the view is
        // gone.
        mCompositeDisposable.clear();

        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        mBinding = null;
    }


    private void setupViews() {
        /*
        Set up accessibility traversal order for the Back Arrow button.
         */
        ViewCompat.setAccessibilityDelegate(mBinding.menuBackArrow,
                                            new AccessibilityDelegateCompat() {
                                                @Override
                                                public void onInitializeAccessibilityNodeInfo(
                                                        View host,
                                                        AccessibilityNodeInfoCompat info) {
                                                    if (info != null) {
                                                        // Makes screen readers announce the category text
                                                        // before reaching the back arrow.
                                                        info.setTraversalAfter(
                                                                mBinding.categoryTextview);
                                                    }
                                                    // The default initialization runs after the
                                                    // traversal hint is set on the same node info.
                                                    super.onInitializeAccessibilityNodeInfo(host,
                                                                                            info);
                                                }
                                            });
    }

    private void setupViewListeners() {
        mBinding.menuBackArrow
                .setOnClickListener(new PulsateOnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v, String action) {
                        if (getActivity() != null) {
                            // The back arrow behaves exactly like the system back button.
                            getActivity().onBackPressed();
                        }
                    }
                });
    }

    private void setupRecyclerView() {
        if (getActivity() != null) {

            // The adapter gets the application context, an inflater from the activity and the
            // shared data manager.
            mAdapter = new PulsateFeedRecyclerAdapter(
                    Pulsate.mPulsateDaggerComponent.application(),
                    (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    , Pulsate.mPulsateDaggerComponent.dataManager());

            // LinearLayoutManager lays items out vertically by default, which suits the single row
            // shown here.
            final LinearLayoutManager llm = new LinearLayoutManager(getActivity());

            mBinding.activityCardFrontContent.recyclerView.setLayoutManager(llm);
            mBinding.activityCardFrontContent.recyclerView.setAdapter(mAdapter);
        }
    }

    private void setColors() {
        if (getActivity() != null) {
            // SRC_ATOP paints the color only over the drawable's opaque pixels, keeping the
            // arrow's shape.
            final PorterDuff.Mode mMode = PorterDuff.Mode.SRC_ATOP;
            int doneButtonColor = ContextCompat
                    .getColor(getActivity(), R.color.pulsate_back_button_color);

            Drawable doneIndicatorDrawable = mBinding.menuBackArrow.getDrawable();
            // getDrawable() is assumed non-null, so the layout must give the back arrow an image.
            doneIndicatorDrawable.setColorFilter(doneButtonColor, mMode);
            mBinding.menuBackArrow.setImageDrawable(doneIndicatorDrawable);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*
        Restore the selected inbox item when the Fragment view is recreated.
         */
        if (savedInstanceState != null) {

            /*
            Parse the string saved in the Bundle to a PulsateInboxItem object.
             */
            PulsateInboxItem mInboxItem = PulsateUtils.getGson().fromJson(
                    savedInstanceState.getString(INBOX_ITEM_STATE),
                    savedInstanceState.getBoolean(INBOX_ITEM_IS_TALK_STATE)
                            ? PulsateInboxItemTalk.class : PulsateInboxItemCard.class);
            // The saved JSON is parsed as the subtype that was saved, talk or card.
            // Pushing the item into the view model lets the observer in onResume display it again.
            mInboxViewModel.setSelectedInboxItem(mInboxItem);
        }
    }

    @Override
    public void onStart() {
        // Only delegates; all setup happens in onCreate, onCreateView and onResume.
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing an already empty CompositeDisposable does nothing, so repeating it after
        // onPause is harmless.
        mCompositeDisposable.clear();
    }

    private void showCardData() {
        // Returns early when the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }
        // The -1 is written into the item object held by the view model, so the change is visible
        // to anything else holding that instance.
        if(this.mInboxItem instanceof PulsateInboxItemCard) {
            ((PulsateInboxItemCard) mInboxItem).lastInteractionAt = -1L;
        } else if (this.mInboxItem instanceof PulsateInboxItemTalk) {
            ((PulsateInboxItemTalk) mInboxItem).lastInteractionAt = -1L;
        }
        // Replaces the adapter's contents with this one item.
        mAdapter.setSingleItem(this.mInboxItem);
        // The list becomes visible only once an item has been rendered.
        mBinding.activityCardFrontContent.recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Handles reply and call-to-action clicks on a card.
     * @param event The click event emitted by the adapter.
     */
    private void handlePulsateInboxClickEvent(@NonNull PulsateFeedClickEvent event) {
        // Only cards are handled, and any other event type does nothing.
        if(event.mInboxItem instanceof PulsateInboxItemCard) {
            // Both branches below read campaignGuid from the card.
            PulsateInboxItemCard inboxCard = (PulsateInboxItemCard) event.mInboxItem;
            switch (event.mEventType) {
                case PulsateFeedClickEvent.EVENT_REPLY:
                    // The timestamp is in whole seconds; for example 12345678 ms / 1000 gives
                    // "12345" through integer division.
                    mPulsateDataManager.insertUserActionSimple(inboxCard.campaignGuid,
                            PulsateCardEventConstants.CARD_FRONT_BUTTON_REPLY,
                            PulsateEventTypeConstants.CAMPAIGN,
                            "" + System.currentTimeMillis() / 1000);
                    // The fragment does not navigate itself; it posts the action id to the shared
                    // view model.
                    mInboxViewModel.setNavigationDestination(R.id.action_pulsateCardFrontFragment_to_pulsateCardThreadFragment);
                    break;
                case PulsateFeedClickEvent.EVENT_VIEW_MORE:

                    // A card without a front list ends handling without recording any action.
                    if (inboxCard.front == null) {
                        return;
                    }

                    PulsateInboxFrontResponse cardCallToAction = null;
                    // The loop never breaks, so when several parts have type call_to_action the
                    // last one wins.
                    for (int i = 0; i < inboxCard.front.size(); i++) {
                        PulsateInboxFrontResponse tmpCTA = inboxCard.front.get(i);
                        if (tmpCTA.type.equals("call_to_action")) {
                            cardCallToAction = tmpCTA;
                        }
                    }

                    if (cardCallToAction == null) {
                        return;
                    }
                    List<PulsateInboxAttrFrontResponse> attrs = cardCallToAction.attrs;

                    // Only the first attribute of the call to action is used; an empty list ends
                    // handling silently.
                    if (attrs.isEmpty()) {
                        return;
                    }
                    PulsateInboxAttrFrontResponse pulsateInboxAttrFrontResponse = attrs.get(0);
                    List<PulsateInboxInAppEventResponse> inAppEvents = pulsateInboxAttrFrontResponse.inAppEvents;
                    List<String> events = new ArrayList<>();

                    // A null inAppEvents list leaves events empty rather than passing null on.
                    if (inAppEvents != null) {
                        for (int i = 0; i < inAppEvents.size(); i++) {
                            PulsateInboxInAppEventResponse tmpInAppEvent = inAppEvents.get(i);
                            events.add(tmpInAppEvent.value);
                        }
                    }

                    // The click is recorded before the call to action is handled, so it is logged
                    // even if that handling fails.
                    mPulsateDataManager.insertUserActionSimple(inboxCard.campaignGuid,
                            PulsateCardEventConstants.CARD_FRONT_BUTTON_CLICK_ONE,
                            PulsateEventTypeConstants.CAMPAIGN,
                            "" + System.currentTimeMillis() / 1000);

                    Pulsate.mPulsateDaggerComponent.utils().handleCallToAction(PulsateConstants.CTAOrigin.FRONT_OF_CARD,
                            inboxCard.campaignGuid,
                            "0",
                            pulsateInboxAttrFrontResponse.destination,
                            pulsateInboxAttrFrontResponse.destinationType,
                            events);

                    // Calling equals on the literal keeps a null destinationType from throwing;
                    // only card_back also moves to the card back.
                    if ("card_back".equals(pulsateInboxAttrFrontResponse.destinationType)) {
                        mInboxViewModel.setNavigationDestination(R.id.action_pulsateCardFrontFragment_to_pulsateCardBackFragment);
                    }
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        /*
        Show the selected inbox item whenever it changes.
         */
        mInboxViewModel.getSelectedInboxItemLiveData().removeObservers(getViewLifecycleOwner());
        // Removing earlier observers first stops each onResume from stacking another observer on
        // the same view lifecycle owner. The lambda parameter shadows the field, so
        // this.mInboxItem is needed to store it.
        mInboxViewModel.getSelectedInboxItemLiveData().observe(getViewLifecycleOwner(),
                mInboxItem -> {
                    if (mInboxItem == null) {
                        return;
                    }

                    this.mInboxItem = mInboxItem;
                    showCardData();
                });

        // Subscribed again on every resume and disposed in onPause, so clicks are handled only
        // while the fragment is resumed.
        mAdapter.getOnClickEvents()
                .subscribe(new Observer<PulsateFeedClickEvent>() {
                    @Override public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PulsateFeedClickEvent pulsateInboxClickEvent) {
                        handlePulsateInboxClickEvent(pulsateInboxClickEvent);
                    }

                    @Override public void onError(Throwable e) {
                        // Under the Rx contract an error ends the stream, so no more clicks arrive
                        // until the next onResume subscribes again.
                        e.printStackTrace();
                    }

                    @Override public void onComplete() {/* no op */}
                });


        // Each impression the adapter reports goes straight to the inbox manager.
        mAdapter.getCardImpressionEvents()
                .subscribe(new Observer<PulsateCardImpression>() {
                    @Override public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PulsateCardImpression pulsateCardImpression) {
                        mPulsateInboxManager.addCardImpression(pulsateCardImpression);
                    }

                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override public void onComplete() {/* no op */}
                });

    }

    @Override
    public void onPause() {
        // Clearing here pairs with the subscriptions made in onResume, so a resume after a pause
        // does not leave duplicate handlers.
        super.onPause();

        /*
        Clear the composite disposable when the user backgrounds or exits the app.
         */
        mCompositeDisposable.clear();
    }
}
