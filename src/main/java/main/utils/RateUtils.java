/*
 * Looks up call and SMS rates for phone numbers in the destinations table of the CallingCard
 * content provider, and returns them as raw cursors, a tree of RateEntry objects or a single rate
 * string. Numbers are first cleaned by ContactUtils. A number starting with '+' is then parsed by
 * libphonenumber into a dialling code and a national number; any other number is split by removing
 * the device's dialling code. Destinations are queried by region code when one is known and by
 * dialling code otherwise. Routing codes then pick the best row, and a mobile or landline prefix
 * table must confirm the number. Every method that returns a Cursor leaves closing it to the
 * caller.
 */
package main.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.LinkedList;

import main.ContactUtils;
import main.Settings;
import main.data.CallingCard;
import main.enums.RateType;
import main.objects.CountryRateObject;
import main.objects.RateEntry;

public class RateUtils {

    /**
     * Normalized numbers this short or shorter get no rate from getPerMinuteRateForCli; for
     * example, "123456" (6 digits) returns null, while "1234567" goes on to the prefix check.
     */
    static final int MINIMUM_CLI_CHECK_LENGTH = 6;

    /**
     * Fetches one destination row by its _id, with six display and rate columns. The caller must
     * close the returned cursor.
     */
    public static Cursor fetchRateRow(Activity activity, long id) {
        return activity.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, new String[] {
                "destination", "description",
                "rate", "rate_type",
                "country_code", "dialling_code"},
                "_id=?",
                new String[] { Long.toString(id) },null
        );
    }

    /**
     * Builds a root rate with its sub-rates for the region of cli, as worked out by
     * getCountryCodeForCli. All destination rows for that region are read into RateEntry objects.
     * The row whose root flag is "1" becomes the root, and every other row is attached to it as a
     * sub-rate. Returns null when no row is flagged as root.
     */
    public static RateEntry GetRootRateForCli(Context context, String cli) {

        RateEntry rootRate = null;
        String countryCode = getCountryCodeForCli(context, cli).toUpperCase();
        ArrayList<RateEntry> rates = new ArrayList<RateEntry>();

            // Rows come newest _id first, so the sub-rates are attached in descending _id order,
            // and GetSmsRateForCli searches them in that order.
            Cursor c = context.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, null, "country_code=?", new String[] { countryCode },"_id DESC");
            try {
                while(c.moveToNext()) {
                    RateEntry rateEntry =  new RateEntry();
                    rateEntry.setDestination(c.getString(c.getColumnIndex("destination")));
                    rateEntry.setRate(c.getString(c.getColumnIndex("rate")));
                    rateEntry.setSpecialDescription(c.getString(c.getColumnIndex("description")));
                    rateEntry.setCountryCode(c.getString(c.getColumnIndex("country_code")));
                    rateEntry.setDialingCode(c.getString(c.getColumnIndex("dialling_code")));
                    rateEntry.setExitCode(c.getString(c.getColumnIndex("exit_code")));
                    rateEntry.setTrunkCode(c.getString(c.getColumnIndex("trunk_code")));
                    rateEntry.setRoot(c.getString(c.getColumnIndex("root")));
                    rateEntry.setRoutingCodes(c.getString(c.getColumnIndex("routing_codes")));
                    rateEntry.setFlags(c.getString(c.getColumnIndex("flags")));

                    rates.add(rateEntry);
                }

            }catch (Exception e){
                // A failure part-way through the rows is only logged; the rows read before it are
                // still used to build the result.
                Log.e("somthing",e.getMessage());
            }finally {
                c.close();
            }

        if(rates!=null){
            // Each root row found replaces the previous one, so when several rows are flagged as
            // root, the last one in _id DESC order (the lowest _id) wins.
            for (RateEntry r:rates) {
                if(r.getRoot().equalsIgnoreCase("1")){
                    rootRate = r;
                }
            }

            if(rootRate !=null) {
                // Only rows that are not flagged as root are added, so the root never appears
                // among its own sub-rates.
                for (RateEntry r : rates) {
                    if (!r.getRoot().equalsIgnoreCase("1")) {
                        rootRate.addSubRate(r);
                    }
                }
            }
        }

        return rootRate;
    }

    /**
     * Returns the root rate if it allows SMS, or else the first sub-rate (in descending _id order)
     * that does. Returns null when there is no root rate or no entry allows SMS.
     */
    public static RateEntry GetSmsRateForCli(Context context, String cli) {

        RateEntry smsRate = null;
        RateEntry r = GetRootRateForCli(context,cli);
        if(r == null) return null;

        if(r.canSms()){
            smsRate = r;
        }else{
            if(r.getSubRates() !=null && !r.getSubRates().isEmpty()) {
                for (RateEntry rE : r.getSubRates() ) {
                    if (rE.canSms()) {
                        smsRate = rE;
                        break;
                    }
                }
            }
        }
        return smsRate;
    }

	/**
	 * Selects only non-root rows (root='0') for a country code, with trunk and exit codes included
	 * for dialling.
	 */
	public static Cursor fetchChildDestinationsForRoot(Activity activity, String countryCode) {
       return activity.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, new String[] {
                "destination", "description",
                "rate", "rate_type",
                "country_code", "dialling_code",
                "trunk_code", "exit_code"},
                "root='0' AND country_code=?",
                new String[] {countryCode}, null
        );
    }

    /**
     * The Activity overload also returns routing_codes; the Context overload below does not, so
     * getColumnIndex("routing_codes") returns -1 on a cursor from that overload.
     */
    public static Cursor fetchRateRowForDialingCode(Activity activity, String dialingCode) {
        return activity.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, new String[] {
                "destination", "description",
                "rate", "rate_type",
                "country_code", "dialling_code",
                "trunk_code", "exit_code",
                "routing_codes"},
                "dialling_code=?",
                new String[] { dialingCode }, null
        );
    }

    public static Cursor fetchRateRowForDialingCode(Context context, String dialingCode) {
        return context.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, new String[] {
                "destination", "description",
                "rate", "rate_type",
                "country_code", "dialling_code",
                "trunk_code", "exit_code"},
                "dialling_code=?",
                new String[] { dialingCode }, null
        );
    }


    /**
     * The country code is passed as a LIKE pattern, not compared with '='. As with the
     * dialling-code pair, only this Activity overload returns routing_codes.
     */
    public static Cursor fetchRateRowForCountryCode(Activity activity, String countryCode) {
        return activity.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, new String[] {
                "destination", "description",
                "rate", "rate_type",
                "country_code", "dialling_code",
                "trunk_code", "exit_code",
                "routing_codes"},
                "country_code LIKE ?",
                new String[] { countryCode }, null
        );
    }

    public static Cursor fetchRateRowForCountryCode(Context context, String countryCode) {
        return context.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, new String[] {
                "destination", "description",
                "rate", "rate_type",
                "country_code", "dialling_code",
                "trunk_code", "exit_code"},
                "country_code LIKE ?",
                new String[] { countryCode }, null
        );
    }

    /**
     * Returns the rate string for a number, or null at any failed step: an empty cleaned number,
     * an unparseable '+' number, no destination rows, a normalized number of 6 digits or fewer, or
     * a null prefix match. The steps run in order: split the number, query destinations, choose
     * the best row by routing code, normalize the number with that row's exit and trunk codes, and
     * check the mobile or landline prefixes.
     */
    public static String getPerMinuteRateForCli(Activity activity, String cli) {
        //clean the phone number
        cli = ContactUtils.prepareNumber(activity, cli).getPhoneNumber();
        if(cli.length() == 0) return null;

        Cursor rateCursor = null;
        String countryCode = null;
        String dialingCode = null;
        String number = null;

        LinkedList<CountryRateObject> listRate ;
        Phonenumber.PhoneNumber phoneNr = null;

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(activity);

        // Region "zz" tells libphonenumber that no default region applies, so only numbers in
        // international '+' form parse. For example, "+447700900123" gives dialingCode "+44" and
        // number "7700900123".
        if(cli.startsWith("+")) {
        	try {
				phoneNr = phoneUtil.parse(cli, "zz");
			} catch (Exception e1) {
				phoneNr = null;
			}
            if(phoneNr == null) return null; 
            dialingCode = "+" + phoneNr.getCountryCode();
            number = phoneNr.getNationalNumber()+"";
            
        } else {
            // Local numbers keep phoneNr null, so the lookup below falls back to the device's
            // dialling code. A leading copy of that code is removed first, so "+44" followed by
            // national digits leaves only the national digits.
            dialingCode = ContactUtils.getDialingCodeForDevice(activity);
            
            if(cli.startsWith(dialingCode)) {
                number = cli.substring(dialingCode.length());
            } else {
                number = cli;
            }
        }

        // The region code comes only from a parsed '+' number. When it is set, the rows are
        // matched by country code; otherwise they are matched by dialling code.
        if (phoneNr != null) {
			countryCode = phoneUtil.getRegionCodeForNumber(phoneNr);
		}
        if (countryCode != null) {
            rateCursor = fetchRateRowForCountryCode(activity, countryCode);
        }else {
			rateCursor = fetchRateRowForDialingCode(activity, dialingCode);
		}

        // This reads routing_codes, which only the Activity query overloads return. Using the
        // Context overloads here would give each CountryRateObject null routing codes.
        if(rateCursor != null && rateCursor.moveToFirst()) {
        	listRate = new LinkedList<CountryRateObject>();
        	do {
        		listRate.add(new CountryRateObject(rateCursor.getString(rateCursor.getColumnIndex("rate")),
        				rateCursor.getString(rateCursor.getColumnIndex("country_code")),
        				rateCursor.getString(rateCursor.getColumnIndex("trunk_code")),
        				rateCursor.getString(rateCursor.getColumnIndex("exit_code")),
        				rateCursor.getString(rateCursor.getColumnIndex("routing_codes"))));
        	} while(rateCursor.moveToNext());
        } else {
            if(rateCursor != null) rateCursor.close();
            return null;
        }

        rateCursor.close();
        // The list is non-empty here, because an empty cursor has already returned null, so
        // getBestForCli's getFirst cannot fail.
        CountryRateObject xEntryDest = getBestForCli(listRate, cli);
        // The exit and trunk codes of the chosen row decide how the national part is normalized.
        // Any '+' is then removed, so the length check and prefix matching see digits only.
        number = ContactUtils.normalizedNumber(number,dialingCode,xEntryDest.getExitCode(),xEntryDest.getTrunkCode()).replace("+", "");
        if (number.length() <= MINIMUM_CLI_CHECK_LENGTH) return null; 

        // The mobile or landline type and the prefix length in the result are not used here; the
        // rate returned always comes from the chosen destination row.
        Object[] mobileOrLandlineMatch = findMobileOrLandlineCodeMatchForCli(activity, xEntryDest.getCountryCode(), number);
		if (mobileOrLandlineMatch == null) return null;

        return xEntryDest.getRate();
    }

	/**
	 * Picks the row whose routing code is the longest one found anywhere in cli, using contains
	 * rather than startsWith. If nothing matches, the first row is kept. For example, with codes
	 * "447" on one row and "4479" on another, cli "+447912345678" contains both, and the
	 * 4-character "4479" wins. Codes are separated by ';'. An empty code has length 0, so it never
	 * beats the starting value of 0. Ties keep the earlier row because the comparison is strict.
	 */
	private static CountryRateObject getBestForCli(LinkedList<CountryRateObject> listRate, String cli) {
        String[] listRoutingsCode = null;

		CountryRateObject xEntryDest = listRate.getFirst();
        int longestMatchLength = 0;
		for (CountryRateObject countryRateObject : listRate) {
		    if(countryRateObject.getRoutingCodes() == null) continue;
            listRoutingsCode =  countryRateObject.getRoutingCodes().split(";");
            for (String routingCode : listRoutingsCode) {
               if(cli.contains(routingCode)) {
                   if(routingCode.length() > longestMatchLength) {
                       // A copy is stored, so the chosen entry does not share state with the list
                       // element.
                       xEntryDest = new CountryRateObject(countryRateObject);
                       longestMatchLength = routingCode.length();
				    }
    			}
			}
        }

		return xEntryDest;
	}

    /**
     * Returns the upper-case ISO region for cli. It parses cli against a default region chosen in
     * this order: the user's country setting, then the variant country setting, then the SIM's
     * country, then "". If parsing fails or gives no region, the default itself is returned, which
     * may be "". For example, with no settings and a SIM country of "gb", "07700900123" parses
     * against "GB".
     */
    public static String getCountryCodeForCli(Context context, String cli) {
        final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryISO = null;
        try {
        	simCountryISO = tm.getSimCountryIso();
        } catch (Exception e) {

        }

        // Empty strings are turned into null, so an empty setting falls through to the next source
        // instead of being used as a region.
        if (simCountryISO != null && simCountryISO.equals("")) simCountryISO = null;

        String userCountry = Settings.getCountryCode();
        if (userCountry != null && userCountry.equals("")) userCountry = null;

        String userVariantCountry = Settings.getVarientCountryCode();
        if (userVariantCountry != null && userVariantCountry.equals("")) userVariantCountry = null;

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
        Phonenumber.PhoneNumber phoneNr = null;

        String country = userCountry != null ? userCountry : userVariantCountry != null ? userVariantCountry : simCountryISO != null ? simCountryISO.toUpperCase() : "";
        country = country.toUpperCase();
        try {
        	phoneNr = phoneUtil.parse(cli, country);
            if(phoneNr != null) {
                String regionIsoCode = phoneUtil.getRegionCodeForNumber(phoneNr);

                if(regionIsoCode != null && !regionIsoCode.isEmpty()) {
                    country = regionIsoCode;
                }
            }
        } catch (Exception e) {
            //If it can not be parsed for normalization, it can not be searched for normalized.
        }

        return country;
    }

    /**
     * Uses the same default-region order as getCountryCodeForCli, but returns the numeric country
     * calling code of the parsed number (44 for a UK number). Returns 0 when parsing fails.
     */
    public static int getDialCodeForCLi(Context context, String cli) {
        final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryISO = null;

        try {
            simCountryISO = tm.getSimCountryIso();
        } catch (Exception e) {
        }

        if (simCountryISO != null && simCountryISO.equals("")) simCountryISO = null;

        String userCountry = Settings.getCountryCode();
        if (userCountry != null && userCountry.equals("")) userCountry = null;

        String userVariantCountry = Settings.getVarientCountryCode();
        if (userVariantCountry != null && userVariantCountry.equals("")) userVariantCountry = null;

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
        Phonenumber.PhoneNumber phoneNr = null;

        String country = userCountry != null ? userCountry : userVariantCountry != null ? userVariantCountry : simCountryISO != null ? simCountryISO.toUpperCase() : "";
        country = country.toUpperCase();

        try {
            phoneNr = phoneUtil.parse(cli, country);

            if(phoneNr != null) {
                return phoneNr.getCountryCode();
            }
        } catch (Exception e) {
            //If it can not be parsed for normalization, it can not be searched for normalized.
        }

        return 0;
    }

    /**
     * Does the same number splitting and destination query as getPerMinuteRateForCli, but returns
     * the unread results as {Cursor, dialing code String, number String}. The caller must close
     * the cursor, which may be null. Returns null for an empty cleaned number or an unparseable
     * '+' number.
     */
    public static Object[] fetchCursorForRateCheck(Activity activity, String cli) {
        //clean the phone number
        cli = ContactUtils.prepareNumber(activity, cli).getPhoneNumber();
        if(cli.length() == 0) return null;

        Cursor rateCursor = null;
        String countryCode = null;
        String dialingCode = null;
        String number = null;

        Phonenumber.PhoneNumber phoneNr = null;

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(activity);

        if(cli.startsWith("+")) {
            try {
                phoneNr = phoneUtil.parse(cli, "zz");
            } catch (Exception e1) {
                phoneNr = null;
            }
            if(phoneNr == null) return null;
            dialingCode = "+" + phoneNr.getCountryCode();
            number = phoneNr.getNationalNumber()+"";
            countryCode = phoneUtil.getRegionCodeForNumber(phoneNr);
        } else {
            dialingCode = ContactUtils.getDialingCodeForDevice(activity);

            if(cli.startsWith(dialingCode)) {
                number = cli.substring(dialingCode.length());
            } else  {
                number = cli;
            }
        }

        if (countryCode != null) {
            rateCursor = fetchRateRowForCountryCode(activity, countryCode);
        }else {
            rateCursor = fetchRateRowForDialingCode(activity, dialingCode);
        }

        return new Object[] { rateCursor, dialingCode, number };
    }


    /**
     * Context variant of the method above. Its queries use the Context overloads, so the cursor
     * has no routing_codes column.
     */
    public static Object[] fetchCursorForRateCheck(Context context, String cli) {
        //clean the phone number
        cli = ContactUtils.prepareNumber(context, cli).getPhoneNumber();
        if(cli.length() == 0) return null;

        Cursor rateCursor = null;
        String countryCode = null;
        String dialingCode = null;
        String number = null;

        Phonenumber.PhoneNumber phoneNr = null;

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);

        if(cli.startsWith("+")) {
            try {
                phoneNr = phoneUtil.parse(cli, "zz");
            } catch (Exception e1) {
                phoneNr = null;
            }
            if(phoneNr == null) return null;
            dialingCode = "+" + phoneNr.getCountryCode();
            number = phoneNr.getNationalNumber()+"";
            countryCode = phoneUtil.getRegionCodeForNumber(phoneNr);
        } else {
            dialingCode = ContactUtils.getDialingCodeForDevice(context);

            if(cli.startsWith(dialingCode)) {
                number = cli.substring(dialingCode.length());
            } else  {
                number = cli;
            }
        }

        if (countryCode != null) {
            rateCursor = fetchRateRowForCountryCode(context, countryCode);
        }else {
            rateCursor = fetchRateRowForDialingCode(context, dialingCode);
        }

        return new Object[] { rateCursor, dialingCode, number };
    }

    /**
     * Returns mobile prefixes for a country with the shortest first, because the rows are sorted
     * by length(code). The list is empty when the cursor is null or has no rows.
     */
    public static ArrayList<String> getMobileCodesForCountry(Activity activity, String countryCode) {
        ArrayList<String> mobileCodesList = new ArrayList<String>();
        Cursor c = activity.getContentResolver().query(CallingCard.MobileCodes.CONTENT_URI, new String[] { "code" }, "country_code=?", new String[] { countryCode }, "length(code)"  );
        if(c != null) {
            c.moveToFirst();
            for(int i = 0; i < c.getCount(); i++) {
                mobileCodesList.add(c.getString(0));
                c.moveToNext();
            }
            c.close();
        }

        return mobileCodesList;
    }

    public static Object[] findMobileOrLandlineCodeMatchForCli(Activity activity, String countryCode, String normalizedNumber) {
        // No selection is given, yet the country code is passed twice as arguments, so how the
        // rows are filtered depends on the provider behind this URI.
        Cursor c = activity.getContentResolver().query(Uri.parse("content://com.ghosttelecom.android.foocall.data.CallingCard/mobile_and_landline_codes"), null, null, new String[] { countryCode, countryCode }, null  );
        if(c != null) {
            c.moveToFirst();
            for(int i = 0; i < c.getCount(); i++) {
                String dialCode = c.getString(0);
                // The first row in cursor order whose code starts the number wins, not the longest
                // one. If both "7" and "79" are present, whichever the provider returns first
                // decides the result.
                if(normalizedNumber.startsWith(dialCode)) {
                    String rateType = c.getString(c.getColumnIndex("type"));
                    c.close();
                    // Only a type of "mobile" (ignoring case) gives MOBILE; any other type gives
                    // LANDLINE. The second element is the length of the matched prefix.
                    if(rateType.equalsIgnoreCase("mobile")) {
                        return new Object[] { RateType.MOBILE, dialCode.length() };
                    } else {
                        return new Object[] { RateType.LANDLINE, dialCode.length() };
                    }
                } else {
                    c.moveToNext();
                }
            }
            c.close();
        }

        // When no prefix matches, or the cursor is null, the result is {null, 0} rather than null.
        return new Object[] { null, 0 };
    }

    public static boolean isMobileNumber(Activity activity, String number) {
        return ContactUtils.isMobileNumber(activity, number);
    }

    public static ArrayList<String> getMobileCodesForDialingCode(
            Activity activity, String dialingCode) {

        ArrayList<String> mobileCodesList = new ArrayList<String>();
        // Same as getMobileCodesForCountry, but filters on dialing_code. That column is spelled
        // with one 'l', unlike dialling_code in the destinations table.
        Cursor c = activity.getContentResolver().query(CallingCard.MobileCodes.CONTENT_URI, new String[] { "code" }, "dialing_code=?", new String[] { dialingCode }, "length(code)"  );
        if(c != null) {
            c.moveToFirst();
            for(int i = 0; i < c.getCount(); i++) {
                mobileCodesList.add(c.getString(0));
                c.moveToNext();
            }
            c.close();
        }

        return mobileCodesList;
    }

}
