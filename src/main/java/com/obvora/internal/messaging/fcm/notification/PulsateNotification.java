/*
 * Builds and posts a system notification from a push payload whose fields Gson fills through the
 * @Expose/@SerializedName keys. Subclasses supply the per-kind parts, such as intents, title, icon
 * and attachment URLs and reply settings, through the abstract getters. createAndShow first asks
 * the inbox manager whether the notification should appear, then loads the large icon and the
 * optional attachment image with Glide and hands both to createNotification. That method posts a
 * group summary when a thread group is set, then the notification itself with its buttons and
 * reply action, keyed by the hash of the campaign or talk GUID; if the app's notifications are
 * disabled, it also records a bounced event.
 */
package com.obvora.internal.messaging.fcm.notification;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.obvora.R;
import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.events.PulsateEventTypeConstants;
import com.obvora.internal.data.model.PulsateNotificationButton;
import com.obvora.internal.events.PulsateNotificationEventConstants;
import com.obvora.internal.messaging.fcm.helper.PulsateNotificationClickButtonActivity;
import com.obvora.internal.messaging.fcm.receiver.PulsateNotificationQuickReplyService;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public abstract class PulsateNotification {
    /**
     * Public so that subclasses can build their click and dismiss intents with it.
     */
    public final Application mApplication;
    private final PulsateInboxManager mPulsateInboxManager;

    /**
     * When non-null and non-empty, this takes precedence over mTalkGuid as the notification GUID,
     * and the type is then reported as campaign.
     */
    @Expose
    @SerializedName("cg")
    public String mCampaignGuid = "";

    @Expose
    @SerializedName("tg")
    public String mTalkGuid = "";

    @Expose
    @SerializedName("message")
    public String mMessage = "";

    @Expose
    @SerializedName("sound")
    public String mSound = "default";

    /**
     * An empty expiry is passed to button intents as "0".
     */
    @Expose
    @SerializedName("ea")
    public String mExpiry = "";

    /**
     * An empty value means no group summary is posted; otherwise it is the group key, the
     * summary's subtext, and its hash is the summary's notification id.
     */
    @Expose
    @SerializedName("thread-id")
    public String mGroup = "";

    /**
     * A JSON array string of button definitions, parsed only when the notification is built; an
     * empty string means no buttons.
     */
    @Expose
    @SerializedName("b")
    public String mButtons = "";

    /**
     * Dependencies come from the static Dagger component, so Pulsate.mPulsateDaggerComponent must
     * be initialised before any instance is created, including instances Gson creates through this
     * no-argument constructor.
     */
    public PulsateNotification() {
        this.mApplication = Pulsate.mPulsateDaggerComponent.application();
        this.mPulsateInboxManager = Pulsate.mPulsateDaggerComponent.inboxManager();
    }

    /**
     * Per-kind hooks read while building; getAllowReply returns a string compared with "true", and
     * getAttachmentType must not return null because equals is called on its result.
     */
    abstract PendingIntent getPendingIntent();
    abstract PendingIntent getDismissPendingIntent();
    abstract String getSubTitle();
    abstract String getLargeIconUrl();
    abstract String getReplyTarget();
    abstract boolean isSimplePush();
    abstract boolean isTalk();
    abstract String getTitle();
    abstract String getAttachmentType();
    abstract String getAttachmentUrl();
    abstract String getAllowReply();

    public void createAndShow() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotification - createAndShow");

        // The inbox manager decides using the GUID, the talk flag and the simple-push flag; when
        // it declines, no image is loaded and nothing is posted.
        if (!mPulsateInboxManager.shouldShowNotification(getNotificationGUID(), isTalk(), isSimplePush())) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotification - createAndShow - !mPulsateInboxManager.shouldShowNotification");
            return;
        }

        // Both image loads block the calling thread until Glide finishes or fails, so this must
        // run off the main thread.
        createNotification(getLargeIcon(), getAttachmentImage());
    }

    private void createNotification(Bitmap largeIcon, Bitmap attachmentImage){
        //BIG IMAGE STYLE
        NotificationCompat.Style notificationStyle;

        // With an attachment, the big-picture style is used and the attachment also replaces the
        // large icon, so the icon loaded earlier is discarded; bigLargeIcon(null) hides the large
        // icon in the expanded view.
        if (attachmentImage != null) {
            notificationStyle = new NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(getTitle())
                    .setSummaryText(mMessage)
                    .bigPicture(attachmentImage)
                    .bigLargeIcon(null);
            largeIcon = attachmentImage;
        }else {
            notificationStyle = new NotificationCompat.BigTextStyle()
                    .setBigContentTitle(getTitle())
                    .bigText(mMessage);
        }

        // The group summary is posted before the notification itself
        createSummaryGroup();

        // On Android 8.0 and later the notification appears only if a channel with this id has
        // been created.
        String mNotificationId = mApplication.getString(R.string.pulsate_notification_channel_id);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mApplication, mNotificationId)
                .setContentIntent(getPendingIntent())
                .setDeleteIntent(getDismissPendingIntent())
                .setContentTitle(getTitle())
                .setContentText(mMessage)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000})
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup(mGroup)
                .setStyle(notificationStyle);

        addButtonsToNotification(mBuilder);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mApplication);
        // The id is the GUID's hash, so a second push with the same GUID replaces the first
        // instead of stacking, and distinct GUIDs with equal hashes also replace each other.
        notificationManagerCompat.notify(getNotificationGUID().hashCode(), mBuilder.build());

        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotification - createNotification - mNotificationManager.notify - guid: " + getNotificationGUID() + " guid.hashCode: " + getNotificationGUID().hashCode());

        // Checked after posting: when notifications are disabled the post is not shown, so
        // PUSH_BOUNCED is stored with the type and the current time in whole seconds as a string,
        // e.g. 5000 ms gives "5".
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            Pulsate.mPulsateDaggerComponent.dataManager().insertUserActionSimple(getNotificationGUID(), PulsateNotificationEventConstants.PUSH_BOUNCED, getNotificationType(), System.currentTimeMillis() / 1000 + "");
        }
    }

    private void createSummaryGroup() {
        if (mGroup.isEmpty()) {
            return;
        }

        String mNotificationId = mApplication.getString(R.string.pulsate_notification_channel_id);
        NotificationCompat.Builder groupSummaryBuilder = new NotificationCompat.Builder(mApplication, mNotificationId)
                .setSubText(mGroup)
                .setSmallIcon(R.drawable.ic_notification)
                .setGroup(mGroup)
                .setGroupSummary(true);
        Notification groupSummaryNotification = groupSummaryBuilder.build();

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mApplication);
        // Keyed by the group's hash, so repeated pushes in one thread re-post the same summary
        // instead of adding new ones.
        notificationManagerCompat.notify(mGroup.hashCode(), groupSummaryNotification);
    }

    /**
     * Null and empty GUIDs both count as absent, and an empty string is returned when neither is
     * set.
     */
    public String getNotificationGUID() {
        if (mCampaignGuid != null && !mCampaignGuid.isEmpty()) {
            return mCampaignGuid;
        }

        if (mTalkGuid != null && !mTalkGuid.isEmpty()) {
            return mTalkGuid;
        }

        return "";
    }

    /**
     * Uses the same precedence as getNotificationGUID, so the type always matches the GUID that
     * method returns.
     */
    public String getNotificationType() {
        if (mCampaignGuid != null && !mCampaignGuid.isEmpty()) {
            return PulsateEventTypeConstants.CAMPAIGN;
        }

        if (mTalkGuid != null && !mTalkGuid.isEmpty()) {
            return PulsateEventTypeConstants.TALK;
        }

        return "";
    }

    private Bitmap getLargeIcon() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotification - getLargeIcon() - url: " + getLargeIconUrl());

        Bitmap bitmap = null;

        // An empty URL skips the download; the image is circle-cropped.
        if (!getLargeIconUrl().isEmpty()) {
            FutureTarget<Bitmap> futureTarget = Glide.with(mApplication)
                    .asBitmap()
                    .load(getLargeIconUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .submit();

            try{
                // get() waits for the load; an interrupt or load failure is only logged and leaves
                // bitmap null, which triggers the bundled fallback below.
                bitmap = futureTarget.get();
            }catch (ExecutionException | InterruptedException e){
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotification - getLargeIcon() - exception - " + e.getMessage());
            }
        }

        Resources res = mApplication.getResources();
        if (bitmap == null){
            bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_notification_large);
        }

        return bitmap;
    }

    private Bitmap getAttachmentImage() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotification - getAttachmentImage() - url: " + getAttachmentUrl() + " type: " + getAttachmentType());

        Bitmap bitmap = null;

        // Only the exact lowercase types jpeg, jpg and png trigger a download; anything else,
        // including empty, yields null and therefore the big-text style.
        if (getAttachmentType().equals("jpeg") || getAttachmentType().equals("jpg") || getAttachmentType().equals("png")) {
            FutureTarget<Bitmap> futureTarget = Glide.with(mApplication)
                    .asBitmap()
                    .load(getAttachmentUrl())
                    .apply(RequestOptions.overrideOf(600, 300))
                    .submit();

            try{
                bitmap = futureTarget.get();
            }catch (ExecutionException | InterruptedException e){
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotification - getAttachmentImage() - exception - " + e.getMessage());
            }
        }

        return bitmap;
    }

    private void addButtonsToNotification(NotificationCompat.Builder mBuilder) {
        if (!mButtons.isEmpty()) {
            Type listType = new TypeToken<ArrayList<PulsateNotificationButton>>(){}.getType();
            List<PulsateNotificationButton> notificationButtons = new Gson().fromJson(mButtons, listType);

            for (PulsateNotificationButton mPulsateNotificationButton : notificationButtons) {
                // Each button's intent carries the GUID, label, expiry (or "0" when empty),
                // destination, destination type, order number and in-app events; actions are added
                // in array order.
                PendingIntent pendingIntent = PulsateNotificationClickButtonActivity.getPendingIntent(mApplication, PulsateConstants.CTAOrigin.NOTIFICATION_BUTTON, getNotificationGUID(), mPulsateNotificationButton.label, mExpiry.isEmpty() ? "0" : mExpiry, mPulsateNotificationButton.destination, mPulsateNotificationButton.destination_type, mPulsateNotificationButton.order_number, mPulsateNotificationButton.in_app_events);
                // Icon 0 adds the action without an icon.
                mBuilder.addAction(new NotificationCompat.Action(0, changeLabelToEmoji(mPulsateNotificationButton.label), pendingIntent));
            }
        }

        // The reply action goes after any buttons; typed text is stored under key_text_reply, the
        // intent carries the GUID and reply target, and the action title is the fixed "Reply"
        // while the input hint comes from resources.
        if (getAllowReply().equals("true")) {
            String replyLabel = mApplication.getString(R.string.pulsate_reply_button_label);

            RemoteInput remoteInput = new RemoteInput.Builder("key_text_reply")
                    .setLabel(replyLabel)
                    .build();

            PendingIntent replyPendingIntent = PulsateNotificationQuickReplyService.getPendingIntent(mApplication, getNotificationGUID(), getReplyTarget());

            NotificationCompat.Action action = new NotificationCompat.Action.Builder(0, "Reply", replyPendingIntent)
                    .addRemoteInput(remoteInput)
                    .build();

            mBuilder.addAction(action);
        }
    }

    /**
     * Replaces five fixed label names with one escaped character each; matching is exact and
     * case-sensitive, and any other label is returned unchanged.
     */
    private String changeLabelToEmoji(String label) {
        if (label.equals("EmojiLike")) {
            return "\ud83d\ude00";
        }

        if (label.equals("EmojiNeutral")) {
            return "\ud83d\ude10";
        }

        if (label.equals("EmojiDislike")) {
            return "\ud83d\ude1e";
        }

        if (label.equals("EmojiUpvote")) {
            return "\ud83d\udc4d";
        }

        if (label.equals("EmojiDownvote")) {
            return "\ud83d\udc4e";
        }

        return label;
    }
}
