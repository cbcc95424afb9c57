/*
 * Signals a new message through the device's current ringer mode: in normal mode it plays the
 * default notification sound, in vibrate mode it gives a short vibration, and in silent mode it
 * does nothing.
 */
package main.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class NotifierUtils {

    /***
     * plays the notification sound or vibrates, depending on the current ringer mode
     * @param ctx activity context
     */
    public static void playNotificationForNewMessage(Context ctx) {
        // Any failure, such as an unavailable service or ringtone, is caught and dropped, so it
        // never reaches the caller.
        try {
            AudioManager audioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_NORMAL:
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(ctx, notification);
                    r.play();
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    Vibrator vibrator = (Vibrator) ctx.getSystemService(ctx.VIBRATOR_SERVICE);
                    // Vibrator.vibrate takes milliseconds, so this is a quarter-second buzz.
                    vibrator.vibrate(250);
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    break;
            }
        } catch (Exception e){

        }
    }
}
