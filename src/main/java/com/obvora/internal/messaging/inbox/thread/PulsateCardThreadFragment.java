/*
 * Shows the message thread of one inbox card as a swipe-to-refresh list, with a bottom bar for
 * typing and sending replies. The card selected in the activity-scoped inbox model is copied into
 * a fragment-scoped thread model, which loads messages and reports refresh, sending, send-result
 * and thread state through LiveData that this fragment renders. The selected card is saved to the
 * state bundle as JSON and pushed back into the inbox model on recreation, so loading starts
 * again. Rx subscriptions share one CompositeDisposable that is cleared on pause and on view
 * destruction. EventBus registration covers only the resumed period, for connectivity events.
 */
package com.obvora.internal.messaging.inbox.thread;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.obvora.R;
import com.obvora.databinding.ActivityCampaignResponseFragmentBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.PulsateRequestObserver;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateGetMessageResponse;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.eventbus.PulsateConnectionErrorEvent;
import com.obvora.internal.eventbus.PulsateNewMessageEvent;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;
import com.obvora.internal.messaging.inbox.PulsateInboxViewModel;
import com.obvora.internal.messaging.inbox.feed.PulsateFeedRecyclerAdapter;
import com.obvora.internal.messaging.inbox.feed.model.PulsateFeedViewModel;
import com.obvora.internal.messaging.inbox.thread.model.PulsateThreadViewModel;
import com.obvora.internal.util.PulsateUtils;
import com.obvora.internal.util.view.PulsateOnSingleClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This fragment is used to display a Pulsate thread
 */
