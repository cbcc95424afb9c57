/*
 * Trampoline activity for notification action buttons. It logs which of up to three buttons was
 * pressed, forwards the intent to PulsateNotificationHelper.handleCTAClick and finishes. Its
 * intent builders mirror PulsateNotificationClickActivity, but they carry a button order number
 * instead of an activity name.
 */
package com.obvora.internal.messaging.fcm.helper;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.events.PulsateEventTypeConstants;
import com.obvora.internal.events.PulsateNotificationEventConstants;

import java.util.ArrayList;
import java.util.List;

public class PulsateNotificationClickButtonActivity extends AppCompatActivity{

	/**
	 * label is not stored in the intent; it is used only to build the request code in
	 * getPendingIntent.
	 */
	public static Intent getIntent(Application application, PulsateConstants.CTAOrigin CTAOrigin, String guid, String label, String expiry, String destination, String destinationType, String orderNumber, List<String> inAppEvents){
		Intent intent = new Intent(application, PulsateNotificationClickButtonActivity.class);
		intent.putExtra("PULSATE_CTA_ORIGIN", CTAOrigin);
		intent.putExtra("PULSATE_GUID", guid);
		intent.putExtra("PULSATE_EXPIRY", expiry);
		intent.putExtra("PULSATE_DESTINATION", destination);
		intent.putExtra("PULSATE_DESTINATION_TYPE", destinationType);
		intent.putExtra("PULSATE_ORDER_NUMBER", orderNumber);
		if(inAppEvents == null){
			inAppEvents = new ArrayList<>();
		}
		intent.putStringArrayListExtra("PULSATE_IN_APP_EVENTS", new ArrayList<String>(inAppEvents));

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	public static PendingIntent getPendingIntent(Application application, PulsateConstants.CTAOrigin CTAOrigin, String guid, String label, String expiry, String destination, String destinationType, String orderNumber, List<String> inAppEvents){
		Intent intent = PulsateNotificationClickButtonActivity.getIntent(application, CTAOrigin,  guid, label, expiry, destination, destinationType, orderNumber, inAppEvents);
		// The request code is the hash of guid plus label, so each button of each notification
		// keeps its own PendingIntent. For example, guid "a" with label "b" gives "ab".hashCode()
		// = 97*31+98 = 3105. Equal pairs, or pairs whose hashes collide, share one PendingIntent,
		// and FLAG_UPDATE_CURRENT overwrites its extras.
		int hash = (guid+label).hashCode();
		return PendingIntent.getActivity(application, hash, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if(intent == null){
			return;
		}
		// A launch from recents skips click logging and just opens the app through an "openapp"
		// intent with origin NONE, so an old button press is not counted twice.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0){
			onReceive(intent);
			PulsateNotificationHelper.handleCTAClick(this, this, intent);
		}else{
			PulsateNotificationHelper.handleCTAClick(this, this, this.getIntent(getApplication(), PulsateConstants.CTAOrigin.NONE, "", "", "", "", "openapp","", new ArrayList<String>()));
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
		String orderNumber = bundle.getString("PULSATE_ORDER_NUMBER", "");
		PulsateDataManager dataManager = Pulsate.mPulsateDaggerComponent.dataManager();

		String currentTime = System.currentTimeMillis() / 1000L+"";

		// Order numbers "1" to "3" map to the three button-click events, always typed CAMPAIGN.
		// Any other value, including the empty default, records nothing.
		switch (orderNumber) {
			case "1":
				dataManager.insertUserActionSimple(guid, PulsateNotificationEventConstants.PUSH_BUTTON_CLICK_ONE, PulsateEventTypeConstants.CAMPAIGN, currentTime);
				break;
			case "2":
				dataManager.insertUserActionSimple(guid, PulsateNotificationEventConstants.PUSH_BUTTON_CLICK_TWO, PulsateEventTypeConstants.CAMPAIGN, currentTime);
				break;
			case "3":
				dataManager.insertUserActionSimple(guid, PulsateNotificationEventConstants.PUSH_BUTTON_CLICK_THREE, PulsateEventTypeConstants.CAMPAIGN, currentTime);
				break;
		}
	}
}
