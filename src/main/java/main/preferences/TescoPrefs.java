/*
 * Wraps the default SharedPreferences. setUserAndPass copies SIP settings from Settings into fixed
 * keys, and the getters read them back with null defaults for strings and true for TLS.
 */
package main.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import main.CallingCardApplication;
import main.Settings;

public class TescoPrefs {
    private SharedPreferences prefs;

    public TescoPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setUserAndPass() {
        SharedPreferences.Editor editor = prefs.edit();
        // TLS is stored as true only when the setting is exactly "1".
        editor.putBoolean("tls", Settings.getSipTLSEnabled().equals("1"));
        editor.putString("proxy", Settings.getSipProxy());
        editor.putString("realm", Settings.getSipRealm());
        editor.putString("server", Settings.getSipRegistrar());

        String cli = Settings.getCLI();
        String registrationId = Settings.getRegistrationId();

        // \W strips every character except letters, digits and underscore. A CLI of "+1 555-0100"
        // becomes "15550100", which gives the username "H1_15550100" for handset id "H1".
        cli = cli.replaceAll("\\W", "");
        registrationId = registrationId.replaceAll("\\W", "");
        editor.putString("username", CallingCardApplication.getSavedHandsetId() + "_" + cli);
        editor.putString("pass", registrationId);

        // commit writes synchronously before returning.
        editor.commit();
    }

    public void setHandsetId(String handsetId) {
        updatePref(HANDSET_ID, handsetId);
    }

    /**
     * Reads the handset id key, and when it is unset returns the text "false" rather than null.
     */
    public String getHeadsetId() {
        return prefs.getString(HANDSET_ID, "false");
    }

    private void updatePref(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static final String HANDSET_ID = "handset_id";

    public void updatePrefsDef() {
        setUserAndPass();
    }

    public String getUserName() {
        return prefs.getString("username", null);
    }

    public String getPass() {
        return prefs.getString("pass", null);
    }

    public String getServer() {
        return prefs.getString("server", null);
    }

    public String getRealm() {
        return prefs.getString("realm", null);
    }

    public String getProxy() {
        return prefs.getString("proxy", null);
    }

    public boolean getUseTLS() {
        return prefs.getBoolean("tls", true);
    }
}
