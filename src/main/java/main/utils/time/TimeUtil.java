/*
 * Static helpers that turn epoch-millisecond timestamps into display strings and API date strings,
 * parse eight-digit card dates, label call durations, and list the distinct time zones of a phone
 * number's country. The day-based formatters count calendar days between two dates in the device's
 * default zone and pick today, yesterday, weekday or full-date wording from that count. The zone
 * lookup loads a bundled JSON table once into a static field, reuses it on later calls, and builds
 * one TimeInCountry for each distinct zone display name.
 */
package main.utils.time;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import main.R;
import main.utils.RateUtils;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;

@SuppressWarnings("WeakerAccess")
public class TimeUtil {

	/**
	 * days counts calendar days in the default zone, so 23:50 and 00:10 the next morning differ by
	 * 1 and show yesterday; same-day and future timestamps use DateUtils' relative span, which is
	 * measured against the current clock rather than systemTime.
	 */
	public static String getFormattedHumanReadableTime(Context context, long timeStamp, long systemTime){
		Days daysDiff 		= Days.daysBetween(
				new LocalDate(timeStamp),
				new LocalDate(systemTime));
		String formattedDate;

		int days = daysDiff.getDays();
		if (days < 1){
			formattedDate =
					DateUtils.getRelativeTimeSpanString(context, timeStamp).toString();
		} else if (days == 1){
			formattedDate = context.getString(R.string.yesterday);
		} else if (days >= 1 && days <= 7) {
			// Two to seven days back shows the full weekday name in the default locale.
			formattedDate = new SimpleDateFormat("EEEE").format(timeStamp);
		} else {
			// Eight or more days back uses the device's short date pattern.
			formattedDate = new SimpleDateFormat(
					((SimpleDateFormat)android.text.format.DateFormat.getDateFormat(context)).toLocalizedPattern()
					).format(timeStamp);
		}

		return formattedDate;
	}
	// Older than a week falls back to the local date format
	public static String getRecentDateHeader(final Context context, final long dateTimeInMillisecondsUtc, final long currentDateTimeInMillisecondsUtc) {
		// Uses the same calendar-day count as above but gives a plain today label instead of a
		// relative span.
		org.joda.time.Days d = org.joda.time.Days.daysBetween((new LocalDate(dateTimeInMillisecondsUtc)), (new LocalDate(currentDateTimeInMillisecondsUtc)));

		int days = d.getDays();
		String recentDateHeader;
		if (days < 1) {
			recentDateHeader = context.getString(R.string.today);
		} else if (days == 1) {
			recentDateHeader = context.getString(R.string.yesterday);
		} else if (days >= 1 && days <= 7) {
			recentDateHeader = new SimpleDateFormat("EEEE").format(dateTimeInMillisecondsUtc);
		} else {
			recentDateHeader = new SimpleDateFormat(
					((SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context)).toLocalizedPattern()
					).format(dateTimeInMillisecondsUtc);
		}
		return recentDateHeader;
	}


	public static String getFormattedHumanReadableTimeForMessages(Context context, long timeStamp, long systemTime){
		Days daysDiff 		= Days.daysBetween(
				new LocalDate(timeStamp),
				new LocalDate(systemTime));
		String formattedDate;

		int days = daysDiff.getDays();
		// Today and yesterday get a 12-hour clock suffix, so a call at 14:05 shows the label
		// followed by 2:05 PM.
		if (days < 1){
			formattedDate =
					context.getString(R.string.today) + " " +
							new SimpleDateFormat("h:mm a").format(timeStamp);
		} else if (days == 1){
			formattedDate = context.getString(R.string.yesterday) + " " +
					new SimpleDateFormat("h:mm a").format(timeStamp);
		} else if (days > 1 && days < 7) {
			// Two to six days back; unlike the two methods above, a gap of exactly seven days
			// falls through to the long-date branch.
			formattedDate = new SimpleDateFormat("EEEE h:mm a").format(timeStamp);
		} else {
			formattedDate = new SimpleDateFormat(
					((SimpleDateFormat)android.text.format.DateFormat.getLongDateFormat(context)).toLocalizedPattern()
					).format(timeStamp)
					+ " " +
					new SimpleDateFormat("h:mm a").format(timeStamp);
		}
		return formattedDate;
	}

