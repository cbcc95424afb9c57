/*
 * Shows the back of an inbox card. It takes the selected card from a PulsateInboxViewModel scoped
 * to the activity, builds one view per back part in position order, fills the admin header, and
 * offers up to two call-to-action buttons plus an optional reply action. onCreate gets the view
 * model and restores a saved card, and onCreateView inflates the binding and sets the starting
 * view state. The observer set up in onStart then drives createCard and createCardButtons on each
 * new selection. Impressions and clicks are logged with a timestamp in seconds, and button clicks
 * are passed on to handleCallToAction.
 */
package com.obvora.internal.messaging.inbox.card;

import static com.obvora.internal.common.PulsateConstants.CTAOrigin.BACK_OF_CARD;
import static com.obvora.internal.events.PulsateCardEventConstants.CARD_BACK_BUTTON_CLICK_ONE;
import static com.obvora.internal.events.PulsateCardEventConstants.CARD_BACK_BUTTON_CLICK_REPLY;
import static com.obvora.internal.events.PulsateCardEventConstants.CARD_BACK_BUTTON_CLICK_TWO;
import static com.obvora.internal.events.PulsateCardEventConstants.CARD_BACK_IMPRESSION;
import static com.obvora.internal.events.PulsateEventTypeConstants.CAMPAIGN;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obvora.R;
import com.obvora.databinding.ActivityCardBackFragmentBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxBackResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxAttrBackResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxAttrTableResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxInAppEventResponse;
import com.obvora.internal.messaging.inbox.PulsateInboxViewModel;
import com.obvora.internal.util.PulsateUtils;
import com.obvora.internal.util.view.PulsateOnSingleClickListener;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PulsateCardBackFragment extends Fragment {
    /**
     * Cleared both when the view is destroyed and when the fragment is destroyed, so it can be
     * reused if a new view is created.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Scoped to the activity rather than the fragment, so the selected item and the navigation
     * destination are shared with whatever else uses the same activity.
     */
    private PulsateInboxViewModel mInboxViewModel;
    /**
     * Set only between onCreateView and onDestroyView. Posted runnables check it for null because
     * they can run after the view is gone.
     */
    private ActivityCardBackFragmentBinding mBinding;
    /**
     * Holds the card most recently delivered by the observer in onStart. It stays null until then,
     * and it is what onSaveInstanceState serializes.
     */
    private PulsateInboxItemCard mInboxItemCard;
    /**
     * Holds the animation last loaded in onCreateAnimation. The onStart observer reads it to
     * decide whether the buttons can be built at once or must wait for onAnimationEnd. It is reset
     * to null in onDestroyView.
     */
    private Animation mEnterAnimation;

    /**
     * Send a dynamic message to the accessibility sub system announcing a change in the interface
     */
    private static void sendAccessibilityMessage(Activity activity, String message) {
        // A null activity, for example when the fragment is detached, makes the call do nothing.
        if(activity != null) {
            final AccessibilityManager accessService =
                    (AccessibilityManager)activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Sends the announcement only while accessibility is enabled, so the event is not
            // built when no service would consume it.
            if (accessService != null && accessService.isEnabled() ){
                AccessibilityEvent event = AccessibilityEvent.obtain();
                // TYPE_ANNOUNCEMENT makes a screen reader speak the text without moving focus,
                // which is how the personal message from the admin header gets read aloud.
                event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                event.getText().add(message);
                accessService.sendAccessibilityEvent(event);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity the view model stays null, and onStart then dereferences it, so this
        // fragment must be created while attached.
        if (getActivity() != null) {
            mInboxViewModel = new ViewModelProvider(getActivity()).get(PulsateInboxViewModel.class);
            // After a process or configuration restore, the card saved as JSON in
            // onSaveInstanceState is pushed back into the shared view model. The onStart observer
            // then receives it again and rebuilds the card.
            if (savedInstanceState != null) {
                PulsateInboxItemCard savedCard = PulsateUtils.getGson().fromJson(savedInstanceState.getString("mInboxItemCard"), PulsateInboxItemCard.class);
                mInboxViewModel.setSelectedInboxItem(savedCard);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serializes the current card with the same Gson instance and the same "mInboxItemCard"
        // key that onCreate reads.
        outState.putString("mInboxItemCard", PulsateUtils.getGson().toJson(mInboxItemCard));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = ActivityCardBackFragmentBinding.inflate(inflater, container, false);

        // setupViews runs before any card data arrives, so it only sets listeners, colors and the
        // starting visibility.
        setupViews();

        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing earlier observers first prevents a second onStart on the same view lifecycle
        // from registering a duplicate observer. A duplicate would rebuild the card and log the
        // impression twice per emission.
        mInboxViewModel.getSelectedInboxItemLiveData().removeObservers(getViewLifecycleOwner());
        mInboxViewModel.getSelectedInboxItemLiveData().observe(getViewLifecycleOwner(), (inboxItem) -> {
            // A null emission is ignored, so the views keep showing the previous card.
            if (inboxItem == null) return;
            // The cast assumes the selected inbox item is always a card while this fragment is
            // shown.
            mInboxItemCard = (PulsateInboxItemCard) inboxItem;

            // The reply icon starts INVISIBLE in setupViews and is only ever made visible here. A
            // later card without allowReply does not hide it again.
            if (mInboxItemCard.allowReply) {
                mBinding.menuImageReply.setVisibility(View.VISIBLE);
            }

            //Hide the notification of the opened card.
            Pulsate.mPulsateDaggerComponent.inboxManager().hideNotification(mInboxItemCard.campaignGuid);

            // createCard clears and rebuilds the body on every emission, so repeated emissions do
            // not stack views.
            createCard();
            // Builds the buttons now only when no enter animation exists or it has already
            // finished. Otherwise onAnimationEnd builds them, so they do not slide in under a
            // running transition.
            if (mEnterAnimation == null || mEnterAnimation.hasEnded()) {
                createCardButtons();
            }
            //track card impression
            Pulsate.mPulsateDaggerComponent.dataManager().insertUserActionSimple(
                    mInboxItemCard.campaignGuid,
                    CARD_BACK_IMPRESSION,
                    CAMPAIGN,
                    System.currentTimeMillis() / 1000 + ""
            );
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here ties any subscriptions to the view's lifetime, while onDestroy clears
        // again for the fragment's lifetime.
        mCompositeDisposable.clear();

        if (mEnterAnimation != null) {
            // Cancelling and dropping the animation means the onStart check treats the next view
            // as having no pending animation.
            mEnterAnimation.cancel();
            mEnterAnimation = null;
        }

        // Released so the fragment holds no views after they are destroyed. Every posted runnable
        // in this class checks for this null.
        mBinding = null;
    }

    @Override
    public void onDestroy() {
        // onCreateAnimation runs for every transition, but the listener only adds the buttons.
        // createCardButtons runs at the end of whatever animation nextAnim names, or at once when
        // nextAnim is not an animation resource (for example 0) and loadAnimation throws
        // NotFoundException. If the card has not arrived by then, onStart's observer adds them
        // when it does.
        super.onDestroy();
        // Clearing a second time is harmless, because CompositeDisposable.clear on an empty
        // container does nothing.
        mCompositeDisposable.clear();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        try {
            // The result is stored even for exit transitions, so mEnterAnimation may be an exit
            // animation when onStart checks it.
            mEnterAnimation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            mEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // createCardButtons returns at once if the card has not arrived yet. In that
                    // case the onStart observer builds the buttons later, because by then the
                    // animation has ended.
                    createCardButtons();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Returning the loaded animation makes the fragment manager run it, and that is what
            // eventually triggers onAnimationEnd.
            return mEnterAnimation;
        } catch (Resources.NotFoundException e) {
            // With no loadable resource there is no animation to wait for, so the buttons are
            // built straight away if the card is already known.
            createCardButtons();
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    private void setupViews() {
        // Makes accessibility services visit the back arrow after the personal message text, so
        // the message is read before the navigation control.
        ViewCompat.setAccessibilityDelegate(mBinding.menuBackArrow, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @Nullable AccessibilityNodeInfoCompat info) {
                if(null != info) {
                    info.setTraversalAfter(mBinding.textPersonalMessage);
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });
        // The admin header stays hidden until an admin_header_with_message part is rendered in
        // createDynamicView.
        mBinding.textAdminAvatar.setVisibility(View.INVISIBLE);

        // Back goes through the activity's back handling, so the normal back stack returns to the
        // previous screen.
        mBinding.menuBackArrow.setOnClickListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(View v, @NonNull String debugLabel) {
                if (getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        });

        mBinding.menuImageReply.setVisibility(View.INVISIBLE);

        mBinding.menuImageReply.setOnClickListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(View v, @NonNull String debugLabel) {
                //track reply click
                if (mInboxItemCard != null) {
                    Pulsate.mPulsateDaggerComponent.dataManager().insertUserActionSimple(
                            mInboxItemCard.campaignGuid,
                            CARD_BACK_BUTTON_CLICK_REPLY,
                            CAMPAIGN,
                            System.currentTimeMillis() / 1000+ ""
                    );
                }

                // Navigation is requested through the shared view model, so whatever observes the
                // destination performs the actual move.
                mInboxViewModel.setNavigationDestination(R.id.action_pulsateCardBackFragment_to_pulsateCardThreadFragment);
            }
        });

        // All three buttons start INVISIBLE rather than GONE, so they keep their layout space and
        // have a measured height when createCardButtonAnimations slides them in.
        mBinding.activityCardBackContent.buttonLeft.setVisibility(View.INVISIBLE);
        mBinding.activityCardBackContent.buttonRight.setVisibility(View.INVISIBLE);
        mBinding.activityCardBackContent.buttonMid.setVisibility(View.INVISIBLE);

        if (getActivity() != null) {
            // SRC_ATOP tints only the icon's existing pixels with the configured colors and leaves
            // transparent areas alone.
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
            int color = ContextCompat.getColor(getActivity(), R.color.pulsate_card_back_reply_icon_color);
            mBinding.menuImageReply.getDrawable().setColorFilter(color, mode);

            color = ContextCompat.getColor(getActivity(), R.color.pulsate_back_button_color);
            Drawable drawable = mBinding.menuBackArrow.getDrawable();
            drawable.setColorFilter(color, mode);
            // The tinted back arrow drawable is set again so the ImageView shows the tinted
            // drawable.
            mBinding.menuBackArrow.setImageDrawable(drawable);
        }
    }

    private void createCardButtons() {
        // Guards both entry points, onAnimationEnd and the NotFoundException path, which can run
        // before the observer has delivered a card.
        if (mInboxItemCard == null) return;
        createCardButtonClick();
        createCardButtonAnimations();
    }

    private void createCardButtonClick() {
        // Flattens the attrs of every call_to_action part into one list, in the order of the back
        // list. After createCard has sorted that list, this is position order.
        List<PulsateInboxBackResponse> back = mInboxItemCard.back;
        List<PulsateInboxAttrBackResponse> callToAction = new ArrayList<>();

        for (int i = 0; i < back.size(); i++) {
            PulsateInboxBackResponse backResponse = back.get(i);
            if (backResponse.type.equals("call_to_action")) {
                callToAction.addAll(backResponse.attrs);
            }
        }

        int numOfButtons = callToAction.size();

        // With no actions, all three buttons become GONE and take no space.
        if (numOfButtons == 0) {
            mBinding.activityCardBackContent.buttonLeft.setVisibility(View.GONE);
            mBinding.activityCardBackContent.buttonRight.setVisibility(View.GONE);
            mBinding.activityCardBackContent.buttonMid.setVisibility(View.GONE);
        } else if (numOfButtons == 1) {
            mBinding.activityCardBackContent.buttonMid.setText(callToAction.get(0).label);
            mBinding.activityCardBackContent.buttonMid.setOnClickListener(new PulsateOnSingleClickListener() {
                @Override
                public void onSingleClick(View v, @NonNull String debugLabel) {
                    // The in-app event values are collected at click time from the action's
                    // inAppEvents. A null list gives an empty parameter list.
                    List<String> inAppEventsParam = new ArrayList<>();
                    List<PulsateInboxInAppEventResponse> inAppEvents = callToAction.get(0).inAppEvents;
                    if (inAppEvents != null) {
                        for (int i = 0; i < inAppEvents.size(); i++) {
                            inAppEventsParam.add(inAppEvents.get(i).value);
                        }
                    }

                    //track button click
                    Pulsate.mPulsateDaggerComponent.dataManager().insertUserActionSimple(
                            mInboxItemCard.campaignGuid,
                            CARD_BACK_BUTTON_CLICK_ONE,
                            CAMPAIGN,
                            System.currentTimeMillis() / 1000+ ""
                    );

                    // Hands the origin, the campaign, the destination and its type, and the
                    // collected event values to the shared call-to-action handler.
                    Pulsate.mPulsateDaggerComponent.utils().handleCallToAction(BACK_OF_CARD, mInboxItemCard.campaignGuid, "0", callToAction.get(0).destination, callToAction.get(0).destinationType, inAppEventsParam);
                }
            });
        } else if (numOfButtons == 2) {
            mBinding.activityCardBackContent.buttonLeft.setText(callToAction.get(0).label);
            mBinding.activityCardBackContent.buttonLeft.setOnClickListener(new PulsateOnSingleClickListener() {
                @Override
                public void onSingleClick(View v, @NonNull String debugLabel) {
                    List<String> inAppEventsParam = new ArrayList<>();
                    List<PulsateInboxInAppEventResponse> inAppEvents = callToAction.get(0).inAppEvents;
                    if (inAppEvents != null) {
                        for (int i = 0; i < inAppEvents.size(); i++) {
                            inAppEventsParam.add(inAppEvents.get(i).value);
                        }
                    }

                    //track button click
                    Pulsate.mPulsateDaggerComponent.dataManager().insertUserActionSimple(
                            mInboxItemCard.campaignGuid,
                            CARD_BACK_BUTTON_CLICK_ONE,
                            CAMPAIGN,
                            System.currentTimeMillis() / 1000+ ""
                    );

                    Pulsate.mPulsateDaggerComponent.utils().handleCallToAction(BACK_OF_CARD, mInboxItemCard.campaignGuid, "0", callToAction.get(0).destination, callToAction.get(0).destinationType, inAppEventsParam);
                }
            });

            mBinding.activityCardBackContent.buttonRight.setText(callToAction.get(1).label);
            mBinding.activityCardBackContent.buttonRight.setOnClickListener(new PulsateOnSingleClickListener() {
                @Override
                public void onSingleClick(View v, @NonNull String debugLabel) {
                    List<String> inAppEventsParam = new ArrayList<>();
                    // The right button reads its data from the second action and logs
                    // CARD_BACK_BUTTON_CLICK_TWO.
                    List<PulsateInboxInAppEventResponse> inAppEvents = callToAction.get(1).inAppEvents;
                    if (inAppEvents != null) {
                        for (int i = 0; i < inAppEvents.size(); i++) {
                            inAppEventsParam.add(inAppEvents.get(i).value);
                        }
                    }

                    //track button click
                    Pulsate.mPulsateDaggerComponent.dataManager().insertUserActionSimple(
                            mInboxItemCard.campaignGuid,
                            CARD_BACK_BUTTON_CLICK_TWO,
                            CAMPAIGN,
                            System.currentTimeMillis() / 1000+ ""
                    );

                    Pulsate.mPulsateDaggerComponent.utils().handleCallToAction(BACK_OF_CARD, mInboxItemCard.campaignGuid, "0", callToAction.get(1).destination, callToAction.get(1).destinationType, inAppEventsParam);
                }
            });
        }
    }

    private void createCardButtonAnimations() {
        // Repeats the flattening done in createCardButtonClick, so both methods agree on how many
        // buttons there are.
        List<PulsateInboxBackResponse> back = mInboxItemCard.back;
        List<PulsateInboxAttrBackResponse> callToAction = new ArrayList<>();

        for (int i = 0; i < back.size(); i++) {
            PulsateInboxBackResponse backResponse = back.get(i);
            if (backResponse.type.equals("call_to_action")) {
                callToAction.addAll(backResponse.attrs);
            }
        }

        int numOfButtons = callToAction.size();


        if (numOfButtons == 1) {
            // Post to wait for it to become VISIBLE before we animate it
            mBinding.activityCardBackContent.buttonMid.post(() -> {
                if (mBinding != null) {
                    // The button starts shifted down by its own height. For a 120 px button,
                    // translationY runs from 120 to 0 over 300 ms, so it slides up into place.
                    mBinding.activityCardBackContent.buttonMid.setTranslationY(mBinding.activityCardBackContent.buttonMid.getHeight());
                    mBinding.activityCardBackContent.buttonMid.setVisibility(View.VISIBLE);
                    mBinding.activityCardBackContent.buttonMid.animate().translationY(0).setDuration(300);

                    mBinding.activityCardBackContent.buttonLeft.setVisibility(View.INVISIBLE);
                    mBinding.activityCardBackContent.buttonRight.setVisibility(View.INVISIBLE);
                }
            });

        } else if (numOfButtons == 2) {
            mBinding.activityCardBackContent.buttonLeft.post(() -> {
                if (mBinding != null) {
                    mBinding.activityCardBackContent.buttonLeft.setTranslationY(mBinding.activityCardBackContent.buttonLeft.getHeight());
                    mBinding.activityCardBackContent.buttonLeft.setVisibility(View.VISIBLE);

                    // Both buttons start from the left button's height, so they move together as
                    // one row.
                    mBinding.activityCardBackContent.buttonRight.setTranslationY(mBinding.activityCardBackContent.buttonLeft.getHeight());
                    mBinding.activityCardBackContent.buttonRight.setVisibility(View.VISIBLE);

                    mBinding.activityCardBackContent.buttonRight.animate().translationY(0).setDuration(300);
                    mBinding.activityCardBackContent.buttonLeft.animate().translationY(0).setDuration(300);

                    // The middle button is set to GONE so it takes no space in the two-button
                    // layout.
                    mBinding.activityCardBackContent.buttonMid.setVisibility(View.GONE);
                }
            });
        }
    }

    private void createCard() {
        if (getActivity() != null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Removes the views of any earlier card before the parts are added again.
            mBinding.activityCardBackContent.mainBackground.removeAllViews();

            List<PulsateInboxBackResponse> back = mInboxItemCard.back;
            // Sorts the card's own back list in place by ascending position, so the later button
            // flattening also sees this order.
            Collections.sort(back, new CardPartComparator());

            for (int i = 0; i < back.size(); i++) {
                PulsateInboxBackResponse backResponse = back.get(i);
                // The part's position, not the loop index, is passed on. The image case uses it to
                // decide about top spacing.
                createDynamicView(layoutInflater, backResponse, backResponse.position);

//                Last position handle bottom margins
                if (i == back.size() - 1) {
                    layoutInflater.inflate(R.layout.card_item_margins, mBinding.activityCardBackContent.mainBackground);
                }
            }
        }
    }

    private void createDynamicView(LayoutInflater layoutInflater, PulsateInboxBackResponse backResponse, int position) {
        // Each case appends its views to mainBackground in order, except
        // admin_header_with_message, which fills the fixed header views. Types with no case here,
        // such as call_to_action, add nothing to the body.
        switch (backResponse.type) {
            case "divider": {
                layoutInflater.inflate(R.layout.card_item_divider, mBinding.activityCardBackContent.mainBackground);
            }
            break;
            case "headline": {
                List<PulsateInboxAttrBackResponse> attrs = backResponse.attrs;
                // A part with no attrs is skipped entirely, including its top spacing.
                if (attrs.isEmpty()) {
                    return;
                }

                String textMessage = attrs.get(0).text;

//                Add top spacing
                layoutInflater.inflate(R.layout.card_item_margins, mBinding.activityCardBackContent.mainBackground);
                View view = layoutInflater.inflate(R.layout.card_item_headline, mBinding.activityCardBackContent.mainBackground);
                TextView textView = view.findViewById(R.id.item_text_header);
                textView.setGravity(Gravity.START);
                textView.setText(textMessage);
                if (getActivity() != null) {
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.pulsate_card_back_text_color));
                }
            }
            break;
            case "text": {
                List<PulsateInboxAttrBackResponse> attrs = backResponse.attrs;
                if (attrs.isEmpty()) {
                    return;
                }

                String textMessage = attrs.get(0).text;

//                Add top spacing
                layoutInflater.inflate(R.layout.card_item_margins, mBinding.activityCardBackContent.mainBackground);
                View view = layoutInflater.inflate(R.layout.card_item_text, mBinding.activityCardBackContent.mainBackground);
                TextView textView = view.findViewById(R.id.item_text);
                textView.setText(textMessage);
                if (getActivity() != null) {
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.pulsate_card_back_text_color));
                }
            }
            break;
            case "heading": {
                List<PulsateInboxAttrBackResponse> attrs = backResponse.attrs;
                if (attrs.isEmpty()) {
                    return;
                }

                String textMessage = attrs.get(0).text;

//                Add top spacing
                layoutInflater.inflate(R.layout.card_item_margins, mBinding.activityCardBackContent.mainBackground);
                View view = layoutInflater.inflate(R.layout.card_item_heading, mBinding.activityCardBackContent.mainBackground);
                TextView textView = view.findViewById(R.id.item_text_heading);
                textView.setGravity(Gravity.START);
                textView.setText(textMessage);
                if (getActivity() != null) {
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.pulsate_card_back_text_color));
                }
            }
            break;
            case "image": {
                List<PulsateInboxAttrBackResponse> attrs = backResponse.attrs;
                if (attrs.isEmpty()) {
                    return;
                }

                PulsateInboxAttrBackResponse attr = backResponse.attrs.get(0);
                String imageUrl = attr.imageUrl;
                int width = attr.width;
                int height = attr.height;

                // An image at position 0 gets no top margin, so it can sit flush with the top of
                // the body.
                if (position != 0) {
                    layoutInflater.inflate(R.layout.card_item_margins, mBinding.activityCardBackContent.mainBackground);
                }

                View view = layoutInflater.inflate(R.layout.card_item_image, mBinding.activityCardBackContent.mainBackground);

                ImageView imageView = view.findViewById(R.id.item_image);
                ProgressBar progressBar = view.findViewById(R.id.item_progress);

                // The container's width is only known after layout, so the height calculation is
                // posted. The null check covers a view destroyed before the runnable runs.
                mBinding.activityCardBackContent.mainBackground.post(() -> {
                    if (mBinding == null) return;
                    // Scales the image to the container width and keeps the aspect ratio. For
                    // example, with a 1080 px container and an image 540 wide and 300 high, the
                    // ratio is 2.0 and the height is 600.
                    float ratio = (float)mBinding.activityCardBackContent.mainBackground.getWidth() /
                            width;

                    int imageHeight = (int) (height * ratio);

                    // Setting a minimum height reserves the scaled space while the image loads, so
                    // the parts below do not jump.
                    imageView.setMinimumHeight(imageHeight);

                    Glide.with(Pulsate.mPulsateDaggerComponent.application())
                            .load(imageUrl)
                            .apply(RequestOptions.centerCropTransform())
                            .apply(RequestOptions.overrideOf(mBinding.activityCardBackContent.mainBackground.getWidth(), imageHeight))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide run its default failure handling.
                                    // The progress bar stays visible after a failure.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false after hiding the spinner lets Glide still
                                    // place the drawable into the ImageView.
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(imageView);
                });
            }
            break;
            case "admin_header_with_message": {
                List<PulsateInboxAttrBackResponse> attrs = backResponse.attrs;
                if (attrs.isEmpty()) {
                    return;
                }

                PulsateInboxAttrBackResponse attr = backResponse.attrs.get(0);
                String avatar = attr.admin.avatarUrl;
                String message = attr.message;

                // The avatar is circle-cropped and loaded into the header image rather than into
                // the body container.
                Glide.with(Pulsate.mPulsateDaggerComponent.application())
                        .load(avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .into(mBinding.imageAdminAvatar);
                mBinding.textPersonalMessage.setText(message);
                // The personal message is announced to accessibility services as soon as it is
                // shown, because it appears without a focus change.
                sendAccessibilityMessage(getActivity(), message);
                mBinding.textAdminAvatar.setVisibility(View.VISIBLE);
            }
            break;
            case "table": {
                List<PulsateInboxAttrBackResponse> attrs = backResponse.attrs;
                if (attrs.isEmpty()) {
                    return;
                }

                PulsateInboxAttrBackResponse attr = backResponse.attrs.get(0);
                // Only the first attr's rows are rendered. Each row becomes one single-line
                // TextView.
                List<PulsateInboxAttrTableResponse> rows = attr.rows;

//                Add top spacing
                layoutInflater.inflate(R.layout.card_item_margins, mBinding.activityCardBackContent.mainBackground);
                View view = layoutInflater.inflate(R.layout.card_item_table, mBinding.activityCardBackContent.mainBackground);
                LinearLayout linearLayout = view.findViewById(R.id.table_layout);

                for (int i = 0; i < rows.size(); i++) {
                    if (getActivity() != null) {
                        PulsateInboxAttrTableResponse backTableResponse =
                                rows.get(i);
                        // Label and value colors come from resources and are put into font tags,
                        // so one Html.fromHtml call can color the two halves of the row
                        // differently.
                        String labelColorHex =
                                "'" + ContextCompat.getColor(getActivity(), R.color.pulsate_card_back_table_label_text_color) + "'";
                        CharSequence label = "<font color=" + labelColorHex + ">" + backTableResponse.label + "</font>";

                        String valueColorHex =
                                "'" + ContextCompat.getColor(getActivity(), R.color.pulsate_card_back_table_value_text_color) + "'";
                        CharSequence value = "<font color=" + valueColorHex + ">" + backTableResponse.value + "</font>";

                        TextView textView = new TextView(getActivity());

                        // Every row but the first gets 10 px of top padding to separate it from
                        // the row above.
                        if (i == 0) {
                            textView.setPadding(0, 0, 0, 0);
                        } else {
                            textView.setPadding(0, 10, 0, 0);
                        }

                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        // One line with an end ellipsis keeps a long label or value from wrapping
                        // the row.
                        textView.setMaxLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        // Five non-breaking spaces separate the label from the value, and the HTML
                        // parser does not collapse them.
                        textView.setText(Html.fromHtml(label + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + value));

                        linearLayout.addView(textView);
                    }
                }
            }
        }
    }

    private static class CardPartComparator implements java.util.Comparator<PulsateInboxBackResponse> {

        @Override
        public int compare(PulsateInboxBackResponse a, PulsateInboxBackResponse b) {
            // Orders parts by ascending position. For example, positions 3 and 1 give signum(2) =
            // 1, so the part at 1 sorts first.
            return Integer.signum(a.position - b.position);
        }
    }
}
