/*
 * Trampoline activity that a notification tap launches. On creation it records a PUSH_CLICKED user
 * action from the intent extras, passes the same intent to
 * PulsateNotificationHelper.handleCTAClick to reach the destination, and then finishes. The static
 * getIntent and getPendingIntent write the extras that onReceive and handleCTAClick read back, so
 * the key strings here must match those readers.
 */
package com.obvora.internal.messaging.fcm.helper;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.obvora.R;
import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.events.PulsateEventTypeConstants;
import com.obvora.internal.events.PulsateNotificationEventConstants;

import java.util.ArrayList;
import java.util.List;

public class PulsateNotificationClickActivity extends AppCompatActivity{

	/**
	 * A null inAppEvents becomes an empty list, and the list is copied into an ArrayList because
	 * putStringArrayListExtra requires one. The enum origin travels as a Serializable extra.
	 */
	public static Intent getIntent(Application application, String activityName, PulsateConstants.CTAOrigin CTAOrigin, String guid, String expiry, String destination, String destinationType, List<String> inAppEvents){
		Intent intent = new Intent(application, PulsateNotificationClickActivity.class);
		intent.putExtra("PULSATE_ACTIVITY_NAME", activityName);
		intent.putExtra("PULSATE_GUID", guid);
		intent.putExtra("PULSATE_EXPIRY", expiry);
		intent.putExtra("PULSATE_DESTINATION", destination);
		intent.putExtra("PULSATE_DESTINATION_TYPE", destinationType);
		intent.putExtra("PULSATE_CTA_ORIGIN", CTAOrigin);
		if(inAppEvents == null){
			inAppEvents = new ArrayList<>();
		}
		intent.putStringArrayListExtra("PULSATE_IN_APP_EVENTS", new ArrayList<String>(inAppEvents));

		// NEW_TASK is needed because the intent is started from an Application context, which has
		// no activity task of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	/**
	 * FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent that has the same
	 * request code and target. Callers must therefore pass a distinct request code for each
	 * notification that has to keep its own data.
	 */
	public static PendingIntent getPendingIntent(Application application, String activityName, PulsateConstants.CTAOrigin CTAOrigin, String guid, String expiry, String destination, String destinationType, List<String> inAppEvents, int requestCode){
		return PendingIntent.getActivity(application, requestCode, PulsateNotificationClickActivity.getIntent(application, activityName, CTAOrigin,  guid, expiry, destination, destinationType, inAppEvents), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if(intent == null){
			return;
		}
		// On a relaunch from recents, replaying the stored intent would log a second click and
		// reopen an old destination. Instead, a fresh "openapp" intent with origin NONE is
		// handled.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0){
			onReceive(intent);
			PulsateNotificationHelper.handleCTAClick(this, this, intent);
		}else{
			PulsateNotificationHelper.handleCTAClick(this, this, this.getIntent(getApplication(), "", PulsateConstants.CTAOrigin.NONE, "", "","","openapp",new ArrayList<String>()));
		}
		finish();
	}

	public void onReceive(Intent intent){
		if(intent == null){
			return;
		}
		Bundle bundle = intent.getExtras();
		if(bundle == null){
			return;
		}
		String guid = bundle.getString("PULSATE_GUID","");
		String expiry = bundle.getString("PULSATE_EXPIRY", "");
		PulsateConstants.CTAOrigin ctaOrigin = (PulsateConstants.CTAOrigin) bundle.get("PULSATE_CTA_ORIGIN");
		PulsateDataManager dataManager = Pulsate.mPulsateDaggerComponent.dataManager();

		String currentTime = System.currentTimeMillis() / 1000L+"";

		// Only a simple notification whose destination type is "thread" is logged as TALK. Every
		// other case, including a missing origin, is logged as CAMPAIGN.
		if(ctaOrigin == PulsateConstants.CTAOrigin.NOTIFICATION_SIMPLE){
			String destinationType = bundle.getString("PULSATE_DESTINATION_TYPE", "");
			if(destinationType.equals("thread")){
				dataManager.insertUserActionSimple(guid, PulsateNotificationEventConstants.PUSH_CLICKED, PulsateEventTypeConstants.TALK, currentTime);
			}else{
				dataManager.insertUserActionSimple(guid, PulsateNotificationEventConstants.PUSH_CLICKED, PulsateEventTypeConstants.CAMPAIGN, currentTime);
			}
		}else{
			dataManager.insertUserActionSimple(guid, PulsateNotificationEventConstants.PUSH_CLICKED, PulsateEventTypeConstants.CAMPAIGN, currentTime);
		}
	}

	@Override
	public void onBackPressed() {
		NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.pulsate_nav_host_fragment);

		// Finishes with a transition only when this activity is its task's root and neither the
		// nav host nor the activity has back-stack entries. Otherwise the default back handling
		// runs, which also covers a missing nav host.
		if(isTaskRoot() && navHostFragment != null && navHostFragment.getChildFragmentManager().getBackStackEntryCount() == 0 && getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finishAfterTransition();
		}else{
			super.onBackPressed();
		}
	}
}
