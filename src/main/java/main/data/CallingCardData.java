/*
 * Reads and writes the calling-card data held by the CallingCard content provider. It records
 * recent calls with grouping and an after-call details lookup, answers destination and rate
 * queries, bulk-reloads destination rates together with their mobile and landline routing codes,
 * and stores and reads instant messages. Most reads go through the ContentResolver and close their
 * cursor in a finally block. The bulk writers (addDestinations, addMobileCodes, addLandlineCodes,
 * addMessages) work directly on the SQLite database from CallingCardProvider.getInstance(), using
 * InsertHelper inside transactions, and they return without doing anything when the provider or
 * its database is absent. addDestinations collects code pairs during its transaction and writes
 * them only after that transaction ends.
 */
package main.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import main.API;
import main.APIResult;
import main.ContactUtils;
import main.Settings;
import main.activities.AfterCallActivity;
import main.activities.MainActivity;
import main.enums.Direction;
import main.enums.MessageStatus;
import main.enums.RecentCallStatus;
import main.enums.RecentCallType;
import main.objects.RateEntry;
import main.utils.PulsateUtil;
import main.utils.Utils;
import main.utils.ratestransform.RatesTransformUtil;
import main.utils.time.TimeUtil;

import org.json.JSONObject;

public class CallingCardData
{
	private final Context context;

	public CallingCardData(Context context)
	{
		this.context = context;
	}

	/**
	 * Builds a recent-call row, picks its group identifier by comparing it with the newest stored
	 * call, and reports call attributes through PulsateUtil. It may then start a delayed
	 * call-details lookup, and finally inserts the row through the content resolver and returns
	 * the new row's Uri. The lookup is asynchronous, so the insert does not wait for it.
	 */
	public Uri createRecentCall(long dateTime, String cli, RecentCallType callType, Direction direction, RecentCallStatus status, String dataField)
	{
		String callerName = "";

		CharSequence[] contact = ContactUtils.lookupContact(context, cli);
		// The first element of the lookup result becomes the display name; when lookupContact
		// returns null, the name stays an empty string.
		if (contact != null)
			callerName = contact[0].toString();

		// A zero dateTime stands for the current clock, so callers may pass 0 to stamp the call
		// with the present time.
		if (dateTime == 0)
			dateTime = System.currentTimeMillis();

		//Grouping:
		RecentCall lastCall = getLastCall();
		// A missed or cancelled status on either the new call or the last call lets calls of
		// different types join one group.
		boolean groupCall = status == RecentCallStatus.MISSED || lastCall.getCallStatus() == RecentCallStatus.MISSED || status == RecentCallStatus.CANCELLED || lastCall.getCallStatus() == RecentCallStatus.CANCELLED;
		// The last call's group is reused only when the cli matches case-insensitively and either
		// the type matches or groupCall holds; otherwise a fresh key is built from cli, callType's
		// string form and dateTime. Example: a missed type-B call to "555" after a type-A call to
		// "555" joins the old group, while an answered type-B call after an answered type-A call
		// starts a new group keyed "555" + B + time.
		String groupIdentifier = lastCall.getCli().equalsIgnoreCase(cli) && (lastCall.getCallType() == callType || groupCall) ? lastCall.getGroupIdentifier() : cli + callType + dateTime;

		ContentValues values = new ContentValues();

		values.put("cli", cli);
		values.put("time", dateTime);
		values.put("readable_name", callerName);
		values.put("type", callType.getNumericType());
		values.put("direction", direction.getNumericType());
		values.put("status", status.getNumericType());
		values.put("data", dataField);
		values.put("group_identifier", groupIdentifier);

        try {
            // dataField is parsed as a number. When it is null or not numeric, parsing throws, the
            // empty catch swallows the exception and none of the attributes or events below are
            // sent, but the row is still inserted.
            PulsateUtil.getInstance().attrFailedCallX3(Double.parseDouble(dataField) != 0);
            PulsateUtil.getInstance().attrLasetCalledDuration(Float.parseFloat(dataField));
            PulsateUtil.getInstance().attrLastCalledNumber(cli);

            // A nonzero value such as "42" sends the success events; "0" sends the fail events.
            if(Double.parseDouble(dataField) != 0)
            {
                PulsateUtil.getInstance().eventCallSuccess();
                PulsateUtil.getInstance().eventCallSuccessDest(cli, context);
            }
            else
            {
                PulsateUtil.getInstance().eventCallFail();
                PulsateUtil.getInstance().eventCallFailDest(cli, context);

            }
        }
        catch ( Exception e )
        {
        }

        // The details lookup needs both the main activity instance and its lastMID; if either is
        // missing, no after-call screen is attempted.
        if( MainActivity.getInstance() != null ) {
            if (MainActivity.getInstance().lastMID != null) {
                getCallDetails (MainActivity.getInstance().lastMID, cli, context);
            }
        }

		return context.getContentResolver().insert(CallingCard.RecentCalls.CONTENT_URI, values);
	}

