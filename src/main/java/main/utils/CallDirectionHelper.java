/*
 * Decides how an outgoing call is placed and then starts it. Callers set destination, contact id,
 * type and origin through chained setters, then call makeCall. A non-internal call takes the PSTN
 * path: it saves the destination's country code, shows a network dialog when roaming, and
 * otherwise dials through DialTask. An internal call becomes a VoIP call through CallRunner when
 * WiFi or fast data is connected; if neither is, it shows a warning. mType starts as NULL and
 * becomes VOIP or PSTN only if still unset.
 */
package main.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import main.ConnectivityTester;
import main.R;
import main.Settings;
import main.activities.MainActivity;
import main.enums.CallFrom;
import main.enums.CallType;
import main.enums.ENetType;
import main.objects.NetStatusData;
import main.tasks.DialTask;

public class CallDirectionHelper {

	public static final String IMTU_POSTFIX = "0000000000";

	private String mDestination;
	private String mContactId;
	private CallType mType;
	private CallFrom mFrom;

	/**
	 * Read only in tryPSTNCall, and reset to false whenever the roaming check passes, so a skip
	 * covers a single call.
	 */
	private boolean skipRoamingCheck;
	private Context mContext;
	/**
	 * Run, if set, just before a PSTN call is dialled.
	 */
	private Runnable onPSTNCall;

	public CallDirectionHelper(Context context) {
		mType = CallType.NULL;
		skipRoamingCheck = false;
		mContext = context;
	}

	public CallDirectionHelper setDestination(String destination) {
		mDestination = destination;
		return this;
	}

	public CallDirectionHelper setContactId(String contactId) {
		mContactId = contactId;
		return this;
	}

	public CallDirectionHelper setCallType(CallType type) {
		mType = type;
		return this;
	}

	public CallDirectionHelper setCallFrom(CallFrom from) {
		mFrom = from;
		return this;
	}

	/**
	 * isInternal alone picks the route: false always means PSTN whatever the network state, and
	 * true means VoIP subject to connectivity.
	 */
	public void makeCall(boolean isInternal) {

		// Make call of specified type
		connectOutgoingCall(isInternal);
	}

	/**
	 * Checks for WiFi availability
	 * 
	 * @return True if WiFi available, otherwise False
	 */
	private boolean isWifiAvailable() {
		NetStatusData type = NetworkHelper.getConnectionType(mContext);
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Both must agree: NetworkHelper must classify the connection as WIFI, and the system's
		// WiFi NetworkInfo must report connected.
		if (type.getType() == ENetType.WIFI && info_wifi.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * Checks for data availability
	 * 
	 * @return True if data is available, otherwise False
	 */
	private boolean isMobileDataAvailable() {
		NetStatusData type = NetworkHelper.getConnectionType(mContext);
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activenetwork = cm.getActiveNetworkInfo();
        if(activenetwork == null) {
			return false;
		}
        if (activenetwork.isConnected()) {
        		if(activenetwork.isAvailable()) {
	            // Only a connected, available active network classified as FAST counts. For
	            // example, a slow mobile link returns false, so an internal call shows the warning
	            // instead.
	            if (type.getType() == ENetType.FAST) {
	                return true;
	            }
			}
        }
		return false;
	}

	/**
	 * Starts the call activity for a VoIP call
	 */
	private void makeVoIPCall() {

		if (!TextUtils.isEmpty(mDestination)) {
			if (mType == CallType.NULL) {
				mType = CallType.VOIP;
			}

			// Calls from SUPPORT or TOPUP set the flag, and CallRunner turns it into the
			// EXTRA_BYPASS_CALL_START_API_CALL extra.
			boolean bypassCallStartApiCall;
			if ((mFrom == CallFrom.SUPPORT)
					|| (mFrom == CallFrom.TOPUP))
				bypassCallStartApiCall = true;
			else
				bypassCallStartApiCall = false;

			CallRunner.startCallActivity(mContext, mDestination, mContactId, mType, mFrom, bypassCallStartApiCall);
		}
	}

	private void connectOutgoingCall(boolean isInternal) {

		boolean isConnectedToWifi = isWifiAvailable();
		boolean isDataAvailable = isMobileDataAvailable();

        if (!isInternal) {
            tryPSTNCall();
        } else {
            if (isConnectedToWifi || isDataAvailable) {
                // Data or WiFi is available. Do VoIP call.
                makeVoIPCall();
            } else {
                // No data or WiFi, show a warning
                showTurnWiFiAndOrData();
            }
        }
	}

	/**
	 * Shows warning if the device data is turned off
	 */
	private void showTurnWiFiAndOrData() {
		AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(mContext);
		mDialogBuilder.setTitle(mContext.getString(R.string.no_wifi_data));
		mDialogBuilder.setMessage(mContext.getString(R.string.turn_on_wifi_data));
		mDialogBuilder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mDialogBuilder.show();
	}

	private void tryPSTNCall(){

		// Save the destination's country code
		Settings.setLastCallDestination(RateUtils.getCountryCodeForCli(MainActivity.getInstance(), mDestination));

		NetStatusData status = NetworkHelper.getConnectionType(mContext);

		if (status.isInRoaming() && !skipRoamingCheck) {
			showNoInternetDialog();
			return;
		}

		// The check is cleared before the hook and the dial, so a skip never carries over to the
		// next call.
		skipRoamingCheck = false;
		if (onPSTNCall != null) {
			onPSTNCall.run();
		}

		makePSTNOutgoingCall();

	}
	/**
	 * Dials the destination through DialTask
	 * 
	 */
	private void makePSTNOutgoingCall() {

		if (!TextUtils.isEmpty(mDestination)) {
			// Nothing happens when the destination is empty or the context is not a
			// FragmentActivity, because DialTask is built from one.
			if (mContext instanceof FragmentActivity) {
				if (mType == CallType.NULL) {
					mType = CallType.PSTN;
				}
				new DialTask((FragmentActivity) mContext, mDestination, mType, mFrom).execute();
			}
		}
	}



	/**
	 * Shows ConnectivityTester.NetworkUnavailableAlertDialog
	 */
	private void showNoInternetDialog() {
		// commitAllowingStateLoss avoids an exception when the activity's state is already saved.
		// A context that is not a FragmentActivity gets no dialog.
		if (mContext instanceof FragmentActivity) {
			((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
					.add(new ConnectivityTester.NetworkUnavailableAlertDialog(), "connectionDialog")
					.commitAllowingStateLoss();
		}
	}

}
