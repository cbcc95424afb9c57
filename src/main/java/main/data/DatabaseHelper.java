/*
 * Defines the SQLite schema of the calling_card_database file and what happens when its stored
 * version differs from DATABASE_VERSION. onCreate creates seven tables. onUpgrade drops six of
 * them, recreates them, and then resets settings and reruns application setup, so any upgrade
 * discards call history, messages, destinations, codes and contact info. Contact favorites are not
 * dropped on upgrade and survive it through CREATE TABLE IF NOT EXISTS.
 */
package main.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import main.CallingCardApplication;
import main.Settings;
import main.activities.MainActivity;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public static final String RECENT_CALLS_TABLE_NAME = "recent_calls";
    public static final String INSTANT_MESSAGES_TABLE_NAME = "instant_messages";
    public static final String DESTINATIONS_TABLE_NAME = "destinations";
    public static final String CONTACT_INFO_TABLE_NAME = "contact_info";
    public static final String MOBILE_CODES_TABLE_NAME = "mobile_codes";
    public static final String LANDLINE_CODES_TABLE_NAME = "landline_codes";
    public static final String CONTACT_FAVORITES_TABLE_NAME = "contact_favorites";

    private static final String DATABASE_NAME = "calling_card_database";
    /**
     * Raising this number makes the next database open call onUpgrade, which wipes the data
     * tables.
     */
    private static final int DATABASE_VERSION = 20;

    Context context;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Under SQLite affinity rules, LONG and STRING both give NUMERIC affinity, so a
        // group_identifier text that looks like a number is stored as a number.
        db.execSQL("CREATE TABLE " + RECENT_CALLS_TABLE_NAME + " (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                            ",type INTEGER" +
                            ",status INTEGER" +
                            ",direction INTEGER" +
                            ",cli TEXT" +
                            ",readable_name TEXT" +
                            ",data TEXT" +
                            ",time LONG" +
                            ",group_identifier STRING" +
                            ");");
        // Has no type or group_identifier column; the provider's combined query supplies both as
        // computed values.
        db.execSQL("CREATE TABLE " + INSTANT_MESSAGES_TABLE_NAME + " (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                            ",message_id LONG" +
                            ",status INTEGER" +
                            ",direction INTEGER" +
                            ",cli TEXT" +
                            ",readable_name TEXT" +
                            ",data TEXT" +
                            ",time LONG" +
                            ");");
        db.execSQL("CREATE TABLE " + DESTINATIONS_TABLE_NAME + " (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                            ",destination TEXT" +
                            ",rate TEXT" +
                            ",rate_type TEXT" +
                            ",description TEXT" +
                            ",country_code TEXT" +
                            ",dialling_code TEXT" +
                            ",code_lookup INTEGER" +
                            ",exit_code TEXT" +
                            ",root TEXT" +
                            ",routing_codes TEXT" +
                            ",channels TEXT" +
                            ",flags TEXT" +
                            ",trunk_code TEXT" +
                            ");");
        // Mobile and landline codes share one layout so that the provider's UNION of the two lines
        // up. Both are filtered by country_code.
        db.execSQL("CREATE TABLE " + MOBILE_CODES_TABLE_NAME + " (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                            ",dialing_code STRING" +
                            ", landline_row_id INTEGER" +
                            ", country_code TEXT" +
                            ",code TEXT" +
                            ");");
        db.execSQL("CREATE TABLE " + LANDLINE_CODES_TABLE_NAME + " (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                            ",dialing_code STRING" +
                            ", landline_row_id INTEGER" +
                            ", country_code TEXT" +
                            ",code TEXT" +
                            ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CONTACT_INFO_TABLE_NAME + " (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                            ",lookup_key TEXT" +
                            ",phone_number TEXT" +
                            ",online_status INTEGER" +
                            ",is_tesco_user INTEGER" +
                            ");");
        // onUpgrade never drops this table, so IF NOT EXISTS lets the favorites survive an upgrade
        // while the other tables are rebuilt.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CONTACT_FAVORITES_TABLE_NAME + " (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                            ",lookup_key TEXT" +
                            ",contact_id INTEGER" +
                            ");");
    }

    /**
     * Ignores oldVersion and newVersion, so an upgrade from any version wipes the data tables. It
     * then stores the saved handset id as the previous one, sets the latest message timestamp to
     * 0, clears registration and turns on the upgrade flow. A lower stored version is not handled
     * here, and SQLiteOpenHelper's default onDowngrade throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + RECENT_CALLS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + INSTANT_MESSAGES_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DESTINATIONS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CONTACT_INFO_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MOBILE_CODES_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + LANDLINE_CODES_TABLE_NAME);
        onCreate(db);
        Settings.setPreviousHandsetId(CallingCardApplication.getSavedHandsetId());
        Settings.setLatestMessageTimestamp(0);

        // If the user is activated, update the defaults
        if (Settings.getActivationFlag())
        {
            Settings.updateDefaults();
        }

        Settings.clearRegistration(false);
        Settings.setShowUpgradeFlow(true);

        // Reruns the application's onCreate on top of the reset settings, then finishes the main
        // activity if one is registered.
        CallingCardApplication.getInstance().onCreate();

        if (MainActivity.getInstance() != null)
        {
            MainActivity.getInstance().finish();
        }
    }
}
