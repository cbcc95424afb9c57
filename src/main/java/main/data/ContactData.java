/*
 * Holds one contact's phone number, lookup key and two status flags, and writes them to the
 * contact_info table. The instance methods go through the content resolver and the provider's
 * CONTACTS path, matching rows by phone_number. addContacts instead writes a whole list straight
 * to the database inside one transaction. The static synchronized methods lock the class while the
 * instance ones lock the object, so the two kinds do not exclude each other.
 */
package main.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Class used to handle lookup id and phone number mapping.
 */
public class ContactData
{
    private String lookupId;
    private String phoneNumber;
    private boolean online;
    private boolean tescoUser;

    public String getLookupId()
    {
        return lookupId;
    }

    public void setLookupId(String lookupId)
    {
        this.lookupId = lookupId;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public boolean isOnline()
    {
        return online;
    }

    public void setOnline(boolean isOnline)
    {
        this.online = isOnline;
    }

    public boolean isTescoUser()
    {
        return tescoUser;
    }

    public void setTescoUser(boolean isUser)
    {
        this.tescoUser = isUser;
    }

    /**
     * Stores the booleans as 1 or 0 and always inserts a new row, because contact_info has no
     * unique column, so the same phone number can end up in several rows. On failure the provider
     * throws SQLException.
     */
    public Uri createContact(Context context)
    {
        ContentValues contactValues = new ContentValues();
        contactValues.put("lookup_key", lookupId);
        contactValues.put("phone_number", phoneNumber);
        contactValues.put("online_status", (online) ? 1 : 0);
        contactValues.put("is_tesco_user", (tescoUser) ? 1 : 0);
        ContentResolver resolver = context.getContentResolver();
        return resolver.insert(CallingCard.ContactInfo.CONTENT_URI, contactValues);
    }

    /**
     * Deletes every row whose phone_number equals deleteNumber; this object's own fields are not
     * used.
     */
    synchronized public void removeContact(Context context, String deleteNumber)
    {
        String whereClause = "phone_number= ?";
        String[] whereargs = new String[] {deleteNumber};
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(CallingCard.ContactInfo.CONTENT_URI, whereClause, whereargs);
    }

    /**
     * Changes only the two flags, on every row with this object's phone number, and leaves the
     * stored lookup key as it is.
     */
    synchronized public void updateContact(Context context)
    {
        String where = "phone_number=?";
        String whereArgs[] = new String[] {this.phoneNumber};
        ContentValues contactValues = new ContentValues();
        contactValues.put("online_status", (online) ? 1 : 0);
        contactValues.put("is_tesco_user", (tescoUser) ? 1 : 0);
        ContentResolver resolver = context.getContentResolver();
        resolver.update(CallingCard.ContactInfo.CONTENT_URI, contactValues, where, whereArgs);
    }

    /**
     * Returns without doing anything when the provider or its database is not available yet.
     * prepareForReplace issues INSERT OR REPLACE, but with no unique key in contact_info each
     * contact becomes a new row. No change notification is sent.
     */
    synchronized public static void addContacts(List<ContactData> contactDataResultList)
    {
        if (CallingCardProvider.getInstance() == null)
        {
            return;
        }
        SQLiteDatabase database = CallingCardProvider.getInstance().getDatabase();
        if (database == null)
        {
            return;
        }
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(database, DatabaseHelper.CONTACT_INFO_TABLE_NAME);
        int phoneNumberIndex = helper.getColumnIndex("phone_number");
        int lookupIdColumnIndex = helper.getColumnIndex("lookup_key");
        int onlineColumnIndex = helper.getColumnIndex("online_status");
        int tescoUserColumnIndex = helper.getColumnIndex("is_tesco_user");
        try
        {
            database.beginTransaction();
            for (ContactData cData : contactDataResultList)
            {
                helper.prepareForReplace();
                helper.bind(phoneNumberIndex, cData.getPhoneNumber());
                helper.bind(lookupIdColumnIndex, cData.getLookupId());
                helper.bind(onlineColumnIndex, ((cData.isOnline()) ? 1 : 0));
                helper.bind(tescoUserColumnIndex, ((cData.isTescoUser()) ? 1 : 0));
                helper.execute();
            }
            // Reached only when every row has executed. An exception skips it, so endTransaction
            // rolls back the whole batch.
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
            helper.close();
        }
    }

    /**
     * Removes the online status for every contact in the database.
     *
     * @param context Context
     */
    synchronized public static void wipeOnlineData(Context context)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("online_status", 0);
        // A null selection updates every row in contact_info.
        context.getContentResolver().update(CallingCard.ContactInfo.CONTENT_URI, contentValues, null, null);
    }
}
