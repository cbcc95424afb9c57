/*
 * Talk variant: the title comes from the sender name and sender title, the sender avatar becomes a
 * circle-cropped large icon, and a quick-reply action targeted at "talk" is always offered.
 * Intents use the talk GUID, and because the attachment type is always empty, the big-text style
 * is always used.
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

public class PulsateTalkNotification extends PulsateNotification{
    @Expose
    @SerializedName("aa")
    private String mSenderAvatar = "";

    @Expose
    @SerializedName("an")
    private String mSenderName = "";

    /**
     * Shares the "at" key that the simple variant reads as attachment type; here it is the sender
     * title appended to the name.
     */
    @Expose
    @SerializedName("at")
    private String mSenderTitle = "";

    public PulsateTalkNotification() {
        super();
    }

    @Override
    PendingIntent getDismissPendingIntent() {
        return PulsateNotificationDismissReceiver.getPendingIntent(mApplication, mTalkGuid, PulsateEventTypeConstants.TALK);
    }

    @Override
    PendingIntent getPendingIntent() {
        // Opens "ThreadActivity" with expiry "0", no destination and no buttons.
        return PulsateNotificationClickActivity.getPendingIntent(mApplication, "ThreadActivity", PulsateConstants.CTAOrigin.NOTIFICATION, mTalkGuid, "0", "", "", new ArrayList<>(), mTalkGuid.hashCode());
    }

    @Override
    String getSubTitle() {
        return "";
    }

    @Override
    String getTitle() {
        // Null parts are dropped, and when both are present they are joined with one space, e.g.
        // "Desk" and "Agent" give "Desk Agent"; an empty string is not treated as absent, so an
        // empty title yields the name followed by a trailing space.
        if (mSenderName == null && mSenderTitle == null) {
            return "";
        }

        if (mSenderName == null) {
            return mSenderTitle;
        }

        if (mSenderTitle == null) {
            return mSenderName;
        }

        return mSenderName + " " + mSenderTitle;
    }

    @Override
    String getLargeIconUrl() {
        // A non-empty avatar URL is downloaded and circle-cropped by the base class.
        return mSenderAvatar == null ? "" : mSenderAvatar;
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
    String getAllowReply() {
        // Makes the base class add the reply action to every talk notification.
        return "true";
    }

    @Override
    String getReplyTarget() {
        return "talk";
    }

    @Override
    boolean isSimplePush() {
        return false;
    }

    @Override
    boolean isTalk() {
        return true;
    }
}
