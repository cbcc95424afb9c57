/*
 * Shows a scrollable inbox feed in its host activity. It wires a RecyclerView to an
 * activity-scoped feed view model and inbox view model. Loading starts in onCreate, and LiveData
 * observers registered in onViewCreated push refresh state, page contents, connection errors and
 * navigation targets into the views. onResume subscribes to the adapter's click and impression
 * streams and onPause tears them down. Scroll position is saved to a static bundle on hide and
 * restored on show, and a new-cards banner slides in from update and is slid back out by a timer.
 */
package com.obvora.internal.messaging.inbox.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.obvora.R;
import com.obvora.databinding.ActivityInboxFragmentBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.data.model.PulsateCardImpression;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemTalk;
import com.obvora.internal.eventbus.PulsateConnectionErrorEvent;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;
import com.obvora.internal.messaging.inbox.PulsateInboxViewModel;
import com.obvora.internal.messaging.inbox.feed.model.PulsateFeedClickEvent;
import com.obvora.internal.messaging.inbox.feed.model.PulsateFeedViewModel;
import com.obvora.internal.pulsate.PulsateManager;
import com.obvora.internal.util.view.PulsateOnSingleClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh, which reloads the feed through
 * the feed view model.
 */
public class PulsateFeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private PulsateInboxManager mPulsateInboxManager;
    private PulsateManager mPulsateManager;
    private ActivityInboxFragmentBinding mBinding;
    /**
     * Guard flag that makes showRecyclerView and hideRecyclerView act only when the state actually
     * flips, so repeated calls from onResume and the refreshing observer schedule one fade each.
     */
    private boolean mIsRecyclerViewVisible = false;
    private PulsateFeedRecyclerAdapter mAdapter;
    /**
     * Mirrors the latest settings value; while false, scrolling no longer hides or shows the
     * create-thread button.
     */
    private boolean mIsThreadButtonEnabled = true; //shown by default
    /**
     * Created once per instance and only ever cleared, not disposed, so it can take new
     * subscriptions after each onPause.
     */
    private final CompositeDisposable mCompositeDisposable;
    private PulsateFeedViewModel mFeedViewModel;
    private PulsateInboxViewModel mInboxViewModel;
    /**
     * Static, so the saved scroll state is shared by every instance of this fragment and outlives
     * any single one.
     */
    private static Bundle mBundleRecyclerViewState;
    private final String KEY_RECYCLER_STATE = "recycler_state";
    /**
     * Keeps the last saved or restored layout state; if the layout manager is null at save time,
     * the previous value is saved again.
     */
    private Parcelable mListState = null;
    /**
     * Non-null only while a connection-error snackbar created here is on screen.
     */
    private Snackbar mInternetSnackbar;

    public PulsateFeedFragment() {
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Posts a TYPE_ANNOUNCEMENT event carrying the message, and does nothing when the activity or
     * the accessibility manager is null or accessibility is off.
     */
    private static void sendAccessibilityMessage(Activity activity, String message) {
        AccessibilityManager accessibilityManager;
        if (activity != null) {
            accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager != null) {
                if (accessibilityManager.isEnabled()) {
                    AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
                    accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    accessibilityEvent.getText().add(message);
                    accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both managers come from the static component, so it must be set up before this fragment
        // is created.
        mPulsateManager = Pulsate.mPulsateDaggerComponent.pulsateManager();
        mPulsateInboxManager = Pulsate.mPulsateDaggerComponent.inboxManager();
        if (getActivity() != null) {
            // Scoped to the activity, so these view model instances are shared with other
            // fragments of that activity and survive configuration changes.
            mInboxViewModel = new ViewModelProvider(getActivity()).get(PulsateInboxViewModel.class);
            mFeedViewModel = new ViewModelProvider(getActivity()).get(PulsateFeedViewModel.class);
            // Loading starts in onCreate, so data may be ready before the view exists. The
            // LiveData observers deliver it once the view is started.
            mFeedViewModel.getFeedItems();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: setupViews reads mPulsateManager and mInboxViewModel from onCreate, and
        // setupRecyclerView creates mAdapter, which onResume and handleInboxState rely on.
        mBinding = ActivityInboxFragmentBinding.inflate(inflater, container, false);
        setupViews();
        setupViewListeners();
        setColors();
        setupRecyclerView();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Observe the refresh state
        mFeedViewModel.getIsRefreshingLiveData().observe(getViewLifecycleOwner(), this::handleIsRefreshingState);

        //Observe general inbox state
        mFeedViewModel.getInboxStateLiveData().observe(getViewLifecycleOwner(), state -> {
            // Each state emission carries both an error and a page; the error is applied first,
            // then the items for that page.
            handleConnectionErrorState(state.mPulsateConnectionErrorEvent);
            handleInboxState(state.mCurrentPage, state.mInboxItems);
        });

        //Observe navigation destinations
        mFeedViewModel.getNavigationDestinationLiveData().observe(getViewLifecycleOwner(), pair -> {
            // first is the selected item and second the destination id; incomplete pairs are
            // dropped so the inbox view model never gets half an update.
            if (pair != null && pair.first != null && pair.second != null) {
                mInboxViewModel.setSelectedInboxItem(pair.first);
                mInboxViewModel.setNavigationDestination(pair.second);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so EventBus callbacks that touch
        // mBinding only arrive while the fragment is resumed.
        EventBus.getDefault().register(this);

        //Observe clicks from the recycler view adapter
        mAdapter.getOnClickEvents().subscribe(new Observer<PulsateFeedClickEvent>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull PulsateFeedClickEvent pulsateInboxClickEvent) {
                // The view model decides what a click means; navigation results come back through
                // the destination LiveData observed in onViewCreated.
                mFeedViewModel.handlePulsateInboxClickEvent(pulsateInboxClickEvent);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });

        //Observe impressions of the cards shown in the viewport
        mAdapter.getCardImpressionEvents().subscribe(new Observer<PulsateCardImpression>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull PulsateCardImpression pulsateCardImpression) {
                // Impressions collect in the inbox manager and are cleared in onDestroy unless the
                // activity is only changing configuration.
                mPulsateInboxManager.addCardImpression(pulsateCardImpression);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });

        //If already initialized then just show the cached data
        showRecyclerView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also cancels pending hideNewCardsMessage timers, whose disposables share this container.
        mCompositeDisposable.clear();
        mBinding.activityInboxContent.aicProgressBar.setVisibility(View.GONE);
        mBinding.activityInboxContent.aicSwipeRefreshLayout.setRefreshing(false);
        EventBus.getDefault().unregister(this);
        // Saves the scroll position so the showRecyclerView call in the next onResume can restore
        // it.
        hideRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCompositeDisposable.clear();
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }
        // Cleared here so delayed runnables and callbacks that check for null skip their work once
        // the view is gone.
        mBinding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On a configuration change the activity is recreated and the view models survive, so
        // impressions, manager cleanup and finishing are all skipped.
        if (getActivity() != null && getActivity().isChangingConfigurations()) return;
        // Destroying this fragment, other than for a configuration change, also finishes the host
        // activity, so the feed cannot outlive its screen. Impressions are cleared before the
        // manager's cleanup.
        mPulsateInboxManager.clearCardImpressionList();
        mPulsateInboxManager.cleanup();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void setupViews() {
        // Sets the back button to be read after the title when a screen reader moves through the
        // toolbar.
        ViewCompat.setAccessibilityDelegate(mBinding.toolbarBackButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                if (info != null) {
                    info.setTraversalAfter(mBinding.toolbarTitle);
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });
        //Swipe to refresh data
        mBinding.activityInboxContent.aicSwipeRefreshLayout.setOnRefreshListener(this);

        //Colour scheme of the refresh indicator
        mBinding.activityInboxContent.aicSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.black,
                android.R.color.darker_gray,
                android.R.color.white,
                android.R.color.black
        );

        mBinding.createThreadButton.setVisibility(View.VISIBLE);
        mBinding.activityInboxContent.aicNewCardView.setVisibility(View.INVISIBLE); //will be set to visible once position has been set

        //Set the visibility of the empty container view
        mBinding.activityInboxContent.activityInboxEmpty.aieLayout.setVisibility(View.GONE);

        //Hide the right navigation button when no listener is set
        if (mPulsateManager.mOnRightButtonClickListener == null) {
            // The click listener is still assigned in setupViewListeners, so this branch only
            // controls visibility.
            mBinding.toolbarRightButton.setVisibility(View.GONE);
        }

        //Set the disabled state to the button and empty pulsate state
        setNewThreadButtonEnabled(PulsateInboxManager.mIsNewThreadButtonEnabled);
        // The settings LiveData overrides the static default applied just above; a null settings
        // object leaves the current state untouched.
        mInboxViewModel.getPulsateSettingsLiveData().observe(getViewLifecycleOwner(), pulsateSettingsDBO -> {
            if (pulsateSettingsDBO == null) return;
            setNewThreadButtonEnabled(pulsateSettingsDBO.isNewThreadBtnEnabled);
            // Stored for onScrolled, which skips hiding or showing the button while this is false.
            mIsThreadButtonEnabled = pulsateSettingsDBO.isNewThreadBtnEnabled;
        });

        //Set progress bar to visible while loading data
        mBinding.activityInboxContent.aicProgressBar.setVisibility(View.VISIBLE);
    }

    private void setupViewListeners() {
        mBinding.createThreadButton.setOnClickListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(@NonNull View v, @Nullable String message) {
                mInboxViewModel.setSelectedInboxItem(new PulsateInboxItemTalk());
                mInboxViewModel.setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateThreadFragment);
            }
        });
        mBinding.toolbarBackButton.setOnClickListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(@NonNull View v, @Nullable String message) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        mBinding.toolbarRightButton.setOnClickListener(mPulsateManager.mOnRightButtonClickListener);
        // post runs after layout, so height and top are measured; translating by -(height + top)
        // moves the banner fully above its parent, e.g. height 48 and top 16 gives -64, and it
        // stays there until update slides it to 0.
        mBinding.activityInboxContent.aicNewCardView.post(() -> {
            mBinding.activityInboxContent.aicNewCardView.setVisibility(View.VISIBLE);
            mBinding.activityInboxContent.aicNewCardView.setTranslationY(
                    -(mBinding.activityInboxContent.aicNewCardView.getHeight() + mBinding.activityInboxContent.aicNewCardView.getTop())
            );
        });
        mBinding.activityInboxContent.aicNewCardView.setOnClickListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(@NonNull View v, @Nullable String message) {
                // Reloads the feed, slides the banner away after one second, and posts the scroll
                // so it runs after pending layout work.
                PulsateFeedFragment.this.onRefresh();
                hideNewCardsMessage(1);
                mBinding.activityInboxContent.aicRecyclerView.post(() -> mBinding.activityInboxContent.aicRecyclerView.scrollToPosition(0));

            }
        });
    }

    private void setupRecyclerView() {
        // Without an activity nothing is set up, including mAdapter.
        if (getActivity() == null) return;
        mBinding.activityInboxContent.aicRecyclerView.setHasFixedSize(false);
        mBinding.activityInboxContent.aicRecyclerView.setVisibility(View.INVISIBLE);

        //Create the layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Lets the layout manager prefetch four items when this list is nested inside another
        // scrolling view.
        linearLayoutManager.setInitialPrefetchItemCount(4);
        mBinding.activityInboxContent.aicRecyclerView.setLayoutManager(linearLayoutManager);

        //Add an adapter for the campaigns list with dagger dependencies injected into it
        mAdapter = new PulsateFeedRecyclerAdapter(
                Pulsate.mPulsateDaggerComponent.application(),   //Add the application context
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                Pulsate.mPulsateDaggerComponent.dataManager() //Add data manager
        );
        mBinding.activityInboxContent.aicRecyclerView.setAdapter(mAdapter);

        //Add swipe functionality
        PulsateFeedTouchHelperCallback touchHelperCallback = new PulsateFeedTouchHelperCallback();
        ItemTouchHelper swipeController = new ItemTouchHelper(touchHelperCallback);
        swipeController.attachToRecyclerView(mBinding.activityInboxContent.aicRecyclerView);

        //Fetch more data and interact with FAB on scroll
        mBinding.activityInboxContent.aicRecyclerView.clearOnScrollListeners();
        mBinding.activityInboxContent.aicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With an empty adapter, getItemCount() - 1 is -1, the same value
                // findLastVisibleItemPosition returns when no item is shown, so this return stops
                // a false end-of-list match.
                if (mAdapter.getItemCount() == 0) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Runs on every scroll state change while the last item is visible, such as when a
                // fling settles at the bottom.
                if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    if (mAdapter.getInboxObjects() == null) return;
                    // Feeds holding fewer than 5 objects never request another page from here.
                    if (mAdapter.getInboxObjects().size() >= 5) {
                        mFeedViewModel.getMoreFeedItems();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the content scrolled towards later items, which hides the
                // button; negative shows it, and zero leaves it as is.
                if (mIsThreadButtonEnabled) {
                    if (dy > 0) {
                        mBinding.createThreadButton.hide();
                    } else if (dy < 0) {
                        mBinding.createThreadButton.show();
                    }
                }
            }
        });
    }

    private void setColors() {
        if (getActivity() == null) return;
        // SRC_ATOP paints the color only over the drawable's opaque pixels, so the icon keeps its
        // shape and takes the tint.
        PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;
        int backButtonColour = ContextCompat.getColor(getActivity(), R.color.pulsate_back_button_color);
        Drawable backButtonDrawable = mBinding.toolbarBackButton.getDrawable();
        backButtonDrawable.setColorFilter(backButtonColour, filterMode);
        mBinding.toolbarBackButton.setImageDrawable(backButtonDrawable);
        int floatingButtonColor = ContextCompat.getColor(getActivity(), R.color.pulsate_feed_pencil_color);
        Drawable floatingButtonDrawable = mBinding.createThreadButton.getDrawable();
        floatingButtonDrawable.setColorFilter(floatingButtonColor, filterMode);
        mBinding.createThreadButton.setImageDrawable(floatingButtonDrawable);
    }

    @MainThread
    private void handleIsRefreshingState(boolean isRefreshing) {
        //Stop the refreshing and progress indicators once loading is done
        if (isRefreshing) {
            // While a refresh runs, the list fades out and its scroll position is saved.
            hideRecyclerView();
        } else {
            mBinding.activityInboxContent.aicSwipeRefreshLayout.setRefreshing(false);
            mBinding.activityInboxContent.aicProgressBar.setVisibility(View.GONE);
            mBinding.createThreadButton.setVisibility(View.VISIBLE);
            // Slides the create-thread button back to its resting offset over 666 ms.
            mBinding.createThreadButton.animate().setDuration(666).translationY(0);
            // Undoes the INVISIBLE state set in setupRecyclerView, so the list first appears after
            // loading ends.
            mBinding.activityInboxContent.aicRecyclerView.setVisibility(View.VISIBLE);
            showRecyclerView();
        }
    }

    @MainThread
    private void handleConnectionErrorState(PulsateConnectionErrorEvent connectionErrorEvent) {
        if (connectionErrorEvent == null) {
            if (mInternetSnackbar != null) {
                mInternetSnackbar.dismiss();
                mInternetSnackbar = null;
            }
        } else {
            // Routes through the EventBus handler, so state-driven errors and bus events build the
            // same snackbar.
            onPulsateConnectionErrorStateEvent(connectionErrorEvent);
        }
    }

    @MainThread
    private void handleInboxState(int currentPage, List<PulsateInboxItem> pulsateInboxItemList) {
        if (pulsateInboxItemList == null || pulsateInboxItemList.isEmpty()) {
            // An empty result only clears the list when it is page 1; an empty later page leaves
            // the items already shown.
            if (currentPage == 1) {
                mAdapter.setFeedData(new ArrayList<>());
                mBinding.activityInboxContent.activityInboxEmpty.aieLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mAdapter.setFeedData(pulsateInboxItemList);
            // INVISIBLE rather than GONE keeps the empty view's layout space.
            mBinding.activityInboxContent.activityInboxEmpty.aieLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showRecyclerView() {
        // The flag flips before the binding check, so a call with no view still counts as shown.
        if (mIsRecyclerViewVisible) return;
        mIsRecyclerViewVisible = true;

        if (mBinding == null) return;
        // Waits 50 ms before restoring and fading in; the runnable runs on the view's handler.
        mBinding.activityInboxContent.aicRecyclerView.postDelayed(() -> {
            // Binding can be null if the view was destroyed before this runs
            if (mBinding == null) return;

            //Retain the screen state from the last session
            if (mBundleRecyclerViewState != null) {
                // Restores the position saved by hideRecyclerView, which may come from an earlier
                // instance because the bundle is static.
                mListState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
                if (mBinding.activityInboxContent.aicRecyclerView.getLayoutManager() != null) {
                    mBinding.activityInboxContent.aicRecyclerView.getLayoutManager().onRestoreInstanceState(mListState);
                }
            }
            //Set the alpha of the recycler view so it appears smoothly on refresh
            final AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setDuration(300);
            // setFillAfter keeps alpha at 1 once the animation ends.
            fadeInAnimation.setFillAfter(true);
            mBinding.activityInboxContent.aicRecyclerView.startAnimation(fadeInAnimation);
        }, 50);
    }

    private void hideRecyclerView() {
        if (!mIsRecyclerViewVisible) return;
        mIsRecyclerViewVisible = false;

        if (mBinding == null) return;

        //We need to save the recycler view's scrolling position so we can keep it on the next visit
        mBinding.activityInboxContent.aicRecyclerView.postDelayed(() -> {
            // Binding can be null if the view was destroyed before this runs
            if (mBinding == null) return;
            // A new bundle replaces the previous one on every save.
            mBundleRecyclerViewState = new Bundle();
            if (mBinding.activityInboxContent.aicRecyclerView.getLayoutManager() != null) {
                mListState = mBinding.activityInboxContent.aicRecyclerView.getLayoutManager().onSaveInstanceState();
            }
            // Stores mListState, which holds the previous value when no layout manager is
            // attached.
            mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, mListState);

            //Fade the recycler view out so it can appear smoothly in onResume()
            final AlphaAnimation fadeInAnimation = new AlphaAnimation(1, 0);
            fadeInAnimation.setDuration(300);
            fadeInAnimation.setFillAfter(true);
            // With fill-after the list stays fully transparent until showRecyclerView fades it
            // back in.
            mBinding.activityInboxContent.aicRecyclerView.startAnimation(fadeInAnimation);
        }, 50);
    }

    @Override
    public void onRefresh() {
        // Reloads the feed, and the refreshing LiveData then drives the indicator and list
        // visibility.
        mFeedViewModel.getFeedItems();
    }

    @AnyThread
    public void update(final String guid, final boolean isTalk) {
        // Can be called from any thread; the work is posted to the UI thread, and the activity is
        // checked again inside because the fragment may detach before the runnable runs.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (getActivity() == null) return;
            if (isTalk) {
                // The guid fills both id arguments, and isTalk picks the "talk" or "campaign" type
                // string.
                mFeedViewModel.updateFeedItem(guid, guid, "talk", false);
            } else {
                mFeedViewModel.updateFeedItem(guid, guid, "campaign", false);
            }
            if (mBinding == null) return;
            mBinding.activityInboxContent.aicNewCardView.setVisibility(View.VISIBLE);
            // Slides the banner from its hidden offset to 0 in 350 ms, and hideNewCardsMessage(6)
            // slides it back after six seconds.
            mBinding.activityInboxContent.aicNewCardView.animate().translationY(0).setDuration(350);
            hideNewCardsMessage(6);
        });
    }

    public void setNewThreadButtonEnabled(final boolean isEnabled) {
        // Runs on the UI thread so it can be called from the settings observer or from other
        // threads.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (mBinding == null) return;
            mBinding.createThreadButton.setButtonEnabled(isEnabled);
            if (!isEnabled) {
                // When disabled, the second to fifth empty-state texts and the image are cleared;
                // enabling again does not refill them here.
                mBinding.activityInboxContent.activityInboxEmpty.aieTextEmptyFeed2.setText("");
                mBinding.activityInboxContent.activityInboxEmpty.aieTextEmptyFeed3.setText("");
                mBinding.activityInboxContent.activityInboxEmpty.aieTextEmptyFeed4.setText("");
                mBinding.activityInboxContent.activityInboxEmpty.aieTextEmptyFeed5.setText("");
                // Resource id 0 removes the background and the image resource, and the null
                // drawable clears any image set directly.
                mBinding.activityInboxContent.activityInboxEmpty.aieImageEmptyFeed.setBackgroundResource(0);
                mBinding.activityInboxContent.activityInboxEmpty.aieImageEmptyFeed.setImageResource(0);
                mBinding.activityInboxContent.activityInboxEmpty.aieImageEmptyFeed.setImageDrawable(null);
            }
        });
    }

    private void hideNewCardsMessage(int timeInSeconds) {
        // The timer emits once on the main thread after the delay and then completes; its
        // disposable joins the container, so onPause or onDestroyView cancels it before the
        // slide-out runs.
        Observable.timer(timeInSeconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull Long aLong) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
                // Slides the banner back by the same -(height + top) offset used when the view was
                // first laid out, hiding it again.
                mBinding.activityInboxContent.aicNewCardView.animate().translationY(
                        -(mBinding.activityInboxContent.aicNewCardView.getHeight() + mBinding.activityInboxContent.aicNewCardView.getTop())
                ).setDuration(350);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPulsateConnectionErrorStateEvent(PulsateConnectionErrorEvent pulsateConnectionErrorEvent) {
        // A null event or a connected state both dismiss any current snackbar.
        if (pulsateConnectionErrorEvent == null || pulsateConnectionErrorEvent.isConnectedToTheInternet) {
            if (mInternetSnackbar != null) {
                mInternetSnackbar.dismiss();
                mInternetSnackbar = null;
            }
        } else {
            // LENGTH_INDEFINITE keeps the message up until a tap, a connected event or a null
            // error state dismisses it; each error builds a new snackbar and stores it in the
            // field.
            mInternetSnackbar = Snackbar.make(mBinding.coordinatorLayout, pulsateConnectionErrorEvent.messageResource, Snackbar.LENGTH_INDEFINITE);
            View snackbarView = mInternetSnackbar.getView();
            snackbarView.setOnClickListener(new PulsateOnSingleClickListener() {
                @Override
                public void onSingleClick(@NonNull View v, @Nullable String message) {
                    mInternetSnackbar.dismiss();
                }
            });
            if (getContext() != null) {
                snackbarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pulsate_no_internet_background_color));
                // snackbar_text is the Material Snackbar id for its message view, used here to
                // recolor and center the text.
                TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
                snackbarTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.pulsate_no_internet_text_color));
                snackbarTextView.setGravity(Gravity.CENTER);
            }
            mInternetSnackbar.show();
        }
    }
}