	public static String formatUnixtimestampForApiRequest(long unixtimeInMs, boolean convertLocalTimeToUTC){
		// Seventeen digits: 4 for year and 2 each for month, day, hour, minute and second, then 3
		// for milliseconds.
		SimpleDateFormat outputDate = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// Without the flag the digits follow the device's default zone, so one instant yields
		// different strings on devices in different zones.
		if(convertLocalTimeToUTC) {
			outputDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return outputDate.format(unixtimeInMs);
	}

	// Returns null if the card date could not be read
	public static String getTimeForCard(String inputDateTime) {

		// The input must be non-null; the first four characters are the year, the next two the
		// month and the last two the day, and any other length returns null.
		if (inputDateTime.length() == 8) {

			int year;
			int month;
			int day;

			String yearString = inputDateTime.substring(0, 4);
			String monthString = inputDateTime.substring(4, 6);
			String dayString = inputDateTime.substring(6, 8);

			try {

				year = Integer.parseInt(yearString);
				month = Integer.parseInt(monthString);
				day = Integer.parseInt(dayString);

				// Only the date fields are replaced, and the calendar is lenient, so a month of 13
				// rolls into January of the next year instead of failing.
				Calendar myDateCalendar = new GregorianCalendar();

				myDateCalendar.set(Calendar.YEAR, year);

				myDateCalendar.set(Calendar.MONTH, month - 1);

				myDateCalendar.set(Calendar.DAY_OF_MONTH, day);

				String dateTimeFormat = "MMMM dd, yyyy";

				SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimeFormat);

				return dateFormat.format(myDateCalendar.getTimeInMillis());


			} catch (Exception e) {

				// Reached when any part is not a number, such as letters in the month position.
				return null;

			}


		} else {

			return null;
		}
	}

	public static String getFormattedTimeStringForRecents(Context context, long callTimeInSeconds){
		String formattedTime = "";
		// Up to and including 60 the raw seconds are shown, so 60 reads as seconds and 61 becomes
		// 1 minute.
		if(callTimeInSeconds <= 60){
			formattedTime += callTimeInSeconds + " " + context.getString(R.string.recents_seconds_label);
		}else{
			// Rounded to the nearest minute, so 119 seconds shows 2 minutes.
			long callTimeInMinutes = Math.round(callTimeInSeconds / 60.0);
			formattedTime += callTimeInMinutes + " " + context.getString(R.string.recents_minutes_label);
		}
		return formattedTime;
	}

	/**
	 * Filled lazily by the method below and kept for the life of the process; being public, it can
	 * also be set by any caller beforehand.
	 */
	public static TimeZonesContainer timeZonesContainer;
	public static List<TimeInCountry> GetFormattedTimesForCliCountry(Context context, String cli) {

		if(timeZonesContainer == null) {
			// The JSON must map onto TimeZonesContainer: a countries list whose entries carry a
			// name and a zones list.
			InputStream inputStream = context.getResources().openRawResource(R.raw.country_timezones);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			try {
				// If Gson throws, the reader is still closed and the field stays null, so the next
				// call tries again.
				timeZonesContainer = new Gson().fromJson(bufferedReader, TimeZonesContainer.class);
			} finally {
				try {
					bufferedReader.close();
				} catch (IOException ignored) {
				}
			}
		}

		/*
		Find the time zones for this CLI's country
		 */
		String countryCode = RateUtils.getCountryCodeForCli(context, cli).toUpperCase();
		// Country names are matched case-insensitively and the first match wins.
		TimeZonesContainer.TimeZonesForCountry timeZonesForCountryFound = null;

		for(TimeZonesContainer.TimeZonesForCountry timeZonesForCountry : timeZonesContainer.countries) {
			if(timeZonesForCountry.name.equalsIgnoreCase(countryCode)) {
				timeZonesForCountryFound = timeZonesForCountry;
				break;
			}
		}

		Map<String, TimeInCountry> timeInCountryMaps = new HashMap<>();

		if(timeZonesForCountryFound != null && timeZonesForCountryFound.zones != null) {
			for(String zoneName : timeZonesForCountryFound.zones) {
				// DateTimeZone.forID throws for an id Joda does not recognise.
				TimeInCountry timeInCountry = new TimeInCountry(countryCode, zoneName, DateTimeZone.forID(zoneName));
				// Zones sharing one display name collapse to the first seen; these calls also fill
				// the cache that isThisDisplayName relies on.
				if(!timeInCountryMaps.containsKey(timeInCountry.getDisplayZoneName())){
					// add only the ones which are unique
					timeInCountryMaps.put(timeInCountry.getDisplayZoneName(), timeInCountry);
				}
			}
			// Values come out in HashMap order, not the order of the JSON.
			return new LinkedList<>(timeInCountryMaps.values());
		} else{
			// Reached when the country is missing or has no zones list, giving an empty list
			// rather than null.
			return new LinkedList<>(timeInCountryMaps.values());
		}
	}
}
