/*
 * Fetches instant messages in the background and turns the JSON reply into InstantMessage objects.
 * It can show a progress dialog in onPreExecute and dismisses it in onPostExecute. doInBackground
 * gets the raw reply from the overridable fetchMessages and returns its parsed list. It decides
 * each message's direction, peer number, timestamp and status. When asked, it stores the parsed
 * batch through CallingCardData.
 */
package main.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import main.API;
import main.APIResult;
import main.CallingCardApplication;
import main.Constants;
import main.R;
import main.Settings;
import main.data.CallingCardData;
import main.data.InstantMessage;
import main.enums.Direction;
import main.enums.MessageStatus;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInstantMessagesTask extends
		AsyncTask<Void, Void, ArrayList<InstantMessage>> {
	/**
	 * Shared with subclasses: time is the cutoff sent to the API, fromCli is the conversation peer
	 * (empty for the general fetch), and messageCount is passed through as a string.
	 */
	Activity activity;
	String time;
	String fromCli = "";
	String messageCount;
	private ProgressDialog progressDialog;
	boolean showDialog;
	boolean saveFetchedMessagesInDatabase;

	public GetInstantMessagesTask(Activity activity, String messageCount,
			String time, boolean showDialog,
			boolean saveFetchedMessagesInDatabase) {
		this.activity = activity;
		this.messageCount = messageCount;
		this.time = time;
		this.saveFetchedMessagesInDatabase = saveFetchedMessagesInDatabase;
		this.showDialog = showDialog;
	}

	@Override
	public void onPreExecute() {
		// The dialog is created only when showDialog is set. Otherwise progressDialog stays null
		// and onPostExecute skips the dismiss.
		if (showDialog) {
			progressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.in_progress),
					activity.getString(R.string.loading));
		}
	}

	@Override
	protected ArrayList<InstantMessage> doInBackground(Void... params) {
		// The returned list is never null; a failed or empty fetch yields an empty list.
		ArrayList<InstantMessage> messages = new ArrayList<InstantMessage>();
		JSONObject obj = null;
		try {
            obj =fetchMessages();
            // A null reply or a non-success response code leaves the list empty.
            if (obj != null && APIResult.respCode(obj) == Constants.API_RESPONSE_CODE_SUCCESS) {
                JSONArray jsonMessagesList;
                // A missing or JSON-null "Messages" entry is handled the same way as an empty
                // array.
                if (obj.has("Messages") && !obj.isNull("Messages")) {
                    jsonMessagesList = obj.getJSONArray("Messages");
                } else {
                    jsonMessagesList = null;
                }
                if (jsonMessagesList != null && jsonMessagesList.length() > 0) {
                    for (int i = 0; i < jsonMessagesList.length(); i++) {
                        InstantMessage message = new InstantMessage();
                        JSONObject jsonMessage = jsonMessagesList
                                .getJSONObject(i);

                        if (jsonMessage.has("MessageID")) {
                            message.setMessageId(Long.parseLong(jsonMessage
                                    .getString("MessageID")));
                        }

                        // A message without "FromCLI" keeps its default direction and is handled
                        // by the outgoing branches below.
                        boolean isIncoming = false;

                        if (jsonMessage.has("FromCLI")) {

                            String fromCli = jsonMessage.getString("FromCLI");

                            // Direction is found by comparing the sender with the user's own
                            // normalized CLI, ignoring case. Any other sender makes the message
                            // incoming, and that sender becomes its peer number.
                            if (!API.normalizedCLI(Settings.getCLI())
                                    .equalsIgnoreCase(fromCli)) {
                                isIncoming = true;
                                message.setCli(fromCli);
                                message.setDirection(Direction.INCOMING);
                            } else {
                                isIncoming = false;
                                message.setDirection(Direction.OUTGOING);
                            }
                        }

                        // For outgoing messages, the peer number comes from "ToCLI" instead.
                        if (jsonMessage.has("ToCLI") && !isIncoming) {
                            message.setCli(jsonMessage.getString("ToCLI"));
                        }

                        if (jsonMessage.has("Content")) {
                            message.setContent(jsonMessage.getString("Content"));
                        }

                        // "CreatedDate" is kept raw for later API calls and also parsed by fixed
                        // positions: chars 0-3 year, 4-5 month, 6-7 day, 8-9 hour, 10-11 minute,
                        // 12-13 second, 14-16 milliseconds. The result is stored as epoch
                        // milliseconds in string form. A string shorter than 17 chars or with
                        // non-digits throws, which ends the whole loop.
                        if (jsonMessage.has("CreatedDate")) {
                            String stringDate = jsonMessage
                                    .getString("CreatedDate");
                            message.setTimeForApi(stringDate);

                            Calendar calendarTime = new GregorianCalendar();
                            calendarTime.set(Calendar.YEAR,
                                    Integer.parseInt(stringDate.substring(0, 4)));
                            // Calendar months count from zero, so "03" becomes index 2.
                            calendarTime
                                    .set(Calendar.MONTH,
                                            Integer.parseInt(stringDate
                                                    .substring(4, 6)) - 1);
                            calendarTime.set(Calendar.DAY_OF_MONTH,
                                    Integer.parseInt(stringDate
                                            .substring(6, 8)));
                            calendarTime.set(Calendar.HOUR_OF_DAY, Integer
                                    .parseInt(stringDate.substring(8, 10)));
                            calendarTime.set(Calendar.MINUTE, Integer
                                    .parseInt(stringDate.substring(10, 12)));
                            calendarTime.set(Calendar.SECOND, Integer
                                    .parseInt(stringDate.substring(12, 14)));
                            calendarTime.set(Calendar.MILLISECOND, Integer
                                    .parseInt(stringDate.substring(14, 17)));
                            calendarTime
                                    .setTimeZone(TimeZone.getTimeZone("UTC"));
                            message.setTime(calendarTime.getTimeInMillis() + "");
                        }

                        // A "New" status means unread for incoming messages and SENT for outgoing
                        // ones. Any other status, or none, gives READ for incoming and DELIVERED
                        // for outgoing.
                        if (message.getDirection() == Direction.INCOMING) {
                            if (jsonMessage.has("Status")
                                    && jsonMessage.getString("Status")
                                    .equalsIgnoreCase("New")) {
                                message.setMessageStatus(MessageStatus.NEW);
                            } else {
                                message.setMessageStatus(MessageStatus.READ);
                            }
                        } else {
                            if (jsonMessage.has("Status")
                                    && jsonMessage.getString("Status")
                                    .equalsIgnoreCase("New")) {
                                message.setMessageStatus(MessageStatus.SENT);
                            } else {
                                message.setMessageStatus(MessageStatus.DELIVERED);
                            }
                        }
                        messages.add(message);
                    }

                    // Saving happens only after the loop finishes and only when the batch was
                    // non-empty. An exception partway through returns the messages parsed so far
                    // and saves none of them.
                    if (saveFetchedMessagesInDatabase) {
                        CallingCardData data = new CallingCardData(activity);
                        data.addMessages(messages);
                    }
                }
            }
        }catch(Exception e) {}
		catch(Error e) {}
		return messages;
	}

    /**
     * This is the default fetch across all conversations; subclasses override it. Failures are
     * swallowed and return null.
     */
    protected JSONObject fetchMessages() {
        JSONObject obj = null;
        try {
            obj= API.getInstantMessagesBefore(
                    Settings.getCLI(), Settings.getRegistrationId(),
                    CallingCardApplication.getSavedHandsetId(),
                    messageCount, time);
        }
        catch(Exception e) {}
        catch(Error e) {}
        return obj;
    }

	@Override
	protected void onPostExecute(ArrayList<InstantMessage> messages) {
		// progressDialog is set only when showDialog was true.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
