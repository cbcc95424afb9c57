/*
 * Posts hard-coded sample notifications to show how NotificationCompat renders big-text and
 * big-picture layouts with titles, subtitles and coloured HTML. Every variant decodes the same
 * drawable as its large icon and wraps an empty Intent in a PendingIntent. It then builds on the
 * channel named by a string resource and posts under the tag "PULSATE", with a notification id
 * equal to its request code. The variants differ only in where the text goes: a separate sub-text,
 * a newline inside the title, an HTML font span in the title, or labels that name each setter.
 * showNotifications posts two of them.
 */
package com.obvora.internal.messaging.fcm.notification;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obvora.R;
import com.obvora.internal.Pulsate;

public class PulsateDebugNotification {
    /**
     * The Application context shared by every variant for resources, the channel id and posting.
     */
    private final Application mApplication;

    public PulsateDebugNotification() {
        // Reads a static Dagger component on Pulsate, so that component must exist before this
        // constructor runs, or the call fails with a NullPointerException.
        mApplication = Pulsate.mPulsateDaggerComponent.application();
    }

    /**
     * Posts the HTML-title big-text sample and then the HTML-title big-picture sample. Their ids
     * differ, so the second does not replace the first.
     */
    public void showNotifications() {
        showBigTextNotification3();
        showBigPictureNotification3();
    }

