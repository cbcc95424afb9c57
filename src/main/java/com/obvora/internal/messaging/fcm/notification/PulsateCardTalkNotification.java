/*
 * Talk-style notification for a card thread. Gson fills the sender avatar, name and title from
 * payload keys, and the overrides build the displayed title from the sender fields and use the
 * avatar as the large icon. Tapping opens CardThreadActivity with a fixed expiry of "0", and
 * dismissing reports a TALK event. Replies are always allowed and target "card", and no subtitle
 * or attachment is supplied.
 */
package com.obvora.internal.messaging.fcm.notification;

import android.app.PendingIntent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.events.PulsateEventTypeConstants;
import com.obvora.internal.messaging.fcm.helper.PulsateNotificationClickActivity;
import com.obvora.internal.messaging.fcm.receiver.PulsateNotificationDismissReceiver;

import java.util.ArrayList;

/**
 * Pulsate Card Talk Notification
 */
public class PulsateCardTalkNotification extends PulsateNotification {

    @Expose
    @SerializedName("aa")
    private String mSenderAvatar = "";

    @Expose
    @SerializedName("an")
    private String mSenderName = "";

    /**
     * Here the "at" key holds the sender title, whereas PulsateCardNotification reads the same key
     * as its attachment type.
     */
    @Expose
    @SerializedName("at")
    private String mSenderTitle = "";

    @Override
    PendingIntent getDismissPendingIntent() {
        return PulsateNotificationDismissReceiver.getPendingIntent(mApplication, mCampaignGuid, PulsateEventTypeConstants.TALK);
    }

    @Override
    PendingIntent getPendingIntent() {
        // The expiry is fixed at "0" and is not read from the payload. The last argument is
        // derived from the campaign GUID, as in the card case.
        return PulsateNotificationClickActivity.getPendingIntent(
                mApplication,
                "CardThreadActivity",
                PulsateConstants.CTAOrigin.NOTIFICATION,
                mCampaignGuid,
                "0",
                "",
                "",
                new ArrayList<>(),
                mCampaignGuid.hashCode()
        );
    }

    @Override
    String getLargeIconUrl() {
        // A null avatar becomes "", which is passed to the base class as the large icon URL.
        return mSenderAvatar == null ? "" : mSenderAvatar;
    }

    @Override
    String getTitle() {
        // Joins the name and title with one space and drops whichever one is null. For example, N
        // and null give "N", while N and T give "N T". Empty strings are not dropped, so "" and T
        // give " T".
        if(mSenderName == null && mSenderTitle == null) {
            return "";
        }
        else if (mSenderName == null) {
            return mSenderTitle;
        }
        else if(mSenderTitle == null) {
            return mSenderName;
        }
        else {
            return mSenderName + " " + mSenderTitle;
        }
    }

    @Override
    String getSubTitle() {
        return "";
    }

    @Override
    String getAllowReply() {
        return "true";
    }

    @Override
    String getAttachmentType() {
        return "";
    }

    @Override
    String getAttachmentUrl() {
        return "";
    }

    @Override
    String getReplyTarget() {
        return "card";
    }

    @Override
    boolean isSimplePush() {
        return false;
    }

    @Override
    boolean isTalk() {
        return false;
    }
}
