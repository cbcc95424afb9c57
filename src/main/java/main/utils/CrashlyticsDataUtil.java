/*
 * Attaches custom key-value pairs and log messages to Firebase Crashlytics reports, and the KEY
 * constants name the values. put also logs each pair. Any exception from Crashlytics is caught and
 * dropped, so reporting cannot break the caller.
 */
package main.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsDataUtil {

	public static String KEY_LAST_ACTIVITY = "last_activity";
	public static String KEY_LAST_FRAGMENT = "last_fragment";
	public static String KEY_LAST_API_CALL = "last_api_call";
	public static String KEY_HANDSET_ID = "handset_id";
	public static String KEY_CLI = "user_cli";
	public static String KEY_LAST_API_CALL_TIMEOUT = "last_api_timeout";
	public static String KEY_LAST_API_CALL_ERROR = "last_api_error";

	public static void put(String key, String value) {

		// crash reporting failures are ignored
		try {
			FirebaseCrashlytics.getInstance().setCustomKey(key, value);
			// Logging the pair as well records the order in which the values changed.
			log(key + "   " + value);
		}catch(Exception e) {

		}
	}

	public static void log(String message) {

		// crash reporting failures are ignored
		try {
			FirebaseCrashlytics.getInstance().log(message);
		}catch(Exception e) {
		}
	}
}
