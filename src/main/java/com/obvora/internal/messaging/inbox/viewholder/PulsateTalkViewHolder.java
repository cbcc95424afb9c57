/*
 * Binds one conversation card in the inbox list from a talk item. bind resets the recycled views,
 * then setupFront walks the item's last messages: the entry at index 0 sets lastMessageFrom, fills
 * the header and the first user or admin slot, and each later entry fills the second slot of its
 * sender kind. The header is filled from an asynchronous settings lookup whose callback checks
 * that this holder still shows the same item. updateTalkReplyButton reads the unread count,
 * bothReplied and the lastMessageFrom value that setupFront has just set, so it must run after the
 * message loop.
 */
package com.obvora.internal.messaging.inbox.viewholder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvora.R;
import com.obvora.databinding.InboxCardTalkParentBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemTalk;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxLastMessageResponse;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.messaging.inbox.utils.PulsateViewHolder;
import com.obvora.internal.util.PulsateUtils;
import com.obvora.internal.util.view.PulsateOnSingleClickListener;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PulsateTalkViewHolder extends PulsateViewHolder {
    public final InboxCardTalkParentBinding mBinding;
    /**
     * Holds "user" or "admin" from the sender of the message at index 0, and is read by both the
     * header callback and the reply button. It is not reset in bind, so an item with an empty
     * message list keeps the value from the previous item.
     */
    private String lastMessageFrom = "";
    /**
     * The item last passed to bind. The settings callback compares against it by reference to drop
     * results meant for an earlier binding, and getPulsateInboxItem returns it.
     */
    private PulsateInboxItem item;

    public PulsateTalkViewHolder(InboxCardTalkParentBinding binding) {
        super(binding.getRoot());
        this.mBinding = binding;
    }

    /**
     * item is assigned first so that any pending header callback from a previous binding sees the
     * mismatch and returns. The views are cleared before setupFront so that slots this item does
     * not use stay hidden.
     */
    public void bind(final PulsateInboxItemTalk inboxTalkResponse) {
                item = inboxTalkResponse;
                hideAllViews();
                setupFront(inboxTalkResponse);
    }

    /**
     * Undoes state a recycled holder may carry: all four message slots are hidden, and any
     * horizontal offset on the card and its wrapper is set back to zero.
     */
    private void hideAllViews() {
        mBinding.cardTalkContent.firstAdminMessageLayout.setVisibility(View.GONE);
        mBinding.cardTalkContent.secondAdminMessageLayout.setVisibility(View.GONE);

        mBinding.cardTalkContent.firstUserMessageLayout.setVisibility(View.GONE);
        mBinding.cardTalkContent.secondUserMessageLayout.setVisibility(View.GONE);

        mBinding.cardTalkContent.layoutCardView.setTranslationX(0);
        mBinding.cardTalkContent.cardView.setTranslationX(0);

        // Empties the content container. setupFront then adds back only the header and the slots
        // this item uses, in message order.
        mBinding.cardTalkContent.layoutCardContent.removeAllViews();
    }

    public void setOnClickDeleteButtonListener(PulsateOnSingleClickListener onClickListener) {
        mBinding.imageButtonDelete.setOnClickListener(onClickListener);
    }

    public void setOnClickReplyButtonListener(PulsateOnSingleClickListener onClickListener) {
        // The same listener goes on the whole card and on the button, so a tap on either one runs
        // the reply action.
        mBinding.cardTalkContent.cardView.setOnClickListener(onClickListener);
        mBinding.cardTalkContent.btnYesNo.setOnClickListener(onClickListener);
    }

    /**
     * Example: lastMessages [admin, user] sets lastMessageFrom to "admin" and fills the header,
     * firstAdmin and secondUser slots. viewList then becomes [header, firstAdmin, secondUser], and
     * these are inserted at positions 0, 1 and 2 of the content container.
     */
    public void setupFront(final PulsateInboxItemTalk inboxTalkResponse) {
        List<View> viewList = new ArrayList<View>();
        List<PulsateInboxLastMessageResponse> lastMessages = inboxTalkResponse.lastMessages;

        for (int i = 0; i < lastMessages.size(); i++) {
            PulsateInboxLastMessageResponse message = lastMessages.get(i);

            // Any sender value other than "user" is treated as an admin message.
            if (message.sender.equals("user")) {
                if (i == 0) {
                    lastMessageFrom = "user";
                    // The header is set up only from the index 0 entry, and what it shows depends
                    // on lastMessageFrom, which is assigned on the line just above.
                    setupTalkHeader(inboxTalkResponse);
                    setupFirstUserMessage(message);
                    viewList.add(mBinding.cardTalkContent.layoutAdminHeader);
                    viewList.add(mBinding.cardTalkContent.firstUserMessageLayout);
                } else {
                    setupSecondUserMessage(message);
                    viewList.add(mBinding.cardTalkContent.secondUserMessageLayout);
                }
            } else {
                if (i == 0) {
                    lastMessageFrom = "admin";
                    setupTalkHeader(inboxTalkResponse);
                    setupFirstAdminMessage(message);
                    viewList.add(mBinding.cardTalkContent.layoutAdminHeader);
                    viewList.add(mBinding.cardTalkContent.firstAdminMessageLayout);
                } else {
                    setupSecondAdminMessage(message);
                    viewList.add(mBinding.cardTalkContent.secondAdminMessageLayout);
                }
            }
        }

        int childCount = viewList.size();
        for (int i = 0; i < childCount; i++) {
            // A View can have only one parent, so it is detached before it is inserted at index i.
            // After hideAllViews this removal does nothing for a first occurrence.
            mBinding.cardTalkContent.layoutCardContent.removeView(viewList.get(i));
            mBinding.cardTalkContent.layoutCardContent.addView(viewList.get(i), i);
        }

        //button reply
        updateTalkReplyButton(inboxTalkResponse);

        //imageViewDelete
        final PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        final int color = ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_delete_icon_color);
        // The delete icon's drawable is tinted with SRC_ATOP on every bind, so the icon takes the
        // configured color while keeping its shape.
        mBinding.imageButtonDelete.getDrawable().setColorFilter(color, mode);
    }

    /*
     * Update Reply Button with New Message Label
     * */
    public void updateTalkReplyButton(final PulsateInboxItemTalk inboxTalkResponse) {
        // There are three outcomes. With unread messages and bothReplied set, the button shows a
        // count label. With unread messages but no two-way reply, it shows the reply label in the
        // new-message color. With no unread messages, lastMessageFrom decides between the
        // view-conversation and reply labels in the normal reply color. Any nonzero value,
        // negative ones included, takes the unread path.
        if (inboxTalkResponse.userMessagesUnread != 0) {
            if (inboxTalkResponse.bothReplied) {
                String newMessageLabel = mBinding.getRoot().getContext().getString(R.string.pulsate_new_messages_button_label);
                // The singular label is used only for exactly one unread message. Otherwise the
                // plural label fetched above is kept.
                if (inboxTalkResponse.userMessagesUnread == 1) {
                    newMessageLabel = mBinding.getRoot().getContext().getString(R.string.pulsate_new_message_button_label);
                }

                // Builds a black circle, two spaces, the count, a space and the label. Example: 3
                // unread gives "●  3 " followed by the plural label.
                String message = "\u25CF " + " " +
                        inboxTalkResponse.userMessagesUnread + " " +
                        newMessageLabel;

                mBinding.cardTalkContent.btnYesNo.setText(message);
                mBinding.cardTalkContent.btnYesNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_thread_card_new_message_text_color));
            } else {
                mBinding.cardTalkContent.btnYesNo.setText(mBinding.getRoot().getContext().getString(R.string.pulsate_reply_button_label));
                mBinding.cardTalkContent.btnYesNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_thread_card_new_message_text_color));
            }

        } else {
            // The result depends on lastMessageFrom as setupFront left it. If this method is
            // called on its own, it uses whatever value the most recent bind set.
            if (lastMessageFrom.equals("user")) {
                mBinding.cardTalkContent.btnYesNo.setText(mBinding.getRoot().getContext().getString(R.string.pulsate_view_conversation_button_label));
                mBinding.cardTalkContent.btnYesNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_reply_text_color));
            } else {
                mBinding.cardTalkContent.btnYesNo.setText(mBinding.getRoot().getContext().getString(R.string.pulsate_reply_button_label));
                mBinding.cardTalkContent.btnYesNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_reply_text_color));
            }
        }
    }

    /* ### Card Talk Header
     * ########################################################################################### */
    private void setupTalkHeader(final PulsateInboxItemTalk inboxTalkResponse) {
        // The Disposable passed to onSubscribe is not kept, so the lookup is never cancelled when
        // the holder is rebound. The identity check in onSuccess is what keeps a late result from
        // overwriting another item's header.
        Pulsate.mPulsateDaggerComponent.dataManager()
                .getPulsateSettings()
                .subscribe(new SingleObserver<PulsateSettingsDBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(PulsateSettingsDBO pulsateSettingsDBO) {
                        // The holder may have been bound to another item meanwhile.
                        if (item != inboxTalkResponse) {
                            return;
                        }
                        /*Is last message sent from user*/
                        if (lastMessageFrom.equals("user")) {
                            String message;
                            String userName;

                            /*Setup user avatar*/
                            final TextView textAvatar = mBinding.cardTalkContent.textAvatar;
                            final ImageView imageAvatar = mBinding.cardTalkContent.imageAvatar;
                            // When this settings flag is set, the user avatar can be shown as
                            // initials instead of a picture.
                            final boolean isAnon = pulsateSettingsDBO.useInitialsForUserAvatar;

                            // Any avatar URL that does not contain the substring "anony" is loaded
                            // by Glide with a circular crop. Glide is given the application rather
                            // than a view, so the request is not tied to a screen lifecycle.
                            if (!inboxTalkResponse.user.avatar.contains("anony")) {
                                imageAvatar.setVisibility(View.VISIBLE);
                                //*Set user avatar form url*/
                                Glide.with(Pulsate.mPulsateDaggerComponent.application())
                                        .load(inboxTalkResponse.user.avatar)
                                        .apply(RequestOptions.circleCropTransform())
                                        .into(imageAvatar);

                            } else {
                                // An anonymous avatar combined with the initials setting and a
                                // real name hides the image but keeps its space, and the initials
                                // are written to textAvatar further down. A blank, single-space or
                                // "Unknown User" name gets the tinted person icon instead.
                                if (isAnon && !inboxTalkResponse.user.fullname.equals("") && !inboxTalkResponse.user.fullname.equals(" ") && !inboxTalkResponse.user.fullname.equals("Unknown User")) {
                                    imageAvatar.setVisibility(View.INVISIBLE);

                                } else {
                                    //*Set user avatar resource*/
                                    imageAvatar.setImageResource(R.drawable.ic_person_white_36dp);
                                    final PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
                                    final int color = ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_anonymous_inbox_icon_color);
                                    imageAvatar.getDrawable().setColorFilter(color, mode);
                                    imageAvatar.setVisibility(View.VISIBLE);
                                }
                            }

                            /*Setup title with user in the message*/
                            final TextView textAdminTitle = mBinding.cardTalkContent.textAdminTitle;
                            userName = "<b>" + inboxTalkResponse.user.fullname + "</b>";

                            // The user's own name is shown only when the initials setting is on
                            // and the name is a real one. In every other case the localized
                            // pulsate_YOU_in_message_card string stands in for the name.
                            if (!isAnon || inboxTalkResponse.user.fullname.equals("") || inboxTalkResponse.user.fullname.equals(" ") || inboxTalkResponse.user.fullname.equals("Unknown User")) {
                                userName = "<b>" + mBinding.getRoot().getContext().getString(R.string.pulsate_YOU_in_message_card) + "</b>";
                            }

                            /*Get message send by user text*/
                            message = userName + " " + "<font color='" + ContextCompat.getColor(mBinding.getRoot().getContext(),
                                    R.color.pulsate_card_admin_title_text_color) + "'>" + mBinding.getRoot().getContext().getString(R.string.pulsate_sent_a_message) + "</font>";
                            textAdminTitle.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_admin_name_text_color));
                            textAdminTitle.setText(Html.fromHtml(message));

                            /*Generate User avatar with inititials*/
                            if (isAnon) {
                                // Initials are written only when the flag is set. Otherwise
                                // textAvatar keeps whatever text it held before.
                                textAvatar.setText(PulsateUtils.getInitials(inboxTalkResponse.user.fullname));
                            }
                        }

                        /*Is last message sent from admin*/
                        else {
                            /*Setup admin avatar*/
                            final TextView textAvatar = mBinding.cardTalkContent.textAvatar;
                            final ImageView imageAvatar = mBinding.cardTalkContent.imageAvatar;
                            // In the admin branch the avatar image is always made visible and
                            // loaded from the admin's avatar URL.
                            imageAvatar.setVisibility(View.VISIBLE);
                            Glide.with(Pulsate.mPulsateDaggerComponent.application())
                                    .load(inboxTalkResponse.admin.avatar)
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(imageAvatar);

                            /*Setup authors Name & Description*/
                            final TextView textAdminTitle = mBinding.cardTalkContent.textAdminTitle;
                            // The work is posted so it runs after layout. Before layout,
                            // textAdminTitle.getWidth() returns 0, which would make every
                            // character count as not fitting.
                            textAdminTitle.post(new Runnable() {
                                @Override
                                public void run() {

                                    String message;
                                    String name = inboxTalkResponse.admin.name;
                                    String authorName = "<b>" + name + "</b>";
                                    String title = inboxTalkResponse.admin.getJobTitle();
                                    String body = name + " - " + title;

                                    int bodyLength = body.length();
                                    // This is the number of leading characters of body that fit in
                                    // the title's width, not a pixel width. It equals
                                    // body.length() only when the whole string fits.
                                    int getTextWidth = getMaxTextWidth(body, textAdminTitle);

                                    if (bodyLength != getTextWidth) {
                                        // Example: name "Sam" (3) and title "Customer Success
                                        // Manager" (24) give a body of 30 characters. If 20 fit,
                                        // newlength is 20 - 3 - 6 = 11, and the title becomes
                                        // "Customer Su...". Then 3 + 3 for " - " + 11 + 3 for
                                        // "..." is 20.
                                        int newlength = getTextWidth - name.length() - 6;

                                        // A very narrow view would drive newlength negative.
                                        // Clamping it to zero makes the title just "...", which is
                                        // still not empty.
                                        if (newlength < 0)
                                            newlength = 0;

                                        title = title.substring(0, newlength) + "...";
                                    }

                                    // An empty job title leaves only the bold name, with no dash.
                                    if (title.isEmpty()) {
                                        message = authorName;
                                    } else {
                                        message = authorName + " - <font color='" + ContextCompat.getColor(mBinding.getRoot().getContext(),
                                                R.color.pulsate_card_admin_title_text_color) + "'>" + title + "</font>";
                                    }

                                    // A second line is added after a break. It says
                                    // replied-to-your-message when both sides have replied, and
                                    // sent-a-message otherwise.
                                    if (inboxTalkResponse.bothReplied)
                                        message += "<font color='" + ContextCompat.getColor(mBinding.getRoot().getContext(),
                                                R.color.pulsate_card_admin_title_text_color) + "'><br>" + mBinding.getRoot().getContext().getString(R.string.pulsate_replied_to_your_message) + "</font>";
                                    else
                                        message += "<font color='" + ContextCompat.getColor(mBinding.getRoot().getContext(),
                                                R.color.pulsate_card_admin_title_text_color) + "'><br>" + mBinding.getRoot().getContext().getString(R.string.pulsate_sent_a_message) + "</font>";

                                    textAdminTitle.setText(Html.fromHtml(message));
                                }
                            });

                            /*Setup itntials of author*/
                            textAvatar.setText(PulsateUtils.getInitials(inboxTalkResponse.admin.name));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the stack trace is printed and the header is left unchanged,
                        // so it may still show what the recycled holder displayed before.
                        e.printStackTrace();
                    }
                });
    }

    /*Get the number of leading characters of text that fit in the title width*/
    private int getMaxTextWidth(String text, TextView textView) {
        // Recursively drops the last character until the measured text fits. getTextBounds gives
        // the tight bounds of the drawn glyphs. The width is compared against textAdminTitle,
        // whatever view is passed in. Example: if "Sam - Customer Success Manager" is too wide,
        // "Sam - Customer Success Manage" is tried next, and so on. An empty string measures 0
        // wide and returns 0.
        Rect bounds = new Rect();
        TextPaint textPaint = textView.getPaint();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int height = bounds.height();
        int width = bounds.width();

        if (width > mBinding.cardTalkContent.textAdminTitle.getWidth()) {
            text = text.substring(0, text.length() - 1);

            return getMaxTextWidth(text, textView);
        } else {
            return text.length();
        }
    }

    /* ### First User Message Layout
     * ########################################################################################### */
    private void setupFirstUserMessage(final PulsateInboxLastMessageResponse lastMessage) {
        RelativeLayout messageParent = mBinding.cardTalkContent.firstUserMessageLayout;
        // The first slots also pass the shared date card and true for isFirst, so that card shows
        // the date of the message at index 0.
        RelativeLayout messageBubble = mBinding.cardTalkContent.firstUserBubbleLayout;
        int bubbleColor = R.color.pulsate_thread_card_user_bubble_color;
        TextView messageText = mBinding.cardTalkContent.firstUserTextMessage;
        TextView messageDateText = mBinding.cardTalkContent.firstUserTextDate;
        CardView messageDateCard = mBinding.cardDate.dateCardView;
        TextView messageDateCardText = mBinding.cardDate.textDate;
        ImageView imageMargin = mBinding.cardTalkContent.firstUserImageMargin;
        setupMessage(lastMessage, messageParent, messageBubble, bubbleColor, messageText, messageDateText, imageMargin, messageDateCard, messageDateCardText, true);
    }

    private void setupSecondUserMessage(final PulsateInboxLastMessageResponse lastMessage) {
        RelativeLayout messageParent = mBinding.cardTalkContent.secondUserMessageLayout;
        RelativeLayout messageBubble = mBinding.cardTalkContent.secondUserBubbleLayout;
        int bubbleColor = R.color.pulsate_thread_card_user_bubble_color;
        TextView messageText = mBinding.cardTalkContent.secondUserTextMessage;
        TextView messageDateText = mBinding.cardTalkContent.secondUserTextDate;
        ImageView imageMargin = mBinding.cardTalkContent.secondUserImageMargin;

        // The second slots pass null for the date card and its text, which setupMessage reads only
        // when isFirst is true.
        setupMessage(lastMessage, messageParent, messageBubble, bubbleColor, messageText, messageDateText, imageMargin, null, null, false);
    }

    private void setupFirstAdminMessage(final PulsateInboxLastMessageResponse lastMessage) {
        RelativeLayout messageParent = mBinding.cardTalkContent.firstAdminMessageLayout;
        RelativeLayout messageBubble = mBinding.cardTalkContent.firstAdminBubbleLayout;
        int bubbleColor = R.color.pulsate_thread_card_admin_bubble_color;
        TextView messageText = mBinding.cardTalkContent.firstAdminTextMessage;
        TextView messageDateText = mBinding.cardTalkContent.firstAdminTextDate;
        CardView messageDateCard = mBinding.cardDate.dateCardView;
        TextView messageDateCardText = mBinding.cardDate.textDate;
        ImageView imageMargin = mBinding.cardTalkContent.firstAdminImageMargin;
        setupMessage(lastMessage, messageParent, messageBubble, bubbleColor, messageText, messageDateText, imageMargin, messageDateCard, messageDateCardText, true);
    }

    private void setupSecondAdminMessage(final PulsateInboxLastMessageResponse lastMessage) {
        RelativeLayout messageParent = mBinding.cardTalkContent.secondAdminMessageLayout;
        RelativeLayout messageBubble = mBinding.cardTalkContent.secondAdminBubbleLayout;
        int bubbleColor = R.color.pulsate_thread_card_admin_bubble_color;
        TextView messageText = mBinding.cardTalkContent.secondAdminTextMessage;
        TextView messageDateText = mBinding.cardTalkContent.secondAdminTextDate;
        ImageView imageMargin = mBinding.cardTalkContent.secondAdminImageMargin;
        setupMessage(lastMessage, messageParent, messageBubble, bubbleColor, messageText, messageDateText, imageMargin, null, null, false);
    }

    /**
     * Makes the slot visible, tints its bubble, and sets the text, an accessibility description of
     * the form "<sender> sent message <content>", and a relative time. The first slot also updates
     * the shared date card.
     */
    private void setupMessage(final PulsateInboxLastMessageResponse lastMessage,
                              RelativeLayout messageParent,
                              RelativeLayout messageBubble,
                              int bubbleColor,
                              TextView messageText,
                              TextView messageDateText,
                              ImageView imageMargin,
                              CardView messageDateCard,
                              TextView messageDateCardText,
                              boolean isFirst) {
        messageParent.setVisibility(View.VISIBLE);

        String message = lastMessage.content;
        long date = lastMessage.createdAt;
        String sender = lastMessage.sender;

        final PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        final int color = ContextCompat.getColor(mBinding.getRoot().getContext(), bubbleColor);
        messageBubble.getBackground().setColorFilter(color, mode);
        messageText.setText(message);
        messageText.setContentDescription(sender + " sent message " + message);

        // createdAt is in seconds, and DateUtils expects milliseconds. A value of -1 becomes -1000
        // and is still formatted.
        long finalDate = date * 1000L;

        /*Message Date*/
        if (DateUtils.getRelativeTimeSpanString(finalDate).equals("0 minutes ago")) {
            messageDateText.setText(R.string.pulsate_just_now);
        } else {
            messageDateText.setText(DateUtils.getRelativeTimeSpanString(finalDate));
        }

        // Longer messages remove the margin image so it takes up no space. Messages of 20
        // characters or fewer keep its space as an invisible placeholder. Example: "See you soon"
        // has 12 characters, so the image stays INVISIBLE.
        if (message.length() > 20) {
            imageMargin.setVisibility(View.GONE);
        } else {
            imageMargin.setVisibility(View.INVISIBLE);
        }

        if (isFirst) {
            // -1 means no date. The card is hidden then and shown otherwise, and the text below
            // is still set.
            if (date == -1)
                messageDateCard.setVisibility(View.GONE);
            else
                messageDateCard.setVisibility(View.VISIBLE);

            /*Message Date*/
            if (DateUtils.getRelativeTimeSpanString(finalDate).equals("0 minutes ago")) {
                messageDateCardText.setText(R.string.pulsate_just_now);
                messageDateCardText.setTextColor(Color.parseColor("#bcbdbf"));
            } else {
                String dateText = DateUtils.getRelativeTimeSpanString(finalDate).toString();
                // Shortens the unit words. Example: "5 minutes ago" becomes "5 mins ago" and "1
                // minute ago" becomes "1 min ago". The text color is a fixed grey parsed from hex
                // in both branches.
                messageDateCardText.setText(dateText.replace("minutes", "mins").replace("minute", "min"));
                messageDateCardText.setTextColor(Color.parseColor("#bcbdbf"));
            }
        }
    }

    @Override
    public PulsateInboxItem getPulsateInboxItem() {
        // Returns null until bind has been called for the first time.
        return item;
    }
}
