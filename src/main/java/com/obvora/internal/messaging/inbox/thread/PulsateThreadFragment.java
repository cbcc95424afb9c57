/*
 * Shows one inbox conversation thread, or a blank compose screen for a new one, and lets the user
 * send messages and pull to refresh. The selected item arrives through the activity-scoped inbox
 * view model and is copied into the fragment-scoped thread view model. That view model's LiveData
 * for refreshing, sending, send result, thread creation and thread state then drives the view
 * changes made by the handle and send methods. A thread guid of "-1" puts the screen into
 * new-thread mode, where a category, plus free text for the last category, must be given before
 * the bottom message bar appears. Timers, the avatar lookup and update() requests share one
 * CompositeDisposable that is cleared on pause and when the view is destroyed, and EventBus events
 * arrive only between onResume and onPause.
 */
package com.obvora.internal.messaging.inbox.thread;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.google.gson.Gson;
import com.obvora.R;
import com.obvora.databinding.ActivityThreadFragmentBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.PulsateRequestObserver;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemTalk;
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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for a single talk thread; it is its own spinner selection listener (category choice for
 * new threads) and its own pull-to-refresh listener.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class PulsateThreadFragment extends Fragment implements AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Non-null only between onCreateView and onDestroyView, so every method that touches views
     * must run inside that window.
     */
    private ActivityThreadFragmentBinding mBinding;
    /**
     * Created in setupRecyclerView with an auto-scroll observer, replaced without that observer by
     * setupEmptyThread, and cleared and nulled in onDestroyView.
     */
    private PulsateFeedRecyclerAdapter mAdapter;
    private PulsateDataManager mPulsateDataManager;
    private PulsateInboxManager mPulsateInboxManager;
    /**
     * Scoped to the activity, so the selected inbox item is shared with whatever else in that
     * activity sets it.
     */
    private PulsateInboxViewModel mInboxViewModel;
    private PulsateFeedViewModel mFeedViewModel;
    /**
     * Parallel to mCategoryStrings: index i in both lists is the same category, and the last index
     * is the free-text entry whose subject comes from otherTxt. Both lists are loaded from
     * resource arrays in setupUI.
     */
    private List<String> mCategoryValues = new ArrayList<>();
    private List<String> mCategoryStrings = new ArrayList<>();
    /**
     * Read by the send button to pick the category and subject; it stays 0 until onItemSelected
     * reports a position.
     */
    private int selectedCategory; //selected item from the spinner
    /**
     * Scoped to this fragment; its mInboxItem is the only source of getThreadGuid.
     */
    private PulsateThreadViewModel mThreadViewModel;
    /**
     * True until setupUI sees a guid other than "-1"; it decides whether send posts into the
     * thread or creates one, and whether pull to refresh fetches anything.
     */
    private boolean newTread = true;

    /**
     * Set only while a no-internet bar is the current one, and reset to null when the connection
     * returns.
     */
    @Nullable
    private Snackbar mInternetSnackbar;

    /**
     * Holds every subscription made here; clear() rather than dispose() is used so the same
     * container keeps accepting new subscriptions after a pause.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Hides the keyboard for whichever view of the activity has focus.
     */
    private static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // With nothing focused, or a focused view that is not attached to a window, there is no
        // token to hide against, so the method returns quietly.
        if (activity.getCurrentFocus() == null) {
            return;
        }

        if (activity.getCurrentFocus().getWindowToken() == null) {
            return;
        }

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Speaks a text through the platform's accessibility service, such as the thread subject or
     * the new-message title.
     */
    private static void sendAccessibilityMessage(@Nullable Activity activity, @NonNull String messageBody) {
        if (activity == null) {
            return;
        }

        AccessibilityManager accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The event is only built and sent when a service is enabled, so without one the call does
        // nothing.
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
            accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            accessibilityEvent.getText().add(messageBody);
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }
    }

    /**
     * Looks up the managers from the shared component and binds the view models; a missing
     * activity leaves the view models null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPulsateInboxManager = Pulsate.mPulsateDaggerComponent.inboxManager();
        mPulsateDataManager = Pulsate.mPulsateDaggerComponent.dataManager();

        if (getActivity() != null) {
            mInboxViewModel = new ViewModelProvider(getActivity()).get(PulsateInboxViewModel.class);
            mFeedViewModel = new ViewModelProvider(getActivity()).get(PulsateFeedViewModel.class);
            // Passing this instead of the activity gives each thread fragment its own thread
            // state, while inbox and feed state above are shared.
            mThreadViewModel = new ViewModelProvider(this).get(PulsateThreadViewModel.class);

            // On recreation the JSON saved by onSaveInstanceState is turned back into the item and
            // pushed into the inbox view model, and the observer set up in onStart then restores
            // the thread from it.
            if (savedInstanceState != null) {
                Gson gson = PulsateUtils.getGson();
                PulsateInboxItemTalk inboxItemTalk = gson.fromJson(savedInstanceState.getString("mInboxItemTalk"), PulsateInboxItemTalk.class);
                mInboxViewModel.setSelectedInboxItem(inboxItemTalk);
            }
        }
    }

    /**
     * Saves the current thread item as JSON under the same key that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mInboxItemTalk", PulsateUtils.getGson().toJson(mThreadViewModel.mInboxItem));
    }

    /**
     * Inflates the binding and then configures it in order; setupUIListeners walks the
     * already-inflated parentLayout, and setupRecyclerView creates the adapter that the LiveData
     * observers registered later in onViewCreated write into.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = ActivityThreadFragmentBinding.inflate(inflater, container, false);

        setupViews();
        setupViewListeners();
        setupUIListeners(mBinding.activityThreadContent.parentLayout);
        setColors();
        setupUserAvatar();
        setupRecyclerView();

        return mBinding.getRoot();
    }

    /**
     * Connects the thread view model's LiveData to the view; the observers are bound to the view
     * lifecycle, so they stop with onDestroyView and are added again for a new view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mThreadViewModel.getIsRefreshingLiveData().observe(getViewLifecycleOwner(), this::handleIsRefreshingState);
        mThreadViewModel.getIsSendingLiveData().observe(getViewLifecycleOwner(), this::handleIsSendingState);
        mThreadViewModel.getWasSendSuccessLiveData().observe(getViewLifecycleOwner(), this::handleWasSendSuccessState);
        // After a thread is created successfully the messages are loaded again for the current
        // guid and the success status is shown; on failure only the failure status is shown.
        mThreadViewModel.getWasCreateThreadSuccessLiveData().observe(getViewLifecycleOwner(), wasCreateThreadSuccess -> {
            if (wasCreateThreadSuccess) {        //If successful
                mThreadViewModel.getMessages(getThreadGuid(), true);
                sendNewThreadSuccess();
            } else {
                sendNewThreadFailure();
            }
        });
        // Null states and states without a message response are ignored, so the screen keeps
        // whatever it showed before.
        mThreadViewModel.getThreadStateLiveData().observe(getViewLifecycleOwner(), threadState -> {
            if (threadState == null) return;
            if (threadState.mGetMessageResponse == null) return;
            // No messages, or a null list, gives a fresh empty adapter; otherwise the messages
            // fill the adapter and the subject becomes the toolbar title and is announced.
            if (threadState.mGetMessageResponse.messages == null || threadState.mGetMessageResponse.messages.isEmpty()) {
                setupEmptyThread();
            } else {        //If it is not a new thread
                mAdapter.setMessageData(threadState.mGetMessageResponse.messages);
                mBinding.toolbarTitle.setText(threadState.mGetMessageResponse.subject);
                sendAccessibilityMessage(getActivity(), threadState.mGetMessageResponse.subject);
                mBinding.toolbarTitle.setVisibility(View.VISIBLE);
                mBinding.activityThreadContent.textViewMidMessage.setVisibility(View.GONE);

                setupUI();
            }
        });
    }

    /**
     * Observes the selected inbox item each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Each start passes a new lambda to the same owner, so old observers are removed first;
        // without this a stop/start cycle would fetch messages once per stacked observer.
        mInboxViewModel.getSelectedInboxItemLiveData().removeObservers(getViewLifecycleOwner());
        mInboxViewModel.getSelectedInboxItemLiveData().observe(getViewLifecycleOwner(), inboxItemTalk -> {
            if (inboxItemTalk == null) {
                return;
            }

            // The item is stored before the guid is read, because getThreadGuid takes the guid
            // from this field.
            mThreadViewModel.mInboxItem = inboxItemTalk;

            // The notification for this thread is dismissed, the messages are loaded with the
            // refresh flag, and the layout is switched between new-thread and existing-thread
            // mode.
            mPulsateInboxManager.hideNotification(getThreadGuid());
            mThreadViewModel.getMessages(getThreadGuid(), true);

            setupUI();
        });
    }

    /**
     * Registration here and unregistration in onPause limit connection events to the resumed
     * fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels pending status timers, the avatar lookup and update() requests, then resets the
        // loading indicators so nothing is left spinning on return.
        mCompositeDisposable.clear();
        mBinding.activityThreadContent.progressBar.setVisibility(View.GONE);
        mBinding.activityThreadContent.swipeRefreshLayout.setRefreshing(false);

        if (getActivity() != null) {
            hideSoftKeyboard(getActivity());
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels subscriptions that write into views, empties and drops the adapter, and drops the
     * binding, because the view it points to is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCompositeDisposable.clear();
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }
        mBinding = null;
    }

    /**
     * When update() has set the view model flag, the feed item for this thread is refreshed as a
     * "talk" item, using the guid for both id arguments.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // No inbox item means an empty guid and nothing to update in the feed.
        if (getThreadGuid().isEmpty()) {
            return;
        }
        if (mThreadViewModel.mShouldUpdateFeedItem) {
            mFeedViewModel.updateFeedItem(getThreadGuid(), getThreadGuid(), "talk", true);
        }
    }

    /*******************************************************************************************************************
     * Views
     *******************************************************************************************************************/

    private void setupViews() {
        // Makes screen readers move to the back button only after the toolbar title.
        ViewCompat.setAccessibilityDelegate(mBinding.toolbarBackButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                if (info != null) {
                    info.setTraversalAfter(mBinding.toolbarTitle);
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });

        // Pull to refresh calls onRefresh on this fragment, and the spinner cycles through the
        // four listed colours.
        mBinding.activityThreadContent.swipeRefreshLayout.setOnRefreshListener(PulsateThreadFragment.this);
        mBinding.activityThreadContent.swipeRefreshLayout.setColorSchemeResources(android.R.color.black, android.R.color.darker_gray, android.R.color.white, android.R.color.black);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The layout manager prefetches up to 10 items ahead while scrolling.
        layoutManager.setInitialPrefetchItemCount(10);

        mBinding.activityThreadContent.recyclerView.setLayoutManager(layoutManager);
        // The avatar stays invisible until the Glide listener or the default-avatar branch of
        // setupUserAvatar shows it.
        mBinding.activityThreadContent.activityThreadBottomBar.userAvatar.setVisibility(View.INVISIBLE);

        // The title is blank and hidden until setupUI or a loaded thread state sets it.
        mBinding.toolbarTitle.setText("");
        mBinding.toolbarTitle.setVisibility(View.INVISIBLE);
    }

    private void setupViewListeners() {
        //send message
        mBinding.activityThreadContent.activityThreadBottomBar.sendBtn.setOnClickListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(View v, String action) {
                if (getActivity() == null) {
                    return;
                }

                // Hides the keyboard first, only when a view has focus, so the status text below
                // the input is not hidden behind it.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && getActivity().getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                String body = mBinding.activityThreadContent.activityThreadBottomBar.messageText.getText().toString();
                // An existing thread gets the body sent into it; a new thread is created with the
                // body, a subject and a category.
                if (!newTread) {        //If it is not a new thread
                    mThreadViewModel.sendMessage(getThreadGuid(), body, true);
                } else {
                    // The category value always comes from the values list, while the subject for
                    // the last option is the free text; with four categories, index 3 sends
                    // otherTxt as subject and index 1 sends the second display string.
                    String category = mCategoryValues.get(selectedCategory);
                    String subject = selectedCategory == mCategoryValues.size() - 1 ? mBinding.otherTxt.getText().toString() : mCategoryStrings.get(selectedCategory);
                    mThreadViewModel.createThread(body, subject, category);
                }
            }
        });

        //back button
        mBinding.toolbarBackButton.setOnClickListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(View v, String action) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        //text field for the active box
        mBinding.activityThreadContent.activityThreadBottomBar.messageText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * Turn on the send button when text is written
             */
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button appears only when the text has something other than whitespace:
                // "hi" shows it, while "   " has a trimmed length of 0 and hides it.
                if (s.length() > 0 && s.toString().trim().length() > 0) {
                    mBinding.activityThreadContent.activityThreadBottomBar.sendBtn.setVisibility(View.VISIBLE);
                } else {
                    mBinding.activityThreadContent.activityThreadBottomBar.sendBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        //text field for the custom option in the Spinner
        mBinding.otherTxt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * Display the texbox per usual when there is text
             */
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the custom subject field has non-whitespace text the hint message is
                // hidden and the bottom bar shown; clearing it hides the bar again, so the body
                // can only be typed once a subject exists.
                if (s.length() > 0 && s.toString().trim().length() > 0) {
                    mBinding.activityThreadContent.textViewMidMessage.setVisibility(View.GONE);
                    setBottomVisible();
                } else {
                    mBinding.activityThreadContent.textViewMidMessage.setVisibility(View.VISIBLE);
                    setBottomGone();
                }
            }
        });
    }

    /**
     * Tints the back and send button icons with colour resources, drawing the colour over the
     * icon's non-transparent pixels.
     */
    private void setColors() {
        if (getActivity() == null) return;

        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;

        int backButtonColor = ContextCompat.getColor(getActivity(), R.color.pulsate_back_button_color);
        Drawable backButtonDrawable = mBinding.toolbarBackButton.getDrawable();
        backButtonDrawable.setColorFilter(backButtonColor, mode);
        mBinding.toolbarBackButton.setImageDrawable(backButtonDrawable);

        int sendButtonColor = ContextCompat.getColor(getActivity(), R.color.pulsate_thread_send_button_color);
        Drawable sendButtonDrawable = mBinding.activityThreadContent.activityThreadBottomBar.sendBtn.getDrawable();
        sendButtonDrawable.setColorFilter(sendButtonColor, mode);
        mBinding.activityThreadContent.activityThreadBottomBar.sendBtn.setImageDrawable(sendButtonDrawable);
    }

    //This method is used to hide soft keyboards when touching other elements
    private void setupUIListeners(View view) {
        // Every view in the tree except text fields gets a touch listener that hides the keyboard,
        // which replaces any touch listener those views already had.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                if (getActivity() != null) {
                    hideSoftKeyboard(getActivity());
                }
                v.performClick();
                // Returning false leaves the touch unconsumed, so the view's own click and scroll
                // handling still runs after the keyboard is hidden.
                return false;
            });
        }
        // Recurses through child views, so nested layouts get the listener as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUIListeners(innerView);
            }
        }
    }

    /**
     * Loads the current user and the settings together and shows one of three avatars in the
     * bottom bar: the user's image, the user's initials, or a tinted default person icon.
     */
    private void setupUserAvatar() {
        // The zip emits only after both lookups succeed; if either fails, onError only prints the
        // stack trace and the avatar keeps its initial state.
        Single.zip(mPulsateDataManager.getPulsateCurrentUserData(), mPulsateDataManager.getPulsateSettings(),
                (userData, settings) -> {
                    List<Object> zipList = new ArrayList<>();
                    zipList.add(userData);
                    zipList.add(settings);
                    return zipList;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<Object> objectList) {
                        // The casts depend on the zip function putting the user data at index 0
                        // and the settings at index 1.
                        PulsateUserDataDBO userData = (PulsateUserDataDBO) objectList.get(0);
                        PulsateSettingsDBO settings = (PulsateSettingsDBO) objectList.get(1);

                        String firstName = userData.firstName, lastName = userData.lastName, avatar = userData.avatar;
                        boolean useInitialsForUserAvatar = settings.useInitialsForUserAvatar;

                        // Any avatar value that does not contain "anony" is loaded as an image
                        // with a circular crop.
                        if (!avatar.contains("anony")) {
                            Glide.with(Pulsate.mPulsateDaggerComponent.application())
                                    .load(avatar)
                                    .apply(RequestOptions.circleCropTransform())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Returning false lets Glide go on with its default
                                            // failure handling; the avatar view stays invisible
                                            // because only a successful load shows it.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // Returning false below lets Glide still set the image
                                            // on the view; this callback only makes the view
                                            // visible.
                                            mBinding.activityThreadContent.activityThreadBottomBar.userAvatar.setVisibility(View.VISIBLE);
                                            return false;
                                        }
                                    })
                                    .into(mBinding.activityThreadContent.activityThreadBottomBar.userAvatar);
                        } else if (useInitialsForUserAvatar && !firstName.equals("") && !firstName.equals(" ") && !firstName.equals("Unknown User")) {    //show the initials for the avatars
                            mBinding.activityThreadContent.activityThreadBottomBar.userAvatar.setVisibility(View.INVISIBLE);
                            mBinding.activityThreadContent.activityThreadBottomBar.textAvatar.setText(PulsateUtils.getInitials(firstName + " " + lastName));
                        } else {      //Show default avatar
                            // The tint colour needs a context, so without an activity the default
                            // avatar is not shown.
                            if (getActivity() == null) {
                                return;
                            }
                            mBinding.activityThreadContent.activityThreadBottomBar.userAvatar.setImageResource(R.drawable.ic_person_white_24dp);
                            int color = ContextCompat.getColor(getActivity(), R.color.pulsate_anonymous_talk_icon_color);
                            mBinding.activityThreadContent.activityThreadBottomBar.userAvatar.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                            mBinding.activityThreadContent.activityThreadBottomBar.userAvatar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Builds the message adapter and a scroll observer; without an activity both are skipped and
     * mAdapter stays null.
     */
    private void setupRecyclerView() {
        if (getActivity() == null) {
            return;
        }

        mAdapter = new PulsateFeedRecyclerAdapter(Pulsate.mPulsateDaggerComponent.application(),
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                Pulsate.mPulsateDaggerComponent.dataManager());

        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // After any insert the list jumps to the last item, so with 5 items it scrolls to
                // position 4; posting waits until the list has laid out the new rows.
                if (mAdapter.getItemCount() != 0) {
                    mBinding.activityThreadContent.recyclerView.post(() -> mBinding.activityThreadContent.recyclerView.scrollToPosition(mAdapter.getItemCount() - 1));
                }
            }
        });

        mBinding.activityThreadContent.recyclerView.setAdapter(mAdapter);
        mBinding.activityThreadContent.recyclerView.setVisibility(View.VISIBLE);
        mBinding.activityThreadContent.progressBar.setVisibility(View.GONE);
        // The list ends up invisible here and becomes visible once a refreshing or sending state
        // reports false.
        mBinding.activityThreadContent.recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches the layout by guid: "-1" gives the new-thread form with a category spinner, any
     * other guid gives a plain reply bar.
     */
    private void setupUI() {
        if (getThreadGuid().equals("-1")) {       //if it is a new thread
            mBinding.activityThreadContent.progressBar.setVisibility(View.GONE);
            mBinding.toolbarTitle.setText(getString(R.string.pulsate_new_message_title_label));
            sendAccessibilityMessage(getActivity(), getString(R.string.pulsate_new_message_title_label));
            mBinding.toolbarTitle.setVisibility(View.VISIBLE);
            // Both arrays must have the same length and order, since the send button and
            // onItemSelected index them with the same position.
            mCategoryValues = Arrays.asList(getResources().getStringArray(R.array.categories_values));
            mCategoryStrings = Arrays.asList(getResources().getStringArray(R.array.categories_strings));
            // Closed spinner items use the light layout and the open drop-down uses the dark one.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_light);
            adapter.setDropDownViewResource(R.layout.spinner_item_dark);
            adapter.addAll(mCategoryStrings);
            mBinding.categorySpinner.setAdapter(adapter);
            mBinding.categorySpinner.setOnItemSelectedListener(this);

            // The custom subject row and the message bar stay hidden until onItemSelected picks a
            // category.
            mBinding.thirdToolbarConstraint.setVisibility(View.GONE);
            setBottomGone();
        } else {
            // Marks the thread as existing, so the send button posts into it and pull to refresh
            // fetches it.
            newTread = false;                   //Not a new thread
            mBinding.secondToolbarConstraint.setVisibility(View.GONE);
            mBinding.thirdToolbarConstraint.setVisibility(View.GONE);
            mBinding.activityThreadContent.textViewMidMessage.setVisibility(View.GONE);
            setBottomVisible();
        }
    }

    /*******************************************************************************************************************
     * Thread States
     *******************************************************************************************************************/

    private void handleIsRefreshingState(boolean isRefreshing) {
        // Only the end of a refresh changes the view: the spinner and progress bar stop and the
        // list is shown.
        if (!isRefreshing) {
            mBinding.activityThreadContent.swipeRefreshLayout.setRefreshing(false);
            mBinding.activityThreadContent.progressBar.setVisibility(View.GONE);
            mBinding.activityThreadContent.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void handleIsSendingState(boolean isSending) {
        // When sending starts the input is cleared at once and a sending label is shown; when it
        // ends the loading indicators are reset like a finished refresh.
        if (isSending) {
            mBinding.activityThreadContent.activityThreadBottomBar.messageText.setText("");
            mBinding.activityThreadContent.activityThreadBottomBar.sendingTextview.setText(getString(R.string.pulsate_sending_message));
            mBinding.activityThreadContent.activityThreadBottomBar.sendingTextview.setVisibility(View.VISIBLE);
        } else {
            mBinding.activityThreadContent.swipeRefreshLayout.setRefreshing(false);
            mBinding.activityThreadContent.progressBar.setVisibility(View.GONE);
            mBinding.activityThreadContent.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void handleWasSendSuccessState(Pair<Boolean, String> wasSendMessageSuccess) {
        // A null pair or a pair with either value null is ignored.
        if (wasSendMessageSuccess == null || wasSendMessageSuccess.first == null || wasSendMessageSuccess.second == null) {
            return;
        }

        // On failure the pair's second value is handed to sendMessageFailure, which puts it back
        // into the input after the status has been shown.
        if (!wasSendMessageSuccess.first) {
            sendMessageFailure(wasSendMessageSuccess.second);
        } else {
            sendMessageSuccess();
        }
    }

    /**
     * Used when a thread has no messages: puts a fresh adapter on the list, which has no
     * auto-scroll observer, and leaves the list hidden.
     */
    private void setupEmptyThread() {
        if (getActivity() == null) {
            return;
        }

        mAdapter = new PulsateFeedRecyclerAdapter(Pulsate.mPulsateDaggerComponent.application(),
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                Pulsate.mPulsateDaggerComponent.dataManager());

        mBinding.activityThreadContent.recyclerView.setAdapter(mAdapter);
        mBinding.activityThreadContent.recyclerView.setVisibility(View.VISIBLE);
        mBinding.activityThreadContent.progressBar.setVisibility(View.GONE);
        mBinding.activityThreadContent.recyclerView.setVisibility(View.INVISIBLE);        //Start off deactivated, will be activated after download
    }

    /*
     * Show alert with "Message sent"
     */
    private void sendMessageSuccess() {
        // Clears the input, swaps the sending label for the sent status, and hides both one second
        // later.
        mBinding.activityThreadContent.activityThreadBottomBar.messageText.setText("");
        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setText(getString(R.string.pulsate_message_sent));
        mBinding.activityThreadContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setVisibility(View.VISIBLE);

        // The timer's disposable joins the composite, so leaving the screen within the second
        // cancels the hide step.
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setVisibility(View.INVISIBLE);
                        mBinding.activityThreadContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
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
     * Shows the failed status for one second, then hides the labels and writes the given text back
     * into the input, which handleIsSendingState cleared when sending began.
     */
    private void sendMessageFailure(String message) {
        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setText(getString(R.string.pulsate_message_failed));
        mBinding.activityThreadContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setVisibility(View.VISIBLE);

        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setVisibility(View.INVISIBLE);
                        mBinding.activityThreadContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
                        // Restoring the text lets the user send it again without typing it a
                        // second time.
                        mBinding.activityThreadContent.activityThreadBottomBar.messageText.setText(message);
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

    /*
     * Show the result of creating a new thread
     */
    private void sendNewThreadSuccess() {
        // Hides the category and custom subject rows and shows the sent status, which the timer
        // hides after one second; timer errors are ignored here.
        mBinding.secondToolbarConstraint.setVisibility(View.GONE);
        mBinding.thirdToolbarConstraint.setVisibility(View.GONE);
        mBinding.activityThreadContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setText(getString(R.string.pulsate_message_sent));
        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setVisibility(View.VISIBLE);

        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setVisibility(View.INVISIBLE);
                        mBinding.activityThreadContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Shows the failed status for one second, then hides it and leaves the input empty, unlike
     * sendMessageFailure, which restores the text.
     */
    private void sendNewThreadFailure() {
        mBinding.activityThreadContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setVisibility(View.VISIBLE);
        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setText(getString(R.string.pulsate_message_failed));

        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mBinding.activityThreadContent.activityThreadBottomBar.sendingStatus.setVisibility(View.INVISIBLE);
                        mBinding.activityThreadContent.activityThreadBottomBar.sendingTextview.setVisibility(View.INVISIBLE);
                        mBinding.activityThreadContent.activityThreadBottomBar.messageText.setText("");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /*******************************************************************************************************************
     * Spinner
     *******************************************************************************************************************/

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Handles the category spinner and opens the keyboard on the field that comes next: the
        // custom subject field for the last option, otherwise the message input.
        if (position == AdapterView.INVALID_POSITION) {                                         //Nothing was selected, close it all
            mBinding.thirdToolbarConstraint.setVisibility(View.GONE);

        } else if (position == mCategoryValues.size() - 1) {    //if the last option was selected, show the textfield
            // The last position is the free-text option: its subject row is shown and focused, and
            // the message bar stays hidden until otherTxt has text.
            mBinding.thirdToolbarConstraint.setVisibility(View.VISIBLE);
            mBinding.otherTxt.requestFocus();
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mBinding.otherTxt, InputMethodManager.SHOW_IMPLICIT);
                }
            }
            setBottomGone();

        } else {                                              //One of the other options were selected
            // A fixed category needs no custom subject, so the hint is hidden and the message bar
            // shown.
            mBinding.activityThreadContent.textViewMidMessage.setVisibility(View.GONE);
            mBinding.thirdToolbarConstraint.setVisibility(View.GONE);
            mBinding.activityThreadContent.activityThreadBottomBar.messageText.requestFocus();
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mBinding.activityThreadContent.activityThreadBottomBar.messageText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
            setBottomVisible();
        }
        // Stored after each branch, including INVALID_POSITION, and read later by the send button.
        selectedCategory = position;
        // A colour string of all zeros gives a fully transparent background on the selected item
        // view.
        view.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Required by the listener interface; nothing is done when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /*******************************************************************************************************************
     * Swipe Refresh
     *******************************************************************************************************************/

    @Override
    public void onRefresh() {
        // Pull to refresh always goes through refreshMessagesFromServer.
        refreshMessagesFromServer();
    }

    private void refreshMessagesFromServer() {
        // Only existing threads have messages to fetch; for a new thread the spinner is stopped at
        // once so it does not run forever.
        if (!newTread) {
            mThreadViewModel.getMessages(getThreadGuid(), true);

            if (getActivity() != null) {
                getActivity().setProgressBarIndeterminateVisibility(true);
            }
        } else {
            mBinding.activityThreadContent.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows the bottom message bar, and its send button when the input already holds text.
     */
    private void setBottomVisible() {
        mBinding.activityThreadContent.activityThreadBottomBar.bottomMessageBar.setVisibility(View.VISIBLE);
        // This checks the raw length and only ever shows the button; hiding it for empty or
        // whitespace text is done by the input's TextWatcher.
        if (mBinding.activityThreadContent.activityThreadBottomBar.messageText.getText().length() > 0) {
            mBinding.activityThreadContent.activityThreadBottomBar.sendBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the whole bottom bar, the send button included.
     */
    private void setBottomGone() {
        mBinding.activityThreadContent.activityThreadBottomBar.bottomMessageBar.setVisibility(View.GONE);
    }

    /*******************************************************************************************************************
     * ThreadFragment
     *******************************************************************************************************************/

    public String getThreadGuid() {
        // Returns "" when there is no view model or no item yet; onDestroy checks for that empty
        // value and setupUI compares against "-1".
        return mThreadViewModel != null && mThreadViewModel.mInboxItem != null ? mThreadViewModel.mInboxItem.guid :
                "";
    }

    /**
     * Fetches this thread's inbox item as "talk", then downloads all of its messages, refreshes
     * the list and posts a new-message event for that item.
     */
    public void update() {
        Pulsate
                .mPulsateDaggerComponent
                .dataManager()
                .getInboxItem(getThreadGuid(), "talk")
                .subscribe(new PulsateRequestObserver<PulsateInboxItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PulsateInboxItem pulsateInboxItem) {
                        super.onNext(pulsateInboxItem);

                        // The download starts only after the inbox item has arrived, and its
                        // disposable joins the composite as well, so a pause cancels both steps.
                        PulsateThreadUtils.downloadAllMessage(getThreadGuid(), new PulsateRequestObserver<PulsateGetMessageResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(PulsateGetMessageResponse pulsateGetMessageResponse) {
                                super.onNext(pulsateGetMessageResponse);

                                // Marks the feed item as stale, so onDestroy updates it in the
                                // feed.
                                mThreadViewModel.mShouldUpdateFeedItem = true;

                                refreshThread(pulsateGetMessageResponse);
                                // The event carries the fetched inbox item so other listeners can
                                // react to the new message.
                                EventBus.getDefault().post(new PulsateNewMessageEvent(pulsateInboxItem));
                            }
                        });
                    }
                });
    }

    /**
     * Replaces the list contents with the downloaded messages, then scrolls to the newest one a
     * second later.
     */
    private void refreshThread(PulsateGetMessageResponse pulsateGetMessageResponse) {
        mBinding.activityThreadContent.swipeRefreshLayout.setRefreshing(false);

        mAdapter.setMessageData(pulsateGetMessageResponse.messages);
        mAdapter.notifyDataSetChanged();

        // The timer emits once and then completes, so the scroll runs in onComplete after the
        // one-second delay.
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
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
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.activityThreadContent.recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            final int unseen_visible_items = 3; // this is a heuristic to know whether the user is currently scrolling the list or staring down at the thread

                            // With 20 items the last index is 19: if item 17 is the last visible
                            // one, 17 + 3 = 20 > 19 and the list scrolls smoothly; if item 15 is,
                            // 18 is not above 19 and the list jumps straight to the end.
                            if (layoutManager.findLastVisibleItemPosition() + unseen_visible_items > mAdapter.getItemCount() - 1) {
                                mBinding.activityThreadContent.recyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                            } else {
                                mBinding.activityThreadContent.recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                            }
                        }
                    }
                });
    }

    /*******************************************************************************************************************
     * Pulsate Events
     *******************************************************************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPulsateInternetStateEvent(PulsateConnectionErrorEvent pulsateConnectionErrorEvent) {
        // A lost connection shows a bar that stays until tapped or until the connection returns; a
        // restored connection dismisses the bar and forgets it.
        if (!pulsateConnectionErrorEvent.isConnectedToTheInternet) {
            mInternetSnackbar = Snackbar.make(mBinding.coordinatorLayout, R.string.pulsate_no_internet_error, Snackbar.LENGTH_INDEFINITE);
            View view = mInternetSnackbar.getView();
            // A tap anywhere on the bar dismisses it.
            view.setOnClickListener(new PulsateOnSingleClickListener() {
                @Override
                public void onSingleClick(View v, String action) {
                    mInternetSnackbar.dismiss();
                }
            });

            // The colours need a context, so without one the bar is built but never shown.
            if (getContext() != null) {
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pulsate_no_internet_background_color));
                TextView textView = view.findViewById(R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.pulsate_no_internet_text_color));
                textView.setGravity(Gravity.CENTER);
                mInternetSnackbar.show();
            }
        } else if (mInternetSnackbar != null) {
            // Nulling the field after dismissing means a second connected event does nothing.
            mInternetSnackbar.dismiss();
            mInternetSnackbar = null;
        }
    }

}
