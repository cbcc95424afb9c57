package main.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import main.Settings;
import main.tasks.SyncContactsTask;

/**
 * Watches the device contacts. Any change marks the contact lists for a reload the next time a
 * contacts screen shows, and syncs the contacts with the server (added and removed numbers, then
 * who else uses the service).
 */
public class ContactsObserver extends ContentObserver {
    private final Context appContext;

    public ContactsObserver(Context appContext) {
        super(new Handler(Looper.getMainLooper()));
        this.appContext = appContext;
    }

    /**
     * Starts watching; needs the READ_CONTACTS permission.
     */
    public void onCreate() {
        appContext.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        Settings.setContactsNeedsSync(true);
        SyncContactsTask.runSyncContactsTask(appContext, false);
    }
}
