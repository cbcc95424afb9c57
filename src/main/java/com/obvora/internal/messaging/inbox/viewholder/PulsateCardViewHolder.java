/*
 * Binds one inbox campaign card to its data-bound layout. bind stores the item, resets the
 * reusable sections, styles the delete, reply and call-to-action buttons from the card's read and
 * reply state, and formats the relative date. It then walks the card's front parts in position
 * order, filling each matching section and rebuilding the content container with margin layouts
 * between sections. Click listeners are attached separately by the caller through the three
 * setOnClick methods, and the stored item is handed back through getPulsateInboxItem.
 */
package com.obvora.internal.messaging.inbox.viewholder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obvora.R;
import com.obvora.databinding.InboxCardCampaignParentBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxFrontResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxAttrAdminResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxAttrFrontResponse;
import com.obvora.internal.messaging.inbox.utils.PulsateCardPartComparator;
import com.obvora.internal.messaging.inbox.utils.PulsateViewHolder;
import com.obvora.internal.util.PulsateUtils;
import com.obvora.internal.util.view.PulsateOnSingleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PulsateCardViewHolder extends PulsateViewHolder {

    /**
     * Generated binding for the card layout; every setup method reaches its views through it,
     * including the nested cardContent and cardDate groups.
     */
    public final InboxCardCampaignParentBinding mBinding;
    /**
     * The card most recently passed to bind; it stays null until bind is first called.
     */
    public PulsateInboxItem item;

    public PulsateCardViewHolder(InboxCardCampaignParentBinding binding) {
        super(binding.getRoot());
        mBinding = binding;
    }

    /**
     * Order matters: hideAllViews runs before setupFront because setupFront only switches on the
     * sections whose parts appear, so in a recycled holder sections from the previous card would
     * otherwise stay visible. Button visibility is also settled before setupFront, so a
     * call_to_action part's label lands on buttons whose visibility is already fixed.
     */
    public void bind(final PulsateInboxItemCard inboxCardResponse, final LayoutInflater layoutInflater) {
        item = inboxCardResponse;
        hideAllViews();
        setupCardButtonsVisibility(inboxCardResponse);
        setupCardDate(inboxCardResponse);
        setupFront(inboxCardResponse, layoutInflater);
    }

    public void setOnClickDeleteButtonListener(PulsateOnSingleClickListener onClickListener) {
        mBinding.imageButtonDelete.setOnClickListener(onClickListener);
    }

    /**
     * btnNo acts as the reply button; it is only made visible when the card allows replies.
     */
    public void setOnClickReplyButtonListener(PulsateOnSingleClickListener onClickListener) {
        mBinding.cardContent.btnNo.setOnClickListener(onClickListener);
    }

    /**
     * One listener covers taps on the whole card and on both call-to-action buttons; bind leaves
     * exactly one of btnYes and btnYesNo visible.
     */
    public void setOnClickCallToActionListener(PulsateOnSingleClickListener onClickListener) {
        mBinding.cardContent.cardView.setOnClickListener(onClickListener);
        mBinding.cardContent.btnYes.setOnClickListener(onClickListener);
        mBinding.cardContent.btnYesNo.setOnClickListener(onClickListener);
    }


    /**
     * Resets the four optional sections to GONE and zeroes the horizontal translation of the card
     * and its wrapper, so a reused holder starts from the same state for every card.
     */
    private void hideAllViews() {
        mBinding.cardContent.layoutAdminHeader.setVisibility(View.GONE);
        mBinding.cardContent.layoutHeadline.setVisibility(View.GONE);
        mBinding.cardContent.layoutText.setVisibility(View.GONE);
        mBinding.cardContent.layoutImage.setVisibility(View.GONE);
        mBinding.cardContent.layoutCardView.setTranslationX( 0);
        mBinding.cardContent.cardView.setTranslationX( 0);
    }

    // Tint the delete icon and show the reply button only if replies are allowed
    private void setupCardButtonsVisibility(final PulsateInboxItemCard inboxCardResponse) {
        // The delete icon's drawable is tinted in place with SRC_ATOP, which keeps the icon's
        // shape and replaces its colour.
        int colorResId = R.color.pulsate_card_delete_icon_color;
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        int color = ContextCompat.getColor(mBinding.getRoot().getContext(), colorResId);
        mBinding.imageButtonDelete.getDrawable().setColorFilter(color, mode);
        mBinding.cardContent.btnNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_reply_text_color));
        // Default for cards without replies: only the combined btnYesNo shows.
        // updateCardReplyButton swaps this for the btnNo and btnYes pair.
        mBinding.cardContent.btnNo.setVisibility(View.GONE);
        mBinding.cardContent.btnYes.setVisibility(View.GONE);
        mBinding.cardContent.btnYesNo.setVisibility(View.VISIBLE);

        updateCardViewMoreButton(inboxCardResponse);
        if (inboxCardResponse.allowReply) {
            updateCardReplyButton(inboxCardResponse);
        }

    }

    private void setupCardDate(final PulsateInboxItemCard inboxCardResponse) {
        // -1 marks a card with no interaction time; only the date row is hidden, and the text
        // below is still set.
        if (inboxCardResponse.lastInteractionAt == -1L) {
            mBinding.cardDate.dateCardView.setVisibility(View.GONE);
        } else {
            mBinding.cardDate.dateCardView.setVisibility(View.VISIBLE);
        }

        // lastInteractionAt is in seconds and is scaled to milliseconds for DateUtils. When the
        // platform renders the span as exactly "0 minutes ago", the just-now string is shown
        // instead.
        if (DateUtils.getRelativeTimeSpanString(inboxCardResponse.lastInteractionAt * 1000L).equals("0 minutes ago")) {
            mBinding.cardDate.textDate.setText(R.string.pulsate_just_now);
            mBinding.cardDate.textDate.setContentDescription(mBinding.getRoot().getContext().getString(R.string.pulsate_just_now));
            mBinding.cardDate.textDate.setTextColor(Color.parseColor("#bcbdbf"));
        } else {
            String dateInformation = DateUtils.getRelativeTimeSpanString(inboxCardResponse.lastInteractionAt * 1000L).toString();
            // Shortens units in both text and content description, e.g. "5 minutes ago" becomes "5
            // mins ago" and "1 minute ago" becomes "1 min ago".
            mBinding.cardDate.textDate.setText(dateInformation.replace("minutes", "mins").replace("minute", "min"));
            mBinding.cardDate.textDate.setContentDescription(dateInformation.replace("minutes", "mins").replace("minute", "min"));
            mBinding.cardDate.textDate.setTextColor(Color.parseColor("#bcbdbf"));
        }
    }

    /**
     * Right-button text takes the active colour while the campaign is unread and the inactive
     * colour once read. Being public, it can also be called outside bind.
     */
    public void updateCardViewMoreButton(final PulsateInboxItemCard inboxCardResponse) {
        if (!inboxCardResponse.isCampaignUnread) {
            mBinding.cardContent.btnYes.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_inactive_right_button_text_color));
            mBinding.cardContent.btnYesNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_inactive_right_button_text_color));
        } else {
            mBinding.cardContent.btnYes.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_active_right_button_text_color));
            mBinding.cardContent.btnYesNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_active_right_button_text_color));
        }
    }

    /**
     * Picks btnNo's label from the unread count and isBothReplied. E.g. 3 unread with both replied
     * gives the count and the plural new-messages label, and 1 unread gives the singular one. With
     * no unread messages after both replied it shows view conversation. Without a two-way exchange
     * it shows the plain reply label either way, coloured by whether messages are unread.
     */
    private void updateCardReplyButton(final PulsateInboxItemCard inboxCardResponse) {
        mBinding.cardContent.btnNo.setVisibility(View.VISIBLE);
        mBinding.cardContent.btnYes.setVisibility(View.VISIBLE);
        mBinding.cardContent.btnYesNo.setVisibility(View.GONE);

        if (inboxCardResponse.userMessagesUnread != 0) {
            if (inboxCardResponse.isBothReplied) {
                String moreInformation = mBinding.getRoot().getContext().getString(R.string.pulsate_new_messages_button_label);
                if (inboxCardResponse.userMessagesUnread == 1) {
                    moreInformation = mBinding.getRoot().getContext().getString(R.string.pulsate_new_message_button_label);
                }
                // The content description leaves out the leading symbol, so screen readers hear
                // only the count and label.
                mBinding.cardContent.btnNo.setText("\u25cf  " + inboxCardResponse.userMessagesUnread + " " + moreInformation);
                mBinding.cardContent.btnNo.setContentDescription(inboxCardResponse.userMessagesUnread + " " + moreInformation);
                mBinding.cardContent.btnNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_thread_card_new_message_text_color));
            } else {
                mBinding.cardContent.btnNo.setText(mBinding.getRoot().getContext().getString(R.string.pulsate_reply_button_label));
                mBinding.cardContent.btnNo.setContentDescription(mBinding.getRoot().getContext().getString(R.string.pulsate_reply_button_label));
                mBinding.cardContent.btnNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_thread_card_new_message_text_color));
            }
        } else {
            if (inboxCardResponse.isBothReplied) {
                mBinding.cardContent.btnNo.setText(mBinding.getRoot().getContext().getString(R.string.pulsate_view_conversation_button_label));
                mBinding.cardContent.btnNo.setContentDescription(mBinding.getRoot().getContext().getString(R.string.pulsate_view_conversation_button_label));
                mBinding.cardContent.btnNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_reply_text_color));
            } else {
                mBinding.cardContent.btnNo.setText(mBinding.getRoot().getContext().getString(R.string.pulsate_reply_button_label));
                mBinding.cardContent.btnNo.setContentDescription(mBinding.getRoot().getContext().getString(R.string.pulsate_reply_button_label));
                mBinding.cardContent.btnNo.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_reply_text_color));
            }
        }
    }

    //Set all the views for the viewHolder
    private void setupFront(final PulsateInboxItemCard inboxCardResponse, final LayoutInflater layoutInflater) {
        // With no front parts the method returns before touching the content container.
        if (inboxCardResponse.front == null) {
            return;
        }

        // One shared placeholder tagged "margin" stands for every gap. It is never attached
        // itself: the rebuild loop inflates a fresh card_item_margins layout each time it meets
        // the tag.
        final View margin = new View(mBinding.getRoot().getContext());
        margin.setTag("margin");
        // Sorts the card's own list in place by position, so the new order also stays on the item.
        Collections.sort(inboxCardResponse.front, new PulsateCardPartComparator());
        final List<View> viewsToInflate = new ArrayList<>();

        for (int i = 0; i < inboxCardResponse.front.size(); i++) {
            PulsateInboxFrontResponse frontElement = inboxCardResponse.front.get(i);
            // type must be non-null, as switching on a null String throws NullPointerException;
            // unrecognised types add nothing.
            switch (frontElement.type) {
                case "admin_header_with_message":
                    mBinding.cardContent.layoutAdminHeader.setVisibility(View.VISIBLE);
                    setupCardAdminHeaderWithMessage(frontElement);
                    viewsToInflate.add(mBinding.cardContent.layoutAdminHeader);
                    break;
                case "headline":
                    mBinding.cardContent.layoutHeadline.setVisibility(View.VISIBLE);
                    setupCardHeadline(frontElement);
                    // A headline in second-to-last place gets a margin on both sides. With four
                    // parts, index 2 is followed by a gap before the last part; anywhere else the
                    // headline gets only a leading margin.
                    if (i == inboxCardResponse.front.size() - 2) {
                        viewsToInflate.add(margin);
                        viewsToInflate.add(mBinding.cardContent.layoutHeadline);
                        viewsToInflate.add(margin);
                    } else {
                        viewsToInflate.add(margin);
                        viewsToInflate.add(mBinding.cardContent.layoutHeadline);
                    }
                    break;
                case "text":
                    mBinding.cardContent.layoutText.setVisibility(View.VISIBLE);
                    setupCardText(frontElement);
                    if (i == inboxCardResponse.front.size() - 2) {
                        viewsToInflate.add(margin);
                        viewsToInflate.add(mBinding.cardContent.layoutText);
                        viewsToInflate.add(margin);
                    } else {
                        viewsToInflate.add(margin);
                        viewsToInflate.add(mBinding.cardContent.layoutText);
                    }
                    break;
                case "image":
                    mBinding.cardContent.layoutImage.setVisibility(View.VISIBLE);
                    setupCardImage(frontElement);
                    // An image at index 0, 1 or the last index gets no leading margin and sits
                    // flush. For parts [header, image, text] the image is at index 1, so no gap
                    // goes before it.
                    if (i == 0 || i == 1 || i == inboxCardResponse.front.size() - 1) {
                        viewsToInflate.add(mBinding.cardContent.layoutImage);
                    } else {
                        viewsToInflate.add(margin);
                        viewsToInflate.add(mBinding.cardContent.layoutImage);
                    }
                    break;
                case "call_to_action":
                    // Call-to-action parts only relabel the buttons and add no view to the
                    // container.
                    setupCardCallToAction(frontElement);
                    break;
                default:
                    break;
            }

            // The container is cleared and rebuilt from the whole list after every part, so the
            // final pass decides the layout. Each step appends at most one child; a view already
            // placed earlier in this pass is not added again.
            mBinding.cardContent.layoutCardContent.removeAllViews();
            // After removeAllViews, sections this container held are detached and can be re-added.
            // A view still attached elsewhere is skipped, since addView throws
            // IllegalStateException for a child that already has a parent.
            for (int j = 0; j < viewsToInflate.size(); j++) {
                if (viewsToInflate.get(j) != null && viewsToInflate.get(j).getTag() != null && viewsToInflate.get(j).getTag().equals("margin")) {
                    // Inflating with the container as root attaches the new margin layout straight
                    // to it.
                    layoutInflater.inflate(R.layout.card_item_margins, mBinding.cardContent.layoutCardContent);
                } else if (viewsToInflate.get(j).getParent() == null) {
                    mBinding.cardContent.layoutCardContent.addView(viewsToInflate.get(j));
                }
            }
        }
    }

    /**
     * Reads only the first attribute; its admin object, name and job title are dereferenced, so
     * they must be non-null.
     */
    private void setupCardAdminHeaderWithMessage(PulsateInboxFrontResponse frontElement) {
        List<PulsateInboxAttrFrontResponse> attrsList = frontElement.attrs;

        // Returns without filling when there are no attributes; setupFront has already made the
        // section visible.
        if (frontElement.attrs.isEmpty()) {
            return;
        }

        PulsateInboxAttrFrontResponse att = attrsList.get(0);
        PulsateInboxAttrAdminResponse adminData = att.admin;
        String avatarUrl = adminData.avatarUrl;
        String adminName = adminData.name;
        String adminJobTitle = adminData.getJobTitle();
        String textMessage = att.message;

        ImageView avatarImage = mBinding.cardContent.imageAvatar;
        TextView avatarText = mBinding.cardContent.textAvatar;
        TextView adminTitle = mBinding.cardContent.textAdminTitle;
        TextView message = mBinding.cardContent.textMessage;

        // Initials go into the text view beside the avatar. Glide loads the avatar with a circular
        // crop using the application context, so the request follows the application's lifecycle
        // rather than this view's.
        String adminInitials = PulsateUtils.getInitials(adminName);
        avatarText.setText(adminInitials);

        Glide.with(Pulsate.mPulsateDaggerComponent.application())
                .load(avatarUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(avatarImage);

        String htmlTextName = "<b>" + adminName + "</b>";
        // ContextCompat.getColor returns a packed ARGB int, which is written as a decimal number
        // into the font colour attribute. An empty job title drops the whole segment, so a name
        // alone gives "<b>name</b>".
        String htmlTextTitle = adminJobTitle.isEmpty()
                ? ""
                : " - <font color='" + ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_admin_title_text_color) + "'>" + adminJobTitle + "</font>";

        adminTitle.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_admin_name_text_color));
        adminTitle.setText(Html.fromHtml(htmlTextName + htmlTextTitle));
        // The description reads the name and title as plain words, followed by " sent message".
        adminTitle.setContentDescription(Html.fromHtml(adminName + " " + adminJobTitle) + " sent message");
        message.setText(textMessage);
        message.setContentDescription(textMessage);
        message.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_text_color));
    }

    private void setupCardHeadline(PulsateInboxFrontResponse frontElement) {
        List<PulsateInboxAttrFrontResponse> attrsList = frontElement.attrs;
        if (frontElement.attrs.isEmpty()) {
            return;
        }

        // As in the other setup methods, only the first attribute's field is used.
        String textHeadline = attrsList.get(0).text;
        TextView cardHeadline = mBinding.cardContent.itemTextHeader;
        cardHeadline.setGravity(Gravity.START);
        cardHeadline.setText(textHeadline);
        cardHeadline.setContentDescription("Title " + textHeadline);
        cardHeadline.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_text_color));
    }

    private void setupCardText(PulsateInboxFrontResponse frontElement) {
        List<PulsateInboxAttrFrontResponse> attrsList = frontElement.attrs;
        if (frontElement.attrs.isEmpty()) {
            return;
        }

        String textItem = attrsList.get(0).text;
        TextView cardText = mBinding.cardContent.itemText;
        cardText.setGravity(Gravity.START);
        cardText.setText(textItem);
        cardText.setContentDescription("Message " + textItem);
        cardText.setTextColor(ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.pulsate_card_text_color));
    }

    private void setupCardImage(PulsateInboxFrontResponse frontElement) {
        List<PulsateInboxAttrFrontResponse> attrsList = frontElement.attrs;
        if (frontElement.attrs.isEmpty()) {
            return;
        }

        PulsateInboxAttrFrontResponse att = attrsList.get(0);
        String imageUrl = att.imageUrl;
        int imageWidth = att.width;
        int imageHeight = att.height;

        // During loading the progress and background placeholders show. The image is INVISIBLE
        // rather than GONE, so it keeps taking part in layout.
        mBinding.cardContent.itemImageProgress.setVisibility(View.VISIBLE);
        mBinding.cardContent.itemImageBackground.setVisibility(View.VISIBLE);
        mBinding.cardContent.itemImage.setVisibility(View.INVISIBLE);

        // Posting delays sizing until the container has been laid out and reports its width.
        // Height keeps the source aspect ratio: a 1000x500 image in an 800-pixel container gives
        // scale 0.8 and a minimum height of 400 for the image and both placeholders.
        mBinding.cardContent.layoutCardContent.post(() -> {
            float scale = (float) mBinding.cardContent.layoutCardContent.getWidth() / imageWidth;
            mBinding.cardContent.itemImage.setMinimumWidth(mBinding.cardContent.layoutCardContent.getWidth());
            mBinding.cardContent.itemImageProgress.setMinimumWidth(mBinding.cardContent.layoutCardContent.getWidth());
            mBinding.cardContent.itemImageBackground.setMinimumWidth(mBinding.cardContent.layoutCardContent.getWidth());
            int scaledHeight = (int) (imageHeight * scale);
            mBinding.cardContent.itemImage.setMinimumHeight(scaledHeight);
            mBinding.cardContent.itemImageProgress.setMinimumHeight(scaledHeight);
            mBinding.cardContent.itemImageBackground.setMinimumHeight(scaledHeight);

            Glide.with(Pulsate.mPulsateDaggerComponent.application())
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mBinding.cardContent.itemImage.setVisibility(View.VISIBLE);
                            mBinding.cardContent.itemImageProgress.setVisibility(View.GONE);
                            mBinding.cardContent.itemImageBackground.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mBinding.cardContent.itemImage);
        });


    }

    private void setupCardCallToAction(PulsateInboxFrontResponse frontElement) {
        List<PulsateInboxAttrFrontResponse> attrsList = frontElement.attrs;
        if (frontElement.attrs.isEmpty()) {
            return;
        }

        // Only the first attribute's label is used.
        PulsateInboxAttrFrontResponse att = attrsList.get(0);
        String textCallToAction = att.label;

        // The label goes on both btnYes and btnYesNo because which one shows depends on
        // allowReply, which was already decided in bind.
        mBinding.cardContent.btnYes.setText(textCallToAction);
        mBinding.cardContent.btnYes.setContentDescription(textCallToAction);
        mBinding.cardContent.btnYesNo.setText(textCallToAction);
        mBinding.cardContent.btnYesNo.setContentDescription(textCallToAction);
    }

    @Override
    public PulsateInboxItem getPulsateInboxItem() {
        return item;
    }

}
