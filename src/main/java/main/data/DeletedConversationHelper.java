package main.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per CLI, the time of the newest deleted message, so messages fetched again from the
 * server are not shown again.
 */
public class DeletedConversationHelper {
    private static final String PREFS_NAME = "deleted_conversations";

    /**
     * Keeps the newest time seen for the cli; an older time leaves it unchanged. Times are the
     * instant_messages "time" text, which sorts in time order.
     */
    public static void saveDeletedConversationTimestamp(Context ctx, String cli, String time) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (time != null && time.compareTo(prefs.getString(cli, "")) > 0) {
            prefs.edit().putString(cli, time).commit();
        }
    }
}
