/*
 * Turns a call-to-action tap into navigation. getIntent packs the origin, campaign GUID, expiry,
 * destination, destination type and in-app events into intent extras. handleCTAClick reads them
 * back, records the events and hides the campaign's notification, then routes on the destination
 * type to a feed, deep link, web link, inbox screen or the host app's launcher. onCreate runs
 * handleCTAClick with this activity and finishes it at once. PulsateUtils.handleCallToAction calls
 * the same static method with a null activity. Foreground state is read from
 * PulsateLifecycleManager.mCurrentActivity: when it is null, the launcher is started underneath
 * the destination.
 */
package com.obvora.internal.util;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obvora.internal.Pulsate;
import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.messaging.inbox.PulsateInboxActivity;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;
import com.obvora.internal.pulsate.PulsateManager;

import java.util.ArrayList;
import java.util.List;

public class PulsateCallToActionActivity extends AppCompatActivity {

    /**
     * The extra keys written here are the ones handleCTAClick reads, so renaming a key in one
     * place means renaming it in both. The origin enum travels as a Serializable extra.
     */
    public static Intent getIntent(PulsateConstants.CTAOrigin ctaOrigin, String campaignGuid, String date, String destination, String destinationType, @Nullable List<String> inAppEvents) {
        Application application = Pulsate.mPulsateDaggerComponent.application();

        Intent intent = new Intent(application, PulsateCallToActionActivity.class);
        intent.putExtra("PULSATE_CTA_ORIGIN", ctaOrigin);
        intent.putExtra("PULSATE_GUID", campaignGuid);
        intent.putExtra("PULSATE_EXPIRY", date);
        intent.putExtra("PULSATE_DESTINATION", destination);
        intent.putExtra("PULSATE_DESTINATION_TYPE", destinationType);

        // A null list becomes an empty one, so the receiver reads an empty list rather than a
        // missing extra. The copy into a new ArrayList is needed because putStringArrayListExtra
        // only accepts ArrayList.
        if (inAppEvents == null) {
            inAppEvents = new ArrayList<>();
        }
        intent.putStringArrayListExtra("PULSATE_IN_APP_EVENTS", new ArrayList<>(inAppEvents));
        // NEW_TASK lets the intent be started from the Application context fetched above, which
        // has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * activity may be null, as when called from PulsateUtils.handleCallToAction; context is used
     * for every startActivity. Missing string extras default to "". An absent destination type
     * therefore never throws in the switch: it falls into the default branch, where no inner case
     * matches.
     */
    public static void handleCTAClick(PulsateCallToActionActivity activity, Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        PulsateConstants.CTAOrigin ctaOrigin = (PulsateConstants.CTAOrigin) bundle.get("PULSATE_CTA_ORIGIN");
        String campaignGuid = bundle.getString("PULSATE_GUID", "");
        String expiry = bundle.getString("PULSATE_EXPIRY", "");
        String destination = bundle.getString("PULSATE_DESTINATION", "");
        String destinationType = bundle.getString("PULSATE_DESTINATION_TYPE", "");
        List<String> inAppEvents = bundle.getStringArrayList("PULSATE_IN_APP_EVENTS");

        PulsateManager pulsateManager = Pulsate.mPulsateDaggerComponent.pulsateManager();
        PulsateLifecycleManager pulsateLifecycleManager = Pulsate.mPulsateDaggerComponent.pulsateLifecycleManager();

        // In-app events are recorded before any navigation, and only when the manager exists and
        // the list has at least one entry.
        if (pulsateManager != null) {
            if (inAppEvents != null && inAppEvents.size() != 0) {
                pulsateManager.createEvents(inAppEvents);
            }
        }

        // hide notifications
        PulsateInboxManager pulsateInboxManager = Pulsate.mPulsateDaggerComponent.inboxManager();
        // Uses the campaign GUID as read above, which is "" when the extra was missing.
        if (pulsateInboxManager != null) {
            pulsateInboxManager.hideNotification(campaignGuid);
        }

        PulsateDataManager pulsateDataManager = Pulsate.mPulsateDaggerComponent.dataManager();
        switch (destinationType) {
            case "dismiss":
                // A dismiss from the back of a card also closes the screen the user is looking at,
                // by sending a back-press to the tracked current activity on its own UI thread.
                // From any other origin only this pass-through activity is finished.
                if (ctaOrigin == PulsateConstants.CTAOrigin.BACK_OF_CARD) {
                    // Close the parent activity
                    if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity != null) {
                        pulsateLifecycleManager.mCurrentActivity.runOnUiThread(() -> {
                            pulsateLifecycleManager.mCurrentActivity.onBackPressed();
                        });
                    }
                }
                // close this activity
                if (activity != null) {
                    activity.finish();
                }

                break;
            default:
                // Before navigating, the lock screen is asked to go away so the destination is
                // visible. On API 27 and up this is requested only when there is an activity and
                // the lifecycle manager reports no current activity. Below 27 the window flag is
                // added whenever there is an activity. With a null activity neither step runs.
                int deviceSDK = Build.VERSION.SDK_INT;
                if (deviceSDK >= Build.VERSION_CODES.O_MR1) {
                    if (activity != null) {
                        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
                        if (keyguardManager != null) {
                            if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity == null) {
                                keyguardManager.requestDismissKeyguard(activity, null);
                            }
                        }
                    }
                } else {
                    if (activity != null) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    }
                }
                // Most cases that open an app screen first start the launcher when the lifecycle
                // manager reports no current activity, so the destination sits on top of the host
                // app. A null lifecycle manager skips that launch. A destination type matching no
                // case does nothing.
                switch (destinationType) {
                    case "openfeed":
                    case "feed":
                        // The feed opens only when PulsateManager is available; without it, even
                        // the launcher is not started.
                        if (pulsateManager != null) {
                            if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity == null) {
                                launchMainActivity(context);
                            }
                            pulsateManager.showFeed();
                        }
                        break;
                    case "deeplink":
                        // The destination is parsed as given, with no scheme added, unlike the
                        // link case below. A missing handler is logged and otherwise ignored.
                        Intent intentDeepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(destination));
                        intentDeepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intentDeepLink);
                        } catch (ActivityNotFoundException ex) {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "Cannot find activity for deeplink " + destination);
                        }
                        break;
                    case "url":
                    case "link":
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, PulsateUtils.getLinkUri(destination));
                        intent2.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent2);
                        } catch (ActivityNotFoundException ex) {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "Cannot find activity for link " + destination);
                        }
                        break;
                    case "thread":
                        if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity == null) {
                            launchMainActivity(context);
                        }
                        context.startActivity(PulsateInboxActivity.createIntent(
                                "ThreadActivity", campaignGuid, expiry, ctaOrigin));
                        break;
                    case "card_thread":
                        if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity == null) {
                            launchMainActivity(context);
                        }
                        context.startActivity(PulsateInboxActivity.createIntent(
                                "CardThreadActivity", campaignGuid, expiry, ctaOrigin));
                        break;
                    // The card back opens only for a CUSTOM_CARD origin and only when the data
                    // manager exists; otherwise this case does nothing at all.
                    case "card_back":
                        if (pulsateDataManager != null) {
                            if (ctaOrigin == PulsateConstants.CTAOrigin.CUSTOM_CARD) {
                                if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity == null) {
                                    launchMainActivity(context);
                                }
                                context.startActivity(PulsateInboxActivity.createIntent(
                                        "CardBackActivity", campaignGuid, expiry, ctaOrigin));
                            }
                        }
                        break;
                    // Only brings up the host app, and only when the lifecycle manager reports
                    // nothing in the foreground.
                    case "openapp":
                        if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity == null) {
                            launchMainActivity(context);
                        }
                        break;
                    case "card":
                    case "thiscard":
                        if (pulsateLifecycleManager != null && pulsateLifecycleManager.mCurrentActivity == null) {
                            launchMainActivity(context);
                        }
                        context.startActivity(PulsateInboxActivity.createIntent(
                                "CardFrontActivity", campaignGuid, expiry, ctaOrigin));
                        break;
                }
                break;
        }
    }

    /*
    Start the host app's launcher activity
     */
    private static void launchMainActivity(Context context) {
        // Uses the package's own launch intent, so the activity started is whatever the host app
        // declares as its entry point.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Passing this as both activity and context lets the keyguard and dismiss steps act on
        // this activity. It is finished right after, whatever the destination, so it never stays
        // on screen.
        handleCTAClick(this, this, intent);

        // finish activity
        finish();
    }
}
