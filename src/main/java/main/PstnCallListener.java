/*
 * Tracks one outgoing paid phone call through the older PhoneStateListener callback. Going
 * off-hook records the start time. The next idle state after that writes a recent-call row with
 * the duration in whole seconds, stops listening and, if the main screen exists, reopens it with
 * the destination's country code. The in-call flag is static, so every instance shares it, and
 * other code reads it through getInCall.
 */
package main;

import android.app.Activity;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import main.activities.MainActivity;
import main.data.CallingCardData;
import main.enums.CallFrom;
import main.enums.Direction;
import main.enums.RecentCallStatus;
import main.enums.RecentCallType;
import main.utils.RateUtils;

public class PstnCallListener extends PhoneStateListener {

	/**
	 * Static, so it holds whatever the most recent listener set, whichever instance that was.
	 */
	static boolean inCall;
	long callStartTimestamp = 0L;
	/**
	 * Whole seconds since the epoch, derived from callStartTimestamp, which is kept in
	 * milliseconds.
	 */
	long callStartTime = 0L; //in seconds
	String destination;
	Activity activity;
	CallFrom callFrom;

	public PstnCallListener(Activity a, String destNumber, CallFrom from) {
		this.destination = destNumber;
		this.activity = a;
		this.callFrom = from;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK: {
				inCall = true;
				callStartTimestamp = System.currentTimeMillis();
				callStartTime = callStartTimestamp / 1000;
				break;
			}
			case TelephonyManager.CALL_STATE_IDLE: {
				// Idle can also be reported before any call starts; the flag makes only an idle
				// that follows off-hook count as the end of a call.
				if (inCall) {
					inCall = false;
					insertRecentCall();
					TelephonyManager tm = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
					// Unregistering here means each listener records at most one call.
					tm.listen(this, PhoneStateListener.LISTEN_NONE);
					if (MainActivity.getInstance() != null) {
						Intent intent = new Intent(activity, MainActivity.class);
						intent.putExtra("PSTNCallComplete", RateUtils.getCountryCodeForCli(activity, destination));
						activity.startActivity(intent);
					}
				}
				break;
			}
		}
	}

	private void insertRecentCall() {
		long callEndTime = System.currentTimeMillis() / 1000; //in seconds
		// Example: a start of 1000 s and an end of 1065 s give a stored duration of "65"; parts of
		// a second are dropped by the integer division above.
		long dif = callEndTime - callStartTime;

		if (!Settings.isAdXCallTracked()) {
			Settings.setAdXCalLTracked(true);
		}

		// Calls started from the listed CallFrom sources are not written to the recent-call table.
		if (callFrom != CallFrom.TOPUP && callFrom != CallFrom.SUPPORT && callFrom != CallFrom.TOPUP && callFrom != CallFrom.IMTU) {
			CallingCardData db_cc = new CallingCardData(activity);
			db_cc.createRecentCall(callStartTimestamp, destination, RecentCallType.PAID, Direction.OUTGOING, RecentCallStatus.CONNECTED, dif + "");
		}
	}

	public static boolean getInCall() {
		return inCall;
	}
}