	/**
	 * Waits 300 ms, then fetches the call details for mid on the io scheduler and handles the JSON
	 * on the main thread. It starts AfterCallActivity with a line that combines the formatted
	 * duration and the charges. Errors from the request are dropped by the empty error handler.
	 */
	public void getCallDetails ( final String mid, final String cli, final Context context ) {
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribe(i ->
                        {
                            // The API call uses the registration id and own CLI stored in
                            // Settings, plus the normalised form of the dialled cli.
                            Observable.fromCallable( () -> API.getCallDetails(Settings.getRegistrationId(), Settings.getCLI(), mid, ContactUtils.normalisedCLI(context, cli)))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe( jsonObject -> {

                                                        int callDuration = jsonObject.getInt("CallDuration");
                                                        // CallCharges arrives as a string and is parsed to a
                                                        // double before Utils.FormatPrice; a non-numeric
                                                        // value throws, so no after-call screen is shown.
                                                        String callCharges = Utils.FormatPrice(Double.parseDouble(jsonObject.getString("CallCharges")));


                                                        // Example: a CallDuration of 3725 gives hours 1,
                                                        // minutes 62 - 60 = 2 and seconds 5, producing "1 h.
                                                        // 2 min. 5 seconds | " followed by the charges. Zero
                                                        // hours or zero minutes are left out, and exactly
                                                        // one second uses the singular form.
                                                        int hours = callDuration / 3600;
                                                        int minutes = ((callDuration / 60) - (hours * 60));
                                                        int seconds = callDuration % 60;
                                                        String duration = (hours == 0 ? "" : hours + " h. " )
                                                                + (minutes == 0 ? "" : minutes + " min. ")
                                                                + seconds
                                                                + (seconds == 1 ? " second" : " seconds")
                                                                + " | " + callCharges;

                                                        if( callDuration > 0) // callDuration > 0 - don't try to display AfterCalll for unanswered calls
                                                            AfterCallActivity.StartAfterCallActivity(MainActivity.getInstance(), cli, duration);
                                                    },
                                                    error -> {});
                        });
    }

	/**
	 * Returns the country_code of the newest root destination (root '1') with the given dialling
	 * code. It returns an empty string when nothing matches or the read fails. A null cursor
	 * throws inside the try and is caught, which is why the close below checks for null.
	 */
	public String getCountryCodeForDialingCode(String dialingCode)
	{
		String country_code = "";

		Cursor cursor = context.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, null, "root='1' AND dialling_code=  ?", new String[]{dialingCode}, "_id DESC");

