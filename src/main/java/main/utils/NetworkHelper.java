package main.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import main.enums.ENetType;
import main.objects.NetStatusData;

public class NetworkHelper {

    /**
     * The active connection: NONE when nothing is connected, WIFI, or mobile data that is SLOW on
     * 2G (GPRS, EDGE, CDMA, 1xRTT, iDEN) and FAST otherwise. Roaming is the phone network's.
     */
    public static NetStatusData getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();

        ENetType type;
        if (active == null || !active.isConnected()) {
            type = ENetType.NONE;
        } else if (active.getType() == ConnectivityManager.TYPE_WIFI) {
            type = ENetType.WIFI;
        } else {
            switch (active.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    type = ENetType.SLOW;
                    break;
                default:
                    type = ENetType.FAST;
            }
        }
        return new NetStatusData(type, tm.isNetworkRoaming());
    }

    /**
     * True when a network is connected and available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.isConnected() && active.isAvailable();
    }
}
