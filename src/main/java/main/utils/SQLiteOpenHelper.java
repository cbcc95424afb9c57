/*
 * Creates and upgrades the app's local SQLite database, which holds call history, favourites, SMS
 * messages and notifications. Each nested contract class holds one table's name, column names and
 * CREATE statement, and onCreate and onUpgrade run those statements. Opening a database at a lower
 * stored version makes onUpgrade bring it up to DATABASE_VERSION step by step.
 */
package main.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

    private static final String DATABASE_NAME = "foocall.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version, so any
     * new table or schema change needs a matching oldVersion branch.
     */
    private static final int DATABASE_VERSION = 24;

    public SQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CallHistory.TABLE_CREATE);
        db.execSQL(Favourites.TABLE_CREATE);
        db.execSQL(SmsMessages.TABLE_CREATE);
        db.execSQL(Notifications.TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions below 22 drop call_history and favourites, losing their rows, then rebuild the
        // whole schema through onCreate. The method returns early, because onCreate already
        // created notifications.
        if(oldVersion < 22) {
            db.execSQL("DROP TABLE IF EXISTS " + CallHistory.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Favourites.TABLE_NAME);
            onCreate(db);
            return;
        } else if(oldVersion < 23) {
            db.execSQL("DROP TABLE IF EXISTS " + CallHistory.TABLE_NAME);
            db.execSQL(CallHistory.TABLE_CREATE);
            db.execSQL(SmsMessages.TABLE_CREATE);
        }
        if(oldVersion < 24) {
            db.execSQL(Notifications.TABLE_CREATE);
        }
    }

    /**
     * Contract for the call_history table. _ID comes from BaseColumns and is the "_id" primary
     * key; all other columns are stored as TEXT.
     */
    public static abstract class CallHistory implements BaseColumns {

        public static final String TABLE_NAME              = "call_history";
        public static final String COLUMN_COST             = "cost";
        public static final String COLUMN_DATE             = "date";
        public static final String COLUMN_DURATION         = "duration";
        public static final String COLUMN_IDENTIFER        = "identifier";
        public static final String COLUMN_PHONE_NUMBER     = "phone_number";

        public static final String TABLE_CREATE =
                "CREATE TABLE " + CallHistory.TABLE_NAME + " (" +
                        CallHistory._ID                         + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        CallHistory.COLUMN_COST                 + " TEXT, " +
                        CallHistory.COLUMN_DATE                 + " TEXT, " +
                        CallHistory.COLUMN_DURATION             + " TEXT, " +
                        CallHistory.COLUMN_IDENTIFER            + " TEXT, " +
                        CallHistory.COLUMN_PHONE_NUMBER         + " TEXT" +
                        ");";

    }

    public static abstract class Favourites implements BaseColumns {

        public static final String TABLE_NAME              = "favourites";
        public static final String COLUMN_CONTACT_ID       = "contact_id";

        public static final String TABLE_CREATE =
                "CREATE TABLE " + Favourites.TABLE_NAME + " (" +
                        Favourites._ID                          + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        Favourites.COLUMN_CONTACT_ID            + " INTEGER" +
                        ");";

    }

    /**
     * Contract for sms_messages. The timestamp is an INTEGER column; sending_failed is declared
     * BOOLEAN, which SQLite stores as a number.
     */
    public static abstract class SmsMessages implements BaseColumns {

        public static final String TABLE_NAME            = "sms_messages";
        public static final String COLUMN_TIMESTAMP      = "timestamp";
        public static final String COLUMN_SENDER         = "sender";
        public static final String COLUMN_RECIPIENT      = "recipient";
        public static final String COLUMN_MESSAGE        = "message";
        public static final String COLUMN_SENDING_FAILED = "sending_failed";

        public static final String TABLE_CREATE =
                "CREATE TABLE " + SmsMessages.TABLE_NAME + " (" +
                        SmsMessages._ID                         + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        SmsMessages.COLUMN_TIMESTAMP            + " INTEGER, " +
                        SmsMessages.COLUMN_SENDER               + " TEXT, " +
                        SmsMessages.COLUMN_RECIPIENT            + " TEXT, " +
                        SmsMessages.COLUMN_MESSAGE              + " TEXT, " +
                        SmsMessages.COLUMN_SENDING_FAILED       + " BOOLEAN" +
                        ");";

    }

    /**
     * Contract for notifications, which onCreate creates and the version-24 upgrade step adds.
     */
    public static abstract class Notifications implements BaseColumns {

        public static final String TABLE_NAME = "notifications";
        public static final String COLUMN_TIMESTAMP = "timestamp";
        public static final String COLUMN_MESSAGE = "message";
        public static final String COLUMN_UNREAD = "unread";

        public static final String TABLE_CREATE =
                "CREATE TABLE " + Notifications.TABLE_NAME + " (" +
                        Notifications._ID                      + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        Notifications.COLUMN_TIMESTAMP         + " INTEGER, " +
                        Notifications.COLUMN_MESSAGE           + " TEXT, " +
                        Notifications.COLUMN_UNREAD            + " BOOLEAN" +
                ");";

    }

}