public final class PulsateCardThreadFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Collects the Rx subscriptions started here (avatar load, delay timers, update requests) so
     * that clearing it stops their callbacks from touching views after pause or view teardown.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Set in onCreateView and nulled in onDestroyView, so code that uses it must run between those
     * two callbacks.
     */
    private ActivityCampaignResponseFragmentBinding mBinding;
    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; it carries the
     * currently selected inbox item.
     */
    private PulsateInboxViewModel mInboxViewModel;
    private PulsateDataManager mPulsateDataManager;
    /**
     * Activity-scoped feed model, used only in onDestroy to ask for the matching feed item to be
     * updated.
     */
    private PulsateFeedViewModel mFeedViewModel;
    /**
     * Fragment-scoped model holding the current card in mInboxItem, plus the LiveData streams this
     * fragment observes.
     */
    private PulsateThreadViewModel mThreadViewModel;
    /**
     * Built in setupRecyclerView, replaced in setupEmptyThread and released in onDestroyView.
     */
    private PulsateFeedRecyclerAdapter mAdapter;
    private PulsateInboxManager mPulsateInboxManager;
    /**
     * Kept so that a later "connected" event can dismiss it; reset to null after that dismissal.
     */
    private Snackbar mInternetSnackbar;

    /**
     * Hides the software keyboard.
     *
     * @param activity The Activity to use
     */
    private static void hideSoftKeyboard(@NonNull
                                                 Activity activity) {
        InputMethodManager inputMethodManager = ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE));

        // Returns early when no view has focus, or when the focused view has no window token
        // because it is not attached; hideSoftInputFromWindow needs that token.
        if (activity.getCurrentFocus() == null) {
            return;
        }

        if (activity.getCurrentFocus().getWindowToken() == null) {
            return;
        }

        if (inputMethodManager != null) {
            // Flags of 0 place no restriction on the hide request.
            inputMethodManager.hideSoftInputFromWindow(activity
                    .getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Sends an Accessibility message.
     *
     * @param activity The Activity to use
     * @param message The message to send
     */
    private static void sendAccessibilityMessage(@Nullable
                                                         Activity activity, @NonNull
                                                         String message) {
        // A detached fragment has no activity and therefore nothing to announce through.
        if (activity == null) {
            return;
        }

        AccessibilityManager manager = (AccessibilityManager)activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The event is sent only while accessibility is enabled, because
        // AccessibilityManager.sendAccessibilityEvent throws IllegalStateException when it is
        // disabled.
        if (manager != null && manager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain();
            // TYPE_ANNOUNCEMENT makes an active screen reader speak the added text.
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(message);
            manager.sendAccessibilityEvent(event);
        }
    }

    /* (non-Javadoc) @see androidx.fragment.app.Fragment*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both managers come from the static Dagger component rather than from constructor
        // arguments.
        mPulsateInboxManager = Pulsate.mPulsateDaggerComponent.inboxManager();
        mPulsateDataManager = Pulsate.mPulsateDaggerComponent.dataManager();

        // The ViewModelProvider calls need the host activity, so the models are created only when
        // the fragment is attached.
        if (getActivity() != null) {
            mInboxViewModel = new ViewModelProvider(getActivity()).get(PulsateInboxViewModel.class);
            mFeedViewModel = new ViewModelProvider(getActivity()).get(PulsateFeedViewModel.class);
            // Scoped to this fragment, so each thread screen gets its own thread model while the
            // inbox and feed models are shared.
            mThreadViewModel = new ViewModelProvider(this).get(PulsateThreadViewModel.class);

            // On recreation the saved card is pushed back into the shared inbox model; the
            // observer added in onStart then stores it and reloads its messages.
            if (savedInstanceState != null) {
                // The "mInboxItemCard" key must match the one written in onSaveInstanceState.
                final PulsateInboxItemCard inboxItemCard = PulsateUtils.getGson().fromJson(savedInstanceState.getString("mInboxItemCard"), PulsateInboxItemCard.class);
                mInboxViewModel.setSelectedInboxItem(inboxItemCard);
            }
        }
    }

    /* (non-Javadoc) @see androidx.fragment.app.Fragment#onSaveInstanceState(Bundle)*/
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson writes a null item as the JSON text "null", which reads back as null in onCreate,
        // and the onStart observer ignores a null item.
        outState.putString("mInboxItemCard", PulsateUtils.getGson().toJson(mThreadViewModel.mInboxItem));
    }

    /* (non-Javadoc) @see androidx.fragment.app.Fragment*/
    @Nullable
    @Override
    public View onCreateView(@NonNull
                                     LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = ActivityCampaignResponseFragmentBinding.inflate(inflater, container, false);

        // Order matters: setupViews installs the layout manager before setupRecyclerView sets the
        // adapter, and setupUI walks the finished content tree to install the keyboard-hiding
        // touch listeners.
        setupViews();
        setupViewListeners();
        setupUI(mBinding.activityCampaignResponseContent.parentLayout);
        setColors();
        setupUserAvatar();
        setupRecyclerView();

        return mBinding.getRoot();
    }

    /* (non-Javadoc) @see androidx.fragment.app.Fragment*/
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Announces the toolbar title once the view exists, so screen reader users hear which
        // thread opened.
        sendAccessibilityMessage(getActivity(), mBinding.toolbarTitle.getText().toString());

        // Observers are bound to the view lifecycle, so they are removed automatically in
        // onDestroyView before mBinding is nulled.
        mThreadViewModel.getIsRefreshingLiveData().observe(getViewLifecycleOwner(), this::handleIsRefreshingState);
        mThreadViewModel.getIsSendingLiveData().observe(getViewLifecycleOwner(), this::handleIsSendingState);
        mThreadViewModel.getWasSendSuccessLiveData().observe(getViewLifecycleOwner(), this::handleWasSendSuccessState);
        // A non-empty message list goes to the adapter; null or empty messages switch to the
        // empty-thread setup; a null state or a null response is ignored.
        mThreadViewModel.getThreadStateLiveData().observe(getViewLifecycleOwner(), threadState -> {
            if (threadState != null) {
                if (threadState.mGetMessageResponse != null) {
                    if (threadState.mGetMessageResponse.messages != null && !threadState.mGetMessageResponse.messages.isEmpty()) {
                        mAdapter.setMessageData(threadState.mGetMessageResponse.messages);
                    } else {
                        setupEmptyThread();
                    }
                }
            }
        });
    }

    /* (non-Javadoc) @see androidx.fragment.app.Fragment*/
    @Override
    public void onStart() {
        super.onStart();

        // onStart can run several times while the view lifecycle owner stays the same, so the old
        // observers are removed first; without this, each stop and start would add an observer and
        // load the messages once more.
        mInboxViewModel.getSelectedInboxItemLiveData().removeObservers(getViewLifecycleOwner());
        mInboxViewModel.getSelectedInboxItemLiveData().observe(getViewLifecycleOwner(), inboxItem -> {
            if (inboxItem != null) {
                // Storing the card first lets getThreadGuid resolve its campaign guid for the
                // notification hide and the message load that follow.
                mThreadViewModel.mInboxItem = inboxItem;
                mPulsateInboxManager.hideNotification(getThreadGuid());
                mThreadViewModel.getMessages(getThreadGuid(), false);
            }
        });
    }

    /* (non-Javadoc) @see androidx.fragment.app.Fragment*/
    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with the unregister in onPause; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    /* (non-Javadoc) @see androidx.fragment.app.Fragment*/
    @Override
    public void onPause() {
        super.onPause();

        // clear rather than dispose, so the composite still accepts new subscriptions after the
        // fragment resumes.
        mCompositeDisposable.clear();
        // Resets the loading indicators so the spinners do not stay on screen while paused.
        mBinding.activityCampaignResponseContent.progressBar.setVisibility(View.GONE);
        mBinding.activityCampaignResponseContent.swipeRefreshLayout.setRefreshing(false);

        if (getActivity() != null) {
            hideSoftKeyboard(getActivity());
        }

        EventBus.getDefault().unregister(this);
    }

    /* (non-Javadoc) @see androidx.fragment.app.Fragment*/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared again before mBinding becomes null, so no pending timer or request callback can
        // run against a null binding.
        mCompositeDisposable.clear();

        // The adapter is cleared and dropped along with the view it served.
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }

        mBinding = null;
    }

    /* (non-Javadoc) @see androidx.fragment.app.Fragment*/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the thread model has flagged a change, the feed model is asked to update this card,
        // identified by its guid and campaign guid with the type "campaign"; both getters return
        // "" when no card was ever set.
        if (mThreadViewModel.mShouldUpdateFeedItem) {
            mFeedViewModel.updateFeedItem(getGuid(), getThreadGuid(), "campaign", true);
        }
    }

    /**
     * Sets up the views of this fragment.
     */
    private void setupViews() {
        // Moves the back button after the title in accessibility traversal, so the title is read
        // first.
        ViewCompat.setAccessibilityDelegate(mBinding.toolbarBackButton, new AccessibilityDelegateCompat(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

                if (info != null) {
                    info.setTraversalAfter(mBinding.toolbarTitle);
                }

                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });

        mBinding.activityCampaignResponseContent.swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner cycles through these four colours in order.
        mBinding.activityCampaignResponseContent.swipeRefreshLayout.setColorSchemeResources(android.R.color.black,
                android.R.color.darker_gray,
                android.R.color.white,
                android.R.color.black);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Sets how many items are prefetched when this list is nested inside another scrolling
        // RecyclerView.
        manager.setInitialPrefetchItemCount(10);

        mBinding.activityCampaignResponseContent.recyclerView.setLayoutManager(manager);
    }

    /**
     * Sets up the view listeners.
     */
    private void setupViewListeners() {
        mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendBtn.setOnClickListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(View v, String source) {
                if (getActivity() != null) {
                    // Hides the keyboard with HIDE_NOT_ALWAYS before the message is sent.
                    InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));

                    if (imm != null && getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                // The text is read at click time; the field is cleared by handleIsSendingState
                // once sending starts and refilled by sendMessageFailure if the send fails.
                final String userMessageString = mBinding.activityCampaignResponseContent.activityThreadBottomBar.messageText.getText().toString();
                mThreadViewModel.sendMessage(getThreadGuid(), userMessageString, false);
            }
        });

        mBinding.activityCampaignResponseContent.activityThreadBottomBar.messageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows only when the text has non-whitespace content; for example
                // "  " hides it and " hi" shows it.
                if (s.length() > 0 && s.toString().trim().length() > 0) {
                    mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendBtn.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the button's space, so the bottom bar does not shift while
                    // typing.
                    mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBinding.toolbarTitle.setVisibility(View.VISIBLE);
        mBinding.toolbarBackButton.setOnClickListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(View v, String source) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Sets the colors of the views.
     */
    private void setColors() {
        if (getActivity() != null) {
            // SRC_ATOP tints the opaque pixels of each icon with the configured colour.
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;

            int backButtonColor = ContextCompat.getColor(getActivity(), R.color.pulsate_back_button_color);
            Drawable backButtonDrawable = mBinding.toolbarBackButton.getDrawable();
            backButtonDrawable.setColorFilter(backButtonColor, mode);
            // Setting the tinted drawable back on the view makes it redraw with the filter.
            mBinding.toolbarBackButton.setImageDrawable(backButtonDrawable);

            int sendButtonColor = ContextCompat.getColor(getActivity(), R.color.pulsate_thread_send_button_color);
            Drawable sendButtonDrawable = mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendBtn.getDrawable();
            sendButtonDrawable.setColorFilter(sendButtonColor, mode);
            mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendBtn.setImageDrawable(sendButtonDrawable);
        }
    }

    /**
     * Sets up the user interface.
     *
     * @param view The View to use in the setup
     */
    private void setupUI(View view) {
        // Every view except an EditText gets a touch listener that hides the keyboard; EditTexts
        // are skipped so tapping the field keeps the keyboard open.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {

                if (getActivity() != null) {
                    hideSoftKeyboard(getActivity());
                }

                v.performClick();
                // Returning false leaves the touch unconsumed, so the view still handles it
                // normally.
                return false;
            });
        }

        // Recurses through the whole tree; for example, a layout holding a TextView and an
        // EditText gives the layout and the TextView the listener, but not the EditText.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Sets up the user avatar.
     */
    private void setupUserAvatar() {
        // zip waits for both Singles and fails through onError if either fails; the pair is packed
        // into a list with the user data at index 0 and the settings at index 1, and onSuccess
        // casts them back in that order.
        Single.zip(mPulsateDataManager.getPulsateCurrentUserData(), mPulsateDataManager.getPulsateSettings(), (PulsateUserDataDBO userData, PulsateSettingsDBO userSettings) -> {
            List<Object> objects = new ArrayList<>();
            objects.add(userData);
            objects.add(userSettings);
            return objects;
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<Object> objects) {
                        final PulsateUserDataDBO userData = (PulsateUserDataDBO) objects.get(0);
                        final PulsateSettingsDBO settings = (PulsateSettingsDBO) objects.get(1);

                        final String firstName = userData.firstName;
                        final String lastName = userData.lastName;
                        final String avatar = userData.avatar;
                        final boolean useInitialsForAvatar = settings.useInitialsForUserAvatar;

                        // An avatar URL containing "anony" takes the fallback branch; any other
                        // URL is loaded as an image.
                        if (!avatar.contains("anony")) {
                            // Glide is tied to the application context rather than the fragment;
                            // the avatar view is made visible only once the image is ready, and
                            // both callbacks return false so Glide still sets the image or error
                            // itself.
                            Glide.with(Pulsate.mPulsateDaggerComponent.application())
                                    .load(avatar)
                                    .apply(RequestOptions.circleCropTransform())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            mBinding.activityCampaignResponseContent.activityThreadBottomBar.userAvatar.setVisibility(View.VISIBLE);
                                            return false;
                                        }
                                    })
                                    .into(mBinding.activityCampaignResponseContent.activityThreadBottomBar.userAvatar);
                        } else {
                            // The generic person icon is used when initials are turned off or when
                            // the first name is "", " " or "Unknown User"; otherwise the image
                            // view is hidden and the initials of the first and last name go into
                            // the text avatar.
                            if (!useInitialsForAvatar || firstName.equals("") || firstName.equals(" ") || firstName.equals("Unknown User")) {
                                mBinding.activityCampaignResponseContent.activityThreadBottomBar.userAvatar.setImageResource(R.drawable.ic_person_white_24dp);

                                if (getActivity() != null) {
                                    PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
                                    // The icon is tinted only when the activity is present,
                                    // because resolving the colour needs a context.
                                    int color = ContextCompat.getColor(getActivity(), R.color.pulsate_anonymous_talk_icon_color);
                                    mBinding.activityCampaignResponseContent.activityThreadBottomBar.userAvatar.getDrawable().setColorFilter(color, mode);
                                }

                                mBinding.activityCampaignResponseContent.activityThreadBottomBar.userAvatar.setVisibility(View.VISIBLE);
                            } else {
                                mBinding.activityCampaignResponseContent.activityThreadBottomBar.userAvatar.setVisibility(View.INVISIBLE);
                                mBinding.activityCampaignResponseContent.activityThreadBottomBar.textAvatar.setText(PulsateUtils.getInitials(firstName + " " + lastName));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Sets up the RecyclerView display.
     */
    private void setupRecyclerView() {
        if (getActivity() != null) {
            // Built with the application context, the activity's layout inflater and the shared
            // data manager.
            mAdapter = new PulsateFeedRecyclerAdapter(Pulsate.mPulsateDaggerComponent.application(), (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), Pulsate.mPulsateDaggerComponent.dataManager());

            // After any insertion the list scrolls to the last item; post defers the scroll until
            // after layout, so with 5 items it scrolls to position 4 once that item exists.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);

                    if (mAdapter.getItemCount() != 0) {
                        //scroll to the bottom when items are inserted
                        mBinding.activityCampaignResponseContent.recyclerView.post(() ->
                                mBinding.activityCampaignResponseContent.recyclerView.scrollToPosition(mAdapter.getItemCount() - 1)
                        );
                    }
                }
            });

            mBinding.activityCampaignResponseContent.recyclerView.setAdapter(mAdapter);

            // The list ends up INVISIBLE with the progress bar hidden; it becomes visible when the
            // refreshing or sending state turns false.
            mBinding.activityCampaignResponseContent.recyclerView.setVisibility(View.VISIBLE);
            mBinding.activityCampaignResponseContent.progressBar.setVisibility(View.GONE);

            mBinding.activityCampaignResponseContent.recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles the isRefreshing state.
     *
     * @param newRefreshingState The refresh state
     */
    private void handleIsRefreshingState(boolean newRefreshingState) {
        // Only the false transition is handled: the spinners stop and the list is shown; true
        // leaves the views unchanged.
        if (!newRefreshingState) {
            mBinding.activityCampaignResponseContent.swipeRefreshLayout.setRefreshing(false);
            mBinding.activityCampaignResponseContent.progressBar.setVisibility(View.GONE);
            mBinding.activityCampaignResponseContent.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the isSending state.
     *
     * @param newSendingState The sending state
     */
    private void handleIsSendingState(boolean newSendingState) {
        // On false the indicators are reset and the list shown; on true the field is emptied and
        // the "sending" label appears.
        if (!newSendingState) {
            mBinding.activityCampaignResponseContent.swipeRefreshLayout.setRefreshing(false);
            mBinding.activityCampaignResponseContent.progressBar.setVisibility(View.GONE);
            mBinding.activityCampaignResponseContent.recyclerView.setVisibility(View.VISIBLE);
        } else {
            // The field is emptied as soon as sending starts; sendMessageFailure puts the text
            // back if the send fails.
            mBinding.activityCampaignResponseContent.activityThreadBottomBar.messageText.setText("");
            mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingTextview.setText(getString(R.string.pulsate_sending_message));
            mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingTextview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the send success state.
     *
     * @param responseText The response text
     */
    private void handleWasSendSuccessState(@Nullable Pair<Boolean, String> responseText) {
        // A null pair or null parts are ignored; a false first value means failure, with the
        // second value used as the text to restore.
        if (responseText == null || responseText.first == null || responseText.second == null) {
            return;
        }

        if (!responseText.first) {
            sendMessageFailure(responseText.second);
        } else {
            sendMessageSuccess();
        }
    }

    /**
     * Sets up the view if the thread is empty.
     */
    private void setupEmptyThread() {
        // Swaps in a new empty adapter, which has no insertion-scroll observer, and leaves the
        // list invisible with the progress bar hidden.
        if (getActivity() != null) {
            mAdapter = new PulsateFeedRecyclerAdapter(Pulsate.mPulsateDaggerComponent.application(), (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), Pulsate.mPulsateDaggerComponent.dataManager());
            mBinding.activityCampaignResponseContent.recyclerView.setAdapter(mAdapter);

            mBinding.activityCampaignResponseContent.recyclerView.setVisibility(View.VISIBLE);
            mBinding.activityCampaignResponseContent.progressBar.setVisibility(View.GONE);

            mBinding.activityCampaignResponseContent.recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /* (non-Javadoc) @see androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener#onRefresh()*/
    @Override
    public void onRefresh() {
        // Reloads the same thread; the swipe spinner stops when the refreshing state turns false.
        mThreadViewModel.getMessages(getThreadGuid(), false);
    }

    /**
     * Refreshes the thread.
     *
     * @param getMessageResponse The GetMessageResponse object
     */
    private void refreshThread(PulsateGetMessageResponse getMessageResponse) {
        // Used only by update, which fetches the messages itself rather than through the thread
        // model.
        mBinding.activityCampaignResponseContent.swipeRefreshLayout.setRefreshing(false);
        mAdapter.setMessageData(getMessageResponse.messages);

        //Scroll to the newest message after one second.
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(Long aLong) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) mBinding.activityCampaignResponseContent.recyclerView.getLayoutManager());

                if (layoutManager != null) {
                    //if the newest message is near the visible range, smoothScroll
                    if (layoutManager.findLastVisibleItemPosition() + 3 > mAdapter.getItemCount() - 1) {
                        mBinding.activityCampaignResponseContent.recyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    } else {
                        mBinding.activityCampaignResponseContent.recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * Sends the success state of the sent message.
     */
    private void sendMessageSuccess() {
        // A detached fragment skips the status update, because getString needs the activity.
        if (getActivity() == null) {
            return;
        }

        // Shows the "sent" status in place of the "sending" label; the timer below hides both
        // after one second.
        mBinding.activityCampaignResponseContent.activityThreadBottomBar.messageText.setText("");
        mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingStatus.setText(getString(R.string.pulsate_message_sent));
        mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
        mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingStatus.setVisibility(View.VISIBLE);

        // The timer emits one value after one second and then completes, so the hiding work sits
        // in onNext.
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(Long aLong) {
                mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingStatus.setVisibility(View.INVISIBLE);
                mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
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

    /**
     * Displays a failure message.
     *
     * @param failedMessageString The failed message string
     */
    private void sendMessageFailure(String failedMessageString) {
        // A detached fragment skips the status update, because getString needs the activity.
        if (getActivity() == null) {
            return;
        }

        // Shows the "failed" status; after one second both labels are hidden and the unsent text
        // is put back so it can be sent again.
        mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingStatus.setText(getString(R.string.pulsate_message_failed));
        mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
        mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingStatus.setVisibility(View.VISIBLE);

        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(Long aLong) {
                mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingStatus.setVisibility(View.INVISIBLE);
                mBinding.activityCampaignResponseContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
                mBinding.activityCampaignResponseContent.activityThreadBottomBar.messageText.setText(failedMessageString);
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

    /**
     * @return the Guid of the InboxItemCard
     */
    public String getGuid() {
        // Casts the stored item to a card and returns its guid, or "" when the model or the item
        // is missing.
        if (mThreadViewModel != null && mThreadViewModel.mInboxItem != null) {
            return ((PulsateInboxItemCard) mThreadViewModel.mInboxItem).guid;
        }

        return "";
    }

    /**
     * @return the Thread Guid
     */
    public String getThreadGuid() {
        if (mThreadViewModel != null && mThreadViewModel.mInboxItem != null) {
            // The card's campaignGuid serves as the thread id for loading messages, sending
            // replies and hiding the notification.
            return ((PulsateInboxItemCard) mThreadViewModel.mInboxItem).campaignGuid;
        }

        return "";
    }

    /**
     * Updates the fragment by getting the latest inbox item.
     */
    public void update() {
        // Public entry point: fetches the inbox item for this thread with the type "campaign",
        // then downloads all messages for the thread, refreshes the list and posts a new-message
        // event carrying the fetched item; both subscriptions join the composite, so a pause
        // cancels them.
        Pulsate.mPulsateDaggerComponent.dataManager()
                .getInboxItem(getThreadGuid(), "campaign")
                .subscribe(new PulsateRequestObserver<PulsateInboxItem>() {
                    @Override
                    public void onSubscribe(@NonNull
                                                    Disposable d) {
                        super.onSubscribe(d);
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull
                                               PulsateInboxItem pulsateInboxItem) {
                        super.onNext(pulsateInboxItem);

                        PulsateThreadUtils.downloadAllMessageCard(getThreadGuid(), new PulsateRequestObserver<PulsateGetMessageResponse>() {
                            @Override
                            public void onSubscribe(@NonNull
                                                            Disposable d) {
                                super.onSubscribe(d);
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull
                                                       PulsateGetMessageResponse getMessageResponse) {
                                super.onNext(getMessageResponse);
                                refreshThread(getMessageResponse);
                                EventBus.getDefault().post(new PulsateNewMessageEvent(pulsateInboxItem));
                            }
                        });
                    }
                });
    }

    /**
     * Handles the Pulsate Internet State Event.
     *
     * @param pulsateConnectionErrorEvent The connection error event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onPulsateInternetStateEvent(PulsateConnectionErrorEvent pulsateConnectionErrorEvent) {
        // Each disconnected event builds and shows a new indefinite snackbar that dismisses when
        // tapped; a connected event dismisses the stored one.
        if (!pulsateConnectionErrorEvent.isConnectedToTheInternet) {
            // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed.
            mInternetSnackbar = Snackbar.make(mBinding.coordinatorLayout, R.string.pulsate_no_internet_error, Snackbar.LENGTH_INDEFINITE);

            final View snackBarView = mInternetSnackbar.getView();

            snackBarView.setOnClickListener(new PulsateOnSingleClickListener() {
                @Override
                public void onSingleClick(View v, String source) {
                    mInternetSnackbar.dismiss();
                }
            });

            // The colours need a context, so when the fragment is detached the snackbar keeps its
            // default styling but is still shown.
            if (getContext() != null) {
                snackBarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pulsate_no_internet_background_color));
                // snackbar_text is the id of the Material snackbar's built-in message TextView.
                TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.pulsate_no_internet_text_color));
                textView.setGravity(Gravity.CENTER);
            }

            mInternetSnackbar.show();
        } else { // We are connected to the internet, so dismiss the snackbar.
            if (mInternetSnackbar != null) {
                mInternetSnackbar.dismiss();
                mInternetSnackbar = null;
            }
        }
    }
}
