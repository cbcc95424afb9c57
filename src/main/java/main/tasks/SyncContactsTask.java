/*
 * Reconciles the phone's contacts with the copy kept in the CallingCard.ContactInfo provider and
 * sends the differences to the server. doWork groups both sides by lookup key, collects the
 * numbers to sync and to delete, and calls the full or partial sync API. doInBackground writes
 * those additions and deletions locally only after a success code. onPostExecute clears the shared
 * in-progress flag, records a completed full sync, and triggers a presence refresh and a
 * contacts-updated broadcast.
 */
package main.tasks;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import main.API;
import main.APIResult;
import main.Constants;
import main.ContactUtils;
import main.Settings;
import main.data.CallingCard;
import main.data.ContactData;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncContactsTask extends AsyncTask<Void, Void, JSONObject> {

    private Context mContext;
    /**
     * When true, every current number is sent through the full sync API and nothing is deleted.
     * When false, only new, changed and removed numbers are sent.
     */
    private boolean full;
    /**
     * Set by runSyncContactsTask and cleared in onPostExecute, so further run requests are ignored
     * while one task is pending. A task built directly with a constructor does not set the flag,
     * but it still clears it.
     */
    private static AtomicBoolean inProgress = new AtomicBoolean(false);
    /** Numbers doWork found added and removed; stored or deleted locally once the server took them. */
    private final List<ContactData> newContacts = new ArrayList<>(), removedContacts = new ArrayList<>();

    public SyncContactsTask(Context c) {
        this(c, false);
    }

    public SyncContactsTask(Context c, boolean full) {
        super();
        mContext = c;
        this.full = full;
    }

    @Override
    protected final JSONObject doInBackground(Void... params) {
        try {
            JSONObject result = doWork();
            // If doWork returned null or a failure code, the local table stays as it was, so the
            // same differences are found again on the next run.
            if (result != null && APIResult.respCode(result) == Constants.API_RESPONSE_CODE_SUCCESS) {
                if (newContacts.size() > 0) ContactData.addContacts(newContacts);
                for (ContactData old : removedContacts) old.removeContact(mContext, old.getPhoneNumber());
            }
            return result;
        } catch (TimeoutException x) {
            // swallow
        } catch (Throwable e) {
            Log.w("API Call", "Unexpected error", e);
        }
        return null;
    }

    /**
     * Reads every phone row from the system contacts, sorted by display name. Each number keeps
     * only '+', '^' and digits, e.g. "+1 (555) 123-4567" becomes "+15551234567". Rows without a
     * number are skipped. An exception while reading is printed, and the contacts gathered so far
     * are returned.
     */
    private List<ContactData> getContacts() {
        final Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        final String _ID = ContactsContract.CommonDataKinds.Phone._ID;
        final String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
        final String LOOKUP_KEY = ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY;

        final String[] PROJECTION = new String[]{_ID, LOOKUP_KEY, NUMBER};
        final String SORT = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        List<ContactData> contacts = new ArrayList<>();

        Cursor phones = mContext.getContentResolver().query(CONTENT_URI, PROJECTION, null, null, SORT);
        int lookupKeyColumnIndex = phones.getColumnIndex(LOOKUP_KEY);
        int phoneNumberColumnIndex = phones.getColumnIndex(NUMBER);
        try {
            while (phones.moveToNext()) {
                String lookupKey = phones.getString(lookupKeyColumnIndex);
                String phoneNumber = phones.getString(phoneNumberColumnIndex);
                if (phoneNumber == null) continue;
                phoneNumber = phoneNumber.replaceAll("[^+^\\d]", "");

                ContactData contactData = new ContactData();
                contactData.setLookupId(lookupKey);
                contactData.setPhoneNumber(phoneNumber);
                contacts.add(contactData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            phones.close();
        }

        return contacts;
    }

    protected JSONObject doWork() throws TimeoutException {
        //Go through contacts
        final String[] PROJECTION = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY};

        HashMap<String, List<ContactData>> contactsMap = new HashMap<>();
        Cursor cc;
        // This query only checks that the contacts provider answers. Its rows are never read, and
        // a null cursor ends the run with null before any comparison.
        cc = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, ContactsContract.Contacts.HAS_PHONE_NUMBER + " = '1'", null, null);

        if (cc == null) {
            return null;
        }
        cc.close();
        List<ContactData> localContacts = getContacts();
        // Numbers are normalised by ContactUtils before the comparison; a null list ends the run
        // with null.
        localContacts = ContactUtils.convertNumbersList(mContext, localContacts);
        if(localContacts == null) return null;
        for (ContactData contactData : localContacts) {
            String key = contactData.getLookupId();
            if (!contactsMap.containsKey(key)) {
                List<ContactData> newList = new ArrayList<>();
                newList.add(contactData);
                contactsMap.put(key, newList);
            } else {
                contactsMap.get(key).add(contactData);
            }
        }

        //Get synced contacts from db to make comparision
        final String[] REMOTE_PROJECTION = new String[]{"_id", "lookup_key", "phone_number"};
        // A null cursor from the local table counts as nothing synced yet, which makes every
        // current number new.
        Cursor remoteCC = mContext.getContentResolver().query(CallingCard.ContactInfo.CONTENT_URI, REMOTE_PROJECTION, null, null, null);
        HashMap<String, List<ContactData>> oldNumbers = new HashMap<>();

        if (remoteCC != null) {
            try {
                int lookupKeyCI = remoteCC.getColumnIndex("lookup_key");
                int phoneNumCI = remoteCC.getColumnIndex("phone_number");
                while (remoteCC.moveToNext()) {
                    String lookupKey = remoteCC.getString(lookupKeyCI);
                    String phoneNumber = remoteCC.getString(phoneNumCI);
                    ContactData contactData = new ContactData();
                    contactData.setLookupId(lookupKey);
                    contactData.setPhoneNumber(phoneNumber);
                    if (!oldNumbers.containsKey(lookupKey)) {
                        List<ContactData> newList = new ArrayList<>();
                        newList.add(contactData);
                        oldNumbers.put(lookupKey, newList);
                    } else {
                        oldNumbers.get(lookupKey).add(contactData);
                    }
                }
            } finally {
                remoteCC.close();
            }
        }

        //go through contactsMap and find new ContactJSON numbers and call sync with it
        List<String> contactsToSync = new ArrayList<>();

        // Each current number is judged on its own. An unseen lookup key always sends the number
        // and queues it for local storage. In a full sync, a known key sends its number without
        // queuing it again. Otherwise a number is sent only if no stored number for that key
        // equals it. Example: stored K with +111, current K with +111 and +222, gives a partial
        // sync of just +222.
        for (List<ContactData> newNumbers : contactsMap.values()) {
            for (ContactData cn : newNumbers) {
                String number = cn.getPhoneNumber();
                String lookUpKey = cn.getLookupId();
                // A lookup key never synced before: the number is sent, and stored locally once the
                // server took it.
                if (!oldNumbers.containsKey(lookUpKey)) {
                    contactsToSync.add(number);
                    newContacts.add(cn);
                } else {
                    if (full) {
                        contactsToSync.add(number);
                        continue;
                    }
                    List<ContactData> prevNumbers = oldNumbers.get(lookUpKey);
                    boolean difContact = true;

                    for (ContactData prevNum : prevNumbers) {
                        if (prevNum.getPhoneNumber().equals(number)) {
                            difContact = false;
                            break;
                        }
                    }

                    // a changed number is sent, and stored once the server took it
                    if (difContact) {
                        contactsToSync.add(number);
                        newContacts.add(cn);
                        continue;
                    }
                }
            }

        }

        // The numbers become a JSON array string such as ["+111","+222"]; an empty list gives [].
        String contactJSON = getStringJSON(contactsToSync);

        //return SYNC FULL and chenge state of GETPRESENCE
        if (full) {
            GetPresenceTask.fullSync.set(true);
            return API.syncContactsFull(Settings.getCLI(), Settings.getRegistrationId(), contactJSON);
        }

        //Delete contacts which are not exists
        List<String> deleteContactsJSON = new ArrayList<>();

        // A stored number is reported when its lookup key is gone or when the key no longer lists
        // that exact number. Continuing the example above, stored K with +333, while current K
        // lists only +111 and +222, reports +333.
        for (List<ContactData> oldNumList : oldNumbers.values()) {
            for (ContactData old : oldNumList) {
                String oldNumber = old.getPhoneNumber();
                String lookupKey = old.getLookupId();

                if (!contactsMap.containsKey(lookupKey)) {
                    deleteContactsJSON.add(oldNumber);
                    removedContacts.add(old);
                    continue;
                }
                List<ContactData> newNumList = contactsMap.get(lookupKey);
                boolean difContact = true;
                for (ContactData newCont : newNumList) {
                    if (newCont.getPhoneNumber().equals(oldNumber)) {
                        difContact = false;
                        break;
                    }
                }
                // a removed number is reported, and deleted locally once the server took it
                if (difContact) {
                    deleteContactsJSON.add(oldNumber);
                    removedContacts.add(old);
                    continue;
                }
            }
        }

        // With nothing to add or delete, no request is made. The null result means onPostExecute
        // neither refreshes presence nor broadcasts.
        if (contactsToSync.size() == 0 && deleteContactsJSON.size() == 0) {
            return null;
        }

        GetPresenceTask.fullSync.set(true);
        String deleteJSON = getStringJSON(deleteContactsJSON);
        return API.syncContactsPartial(Settings.getCLI(), Settings.getRegistrationId(), contactJSON, deleteJSON);
    }

    private String getStringJSON(List<String> contacts){
        String contactJSON;


        JSONArray jsonArray = new JSONArray();
        for (String num : contacts) {
            jsonArray.put(num);
        }

        contactJSON = jsonArray.toString();
        return contactJSON;
    }

    @Override
    protected final void onPostExecute(JSONObject result) {
        inProgress.set(false);
        if (result != null) {
            // Only a successful full sync marks contacts as synced and clears the full-sync-needed
            // flag. The presence refresh and the broadcast follow any non-null result, a failure
            // code included.
            if (APIResult.respCode(result) == Constants.API_RESPONSE_CODE_SUCCESS && full) {
                Settings.setContactsSynced(true);
                Settings.setFullSyncNeededOnNextLogin(false);
            }

            GetPresenceTask.runGetPresenceTask(mContext);

            mContext.sendBroadcast(new Intent("com.wavecrest.activities.contacts.updated"));
        }
    }

    public static void runSyncContactsTask(Context context) {
        runSyncContactsTask(context, true);
    }

    /**
     * The task runs in full mode when full is requested or when contacts were never synced. With
     * full=false and contacts already synced, the run is partial; with full=false before the first
     * successful full sync, it is full. The one-argument overload always asks for full.
     */
    public static void runSyncContactsTask(Context context, boolean full) {
        if (!inProgress.get()) {
            inProgress.set(true);
            new SyncContactsTask(context, !full && !Settings.isContactsSynced() || full).execute();
        }
    }
}
