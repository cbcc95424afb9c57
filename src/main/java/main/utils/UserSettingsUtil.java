/*
 * Serializes user account settings to JSON, keyed by a numeric code for each setting type. toInt
 * and fromInt convert between USE values and codes 1 to 4. Each settingsToJObj overload and
 * UserSetting.toJsonString writes the code as a string key. The two flag types (MarketingOptIn and
 * IsAutoTopup) get string values; all other types get numbers.
 */
package main.utils;

import android.app.Application;

import java.util.LinkedList;

import org.json.JSONObject;

public class UserSettingsUtil {
	
	public static enum USE {
		MarketingOptIn,
		IsAutoTopup,
		AutoTopupThreshold,
		AutoTopupAmont,
		/**
		 * NOTSET has no code of its own: toInt gives it -1, and fromInt returns it for any unknown
		 * code.
		 */
		NOTSET
	}
	
	public static class UserSetting {
		public UserSettingsUtil.USE type;
		public int val;
		
		public UserSetting (UserSettingsUtil.USE type, int val) {
			this.type = type;
			this.val = val;
		}
		
		/**
		 * For example, (AutoTopupThreshold, 5) gives {"3":5} and (IsAutoTopup, 1) gives {"2":"1"}.
		 * Errors are swallowed, so an empty object "{}" can result.
		 */
		public String toJsonString () {
			JSONObject json = new JSONObject();
			try {
				json.put(String.valueOf(UserSettingsUtil.toInt(this.type)), (this.type == UserSettingsUtil.USE.MarketingOptIn || this.type == UserSettingsUtil.USE.IsAutoTopup ? String.valueOf(this.val) : this.val));
			} catch (Exception e) {
				
			}
			
			return json.toString();
		}
		
	}
	
	public static JSONObject settingsToJObj(UserSettingsUtil.UserSetting setting, Application app) {
		JSONObject json = new JSONObject();
		try {
			json.put(String.valueOf(UserSettingsUtil.toInt(setting.type)), (setting.type == UserSettingsUtil.USE.MarketingOptIn || setting.type == UserSettingsUtil.USE.IsAutoTopup ? String.valueOf(setting.val) : setting.val));
		} catch (Exception e) {
			
		}
		
		return json;
	}
	
	/**
	 * If both settings share a type, the second value overwrites the first under the same key.
	 */
	public static JSONObject settingsToJObj(UserSettingsUtil.UserSetting first, UserSettingsUtil.UserSetting second) {
		JSONObject json = new JSONObject();
		try {
			json.put(String.valueOf(UserSettingsUtil.toInt(first.type)), (first.type == UserSettingsUtil.USE.MarketingOptIn || first.type == UserSettingsUtil.USE.IsAutoTopup ? String.valueOf(first.val) : first.val));
			json.put(String.valueOf(UserSettingsUtil.toInt(second.type)), (second.type == UserSettingsUtil.USE.MarketingOptIn || second.type == UserSettingsUtil.USE.IsAutoTopup ? String.valueOf(second.val) : second.val));
		} catch (Exception e) {
			
		}
		
		return json;
	}
	
	/**
	 * Keys repeat per type, so a later setting with the same type overwrites the earlier one.
	 */
	public static JSONObject settingsToJObj(LinkedList<UserSettingsUtil.UserSetting> settings) {
		JSONObject json = new JSONObject();
		try {
			for (UserSettingsUtil.UserSetting setting : settings) {
				json.put(String.valueOf(UserSettingsUtil.toInt(setting.type)), (setting.type == UserSettingsUtil.USE.MarketingOptIn || setting.type == UserSettingsUtil.USE.IsAutoTopup ? String.valueOf(setting.val) : setting.val));
			}
		} catch (Exception e) {
			
		}
		
		return json;
	}
	
	/**
	 * These codes are the JSON keys; fromInt must stay their exact inverse for codes 1 to 4.
	 */
	public static int toInt (UserSettingsUtil.USE type) {
		switch (type) {
		case MarketingOptIn:
			return 1;
		case IsAutoTopup:
			return 2;
		case AutoTopupThreshold:
			return 3;
		case AutoTopupAmont:
			return 4;
		default:
			return -1;
		}
	}
	
	public static UserSettingsUtil.USE fromInt (int val) {
		switch (val) {
		case 1:
			return UserSettingsUtil.USE.MarketingOptIn;
		case 2:
			return UserSettingsUtil.USE.IsAutoTopup;
		case 3:
			return UserSettingsUtil.USE.AutoTopupThreshold;
		case 4:
			return UserSettingsUtil.USE.AutoTopupAmont;
		default:
			return UserSettingsUtil.USE.NOTSET;
		}
	}
	
}
