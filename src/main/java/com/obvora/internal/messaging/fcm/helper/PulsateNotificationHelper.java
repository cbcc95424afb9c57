/*
 * Turns the extras of a notification or card click intent into app navigation. handleCTAClick
 * first fires any attached in-app events and hides the notification in the inbox. For a "dismiss"
 * action it then closes the relevant screens and stops. Otherwise it unlocks the keyguard where
 * needed and maps the destination type to an intent for a link, a deep link, an inbox screen or
 * the app's launcher activity, which it starts from the given context.
 */
package com.obvora.internal.messaging.fcm.helper;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obvora.internal.Pulsate;
import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.messaging.inbox.PulsateInboxActivity;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;
import com.obvora.internal.pulsate.PulsateManager;
import com.obvora.internal.util.PulsateUtils;

import java.util.List;

public class PulsateNotificationHelper {

	public static void handleCTAClick(AppCompatActivity appCompatActivity, Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}

		PulsateConstants.CTAOrigin ctaOrigin = (PulsateConstants.CTAOrigin) bundle.get("PULSATE_CTA_ORIGIN");
		String guid = bundle.getString("PULSATE_GUID", "");
		String expiry = bundle.getString("PULSATE_EXPIRY", "");
		String destination = bundle.getString("PULSATE_DESTINATION", "");
		String destinationType = bundle.getString("PULSATE_DESTINATION_TYPE", "");
		List<String> inAppEvents = bundle.getStringArrayList("PULSATE_IN_APP_EVENTS");

		PulsateManager pulsateManager = Pulsate.mPulsateDaggerComponent.pulsateManager();
		PulsateLifecycleManager pulsateLifecycleManager = Pulsate.mPulsateDaggerComponent.pulsateLifecycleManager();
		// In-app events are sent before any navigation, including for a dismiss action.
		if (pulsateManager != null && inAppEvents != null && inAppEvents.size() != 0) {
			pulsateManager.createEvents(inAppEvents);
		}

		PulsateInboxManager pulsateInboxManager = Pulsate.mPulsateDaggerComponent.inboxManager();
		if (pulsateInboxManager != null) {
			pulsateInboxManager.hideNotification(guid);
		}

		// If there's no intent to process
		if (destinationType.equals("dismiss")) {
			// It came from the back of card
			if (ctaOrigin == PulsateConstants.CTAOrigin.BACK_OF_CARD) {
				// Close the activity that is currently showing
				if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity != null) {
					// onBackPressed is posted to the UI thread of the current foreground activity,
					// which may not be the activity running this code.
					pulsateLifecycleManager.mCurrentActivity.runOnUiThread(() -> pulsateLifecycleManager.mCurrentActivity.onBackPressed());
				}
			}
			if (appCompatActivity != null) {
				appCompatActivity.finish();
			}
			return;
		}


		// if we need to show the Activity through a CTA Click and it requires auth
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			if (appCompatActivity != null) {
				KeyguardManager keyguardManager = (KeyguardManager) appCompatActivity.getSystemService(Context.KEYGUARD_SERVICE);
				if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
					// If we asked to show the activity and it's not showing
					if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity == null) {
						keyguardManager.requestDismissKeyguard(appCompatActivity, null);
					}
				}
			}
		} else {
			// add this flag to turn the lockscreen off
			if (appCompatActivity != null) {
				appCompatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			}
		}


		Intent destinationIntent = null;
		switch (destinationType) {
			case "url":
			case "link":
				destinationIntent = new Intent(Intent.ACTION_VIEW, PulsateUtils.getLinkUri(destination));
				destinationIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				destinationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			case "feed":
			case "openfeed":
				if (pulsateInboxManager != null) {
					pulsateInboxManager.clearCardImpressionList();
					// The inbox opens at its root with expiry "0". If no inbox manager is
					// available, no intent is built and nothing starts.
					destinationIntent = PulsateInboxActivity.createIntent("", "", "0", PulsateConstants.CTAOrigin.NONE);
				}
				break;
			case "card":
			case "thiscard":
				destinationIntent = PulsateInboxActivity.createIntent("CardFrontActivity", guid, expiry, ctaOrigin);
				break;
			case "card_back":
				destinationIntent = PulsateInboxActivity.createIntent("CardBackActivity", guid, expiry, ctaOrigin);
				break;
			case "card_thread":
				destinationIntent = PulsateInboxActivity.createIntent("CardThreadActivity", guid, expiry, ctaOrigin);
				break;
			case "thread":
				destinationIntent = PulsateInboxActivity.createIntent("ThreadActivity", guid, expiry, ctaOrigin);
				break;
			case "openapp":
				// The launcher intent is built only when no app activity is current, so an app
				// already in the foreground stays where it is. getLaunchIntentForPackage may
				// return null, which also starts nothing.
				if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity == null) {
					destinationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				}
				break;
			case "deeplink":
				destinationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(destination));
				destinationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
		}

		// An empty destination type falls back to the PULSATE_ACTIVITY_NAME extra.
		// PulsateNotificationClickActivity sets that extra; PulsateNotificationClickButtonActivity
		// does not, so for button clicks it takes the empty default.
		if (destinationType.equals("")) {
			String activityName = bundle.getString("PULSATE_ACTIVITY_NAME", "");
			destinationIntent = PulsateInboxActivity.createIntent(activityName, guid, expiry, ctaOrigin);
		}

		// Any destination type not listed above leaves the intent null, and nothing is started. A
		// missing handler activity is logged instead of thrown.
		if (destinationIntent != null) {
			try {
				context.startActivity(destinationIntent);
			} catch (ActivityNotFoundException e) {
				PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "Cannot find activity " + destinationIntent.toString());
			}
		}
	}
}
