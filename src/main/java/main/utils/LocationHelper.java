/*
 * Returns the ISO country code of the network the phone is registered on, from TelephonyManager,
 * or null if the lookup throws.
 */
package main.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class LocationHelper {


    public static String findCountryCodeForLocation(Context c){


            try {

                TelephonyManager manager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                return manager.getNetworkCountryIso();

            } catch (Exception e) {
                return null;
            }
    }
}
