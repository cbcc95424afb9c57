/*
 * Exposes the app's SQLite tables through a content provider. A static UriMatcher turns each path
 * into an integer code, and query, insert, update and delete switch on that code to pick a table.
 * onCreate builds the DatabaseHelper and stores this provider in a static field, so getInstance
 * and getDatabase give null until the platform has created the provider. For most paths query
 * fills an SQLiteQueryBuilder with a table, a default sort and an optional GROUP BY; two combined
 * paths instead run a hand-built UNION ALL raw query. insert notifies observers of the new row's
 * URI, and query cursors watch the requested URI.
 */
package main.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import main.enums.RecentCallType;

public class CallingCardProvider extends ContentProvider
{
    /**
     * Shared by every method here. A URI with no registered path matches NO_MATCH (-1), which
     * reaches the default branch that throws in query, insert and getType, and reaches no branch
     * at all in delete and update.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Match codes returned by URI_MATCHER; they must stay distinct because the switch statements
     * branch on them.
     */
    public static final int RECENT_CALLS = 1;
    public static final int RECENT_CALLS_NO_GROUPING = 2;
    public static final int RECENT_CALLS_WITH_MESSAGES = 3;
    public static final int DESTINATIONS = 4;
    public static final int CONTACTS = 5;
    public static final int MOBILE_CODES = 6;
    public static final int LANDLINE_CODES = 7;
    public static final int INSTANT_MESSAGES = 8;
    public static final int MOBILE_AND_LANDLINE_CODES = 9;
    public static final int INSTANT_MESSAGES_NO_GROUPING = 10;
    public static final int CONTACT_FAVORITES = 11;
    /**
     * Set by onCreate and null before the platform creates the provider, which
     * ContactData.addContacts checks before touching the database.
     */
    private static CallingCardProvider instance;

