package main.utils;

import android.app.Application;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Builds JSON keyed by the numeric id from toInt. The two flag settings are sent as strings and
 * the amounts as numbers. E.g. IsAutoTopup=1 and AutoTopupAmont=20 give {"2":"1","4":20}.
 */
public class UserSettingsUtil {
	
	public static enum USE {
		MarketingOptIn,
		IsAutoTopup,
		AutoTopupThreshold,
		AutoTopupAmont,
		NOTSET
	}
	
	public static class UserSetting {
		public UserSettingsUtil.USE use;
		public int val;
		
		public UserSetting (UserSettingsUtil.USE use, int val) {
			this.use = use;
			this.val = val;
		}
		
		public String toJsonString () {
			JSONObject jso = new JSONObject();
			try {
				jso.put(String.valueOf(UserSettingsUtil.toInt(this.use)), (this.use == UserSettingsUtil.USE.MarketingOptIn || this.use == UserSettingsUtil.USE.IsAutoTopup ? String.valueOf(this.val) : this.val));
			} catch (Exception e) {
				
			}
			
			return jso.toString();
		}
		
	}
	
	public static JSONObject settingsToJObj(UserSettingsUtil.UserSetting uSett, Application app) {
		JSONObject jso = new JSONObject();
		try {
			jso.put(String.valueOf(UserSettingsUtil.toInt(uSett.use)), (uSett.use == UserSettingsUtil.USE.MarketingOptIn || uSett.use == UserSettingsUtil.USE.IsAutoTopup ? String.valueOf(uSett.val) : uSett.val));
		} catch (Exception e) {
			
		}
		
		return jso;
	}
	
	public static JSONObject settingsToJObj(UserSettingsUtil.UserSetting uSett1, UserSettingsUtil.UserSetting uSett2) {
		JSONObject jso = new JSONObject();
		try {
			jso.put(String.valueOf(UserSettingsUtil.toInt(uSett1.use)), (uSett1.use == UserSettingsUtil.USE.MarketingOptIn || uSett1.use == UserSettingsUtil.USE.IsAutoTopup ? String.valueOf(uSett1.val) : uSett1.val));
			jso.put(String.valueOf(UserSettingsUtil.toInt(uSett2.use)), (uSett2.use == UserSettingsUtil.USE.MarketingOptIn || uSett2.use == UserSettingsUtil.USE.IsAutoTopup ? String.valueOf(uSett2.val) : uSett2.val));
		} catch (Exception e) {
			
		}
		
		return jso;
	}
	
	/**
	 * Keys repeat per use, so a later setting with the same use overwrites the earlier one.
	 */
	public static JSONObject settingsToJObj(LinkedList<UserSettingsUtil.UserSetting> uSettArray) {
		JSONObject jso = new JSONObject();
		try {
			for (UserSettingsUtil.UserSetting uSett : uSettArray) {
				jso.put(String.valueOf(UserSettingsUtil.toInt(uSett.use)), (uSett.use == UserSettingsUtil.USE.MarketingOptIn || uSett.use == UserSettingsUtil.USE.IsAutoTopup ? String.valueOf(uSett.val) : uSett.val));
			}
		} catch (Exception e) {
			
		}
		
		return jso;
	}
	
	/**
	 * Ids must stay in step with fromInt. NOTSET maps to -1, which fromInt turns back into NOTSET.
	 */
	public static int toInt (UserSettingsUtil.USE use) {
		switch (use) {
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