		try
		{
			if (cursor.moveToFirst())
				country_code = cursor.getString(cursor.getColumnIndex("country_code"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (cursor != null)
			cursor.close();

		return country_code;
	}

	/**
	 * Looks up the newest root destination for countryCode and returns {destination,
	 * dialling_code}. It returns null when nothing matches or reading fails, so callers must check
	 * for null.
	 */
	public String[] getRateInfoForCountryCode(String countryCode)
	{
		String[] rateInfo = null;

		Cursor cursor = context.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, null, "root='1' AND country_code=  ?", new String[]{countryCode}, "_id DESC");

		try
		{
			if (cursor.moveToFirst())
			{
				rateInfo = new String[2];

				rateInfo[0] = cursor.getString(cursor.getColumnIndex("destination"));
				rateInfo[1] = cursor.getString(cursor.getColumnIndex("dialling_code"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (cursor != null)
			cursor.close();

		return rateInfo;
	}

	/**
	 * Returns the cli of the most recent outgoing call from the ungrouped view, or null when there
	 * is none; the finally block closes the cursor even after the early returns.
	 */
	public String getLastCallDestination()
	{
		Cursor cursor = context.getContentResolver().query(CallingCard.RecentCalls.CONTENT_URI_NO_GROUPING, new String[]{"cli"}, "direction=  ?", new String[]{Direction.OUTGOING.getNumericType() + ""}, "time DESC");

		try
		{
			if (cursor.moveToFirst())
				return cursor.getString(0);
			else
				return null;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Reads the grouped recent-calls view newest first and projects only cli, so each returned
	 * RecentCall has just its cli set. There is one entry per row the provider returns.
	 */
	public ArrayList<RecentCall> getRecentCalls()
	{
		ArrayList<RecentCall> recentCalls = new ArrayList<RecentCall>();

		Cursor cursor = context.getContentResolver().query(CallingCard.RecentCalls.CONTENT_URI, new String[]{"cli"}, null, null, "time DESC");

		try
		{
			while (cursor.moveToNext())
			{
				RecentCall recentCall = new RecentCall();

				recentCall.setCli(cursor.getString(cursor.getColumnIndex("cli")));

				recentCalls.add(recentCall);
			}
		}
		finally
		{
			cursor.close();
		}

		return recentCalls;
	}

	/**
	 * Reads the single newest row of the ungrouped recent-calls view. When the table is empty, it
	 * returns a RecentCall with no fields set instead of null; createRecentCall relies on always
	 * getting an object back.
	 */
	public RecentCall getLastCall()
	{
		RecentCall recentCall = new RecentCall();

		String[] columns = new String[]{"_id", "cli", "time", "type", "direction", "status", "group_identifier", "data"};
		Cursor cursor = context.getContentResolver().query(CallingCard.RecentCalls.CONTENT_URI_NO_GROUPING, columns, null, null, "time DESC");

		try
		{
			if (cursor.moveToFirst())
			{
				recentCall.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				recentCall.setCli(cursor.getString(cursor.getColumnIndex("cli")));
				recentCall.setTime(cursor.getString(cursor.getColumnIndex("time")));
				recentCall.setCallType(RecentCallType.getTypeForInt(cursor.getInt(cursor.getColumnIndex("type"))));
				recentCall.setCallStatus(RecentCallStatus.getTypeForInt(cursor.getInt(cursor.getColumnIndex("status"))));
				recentCall.setDirection(Direction.getTypeForInt(cursor.getInt(cursor.getColumnIndex("direction"))));
				recentCall.setGroupIdentifier(cursor.getString(cursor.getColumnIndex("group_identifier")));
				// The data column, which createRecentCall fills with dataField, is read back as
				// this call's duration.
				recentCall.setDuration(cursor.getString(cursor.getColumnIndex("data")));
			}
		}
		finally
		{
			cursor.close();
		}

		return recentCall;
	}

	/**
	 * Counts the incoming messages for cli that are still in NEW status. The direction and status
	 * numbers are built into the selection text, while cli is bound as an argument.
	 */
	public int getUnreadMessageCount(String cli)
	{
		Cursor cursor = context.getContentResolver().query(CallingCard.InstantMessages.CONTENT_URI_NO_GROUPING, null,
				"cli=? AND direction=" + Direction.INCOMING.getNumericType() + " AND status = " + MessageStatus.NEW.getNumericType(), new String[]{cli},
				"time DESC");

		try
		{
			return cursor.getCount();
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Synchronized on this instance, so it cannot interleave with addDestinations on the same
	 * object. Reads every message for cli from the ungrouped view, newest first, and sets an
	 * API-formatted timestamp on each one.
	 */
	public synchronized ArrayList<InstantMessage> getConversationForCli(String cli)
	{
		ArrayList<InstantMessage> messages = new ArrayList<InstantMessage>();

		Cursor cursor = context.getContentResolver().query(CallingCard.InstantMessages.CONTENT_URI_NO_GROUPING, null, "cli= ?", new String[]{cli}, "time DESC");

		try
		{
			while (cursor.moveToNext())
			{
				InstantMessage instantMessage = new InstantMessage(0L, cursor.getLong(cursor.getColumnIndex("message_id")), cursor.getString(cursor.getColumnIndex("cli")), cursor.getString(cursor.getColumnIndex("readable_name")), cursor.getString(cursor.getColumnIndex("data")), cursor.getString(cursor.getColumnIndex("time")), false, Direction.getTypeForInt(cursor.getInt(cursor.getColumnIndex("direction"))), MessageStatus.getTypeForInt(cursor.getInt(cursor.getColumnIndex("status"))));
                // The stored time must be a numeric string; a non-numeric value throws
                // NumberFormatException out of this method after the finally block closes the
                // cursor.
                String messageTime = TimeUtil.formatUnixtimestampForApiRequest(Long.parseLong(instantMessage.getTime()), true);
                instantMessage.setTimeForApi(messageTime);

				messages.add(instantMessage);
			}
		}
		finally
		{
			cursor.close();
		}

		return messages;
	}

	/**
	 * Empties destinations and then both code tables through the content resolver; these are three
	 * separate deletes, not one transaction.
	 */
	public void clearDestinations()
	{
		context.getContentResolver().delete(CallingCard.Destinations.CONTENT_URI, null, null);
		clearMobileCodes();
		clearLandlineCodes();

	}

	public void clearMobileCodes()
	{
		context.getContentResolver().delete(CallingCard.MobileCodes.CONTENT_URI, null, null);
	}

	public void clearLandlineCodes()
	{
		context.getContentResolver().delete(CallingCard.LandlineCodes.CONTENT_URI, null, null);
	}

	/**
	 * Inserts a single destination through the content resolver and stores codeLookup as 1 or 0.
	 * No flags value is written, so no mobile or landline codes are derived here.
	 */
	public Uri createDestination(String destination, String rate, String rateType, String description, String countryCode, String diallingCode, boolean codeLookup, String exitCode, String trunkCode, String root, String routingCodes, String channels)
	{

		ContentValues values = new ContentValues();

		values.put("destination", destination);
		values.put("rate", rate);
		values.put("rate_type", rateType);
		values.put("description", description);
		values.put("country_code", countryCode);
		values.put("dialling_code", diallingCode);
		values.put("code_lookup", codeLookup ? 1 : 0);
		values.put("exit_code", exitCode);
		values.put("trunk_code", trunkCode);
		values.put("root", root);
		values.put("routing_codes", routingCodes);
		values.put("channels", channels);

		return context.getContentResolver().insert(CallingCard.Destinations.CONTENT_URI, values);
	}

	public Uri insertMobileCodeForDestination(String countryCode, String code)
	{
		ContentValues values = new ContentValues();

		values.put("country_code", countryCode);
		values.put("code", code);

		return context.getContentResolver().insert(CallingCard.MobileCodes.CONTENT_URI, values);
	}

	public Uri insertLandlineCodeForDestination(String countryCode, String code)
	{
		ContentValues values = new ContentValues();

		values.put("country_code", countryCode);
		values.put("code", code);

		return context.getContentResolver().insert(CallingCard.LandlineCodes.CONTENT_URI, values);
	}

	/**
	 * Replaces the whole rate table from ratesObject after converting it with
	 * RatesTransformUtil.TransformV1toV2. Routing codes are gathered in memory during the
	 * destinations transaction, then written afterwards by addMobileCodes and addLandlineCodes.
	 */
	public synchronized void addDestinations(JSONObject ratesObject)
	{
        ratesObject = RatesTransformUtil.TransformV1toV2(ratesObject);
		ArrayList<DialingCodeCountryCodePair> mobileCodes = new ArrayList<DialingCodeCountryCodePair>();
		ArrayList<DialingCodeCountryCodePair> landlineCodes = new ArrayList<DialingCodeCountryCodePair>();

		if (CallingCardProvider.getInstance() != null)
		{
			SQLiteDatabase database = CallingCardProvider.getInstance().getDatabase();

			if (database == null)
				return;

			// The old rows are cleared inside the transaction below, so they come back if the new
			// inserts are rolled back.
			DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "destinations");

			// Column indices are resolved once before the loop, so each row only needs to bind its
			// values.
			final int destinationIndex = insertHelper.getColumnIndex("destination");
			final int rateIndex = insertHelper.getColumnIndex("rate");
			final int rateTypeIndex = insertHelper.getColumnIndex("rate_type");
			final int descriptionIndex = insertHelper.getColumnIndex("description");
			final int countryCodeIndex = insertHelper.getColumnIndex("country_code");
			final int diallingCodeIndex = insertHelper.getColumnIndex("dialling_code");
			final int exitCodeIndex = insertHelper.getColumnIndex("exit_code");
			final int trunkCodeIndex = insertHelper.getColumnIndex("trunk_code");
			final int rootIndex = insertHelper.getColumnIndex("root");
			final int routingCodesIndex = insertHelper.getColumnIndex("routing_codes");
			final int channelsIndex = insertHelper.getColumnIndex("channels");
			final int flagsIndex = insertHelper.getColumnIndex("flags");

			try
			{
				database.beginTransaction();

				database.delete("destinations", null, null);
				database.delete("mobile_codes", null, null);
				database.delete("landline_codes", null, null);

                Iterator<JSONObject> JSONdestinations = APIResult.destinationRates(ratesObject).iterator();

				while (JSONdestinations.hasNext())
				{
                    JSONObject destination = JSONdestinations.next();

					// prepareForReplace makes execute issue INSERT OR REPLACE, so a row that
					// clashes with a unique constraint replaces the existing row instead of
					// failing.
					insertHelper.prepareForReplace();

					insertHelper.bind(destinationIndex, APIResult.destinationName(destination));
					insertHelper.bind(rateIndex, APIResult.destinationRate(destination));
					insertHelper.bind(rateTypeIndex, APIResult.destinationRateType(destination));
					insertHelper.bind(descriptionIndex, APIResult.destinationDescription(destination));
					insertHelper.bind(countryCodeIndex, APIResult.destinationCountryCode(destination));
					insertHelper.bind(diallingCodeIndex, APIResult.destinationDiallingCode(destination));

					insertHelper.bind(exitCodeIndex, APIResult.destinationExitCode(destination));
					insertHelper.bind(trunkCodeIndex, APIResult.destinationTrunkCode(destination));
					insertHelper.bind(rootIndex, APIResult.destinationRoot(destination));
					insertHelper.bind(routingCodesIndex, APIResult.destinationRoutingCodes(destination));
					insertHelper.bind(channelsIndex, APIResult.destinationChannels(destination));
					insertHelper.bind(flagsIndex, APIResult.destinationFlags(destination));

					// The new row id is kept so that every code pair can point back to this
					// destination.
					long destinationRowId = insertHelper.execute();

					String flagsString = APIResult.destinationFlags(destination);

					// A destination without flags gets no mobile or landline code rows.
					if (flagsString == null)
						continue;

					String[] flags = flagsString == null ? new String[0] : flagsString.split(";");

					String routingCodesString = APIResult.destinationRoutingCodes(destination);
					String[] routingCodes = routingCodesString == null ? new String[0] : routingCodesString.split(";");

					String countryCode = APIResult.destinationCountryCode(destination);

					// Each Mobile or Landline flag, matched case-insensitively, yields one pair
					// per routing code. Example: flags "Mobile;Landline" with routing codes "7;8"
					// give mobile pairs for 7 and 8 and landline pairs for 7 and 8, all carrying
					// this destinationRowId and dialling code. Any other flag is ignored.
					for (int i = 0; i < flags.length; ++i)
					{
						if (flags[i].equalsIgnoreCase("Mobile"))
						{
							for (int x = 0; x < routingCodes.length; ++x)
							{
								DialingCodeCountryCodePair mobileCode = new DialingCodeCountryCodePair();

								mobileCode.countryCode = countryCode;
								mobileCode.code = routingCodes[x];
								mobileCode.dialingCode = APIResult.destinationDiallingCode(destination);
                                mobileCode.destinationRowId = destinationRowId;

								mobileCodes.add(mobileCode);
							}
						}
						else if (flags[i].equalsIgnoreCase("Landline"))
						{
							for (int x = 0; x < routingCodes.length; ++x)
							{
								DialingCodeCountryCodePair landlineCode = new DialingCodeCountryCodePair();

								landlineCode.countryCode = countryCode;
								landlineCode.code = routingCodes[x];
								landlineCode.destinationRowId = destinationRowId;
								landlineCode.dialingCode = APIResult.destinationDiallingCode(destination);

								landlineCodes.add(landlineCode);
							}
						}
					}
				}

				// Reached only after every destination was inserted; without this call,
				// endTransaction rolls everything back.
				database.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// After a failure the collected pairs are dropped, so no codes are written for
				// destinations that were rolled back.
				mobileCodes.clear();
				landlineCodes.clear();
			}
			finally
			{
				database.endTransaction();
				insertHelper.close();
			}

			// Each call opens its own transaction after the destinations transaction has ended; an
			// empty list just commits an empty transaction.
			addMobileCodes(mobileCodes);
			addLandlineCodes(landlineCodes);
		}
	}

	/**
	 * Writes the collected mobile pairs in one transaction using INSERT OR REPLACE. Any exception
	 * is printed and rolls back the whole batch, leaving the mobile table as addDestinations
	 * emptied it.
	 */
	private void addMobileCodes(ArrayList<DialingCodeCountryCodePair> mobileCodes)
	{
		if (CallingCardProvider.getInstance() != null)
		{
			SQLiteDatabase database = CallingCardProvider.getInstance().getDatabase();

			if (database == null)
				return;

			DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "mobile_codes");

			final int countryCodeIndex = insertHelper.getColumnIndex("country_code");
			final int codeIndex = insertHelper.getColumnIndex("code");
            // The destination row id is written to the landline_row_id column of mobile_codes.
            final int destinationRowIndex = insertHelper.getColumnIndex("landline_row_id");
			final int dialingCodeIndex = insertHelper.getColumnIndex("dialing_code");

			try
			{
				database.beginTransaction();

				for (int i = 0; i < mobileCodes.size(); ++i)
				{
					insertHelper.prepareForReplace();

					insertHelper.bind(countryCodeIndex, mobileCodes.get(i).countryCode);
					insertHelper.bind(codeIndex, mobileCodes.get(i).code);
                    insertHelper.bind(destinationRowIndex, mobileCodes.get(i).destinationRowId);
					insertHelper.bind(dialingCodeIndex, mobileCodes.get(i).dialingCode);

					insertHelper.execute();
				}

				database.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				database.endTransaction();
				insertHelper.close();
			}
		}
	}

	/**
	 * Returns every destination as a RateEntry, newest _id first; rate_type and code_lookup are
	 * not read. On a read error the message is logged and the entries read so far are returned.
	 */
	public List<RateEntry> getDestinations()
	{
		List<RateEntry> destinations = new ArrayList<RateEntry>();

		Cursor cursor = context.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, null, null, null, "_id DESC");

		try
		{
			while (cursor.moveToNext())
			{
				RateEntry destination = new RateEntry();

				destination.setDestination(cursor.getString(cursor.getColumnIndex("destination")));
				destination.setRate(cursor.getString(cursor.getColumnIndex("rate")));
				destination.setSpecialDescription(cursor.getString(cursor.getColumnIndex("description")));
				destination.setCountryCode(cursor.getString(cursor.getColumnIndex("country_code")));
				destination.setDialingCode(cursor.getString(cursor.getColumnIndex("dialling_code")));
				destination.setExitCode(cursor.getString(cursor.getColumnIndex("exit_code")));
				destination.setTrunkCode(cursor.getString(cursor.getColumnIndex("trunk_code")));
				destination.setRoot(cursor.getString(cursor.getColumnIndex("root")));
				destination.setRoutingCodes(cursor.getString(cursor.getColumnIndex("routing_codes")));
				destination.setFlags(cursor.getString(cursor.getColumnIndex("flags")));

				destinations.add(destination);
			}
		}
		catch (Exception e)
		{
			Log.e("somthing", e.getMessage());
		}
		finally
		{
			cursor.close();
		}

		return destinations;
	}

	/**
	 * Same as addMobileCodes but for landline_codes, except that an exception is swallowed without
	 * logging before the batch is rolled back.
	 */
	private void addLandlineCodes(ArrayList<DialingCodeCountryCodePair> landlineCodes)
	{
		if (CallingCardProvider.getInstance() != null)
		{
			SQLiteDatabase database = CallingCardProvider.getInstance().getDatabase();

			if (database == null)
				return;

			DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "landline_codes");

			final int countryCodeIndex = insertHelper.getColumnIndex("country_code");
			final int codeIndex = insertHelper.getColumnIndex("code");
			final int destinationRowIndex = insertHelper.getColumnIndex("landline_row_id");
			final int dialingCodeIndex = insertHelper.getColumnIndex("dialing_code");

			try
			{
				database.beginTransaction();

				for (int i = 0; i < landlineCodes.size(); ++i)
				{
					insertHelper.prepareForReplace();

					insertHelper.bind(countryCodeIndex, landlineCodes.get(i).countryCode);
					insertHelper.bind(codeIndex, landlineCodes.get(i).code);
					insertHelper.bind(destinationRowIndex, landlineCodes.get(i).destinationRowId);
					insertHelper.bind(dialingCodeIndex, landlineCodes.get(i).dialingCode);

					insertHelper.execute();
				}

				database.setTransactionSuccessful();
			}
			catch (Exception e)
			{
			}
			finally
			{
				database.endTransaction();
				insertHelper.close();
			}
		}
	}

	/**
	 * Holds one routing code waiting to be inserted; addDestinations replaces the defaults of 0
	 * and empty strings on every pair it builds.
	 */
	private class DialingCodeCountryCodePair
	{
		long destinationRowId = 0;

		String countryCode = "";
		String code = "";
		String dialingCode = "";
	}

	/**
	 * Inserts or replaces each message directly on the provider database in one transaction, then
	 * raises the stored latest-message timestamp if this batch holds a newer one. Does nothing
	 * when the provider or database is missing.
	 */
	public void addMessages(ArrayList<InstantMessage> messages)
	{
		if (CallingCardProvider.getInstance() != null)
		{
			SQLiteDatabase database = CallingCardProvider.getInstance().getDatabase();

			if (database == null)
				return;

			DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "instant_messages");

			final int cliIndex = insertHelper.getColumnIndex("cli");
			final int messageIdIndex = insertHelper.getColumnIndex("message_id");
			final int readableNameIndex = insertHelper.getColumnIndex("readable_name");
			final int messageContentIndex = insertHelper.getColumnIndex("data");
			final int statusIndex = insertHelper.getColumnIndex("status");
			final int directionIndex = insertHelper.getColumnIndex("direction");
			final int timeIndex = insertHelper.getColumnIndex("time");

			//Find the latest timestamp
			long maxTimestamp = 0;

			try
			{
				database.beginTransaction();

				for (int i = 0; i < messages.size(); ++i)
				{

					InstantMessage message = messages.get(i);

					insertHelper.prepareForReplace();

					insertHelper.bind(cliIndex, message.getCli());
					insertHelper.bind(messageIdIndex, message.getMessageId());
					insertHelper.bind(readableNameIndex, message.getReadableName());
					insertHelper.bind(messageContentIndex, message.getContent());
					insertHelper.bind(directionIndex, message.getDirection().getNumericType());
					insertHelper.bind(statusIndex, message.getMessageStatus().getNumericType());
					insertHelper.bind(timeIndex, message.getTime());

					insertHelper.execute();

					// time must be numeric; a parse failure throws after the row has been
					// inserted, and the whole batch is then rolled back.
					long messageTimestamp = Long.parseLong(message.getTime());

					if (messageTimestamp > maxTimestamp)
					{
						maxTimestamp = messageTimestamp;
					}
				}

				database.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				database.endTransaction();
				insertHelper.close();

				// Runs in finally, and the stored timestamp only moves forward: with a stored
				// value of 100, a batch maximum of 250 stores 250, while a batch maximum of 90
				// leaves 100.
				if (maxTimestamp > Settings.getLatestMessageTimestamp())
					Settings.setLatestMessageTimestamp(maxTimestamp);
			}
		}
	}

	/**
	 * Before deleting all messages, records the cli and time of each row of the grouped messages
	 * view through DeletedConversationHelper.
	 */
	public void deleteAllConversations()
	{
		Cursor contactIds = null;
		try
		{
			contactIds = context.getContentResolver().query(CallingCard.InstantMessages.CONTENT_URI, null, null, null, "time DESC");
			// On an empty cursor moveToFirst returns false and the first getString throws; the
			// empty catch absorbs this, so the delete below still runs.
			contactIds.moveToFirst();

			do
			{
                String cli = contactIds.getString(contactIds.getColumnIndex("cli"));
                String time = contactIds.getString(contactIds.getColumnIndex("time"));

                DeletedConversationHelper.saveDeletedConversationTimestamp(context, cli, time);

			}
			while (contactIds.moveToNext());
		}
		catch (Exception e)
		{

		}
		finally
		{
			if (contactIds != null)
				contactIds.close();
		}

        // Runs whether or not the recording succeeded, so a failure partway through the loop still
        // deletes every message.
        context.getContentResolver().delete(CallingCard.InstantMessages.CONTENT_URI, null, null);
	}

	/**
	 * Returns the raw favourites cursor; the caller owns it and must close it.
	 */
	public Cursor getFavorites()
	{
		return context.getContentResolver().query(CallingCard.ContactFavorites.CONTENT_URI, null, null, null, null);
	}
}