    /**
     * Baseline big-text layout. The title, sub-text and message are set both on the builder for
     * the collapsed view and on the style for the expanded view.
     */
    private void showBigTextNotification1() {
        int smallIconResId = R.drawable.ic_notification;
        Bitmap largeIcon = BitmapFactory.decodeResource(mApplication.getResources(), R.drawable.ic_notification_large);
        final Intent intent = new Intent();
        // The request code matches the notification id passed to notify below. FLAG_CANCEL_CURRENT
        // drops any earlier PendingIntent with that code, and FLAG_IMMUTABLE is required for apps
        // targeting Android 12 and later. The Intent names no component.
        final PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 441786870, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The style's title and summary take the place of the builder's title and sub-text only
        // while the notification is expanded.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .setBigContentTitle("Title")
                .setSummaryText("Subtitle")
                .bigText("Message");
        // On Android 8 and later, a channel with this id must already exist, or the system does
        // not show the notification.
        String channelId = mApplication.getString(R.string.pulsate_notification_channel_id);
        // The vibrate pattern {1000, 1000} waits 1000 ms and then vibrates for 1000 ms. On Android
        // 8 and later, vibration and importance come from the channel rather than from these
        // builder calls.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mApplication, channelId)
                .setContentIntent(pendingIntent) // Set Pending Intent
                .setSmallIcon(smallIconResId) // Status Bar Icon
                .setLargeIcon(largeIcon)
                .setContentTitle("Title") // Main Title
                .setSubText("Subtitle")
                .setContentText("Message") // Message Below Title
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000}) // Vibration pattern
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(bigTextStyle);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mApplication);
        // The tag and the id together identify the notification, so a repeat call replaces the
        // earlier post instead of adding a second one.
        notificationManagerCompat.notify("PULSATE", 441786870, mBuilder.build());
    }

    /**
     * Same as the baseline, except the title holds a literal newline so both lines can be compared
     * when rendered.
     */
    private void showBigTextNotification2() {
        int smallIconResId = R.drawable.ic_notification;
        Bitmap largeIcon = BitmapFactory.decodeResource(mApplication.getResources(), R.drawable.ic_notification_large);
        final Intent intent = new Intent();
        final PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 441786871, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .setBigContentTitle("Title \n Subtitle")
                .setSummaryText("Subtitle")
                .bigText("Message");
        String channelId = mApplication.getString(R.string.pulsate_notification_channel_id);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mApplication, channelId)
                .setContentIntent(pendingIntent) // Set Pending Intent
                .setSmallIcon(smallIconResId) // Status Bar Icon
                .setLargeIcon(largeIcon)
                .setContentTitle("Title \n Subtitle") // Main Title
                .setSubText("Subtitle")
                .setContentText("Message") // Message Below Title
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000}) // Vibration pattern
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(bigTextStyle);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mApplication);
        // Uses its own id, one above the baseline's, so it coexists with that sample.
        notificationManagerCompat.notify("PULSATE", 441786871, mBuilder.build());
    }

    /**
     * Puts the subtitle into the title itself and colours only that part, by wrapping it in an
     * HTML font tag.
     */
    private void showBigTextNotification3() {
        // getColor returns the packed ARGB int, and the concatenation writes it into the attribute
        // as a decimal number.
        final String subTitle = "<font color='"
                + ContextCompat.getColor(mApplication, R.color.pulsate_thread_card_admin_bubble_date_color)
                + "'>This is a very very very longer Subtitle</font>";

        int smallIconResId = R.drawable.ic_notification;
        Bitmap largeIcon = BitmapFactory.decodeResource(mApplication.getResources(), R.drawable.ic_notification_large);
        final Intent intent = new Intent();
        final PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 441786872, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .setBigContentTitle(Html.fromHtml("This is a longer Title - " + subTitle))
                .bigText("Message");
        String channelId = mApplication.getString(R.string.pulsate_notification_channel_id);
        // No sub-text is set because the subtitle is already part of the title. setColor applies
        // the primary colour as the notification's accent.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mApplication, channelId)
                .setContentIntent(pendingIntent) // Set Pending Intent
                .setSmallIcon(smallIconResId) // Status Bar Icon
                .setLargeIcon(largeIcon)
                .setContentTitle(Html.fromHtml("This is a longer Title - " + subTitle)) // Main Title
                .setContentText("Message") // Message Below Title
                .setColor(ContextCompat.getColor(mApplication, R.color.colorPrimary))
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000}) // Vibration pattern
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(bigTextStyle);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mApplication);
        notificationManagerCompat.notify("PULSATE", 441786872, mBuilder.build());
    }

    /**
     * Calls setStyle twice, and the builder keeps only the last style. The expanded view therefore
     * shows "bigText2" with "setSummaryText", and "bigText1" is never used.
     */
    private void showBigTextNotification4() {
        int smallIconResId = R.drawable.ic_notification;
        Bitmap largeIcon = BitmapFactory.decodeResource(mApplication.getResources(), R.drawable.ic_notification_large);
        final Intent intent = new Intent();
        final PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 441786873, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = mApplication.getString(R.string.pulsate_notification_channel_id);
        // Each text slot is filled with the name of its setter, so the rendered notification shows
        // which call drives which line.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mApplication, channelId)
                .setContentIntent(pendingIntent) // Set Pending Intent
                .setSmallIcon(smallIconResId) // Status Bar Icon
                .setLargeIcon(largeIcon)
                .setContentTitle("setContentTitle") // Main Title
                .setSubText("setSubText")
                .setContentText("setContentText") // Message Below Title
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000}) // Vibration pattern
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(mApplication, R.color.colorPrimary))
                .setStyle(new NotificationCompat.BigTextStyle().bigText("bigText1"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText("bigText2").setSummaryText("setSummaryText"));


        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mApplication);
        notificationManagerCompat.notify("PULSATE", 441786873, mBuilder.build());
    }

    /**
     * Big-picture baseline. One decoded bitmap serves as the large icon, the expanded picture and
     * the expanded-state large icon, and the summary line carries the message.
     */
    private void showBigPictureNotification1() {
        int smallIconResId = R.drawable.ic_notification;
        Bitmap largeIcon = BitmapFactory.decodeResource(mApplication.getResources(), R.drawable.ic_notification_large);
        final Intent intent = new Intent();
        final PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 1455101355, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // bigLargeIcon sets the icon shown while expanded. Here it is the same bitmap as the
        // collapsed large icon.
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle("Title")
                .setSummaryText("Message")
                .bigPicture(largeIcon)
                .bigLargeIcon(largeIcon);
        String channelId = mApplication.getString(R.string.pulsate_notification_channel_id);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mApplication, channelId)
                .setContentIntent(pendingIntent) // Set Pending Intent
                .setSmallIcon(smallIconResId) // Status Bar Icon
                .setLargeIcon(largeIcon)
                .setContentTitle("Title") // Main Title
                .setSubText("Subtitle")
                .setContentText("Message") // Message Below Title
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000}) // Vibration pattern
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(bigPictureStyle);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mApplication);
        notificationManagerCompat.notify("PULSATE", 1455101355, mBuilder.build());
    }

    /**
     * Big-picture variant with a newline inside both the collapsed and expanded titles.
     */
    private void showBigPictureNotification2() {
        int smallIconResId = R.drawable.ic_notification;
        Bitmap largeIcon = BitmapFactory.decodeResource(mApplication.getResources(), R.drawable.ic_notification_large);
        final Intent intent = new Intent();
        final PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 1455101356, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle("Title \n Subtitle")
                .setSummaryText("Message")
                .bigPicture(largeIcon)
                .bigLargeIcon(largeIcon);
        String channelId = mApplication.getString(R.string.pulsate_notification_channel_id);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mApplication, channelId)
                .setContentIntent(pendingIntent) // Set Pending Intent
                .setSmallIcon(smallIconResId) // Status Bar Icon
                .setLargeIcon(largeIcon)
                .setContentTitle("Title \n Subtitle") // Main Title
                .setSubText("Subtitle")
                .setContentText("Message") // Message Below Title
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000}) // Vibration pattern
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(bigPictureStyle);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mApplication);
        notificationManagerCompat.notify("PULSATE", 1455101356, mBuilder.build());
    }

    private void showBigPictureNotification3() {
        // Builds the same kind of font span as the big-text HTML sample, using the message hint
        // colour resource.
        final String subtitle = "<font color='"
                + ContextCompat.getColor(mApplication, R.color.pulsate_thread_message_hint_color)
                + "'>Subtitle</font>";

        int smallIconResId = R.drawable.ic_notification;
        Bitmap largeIcon = BitmapFactory.decodeResource(mApplication.getResources(), R.drawable.ic_notification_large);
        final Intent intent = new Intent();
        final PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 1455101357, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle(Html.fromHtml("Title - " + subtitle))
                .setSummaryText("Message")
                .bigPicture(largeIcon)
                .bigLargeIcon(largeIcon);
        String channelId = mApplication.getString(R.string.pulsate_notification_channel_id);
        // No sub-text is set here, because the subtitle already appears in the title.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mApplication, channelId)
                .setContentIntent(pendingIntent) // Set Pending Intent
                .setSmallIcon(smallIconResId) // Status Bar Icon
                .setLargeIcon(largeIcon)
                .setContentTitle(Html.fromHtml("Title - " + subtitle)) // Main Title
                .setContentText("Message") // Message Below Title
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000}) // Vibration pattern
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(bigPictureStyle);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mApplication);
        notificationManagerCompat.notify("PULSATE", 1455101357, mBuilder.build());
    }

    /**
     * Big-picture variant whose text slots are labelled with the name of the setter that filled
     * them.
     */
    private void showBigPictureNotification4() {
        int smallIconResId = R.drawable.ic_notification;
        Bitmap largeIcon = BitmapFactory.decodeResource(mApplication.getResources(), R.drawable.ic_notification_large);
        final Intent intent = new Intent();
        final PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 1455101358, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle("setBigContentTitle")
                .setSummaryText("setSummaryText")
                .bigPicture(largeIcon)
                .bigLargeIcon(largeIcon);
        String channelId = mApplication.getString(R.string.pulsate_notification_channel_id);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mApplication, channelId)
                .setContentIntent(pendingIntent) // Set Pending Intent
                .setSmallIcon(smallIconResId) // Status Bar Icon
                .setLargeIcon(largeIcon)
                .setContentTitle("setContentTitle") // Main Title
                .setSubText("setSubText")
                .setContentText("setContentText") // Message Below Title
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000}) // Vibration pattern
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(bigPictureStyle);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mApplication);
        // Uses the highest id among the samples, so it never collides with the other notifications
        // posted under the "PULSATE" tag.
        notificationManagerCompat.notify("PULSATE", 1455101358, mBuilder.build());
    }
}
