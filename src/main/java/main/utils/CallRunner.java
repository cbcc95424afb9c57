/*
 * Launches CallActivity for a call and keeps static state for an incoming VoIP call that is opened
 * by a broadcast. startCallActivity clears that pending state, resets the outgoing stop flag
 * unless the call is incoming, and starts the activity with destination, type and origin extras
 * plus optional contact id and bypass extras. SIPConnectedReceiver opens CallActivity only while a
 * destination is pending and the type is VOIP_INCOME. It then clears the pending values and
 * unbinds myConnection.
 */
package main.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import main.activities.CallActivity;
import main.enums.CallFrom;
import main.enums.CallType;

public class CallRunner {

	private static boolean isServiceStarted = false;

	public static class SIPConnectedReceiver extends BroadcastReceiver {

		public static String destination = null;
		public static CallType type = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both static fields must be set elsewhere before the broadcast. Because
			// startCallActivity nulls them, a broadcast that arrives after an outgoing call does
			// nothing.
			if (destination != null && type == CallType.VOIP_INCOME) {
				Intent myIntent = new Intent(context, CallActivity.class);
				myIntent.putExtra(CallActivity.EXTRA_DEST, destination);
				myIntent.putExtra(CallActivity.EXTRA_TYPE, type);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
				destination = null;
				type = CallType.NULL;
				isServiceStarted = true;

				try {
					// unbindService throws IllegalArgumentException if the connection is not
					// bound, so the failure is caught and only printed.
					context.unbindService(myConnection);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	private static ServiceConnection myConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			// Do nothing.
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Do nothing.
		}
	};

	private static Handler handler = new Handler();

	public static void startCallActivity(final Context context, String destination, String contactId, CallType type, CallFrom from, boolean doNotCallStartApiCall) {

		// Clear static references to previous call
		SIPConnectedReceiver.destination = null;
		SIPConnectedReceiver.type = null;

		// Reset the outgoing-call stop flag unless this is an incoming call
		if (type != CallType.VOIP_INCOME)
			CallActivity.STOP_OUTGOING = false;

		// enable the ability to reference the phone number from within the call
		// activity
		Intent myIntent = new Intent(context, CallActivity.class);
		myIntent.putExtra(CallActivity.EXTRA_DEST, destination);
		myIntent.putExtra(CallActivity.EXTRA_TYPE, type);
		myIntent.putExtra(CallActivity.EXTRA_FROM, from);
		// NEW_TASK allows the start from a non-activity context, such as a receiver or application
		// context.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (contactId != null) {
			myIntent.putExtra(CallActivity.EXTRA_CONTACT_ID, contactId);
		}

		if (doNotCallStartApiCall) {
			myIntent.putExtra(CallActivity.EXTRA_BYPASS_CALL_START_API_CALL, true);
		}

		context.startActivity(myIntent);

	}

}
