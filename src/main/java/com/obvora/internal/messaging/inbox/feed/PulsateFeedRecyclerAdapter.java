/*
 * Drives a RecyclerView that shows either an inbox feed (campaign cards, talk threads, a loading
 * row and an end row) or one thread's messages, all kept in a single list of PulsateInboxItem. The
 * list is replaced through setFeedData or setMessageData: each sorts the old and new lists with
 * the same comparator, computes a DiffUtil diff, swaps the contents and dispatches the diff.
 * getItemViewType maps each entry's runtime class, and for messages its sender and length, to a
 * view type that both onCreateViewHolder and onBindViewHolder switch on. Binding a card or talk
 * row emits an impression on one subject and wires its buttons to a second subject; both are
 * exposed as Observables that deliver on the main thread. The constructor loads the user's
 * initials and avatar setting asynchronously and rebinds every row when they arrive; clear()
 * completes both subjects and cancels that load.
 */
package com.obvora.internal.messaging.inbox.feed;

import android.app.Application;
import android.graphics.PorterDuff;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvora.R;
import com.obvora.databinding.InboxCardCampaignParentBinding;
import com.obvora.databinding.InboxCardTalkParentBinding;
import com.obvora.databinding.ItemInboxEndBinding;
import com.obvora.databinding.ItemLoadMoreBinding;
import com.obvora.databinding.TalkAdminMessageLongItemBinding;
import com.obvora.databinding.TalkAdminMessageShortItemBinding;
import com.obvora.databinding.TalkUserMessageLongItemBinding;
import com.obvora.databinding.TalkUserMessageShortItemBinding;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.model.PulsateCardImpression;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemEnd;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemLoading;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemTalk;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateMessageResponse;
import com.obvora.internal.events.PulsateCardEventConstants;
import com.obvora.internal.events.PulsateEventTypeConstants;
import com.obvora.internal.messaging.inbox.feed.model.PulsateFeedClickEvent;
import com.obvora.internal.messaging.inbox.thread.PulsateThreadDiffUtilCallback;
import com.obvora.internal.messaging.inbox.utils.PulsateInboxComparator;
import com.obvora.internal.messaging.inbox.utils.PulsateMessageComparator;
import com.obvora.internal.messaging.inbox.utils.PulsateViewHolder;
import com.obvora.internal.messaging.inbox.viewholder.PulsateCardViewHolder;
import com.obvora.internal.messaging.inbox.viewholder.PulsateTalkViewHolder;
import com.obvora.internal.util.PulsateUtils;
import com.obvora.internal.util.view.PulsateOnSingleClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PulsateFeedRecyclerAdapter extends RecyclerView.Adapter<PulsateViewHolder> {
    /**
     * Returned by getItemViewType for an entry that matches none of the known classes;
     * onCreateViewHolder has no case for 0 and falls to its default end-row layout, and
     * onBindViewHolder binds nothing for it.
     */
    public static final int INBOX_ITEM_NONE = 0;
    /**
     * The message types 5 to 8 are produced only by the PulsateMessageResponse branch of
     * getItemViewType. They share one switch with the public values 0 to 4, so every value must
     * stay distinct.
     */
    private static final int TALK_ITEM_USER_MESSAGE_LONG = 5;
    private static final int TALK_ITEM_ADMIN_MESSAGE_LONG = 6;
    private static final int TALK_ITEM_USER_MESSAGE_SHORT = 7;
    private static final int TALK_ITEM_ADMIN_MESSAGE_SHORT = 8;
    public static final int INBOX_ITEM_CARD = 1;
    public static final int INBOX_ITEM_TALK = 2;
    public static final int INBOX_ITEM_LOADING = 3;
    public static final int INBOX_ITEM_END = 4;
    /**
     * Carries delete, reply and view-more clicks. A PublishSubject delivers only to observers
     * already subscribed when onNext runs, so clicks made before anyone subscribes are dropped.
     */
    private final PublishSubject<PulsateFeedClickEvent> mOnClickSubject = PublishSubject.create();
    /**
     * Receives an impression on every bind of a card or talk row, so rebinding the same row emits
     * again; this includes the full rebind that follows the constructor's load.
     */
    private final PublishSubject<PulsateCardImpression> mCardImpressionSubject = PublishSubject.create();
    /**
     * The one backing list for every row type. getInboxObjects returns this same object, so a
     * caller that changes it alters what the adapter reports without any notify call.
     */
    private final List<PulsateInboxItem> mInboxItems = new ArrayList<>();
    private final CompositeDisposable mCompositeDisposable;
    private LayoutInflater mLayoutInflater;
    private final Application mApplication;
    /**
     * The entry most recently appended by setSingleItem; setSingleItem uses it to decide whether a
     * new call may append.
     */
    private PulsateInboxItem mSingleInboxItem;
    /**
     * Starts as "" and is replaced when the user data and settings load finishes. While it is "",
     * the user-message binders take initials from each message's own fullname.
     */
    private String mInitials;
    /**
     * Stays false until the settings load succeeds, so user rows bound before then take the
     * branches used when initials are off.
     */
    private boolean mUseInitials;

    public PulsateFeedRecyclerAdapter(final Application application, final LayoutInflater layoutInflater, final PulsateDataManager pulsateDataManager) {
        mInitials = "";
        mCompositeDisposable = new CompositeDisposable();
        this.mApplication = application;
        this.mLayoutInflater = layoutInflater;
        // zip waits for both Singles and runs the combiner once with both results. The returned ""
        // only signals completion; the real output is the two fields written inside the combiner,
        // which happens before observeOn moves onSuccess to the main thread.
        Single.zip(pulsateDataManager.getPulsateCurrentUserData(),
                pulsateDataManager.getPulsateSettings(),
                (userDataDBO, settingsDBO) -> {
                    // First and last name are joined with one space before getInitials, e.g. "Ada"
                    // and "Lee" become "Ada Lee". By Java string concatenation, a null name part
                    // becomes the text "null".
                    mInitials = PulsateUtils.getInitials(userDataDBO.firstName + " " + userDataDBO.lastName);
                    mUseInitials = settingsDBO.useInitialsForUserAvatar;
                    return "";
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull final Disposable d) {
                        // Kept in the composite so that clear() can cancel a load that has not
                        // finished yet.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull final String s) {
                        // Every row is rebound, because initials and mUseInitials affect
                        // user-message rows that may already be on screen.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@NonNull final Throwable e) {
                        // On failure, only the stack trace is printed; mInitials stays "" and
                        // mUseInitials stays false.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Appends only when no single item is tracked yet, or when the tracked one is no longer in the
     * list, for example after setFeedData replaced the contents. Otherwise the call is ignored
     * even if item differs. Example: a call with A appends A; a later call with B while A is still
     * listed does nothing.
     */
    public void setSingleItem(final PulsateInboxItem item) {
        if (mSingleInboxItem == null || !mInboxItems.contains(mSingleInboxItem)) {
            mSingleInboxItem = item;
            mInboxItems.add(item);
            // indexOf returns the first entry equal to the item, which is earlier than the
            // appended slot if an equal entry was already in the list.
            notifyItemInserted(mInboxItems.indexOf(mSingleInboxItem));
        }
    }

    /**
     * Both lists are sorted so that DiffUtil compares them in the same order. The caller's list is
     * sorted in place and its entries are then copied into mInboxItems.
     */
    public void setFeedData(final List<PulsateInboxItem> inboxObjects) {
        Collections.sort(mInboxItems, new PulsateInboxComparator());
        Collections.sort(inboxObjects, new PulsateInboxComparator());
        // The callback is given mInboxItems itself, not a copy, and calculateDiff runs
        // synchronously. The list is therefore cleared only after the diff is finished; clearing
        // it first would diff against an empty list.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PulsateFeedDiffUtilCallback(mInboxItems, inboxObjects));
        mInboxItems.clear();
        mInboxItems.addAll(inboxObjects);
        // Dispatched after the swap, so RecyclerView sees the new contents and size when it
        // receives the insert, remove and move notifications.
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Same sort, diff, swap and dispatch sequence as setFeedData, using the message comparator and
     * the thread diff callback. Adding these responses to mInboxItems compiles only because
     * PulsateMessageResponse is a PulsateInboxItem subtype.
     */
    public void setMessageData(final List<PulsateMessageResponse> inboxObjects) {
        Collections.sort(mInboxItems, new PulsateMessageComparator());
        Collections.sort(inboxObjects, new PulsateMessageComparator());
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PulsateThreadDiffUtilCallback(mInboxItems, inboxObjects));
        mInboxItems.clear();
        mInboxItems.addAll(inboxObjects);
        diffResult.dispatchUpdatesTo(this);
    }

    public List<PulsateInboxItem> getInboxObjects() {
        return mInboxItems;
    }

    @Override
    public long getItemId(final int position) {
        // The id is derived from the guid's hashCode, so a null guid throws, and two different
        // guids can map to the same id.
        return mInboxItems.get(position).guid.hashCode();
    }

    @Override
    public int getItemViewType(final int position) {
        // The instanceof tests run in order and the first match decides the type, so an entry is
        // tested as a card before any later class.
        if (mInboxItems.get(position) instanceof PulsateInboxItemCard) {
            return INBOX_ITEM_CARD;
        }
        if (mInboxItems.get(position) instanceof PulsateInboxItemTalk) {
            return INBOX_ITEM_TALK;
        }
        if (mInboxItems.get(position) instanceof PulsateInboxItemLoading) {
            return INBOX_ITEM_LOADING;
        }
        if (mInboxItems.get(position) instanceof PulsateInboxItemEnd) {
            return INBOX_ITEM_END;
        }
        if (mInboxItems.get(position) instanceof PulsateMessageResponse) {
            // Only the exact sender "admin" selects the admin layouts; any other value takes the
            // user layouts, and a null sender or content throws. Example: an admin "Thanks!" (7
            // characters) gives 8; a user message of 25 characters gives 5.
            final PulsateMessageResponse message = (PulsateMessageResponse) mInboxItems.get(position);
            // Messages shorter than 20 characters use the short bubble layouts
            if (message.sender.equals("admin")) {
                if (message.content.length() < 20) {
                    return TALK_ITEM_ADMIN_MESSAGE_SHORT;
                }
                return TALK_ITEM_ADMIN_MESSAGE_LONG;
            } else {
                if (message.content.length() < 20) {
                    return TALK_ITEM_USER_MESSAGE_SHORT;
                }
                return TALK_ITEM_USER_MESSAGE_LONG;
            }
        }
        return INBOX_ITEM_NONE;
    }

    @Override
    public int getItemCount() {
        return mInboxItems.size();
    }

    @NonNull
    @Override
    public PulsateViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Each case builds the holder subclass that onBindViewHolder later casts to, so a new view
        // type needs a matching case in both switches.
        switch (viewType) {
            case INBOX_ITEM_CARD:
                final InboxCardCampaignParentBinding cardBinding = InboxCardCampaignParentBinding.inflate(mLayoutInflater, parent, false);
                return new PulsateCardViewHolder(cardBinding);
            case INBOX_ITEM_TALK:
                final InboxCardTalkParentBinding feedTalkBinding = InboxCardTalkParentBinding.inflate(mLayoutInflater, parent, false);
                return new PulsateTalkViewHolder(feedTalkBinding);
            case INBOX_ITEM_LOADING:
                final ItemLoadMoreBinding loadMoreBinding = ItemLoadMoreBinding.inflate(mLayoutInflater, parent, false);
                return new InboxItemLoadingViewHolder(loadMoreBinding);
            case TALK_ITEM_USER_MESSAGE_SHORT:
                final TalkUserMessageShortItemBinding userShortMessageLongLayoutBinding = TalkUserMessageShortItemBinding.inflate(mLayoutInflater, parent, false);
                return new TalkUserMessageShortViewHolder(userShortMessageLongLayoutBinding);
            case TALK_ITEM_ADMIN_MESSAGE_SHORT:
                final TalkAdminMessageShortItemBinding adminShortMessageLongLayoutBinding = TalkAdminMessageShortItemBinding.inflate(mLayoutInflater, parent, false);
                return new TalkAdminMessageShortViewHolder(adminShortMessageLongLayoutBinding);
            case TALK_ITEM_USER_MESSAGE_LONG:
                final TalkUserMessageLongItemBinding userMessageLongLayoutBinding = TalkUserMessageLongItemBinding.inflate(mLayoutInflater, parent, false);
                return new TalkUserMessageLongViewHolder(userMessageLongLayoutBinding);
            case TALK_ITEM_ADMIN_MESSAGE_LONG:
                final TalkAdminMessageLongItemBinding adminMessageLongLayoutBinding = TalkAdminMessageLongItemBinding.inflate(mLayoutInflater, parent, false);
                return new TalkAdminMessageLongViewHolder(adminMessageLongLayoutBinding);
            // Handles INBOX_ITEM_END and also INBOX_ITEM_NONE, so an unrecognised entry shows as
            // an end row.
            default:
                final ItemInboxEndBinding itemInboxEndBinding = ItemInboxEndBinding.inflate(mLayoutInflater, parent, false);
                return new InboxItemEndViewHolder(itemInboxEndBinding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final PulsateViewHolder holder, final int position) {
        // Switches on the type the holder was created with, which came from getItemViewType for an
        // entry at some earlier point. The casts depend on onCreateViewHolder having paired each
        // type with the holder class used here. No case exists for INBOX_ITEM_NONE.
        switch (holder.getItemViewType()) {
            case INBOX_ITEM_CARD:
                final PulsateInboxItemCard feedInboxCardResponse = (PulsateInboxItemCard) mInboxItems.get(position);
                createCardView((PulsateCardViewHolder) holder, feedInboxCardResponse);
                break;
            case INBOX_ITEM_TALK:
                final PulsateInboxItemTalk feedInboxTalkResponse = (PulsateInboxItemTalk) mInboxItems.get(position);
                createTalkView((PulsateTalkViewHolder) holder, feedInboxTalkResponse);
                break;
            // The loading row restarts its slide-in animation on every bind.
            case INBOX_ITEM_LOADING:
                ((InboxItemLoadingViewHolder) holder).bind();
                break;
            case TALK_ITEM_USER_MESSAGE_SHORT:
                final PulsateMessageResponse userShortMessage = (PulsateMessageResponse) mInboxItems.get(position);
                createShortUserMessageView((TalkUserMessageShortViewHolder) holder, userShortMessage);
                break;
            case TALK_ITEM_ADMIN_MESSAGE_SHORT:
                final PulsateMessageResponse adminShortMessage = (PulsateMessageResponse) mInboxItems.get(position);
                createShortAdminMessageView((TalkAdminMessageShortViewHolder) holder, adminShortMessage);
                break;
            case TALK_ITEM_USER_MESSAGE_LONG:
                final PulsateMessageResponse userMessage = (PulsateMessageResponse) mInboxItems.get(position);
                createUserMessageView((TalkUserMessageLongViewHolder) holder, userMessage);
                break;
            case TALK_ITEM_ADMIN_MESSAGE_LONG:
                final PulsateMessageResponse adminMessage = (PulsateMessageResponse) mInboxItems.get(position);
                createAdminMessageView((TalkAdminMessageLongViewHolder) holder, adminMessage);
                break;
            case INBOX_ITEM_END:
                ((InboxItemEndViewHolder) holder).bind();
                break;
        }
    }

    /**
     * Admin rows always show the admin's initials text and load the admin avatar URL, whatever
     * mUseInitials says. This method matches createAdminMessageView line for line except for the
     * binding type.
     */
    private void createShortAdminMessageView(final TalkAdminMessageShortViewHolder messageHolder, final PulsateMessageResponse messageResponse) {
        messageHolder.binding.textMessage.setText(messageResponse.content);
        messageHolder.binding.textMessage.setContentDescription(messageResponse.admin.name + " sent message " + messageResponse.content);
        messageHolder.binding.textMessage.setTextColor(ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_admin_bubble_text_color));
        // createdAt is in seconds, and multiplying by 1000L gives the milliseconds that DateUtils
        // expects. The L makes the product a long even if createdAt is an int: 2,147,484 s × 1000
        // = 2,147,484,000, which is above the int maximum of 2,147,483,647.
        messageHolder.binding.textDate.setText(DateUtils.getRelativeTimeSpanString(messageResponse.createdAt * 1000L));
        messageHolder.binding.textDate.setContentDescription(DateUtils.getRelativeTimeSpanString(messageResponse.createdAt * 1000L));
        messageHolder.binding.textDate.setTextColor(ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_admin_bubble_date_color));
        messageHolder.binding.textAvatar.setText(PulsateUtils.getInitials(messageResponse.admin.name));
        final PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        int color = ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_admin_bubble_color);
        // SRC_ATOP keeps the bubble background's shape and transparency while painting its visible
        // pixels in the admin bubble color.
        messageHolder.binding.bubbleLayout.getBackground().setColorFilter(color, mode);
        messageHolder.binding.imageAvatar.setVisibility(View.VISIBLE);
        // Glide is bound to the Application, so the request follows the app's lifecycle rather
        // than a screen's. circleCropTransform crops the loaded image to a circle.
        Glide.with(mApplication).load(messageResponse.admin.avatar).apply(RequestOptions.circleCropTransform()).into(messageHolder.binding.imageAvatar);
    }

    /**
     * Long-message admin variant with the same bindings as createShortAdminMessageView.
     */
    private void createAdminMessageView(final TalkAdminMessageLongViewHolder messageHolder, final PulsateMessageResponse messageResponse) {
        messageHolder.binding.textMessage.setText(messageResponse.content);
        messageHolder.binding.textMessage.setContentDescription(messageResponse.admin.name + " sent message " + messageResponse.content);
        messageHolder.binding.textMessage.setTextColor(ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_admin_bubble_text_color));
        messageHolder.binding.textDate.setText(DateUtils.getRelativeTimeSpanString(messageResponse.createdAt * 1000L));
        messageHolder.binding.textDate.setContentDescription(DateUtils.getRelativeTimeSpanString(messageResponse.createdAt * 1000L));
        messageHolder.binding.textDate.setTextColor(ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_admin_bubble_date_color));
        messageHolder.binding.textAvatar.setText(PulsateUtils.getInitials(messageResponse.admin.name));
        final PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        int adminMessageColor = ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_admin_bubble_color);
        messageHolder.binding.bubbleLayout.getBackground().setColorFilter(adminMessageColor, mode);
        messageHolder.binding.imageAvatar.setVisibility(View.VISIBLE);
        Glide.with(mApplication).load(messageResponse.admin.avatar).apply(RequestOptions.circleCropTransform()).into(messageHolder.binding.imageAvatar);
    }

    /**
     * User rows choose text initials and an avatar image in three steps. The net initials text,
     * when mUseInitials is true, is mInitials, or the message fullname's initials while mInitials
     * is "". When mUseInitials is false, textAvatar is not set here and keeps whatever an earlier
     * bind wrote.
     */
    private void createShortUserMessageView(final TalkUserMessageShortViewHolder messageHolder, final PulsateMessageResponse messageResponse) {
        messageHolder.binding.textMessage.setText(messageResponse.content);
        messageHolder.binding.textMessage.setContentDescription(messageResponse.user.fullname + " sent message " + messageResponse.content);
        messageHolder.binding.textMessage.setTextColor(ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_user_bubble_text_color));
        messageHolder.binding.textDate.setText(DateUtils.getRelativeTimeSpanString(messageResponse.createdAt * 1000L));
        messageHolder.binding.textDate.setContentDescription(DateUtils.getRelativeTimeSpanString(messageResponse.createdAt * 1000L));
        messageHolder.binding.textDate.setTextColor(ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_user_bubble_date_color));
        // This text is overwritten by the block below whenever mInitials is not "".
        if (mUseInitials) {
            messageHolder.binding.textAvatar.setText(PulsateUtils.getInitials(messageResponse.user.fullname));
        }
        final PorterDuff.Mode avatarMode = PorterDuff.Mode.SRC_ATOP;
        int userAvatarColor = ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_user_bubble_color);
        messageHolder.binding.bubbleLayout.getBackground().setColorFilter(userAvatarColor, avatarMode);
        if (mUseInitials) {
            if (mInitials.equals("")) {
                messageHolder.binding.textAvatar.setText(PulsateUtils.getInitials(messageResponse.user.fullname));
            } else {
                messageHolder.binding.textAvatar.setText(mInitials);
            }
        }
        // A user avatar string that lacks "anony" is loaded as is; a null avatar throws. Otherwise
        // the person icon is used when initials are off, or when mInitials is null, "", " ", "UU"
        // or "U U". In the remaining case the image is emptied. Example: an avatar containing
        // "anony" with initials on and mInitials "AL" reaches the last branch.
        if (!messageResponse.user.avatar.contains("anony")) {
            messageHolder.binding.imageAvatar.setVisibility(View.VISIBLE);
            Glide.with(mApplication).load(messageResponse.user.avatar).apply(RequestOptions.circleCropTransform()).into(messageHolder.binding.imageAvatar);
        } else if (!mUseInitials || (mInitials == null || mUseInitials && (mInitials.equals("") || mInitials.equals(" ") || mInitials.equals("UU") || mInitials.equals("U U")))) {
            messageHolder.binding.imageAvatar.setImageResource(R.drawable.ic_person_white_36dp);
            userAvatarColor = ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_anonymous_talk_icon_color);
            // The drawable just set from the icon resource is tinted with the anonymous icon
            // color, reusing avatarMode.
            messageHolder.binding.imageAvatar.getDrawable().setColorFilter(userAvatarColor, avatarMode);
            messageHolder.binding.imageAvatar.setVisibility(View.VISIBLE);
        } else {
            // Cancels any Glide load still pending on this recycled view, so an avatar requested
            // for an earlier row cannot arrive after this bind. Visibility is not changed here and
            // stays as the previous bind left it.
            Glide.with(mApplication).clear(messageHolder.binding.imageAvatar);
            messageHolder.binding.imageAvatar.setImageDrawable(null);
        }
    }

    /**
     * Long-message user variant of createShortUserMessageView with identical avatar and initials
     * logic, so a change to one belongs in both.
     */
    private void createUserMessageView(final TalkUserMessageLongViewHolder messageHolder, final PulsateMessageResponse messageResponse) {
        messageHolder.binding.textMessage.setText(messageResponse.content);
        messageHolder.binding.textMessage.setContentDescription(messageResponse.user.fullname + " sent message " + messageResponse.content);
        messageHolder.binding.textMessage.setTextColor(ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_user_bubble_text_color));
        messageHolder.binding.textDate.setText(DateUtils.getRelativeTimeSpanString(messageResponse.createdAt * 1000L));
        messageHolder.binding.textDate.setContentDescription(DateUtils.getRelativeTimeSpanString(messageResponse.createdAt * 1000L));
        messageHolder.binding.textDate.setTextColor(ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_user_bubble_date_color));
        if (mUseInitials) {
            messageHolder.binding.textAvatar.setText(PulsateUtils.getInitials(messageResponse.user.fullname));
        }
        final PorterDuff.Mode avatarMode = PorterDuff.Mode.SRC_ATOP;
        int userAvatarColor = ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_thread_card_user_bubble_color);
        messageHolder.binding.bubbleLayout.getBackground().setColorFilter(userAvatarColor, avatarMode);
        if (mUseInitials) {
            if (mInitials.equals("")) {
                messageHolder.binding.textAvatar.setText(PulsateUtils.getInitials(messageResponse.user.fullname));
            } else {
                messageHolder.binding.textAvatar.setText(mInitials);
            }
        }
        if (!messageResponse.user.avatar.contains("anony")) {
            messageHolder.binding.imageAvatar.setVisibility(View.VISIBLE);
            Glide.with(mApplication).load(messageResponse.user.avatar).apply(RequestOptions.circleCropTransform()).into(messageHolder.binding.imageAvatar);
        } else if (!mUseInitials || (mInitials == null || mUseInitials && (mInitials.equals("") || mInitials.equals(" ") || mInitials.equals("UU") || mInitials.equals("U U")))) {
            messageHolder.binding.imageAvatar.setImageResource(R.drawable.ic_person_white_36dp);
            userAvatarColor = ContextCompat.getColor(messageHolder.binding.getRoot().getContext(), R.color.pulsate_anonymous_talk_icon_color);
            messageHolder.binding.imageAvatar.getDrawable().setColorFilter(userAvatarColor, avatarMode);
            messageHolder.binding.imageAvatar.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mApplication).clear(messageHolder.binding.imageAvatar);
            messageHolder.binding.imageAvatar.setImageDrawable(null);
        }
    }

    /**
     * Every bind emits a front impression keyed by campaignGuid, with a timestamp in whole seconds
     * as a string: 1,234,567 ms becomes 1234 by integer division, then "1234". The listeners
     * capture this item and holder, so each bind installs fresh ones for the current entry.
     */
    private void createCardView(final PulsateCardViewHolder cardHolder, final PulsateInboxItemCard feedInboxCardResponse) {
        final PulsateCardImpression impressionCampaign = new PulsateCardImpression(feedInboxCardResponse.campaignGuid,
                PulsateCardEventConstants.CARD_FRONT_IMPRESSION, PulsateEventTypeConstants.CAMPAIGN, System.currentTimeMillis() / 1000 + "");
        mCardImpressionSubject.onNext(impressionCampaign);
        cardHolder.bind(feedInboxCardResponse, mLayoutInflater);
        cardHolder.setOnClickDeleteButtonListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(final View view, final String from) {
                // The position is read at click time, so it follows moves made
                // since binding and is RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                mOnClickSubject.onNext(new PulsateFeedClickEvent(feedInboxCardResponse, cardHolder.getAdapterPosition(), PulsateFeedClickEvent.EVENT_DELETE));
            }
        });
        // Reply taps report the same item with EVENT_REPLY, using the position read at tap time.
        cardHolder.setOnClickReplyButtonListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(final View view, final String from) {
                mOnClickSubject.onNext(new PulsateFeedClickEvent(feedInboxCardResponse, cardHolder.getAdapterPosition(), PulsateFeedClickEvent.EVENT_REPLY));
            }
        });
        // The call-to-action tap is reported as EVENT_VIEW_MORE.
        cardHolder.setOnClickCallToActionListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(final View view, final String from) {
                mOnClickSubject.onNext(new PulsateFeedClickEvent(feedInboxCardResponse, cardHolder.getAdapterPosition(), PulsateFeedClickEvent.EVENT_VIEW_MORE));
            }
        });
    }

    /**
     * Talk rows key their impression by the talk's own guid instead of a campaign guid. They wire
     * delete and reply only, with no call-to-action listener.
     */
    private void createTalkView(final PulsateTalkViewHolder talkHolder, final PulsateInboxItemTalk feedInboxTalkResponse) {
        final PulsateCardImpression impressionTalk = new PulsateCardImpression(feedInboxTalkResponse.guid,
                PulsateCardEventConstants.CARD_FRONT_IMPRESSION, PulsateEventTypeConstants.TALK, System.currentTimeMillis() / 1000 + "");
        mCardImpressionSubject.onNext(impressionTalk);
        // Unlike card binding, no inflater is passed to the talk holder's bind.
        talkHolder.bind(feedInboxTalkResponse);
        talkHolder.setOnClickDeleteButtonListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(final View view, final String from) {
                mOnClickSubject.onNext(new PulsateFeedClickEvent(feedInboxTalkResponse, talkHolder.getAdapterPosition(), PulsateFeedClickEvent.EVENT_DELETE));
            }
        });
        talkHolder.setOnClickReplyButtonListener(new PulsateOnSingleClickListener() {
            @Override
            public void onSingleClick(final View view, final String from) {
                mOnClickSubject.onNext(new PulsateFeedClickEvent(feedInboxTalkResponse, talkHolder.getAdapterPosition(), PulsateFeedClickEvent.EVENT_REPLY));
            }
        });
    }

    /**
     * subscribeOn only moves the subscribe call; items are emitted wherever onNext runs (during
     * binding), and observeOn delivers them on the main thread. Every call builds a new chain over
     * the same subject, so each subscriber receives each event.
     */
    public Observable<PulsateFeedClickEvent> getOnClickEvents() {
        return mOnClickSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same threading as getOnClickEvents, applied to the impression stream.
     */
    public Observable<PulsateCardImpression> getCardImpressionEvents() {
        return mCardImpressionSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Empties the list without notifying RecyclerView, drops the inflater, and completes both
     * subjects, so subscribers get onComplete and a completed PublishSubject ignores later onNext
     * calls. CompositeDisposable.clear disposes the pending initials load but leaves the container
     * usable.
     */
    public void clear() {
        mInboxItems.clear();
        mLayoutInflater = null;
        mOnClickSubject.onComplete();
        mCardImpressionSubject.onComplete();
        mCompositeDisposable.clear();
    }

    /**
     * Holder for the loading row; it keeps no entry, so getPulsateInboxItem returns a new empty
     * PulsateInboxItem.
     */
    private static class InboxItemLoadingViewHolder extends PulsateViewHolder {
        public final ItemLoadMoreBinding binding;

        InboxItemLoadingViewHolder(final ItemLoadMoreBinding feedLoadMoreLayoutBinding) {
            super(feedLoadMoreLayoutBinding.getRoot());
            binding = feedLoadMoreLayoutBinding;
        }

        private void bind() {
            // The slide-in animation is loaded and started on the row's main layout each time bind
            // runs; all three listener callbacks are empty.
            final Animation feedLoadingAnimation = AnimationUtils.loadAnimation(binding.getRoot().getContext(), R.anim.slid_in_from_bottom);
            feedLoadingAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            binding.mainLayout.startAnimation(feedLoadingAnimation);
        }

        @Override
        public PulsateInboxItem getPulsateInboxItem() {
            // A new instance on every call, so it never refers to an entry in mInboxItems.
            return new PulsateInboxItem();
        }
    }

    /**
     * Holder for the end row; bind does nothing, so the row shows its inflated layout unchanged.
     */
    private static class InboxItemEndViewHolder extends PulsateViewHolder {
        public final ItemInboxEndBinding binding;

        InboxItemEndViewHolder(final ItemInboxEndBinding feedEndLayoutBinding) {
            super(feedEndLayoutBinding.getRoot());
            binding = feedEndLayoutBinding;
        }

        @Override
        public PulsateInboxItem getPulsateInboxItem() {
            return new PulsateInboxItem();
        }

        private void bind() {

        }
    }

    /**
     * The message holders expose their binding so that the create* binders can set views directly;
     * like the other private holders, each returns a new empty PulsateInboxItem.
     */
    private static class TalkAdminMessageShortViewHolder extends PulsateViewHolder {
        public final TalkAdminMessageShortItemBinding binding;

        public TalkAdminMessageShortViewHolder(final TalkAdminMessageShortItemBinding talkAdminMessageShortItemBinding) {
            super(talkAdminMessageShortItemBinding.getRoot());
            binding = talkAdminMessageShortItemBinding;
        }

        @Override
        public PulsateInboxItem getPulsateInboxItem() {
            return new PulsateInboxItem();
        }
    }

    /**
     * Holder for admin messages of 20 or more characters.
     */
    private static class TalkAdminMessageLongViewHolder extends PulsateViewHolder {
        public final TalkAdminMessageLongItemBinding binding;

        public TalkAdminMessageLongViewHolder(final TalkAdminMessageLongItemBinding talkAdminMessageLongItemBinding) {
            super(talkAdminMessageLongItemBinding.getRoot());
            binding = talkAdminMessageLongItemBinding;
        }


        @Override
        public PulsateInboxItem getPulsateInboxItem() {
            return new PulsateInboxItem();
        }
    }

    /**
     * Holder for short messages from any sender other than "admin".
     */
    private static class TalkUserMessageShortViewHolder extends PulsateViewHolder {
        public final TalkUserMessageShortItemBinding binding;

        public TalkUserMessageShortViewHolder(final TalkUserMessageShortItemBinding talkUserMessageShortItemBinding) {
            super(talkUserMessageShortItemBinding.getRoot());
            binding = talkUserMessageShortItemBinding;
        }

        @Override
        public PulsateInboxItem getPulsateInboxItem() {
            return new PulsateInboxItem();
        }
    }

    /**
     * Holder for long messages from any sender other than "admin".
     */
    private static class TalkUserMessageLongViewHolder extends PulsateViewHolder {
        public final TalkUserMessageLongItemBinding binding;

        public TalkUserMessageLongViewHolder(final TalkUserMessageLongItemBinding talkUserMessageLongItemBinding) {
            super(talkUserMessageLongItemBinding.getRoot());
            binding = talkUserMessageLongItemBinding;
        }

        @Override
        public PulsateInboxItem getPulsateInboxItem() {
            return new PulsateInboxItem();
        }
    }
}
