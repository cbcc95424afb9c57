/*
 * Opens TwitterShareActivity with the text to tweet passed as the "tweetText" extra, using the
 * caller's context to start it.
 */
package main.utils;

import android.content.Context;
import android.content.Intent;

import main.activities.TwitterShareActivity;

public class TwitterConnect {

	public static void shareOnTwitter(Context context, String tweetText) {
		Intent intent = new Intent(context, TwitterShareActivity.class);
        intent.putExtra("tweetText", tweetText);
		context.startActivity(intent);
	}
	
}