    /**
     * Four paths are handled only by query: the two no-grouping paths, recent calls with messages,
     * and mobile and landline codes. For them insert throws, while update and delete return 0.
     */
    static
    {
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "recent_calls", RECENT_CALLS);
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "recent_calls/no_grouping", RECENT_CALLS_NO_GROUPING);
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "recent_calls/with_messages", RECENT_CALLS_WITH_MESSAGES);
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "instant_messages", INSTANT_MESSAGES);
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "instant_messages/no_grouping", INSTANT_MESSAGES_NO_GROUPING);
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "destinations", DESTINATIONS);
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "contacts_info", CONTACTS);
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "mobile_codes", MOBILE_CODES);
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "landline_codes", LANDLINE_CODES);
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "mobile_and_landline_codes", MOBILE_AND_LANDLINE_CODES);
        URI_MATCHER.addURI("com.ghosttelecom.android.foocall.data.CallingCard", "contact_favorites", CONTACT_FAVORITES);
    }

    /**
     * Created in onCreate. Every data method dereferences it, so none of them may run before
     * onCreate.
     */
    private DatabaseHelper dbHelper = null;

    public static CallingCardProvider getInstance()
    {
        return instance;
    }

    /**
     * Drops every table, contact favorites included, then rebuilds the empty schema. Unlike
     * onUpgrade it changes no settings, and it sends no change notification, so open cursors are
     * not told.
     */
    public void deleteAll()
    {
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        sqlDb.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.RECENT_CALLS_TABLE_NAME);
        sqlDb.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.INSTANT_MESSAGES_TABLE_NAME);
        sqlDb.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.DESTINATIONS_TABLE_NAME);
        sqlDb.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.CONTACT_INFO_TABLE_NAME);
        sqlDb.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.MOBILE_CODES_TABLE_NAME);
        sqlDb.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.LANDLINE_CODES_TABLE_NAME);
        sqlDb.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.CONTACT_FAVORITES_TABLE_NAME);
        // The recent call, message, destination and code tables are created with plain CREATE
        // TABLE, so they must all be dropped first or this call would fail.
        dbHelper.onCreate(sqlDb);
    }

    /**
     * Deletes the rows that match selection from the table for the URI and returns the count. A
     * null selection deletes all rows. Query-only or unknown paths delete nothing and return 0
     * instead of throwing, and no notification is sent.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        int i = 0;
        switch (URI_MATCHER.match(uri))
        {
            case DESTINATIONS:
                i = sqlDb.delete(DatabaseHelper.DESTINATIONS_TABLE_NAME, selection, selectionArgs);
                break;
            case CONTACTS:
                i = sqlDb.delete(DatabaseHelper.CONTACT_INFO_TABLE_NAME, selection, selectionArgs);
                break;
            case MOBILE_CODES:
                i = sqlDb.delete(DatabaseHelper.MOBILE_CODES_TABLE_NAME, selection, selectionArgs);
                break;
            case LANDLINE_CODES:
                i = sqlDb.delete(DatabaseHelper.LANDLINE_CODES_TABLE_NAME, selection, selectionArgs);
                break;
            case RECENT_CALLS:
                i = sqlDb.delete(DatabaseHelper.RECENT_CALLS_TABLE_NAME, selection, selectionArgs);
                break;
            case INSTANT_MESSAGES:
                i = sqlDb.delete(DatabaseHelper.INSTANT_MESSAGES_TABLE_NAME, selection, selectionArgs);
                break;
            case CONTACT_FAVORITES:
                i = sqlDb.delete(DatabaseHelper.CONTACT_FAVORITES_TABLE_NAME, selection, selectionArgs);
                break;
        }
        return i;
    }

    /**
     * Uses the same table mapping as delete. Unmatched URIs return 0, and no change notification
     * is sent, so cursors from query are not told about updates.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs)
    {
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        int i = 0;
        switch (URI_MATCHER.match(uri))
        {
            case DESTINATIONS:
                i = sqlDb.update(DatabaseHelper.DESTINATIONS_TABLE_NAME, values, selection, selectionArgs);
                break;
            case CONTACTS:
                i = sqlDb.update(DatabaseHelper.CONTACT_INFO_TABLE_NAME, values, selection, selectionArgs);
                break;
            case MOBILE_CODES:
                i = sqlDb.update(DatabaseHelper.MOBILE_CODES_TABLE_NAME, values, selection, selectionArgs);
                break;
            case LANDLINE_CODES:
                i = sqlDb.update(DatabaseHelper.LANDLINE_CODES_TABLE_NAME, values, selection, selectionArgs);
                break;
            case RECENT_CALLS:
                i = sqlDb.update(DatabaseHelper.RECENT_CALLS_TABLE_NAME, values, selection, selectionArgs);
                break;
            case INSTANT_MESSAGES:
                i = sqlDb.update(DatabaseHelper.INSTANT_MESSAGES_TABLE_NAME, values, selection, selectionArgs);
                break;
            case CONTACT_FAVORITES:
                i = sqlDb.update(DatabaseHelper.CONTACT_FAVORITES_TABLE_NAME, values, selection, selectionArgs);
                break;
        }
        return i;
    }

    /**
     * Returns a directory MIME type for six paths. DESTINATIONS and the query-only paths throw
     * IllegalArgumentException here, even though query accepts them.
     */
    @Override
    public String getType(Uri uri)
    {
        switch (URI_MATCHER.match(uri))
        {
            case CONTACTS:
                return "vnd.android.cursor.dir/vnd.wavecrest.tesco.contact_info";
            case LANDLINE_CODES:
                return "vnd.android.cursor.dir/vnd.wavecrest.tesco.landlinecode";
            case MOBILE_CODES:
                return "vnd.android.cursor.dir/vnd.wavecrest.tesco.mobilecode";
            case INSTANT_MESSAGES:
                return "vnd.android.cursor.dir/vnd.wavecrest.tesco.instantmessages";
            case RECENT_CALLS:
                return "vnd.android.cursor.dir/vnd.wavecrest.tesco.recentcalls";
            case CONTACT_FAVORITES:
                return "vnd.android.cursor.dir/vnd.wavecrest.tesco.contact_favorite";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Copies the caller's values, or starts empty when they are null, and inserts them into the
     * matched table. It then returns that table's CONTENT_URI with the new row id appended, after
     * notifying observers of that URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues)
    {
        final ContentValues values;
        if (initialValues != null)
        {
            values = new ContentValues(initialValues);
        }
        else
        {
            values = new ContentValues();
        }
        long rowID = 0;
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        Uri newUri = null;
        Uri contentUri = null;
        switch (URI_MATCHER.match(uri))
        {

            case DESTINATIONS:
                rowID = sqlDb.insert(DatabaseHelper.DESTINATIONS_TABLE_NAME, null, values);
                contentUri = CallingCard.Destinations.CONTENT_URI;
                break;
            case CONTACTS:
                rowID = sqlDb.insert(DatabaseHelper.CONTACT_INFO_TABLE_NAME, null, values);
                contentUri = CallingCard.ContactInfo.CONTENT_URI;
                break;
            case MOBILE_CODES:
                rowID = sqlDb.insert(DatabaseHelper.MOBILE_CODES_TABLE_NAME, null, values);
                contentUri = CallingCard.MobileCodes.CONTENT_URI;
                break;
            case LANDLINE_CODES:
                rowID = sqlDb.insert(DatabaseHelper.LANDLINE_CODES_TABLE_NAME, null, values);
                contentUri = CallingCard.LandlineCodes.CONTENT_URI;
                break;
            case RECENT_CALLS:
                rowID = sqlDb.insert(DatabaseHelper.RECENT_CALLS_TABLE_NAME, null, values);
                contentUri = CallingCard.RecentCalls.CONTENT_URI;
                break;
            case INSTANT_MESSAGES:
                rowID = sqlDb.insert(DatabaseHelper.INSTANT_MESSAGES_TABLE_NAME, null, values);
                contentUri = CallingCard.InstantMessages.CONTENT_URI;
                break;
            case CONTACT_FAVORITES:
                rowID = sqlDb.insert(DatabaseHelper.CONTACT_FAVORITES_TABLE_NAME, null, values);
                contentUri = CallingCard.ContactFavorites.CONTENT_URI;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure, so any id that is not positive becomes an
        // SQLException. For example, row id 7 on RECENT_CALLS gives RecentCalls.CONTENT_URI with
        // /7 appended.
        if (rowID > 0)
        {
            newUri = ContentUris.withAppendedId(contentUri, rowID);
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Only constructs the helper. The database file opens lazily on the first getWritableDatabase
     * or getReadableDatabase call, which is where DatabaseHelper.onCreate or onUpgrade runs.
     */
    @Override
    public boolean onCreate()
    {
        dbHelper = new DatabaseHelper(getContext());
        instance = this;
        return true;
    }

    /**
     * For the builder paths, a sortOrder that is null or empty is replaced by that path's default.
     * For the two raw-query paths, projection, selection and sortOrder are ignored, and
     * selectionArgs bind only the raw SQL's placeholders.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String groupBy = null;
        String calculatedSortOrder = sortOrder;
        String rawQuery = "";
        boolean useRawQuery = false;
        switch (URI_MATCHER.match(uri))
        {
            case RECENT_CALLS_NO_GROUPING:
                queryBuilder.setTables(DatabaseHelper.RECENT_CALLS_TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder))
                {
                    calculatedSortOrder = "time DESC";
                }
                break;
            case RECENT_CALLS:
                queryBuilder.setTables(DatabaseHelper.RECENT_CALLS_TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder))
                {
                    calculatedSortOrder = "time DESC";
                }
                // Collapses the rows that share a group_identifier into one row per group. With no
                // aggregate in the projection, SQLite takes the other columns from one row of each
                // group.
                groupBy = "group_identifier";
                break;
            case RECENT_CALLS_WITH_MESSAGES:
                // Grouped recent calls combined with grouped instant messages, newest first
                StringBuilder rawQueryBuilder = new StringBuilder();
                rawQueryBuilder.append("SELECT ");
                rawQueryBuilder.append("_id");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("cli");
                rawQueryBuilder.append(",");
                // With MAX(time) as the only max or min aggregate, SQLite takes the other columns
                // (_id, cli, type, data and so on) from the row holding the latest time. Each
                // group therefore shows its newest entry, and count gives the group's size.
                rawQueryBuilder.append("MAX(time)");
                rawQueryBuilder.append(" as time,");
                // Recent call rows have no message_id column, so _id is repeated in that position.
                // This keeps both halves of the UNION ALL at the same width and column order.
                rawQueryBuilder.append("_id as message_id,");
                rawQueryBuilder.append("readable_name");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("type");
                rawQueryBuilder.append(", ");
                rawQueryBuilder.append("COUNT(_id) as count");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("data");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("group_identifier");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("direction");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("status");
                rawQueryBuilder.append(" FROM ");
                rawQueryBuilder.append(DatabaseHelper.RECENT_CALLS_TABLE_NAME);
                rawQueryBuilder.append(" GROUP BY group_identifier");
                rawQueryBuilder.append(" UNION ALL ");
                rawQueryBuilder.append("SELECT ");
                rawQueryBuilder.append("_id");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("cli");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("MAX(time)");
                rawQueryBuilder.append(" as time, ");
                rawQueryBuilder.append("MAX(message_id)");
                rawQueryBuilder.append(" as message_id,");
                rawQueryBuilder.append("readable_name");
                rawQueryBuilder.append(",");
                // Messages have no type column, so a constant from RecentCallType.UNKNOWN fills
                // that position, and every message row carries the same type value.
                rawQueryBuilder.append(RecentCallType.UNKNOWN.getNumericType() + " as type");
                rawQueryBuilder.append(", ");
                rawQueryBuilder.append("COUNT(_id) as count");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("data");
                rawQueryBuilder.append(",");
                // Message rows are grouped per cli. The alias lets the GROUP BY group_identifier
                // below resolve to cli, because instant_messages has no such column.
                rawQueryBuilder.append("cli as group_identifier");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("direction");
                rawQueryBuilder.append(",");
                rawQueryBuilder.append("status");
                rawQueryBuilder.append(" FROM ");
                rawQueryBuilder.append(DatabaseHelper.INSTANT_MESSAGES_TABLE_NAME);
                rawQueryBuilder.append(" GROUP BY group_identifier");
                // ORDER BY after a UNION sorts the combined result, so call groups and message
                // groups interleave by their newest time.
                rawQueryBuilder.append(" ORDER BY time DESC");
                rawQuery = rawQueryBuilder.toString();
                useRawQuery = true;
                break;
            case DESTINATIONS:
                queryBuilder.setTables(DatabaseHelper.DESTINATIONS_TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder))
                {
                    calculatedSortOrder = "destination";
                }
                break;
            case CONTACTS:
                queryBuilder.setTables(DatabaseHelper.CONTACT_INFO_TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder))
                {
                    calculatedSortOrder = "_id DESC";
                }
                break;
            case MOBILE_CODES:
                queryBuilder.setTables(DatabaseHelper.MOBILE_CODES_TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder))
                {
                    calculatedSortOrder = "_id DESC";
                }
                break;
            case LANDLINE_CODES:
                queryBuilder.setTables(DatabaseHelper.LANDLINE_CODES_TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder))
                {
                    calculatedSortOrder = "_id DESC";
                }
                break;
            case INSTANT_MESSAGES:
            case INSTANT_MESSAGES_NO_GROUPING:
                queryBuilder.setTables(DatabaseHelper.INSTANT_MESSAGES_TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder))
                {
                    calculatedSortOrder = "time DESC";
                }
                // Both instant message paths share this setup. Only the grouped path adds GROUP BY
                // cli, which gives one row per cli.
                if (URI_MATCHER.match(uri) == INSTANT_MESSAGES)
                {
                    groupBy = "cli";
                }
                break;
            case MOBILE_AND_LANDLINE_CODES:
                // Both code tables for one country, longest codes first
                rawQuery = "SELECT ";
                rawQuery += "code, ";
                rawQuery += "length(code) as length, ";
                rawQuery += "'mobile' as type FROM ";
                rawQuery += DatabaseHelper.MOBILE_CODES_TABLE_NAME + " WHERE ";
                // The SQL has two placeholders, so selectionArgs must hold two values in order:
                // first the country code for mobile codes, then the one for landline codes.
                rawQuery += "country_code = ? UNION ALL ";
                rawQuery += "SELECT ";
                rawQuery += "code, ";
                rawQuery += "length(code) as length, ";
                rawQuery += "'landline' as type FROM ";
                rawQuery += DatabaseHelper.LANDLINE_CODES_TABLE_NAME + " WHERE ";
                rawQuery += "country_code = ? ";
                // For example, codes '79' and '7' come out as '79' (length 2) before '7' (length
                // 1), with mobile and landline rows mixed together.
                rawQuery += "ORDER BY length DESC";
                useRawQuery = true;
                break;
            case CONTACT_FAVORITES:
                queryBuilder.setTables(DatabaseHelper.CONTACT_FAVORITES_TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder))
                {
                    calculatedSortOrder = "_id DESC";
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The database is opened only after the switch, so an unknown URI throws before any
        // database access.
        SQLiteDatabase sqlDb = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        if (useRawQuery)
        {
            cursor = sqlDb.rawQuery(rawQuery, selectionArgs);
        }
        else
        {
            cursor = queryBuilder.query(sqlDb, projection, selection, selectionArgs, groupBy, null, calculatedSortOrder);
        }
        // Registers the cursor for changes on the requested URI. In this provider only insert
        // sends such notifications.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Gives callers direct write access for bulk work such as ContactData.addContacts, bypassing
     * the URI methods and their notifications. Returns null if onCreate has not run.
     */
    public SQLiteDatabase getDatabase()
    {
        if (dbHelper != null)
        {
            return dbHelper.getWritableDatabase();
        }
        return null;
    }
}
