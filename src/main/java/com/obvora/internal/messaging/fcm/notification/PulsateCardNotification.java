/*
 * Card campaign notification. Gson fills the exposed fields from the short keys of the push
 * payload, and the overridden hooks give the base PulsateNotification its text, attachment data
 * and intents. Tapping opens CardFrontActivity for the campaign, and dismissing reports a CAMPAIGN
 * event. mApplication, mCampaignGuid and mExpiry are inherited. The getters turn null payload
 * values into empty strings or the app name, so callers never receive null.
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

/**
 * Pulsate Card Notification
 */
public class PulsateCardNotification extends PulsateNotification {

    /**
     * Each initialiser is only a default. A payload that carries the key with a JSON null can
     * still leave the field null, which is why every getter guards against null.
     */
    @Expose
    @SerializedName("cs")
    private String mCampaignSubject = "";

    /**
     * Defaults to the app name when the object is built, and getTitle falls back to the same name
     * again for a null or empty value.
     */
    @Expose
    @SerializedName("title")
    private String mTitle = PulsateUtils.getAppName();

    @Expose
    @SerializedName("subtitle")
    private String mSubTitle = "";

    @Expose
    @SerializedName("ar")
    private String mAllowReply = "";

    @Expose
    @SerializedName("at")
    private String mAttachmentType = "";

    @Expose
    @SerializedName("au")
    private String mAttachmentUrl = "";

    @Override
    PendingIntent getDismissPendingIntent() {
        // Dismissal is reported against the campaign GUID as a CAMPAIGN event.
        return PulsateNotificationDismissReceiver.getPendingIntent(mApplication, mCampaignGuid, PulsateEventTypeConstants.CAMPAIGN);
    }

    @Override
    PendingIntent getPendingIntent() {
        // An empty expiry is sent as "0". The last argument is the GUID's hashCode, so the same
        // campaign always yields the same number.
        return PulsateNotificationClickActivity.getPendingIntent(
                mApplication,
                "CardFrontActivity",
                PulsateConstants.CTAOrigin.NOTIFICATION,
                mCampaignGuid,
                mExpiry.isEmpty() ? "0" : mExpiry,
                "",
                "",
                new ArrayList<>(),
                mCampaignGuid.hashCode()
        );
    }

    @Override
    String getLargeIconUrl() {
        return "";
    }

    @Override
    String getTitle() {
        // Both null and "" resolve to the app name, so a title is always shown.
        return mTitle != null && !mTitle.isEmpty() ? mTitle : PulsateUtils.getAppName();
    }

    @Override
    String getSubTitle() {
        return mSubTitle != null && !mSubTitle.isEmpty() ? mSubTitle : "";
    }

    @Override
    String getAllowReply() {
        // The attachment and reply getters map null to "" and pass any other value through
        // unchanged, including an empty string.
        return mAllowReply == null ? "" : mAllowReply;
    }

    @Override
    String getAttachmentType() {
        return mAttachmentType == null ? "" : mAttachmentType;
    }

    @Override
    String getAttachmentUrl() {
        return mAttachmentUrl == null ? "" : mAttachmentUrl;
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
