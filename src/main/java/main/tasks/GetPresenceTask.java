/*
 * Refreshes which contacts are online or offline from the presence API, one run at a time. The
 * static runGetPresenceTask entry points start a task only when contacts are already synced and no
 * run is in progress. doWork wipes the stored online data, builds a ContactData for each number
 * listed as online or offline, and writes each one back. onPostExecute clears the in-progress flag
 * and broadcasts a contacts-updated intent.
 */
package main.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import main.API;
import main.Settings;
import main.data.ContactData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPresenceTask extends AsyncTask<Void, Void, List<ContactData>>
{
	/**
	 * doWork sets this flag and onPostExecute clears it, so a new run is refused while one is
	 * outstanding.
	 */
	private static AtomicBoolean inProgress = new AtomicBoolean(false);

	public static AtomicBoolean fullSync = new AtomicBoolean(false);

	private Context mContext;

	public GetPresenceTask(Context context){
		mContext = context;
		// Creating a task resets fullSync to false.
		if(fullSync.get()) {
			fullSync.set(false);
		}
	}

	protected final List<ContactData> doInBackground(Void... voids)
	{
		try
		{
			// A TimeoutException is dropped silently, while other failures are logged. Both return
			// null, which suppresses the broadcast.
			return doWork();
		}
		catch (TimeoutException e)
		{
		}
		catch (Throwable ex)
		{
			Log.w("API Call", "Unexpected error", ex);
		}

		return null;
	}

	protected List<ContactData> doWork() throws TimeoutException
	{
		inProgress.set(true);

		JSONObject obj = API.getPresence(Settings.getCLI(), Settings.getRegistrationId());
		List<ContactData> out = new ArrayList<ContactData>();
		JSONArray arr;
		if(obj!=null){

			// Stored online data is wiped only when a reply arrived, before the new lists are
			// read. A null reply leaves it as it was.
			ContactData.wipeOnlineData(mContext);
			// Each list is parsed on its own, so a malformed "Online" array is logged and does not
			// stop the "Offline" one from being read.
			if(!obj.isNull("Online")) {
				try {
					arr = obj.getJSONArray("Online");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							ContactData newContact = new ContactData();
							newContact.setPhoneNumber(arr.getString(i));
							newContact.setOnline(true);
							newContact.setTescoUser(true);
							out.add(newContact);
						}
					}
				} catch(JSONException e) {
					Log.e("GetPresenceTask", e.toString());
				}
			}
			if(!obj.isNull("Offline")) {
				try {
					arr = obj.getJSONArray("Offline");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							ContactData newContact = new ContactData();
							newContact.setPhoneNumber(arr.getString(i));
							newContact.setOnline(false);
							newContact.setTescoUser(true);
							out.add(newContact);
						}
					}
				} catch(JSONException e) {
					Log.e("GetPresenceTask", e.toString());
				}
			}
		}
		// Contacts are written in list order, online ones first and then offline ones.
		for(ContactData tmpContact : out) {
			tmpContact.updateContact(mContext);
		}
		return out;
	}

	protected final void onPostExecute(List<ContactData> result)
	{
		inProgress.set(false);
		// doWork returns an empty list rather than null when the reply is null, so the broadcast
		// still fires in that case.
		if(result != null) {
			mContext.sendBroadcast(new Intent("com.wavecrest.activities.contacts.updated"));
		}
	}

	public static void runGetPresenceTask(Context context) {
		runGetPresenceTask(context, false);
	}

	/**
	 * The boolean parameter is not read here.
	 */
	public static void runGetPresenceTask(Context context, boolean fullSync)
	{
		// check if task is already in progress
		if(!inProgress.get()) {
			if(Settings.isContactsSynced()){
				new GetPresenceTask(context).execute();
			}
		}
	}

}
