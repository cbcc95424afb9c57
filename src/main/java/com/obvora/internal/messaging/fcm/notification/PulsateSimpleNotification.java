/*
 * Campaign push variant: Gson fills the destination, title, subtitle and attachment fields, and
 * the overrides feed them to the base builder with no large-icon URL and no reply action. The
 * click and dismiss intents use the campaign GUID, and the inbox check receives the simple-push
 * flag.
 */
package com.obvora.internal.messaging.fcm.notification;

import android.app.PendingIntent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.events.PulsateEventTypeConstants;
import com.obvora.internal.messaging.fcm.helper.PulsateNotificationClickActivity;
import com.obvora.internal.messaging.fcm.receiver.PulsateNotificationDismissReceiver;
import com.obvora.internal.util.PulsateUtils;

import java.util.ArrayList;

public class PulsateSimpleNotification extends PulsateNotification{
    @Expose
    @SerializedName("d")
    private String mDestination = "";

    @Expose
    @SerializedName("dt")
    private String mDestinationType = "";

    /**
     * Defaults to the app name; a payload title that is null or empty also falls back to the app
     * name through getTitle.
     */
    @Expose
    @SerializedName("title")
    private String mTitle = PulsateUtils.getAppName();

    @Expose
    @SerializedName("subtitle")
    private String mSubTitle = "";

    /**
     * The base class compares this with jpeg, jpg and png to decide whether to use the big-picture
     * style.
     */
    @Expose
    @SerializedName("at")
    private String mAttachmentType = "";

    @Expose
    @SerializedName("au")
    private String mAttachmentUrl = "";

    public PulsateSimpleNotification() {
        super();
    }

    @Override
    PendingIntent getDismissPendingIntent() {
        // Records the dismissal against the campaign GUID with the campaign type.
        return PulsateNotificationDismissReceiver.getPendingIntent(mApplication, mCampaignGuid, PulsateEventTypeConstants.CAMPAIGN);
    }

    @Override
    PendingIntent getPendingIntent() {
        // The click intent carries no target name, the simple-notification origin, the expiry ("0"
        // when empty), the destination and an empty button list.
        return PulsateNotificationClickActivity.getPendingIntent(mApplication, "", PulsateConstants.CTAOrigin.NOTIFICATION_SIMPLE, mCampaignGuid, mExpiry.isEmpty() ? "0" : mExpiry, mDestination, mDestinationType, new ArrayList<>(), mCampaignGuid.hashCode());
    }

    @Override
    String getTitle() {
        return mTitle != null && !mTitle.isEmpty() ? mTitle : PulsateUtils.getAppName();
    }

    @Override
    String getSubTitle() {
        return mSubTitle;
    }

    @Override
    String getLargeIconUrl() {
        // An empty URL makes the base class skip the download and use the bundled large icon.
        return "";
    }

    @Override
    String getAttachmentType() {
        // Null is mapped to empty because the base class calls equals on the result.
        return mAttachmentType == null ? "" : mAttachmentType;
    }

    @Override
    String getAttachmentUrl() {
        return mAttachmentUrl == null ? "" : mAttachmentUrl;
    }

    @Override
    String getAllowReply() {
        return "false";
    }

    @Override
    String getReplyTarget() {
        return "";
    }

    @Override
    boolean isSimplePush() {
        return true;
    }

    @Override
    boolean isTalk() {
        return false;
    }
}
