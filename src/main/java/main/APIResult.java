/*
 * Static readers that pull named fields out of JSON server responses, one accessor per key. Most
 * go through getString, which gives null for an absent or JSON-null key and otherwise returns the
 * value as text; respCode and destinationCodeLookup instead fail when the key is missing or has
 * the wrong type. destinationRates wraps the "Rates" array so callers can loop over each rate
 * object with for-each and read it with the destination accessors. Every JSONException is rethrown
 * as java.lang.Error, which a catch of Exception does not intercept.
 */
package main;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIResult {
    public static int respCode(JSONObject jsonResult) {
        // getInt also accepts a numeric string such as "0", but a missing key ends in Error rather
        // than a default.
        return getInt(jsonResult, "RespCode");
    }

    public static String rateTableVersion(JSONObject jsonResult) {
        return getString(jsonResult, "UpdatedRateTableVersion");
    }

    public static String configFileVersion(JSONObject jsonResult) {
        return getString(jsonResult, "UpdatedConfigFileVersion");
    }

    /**
     * Comes back as text even if the server sends a number, since getString applies toString to
     * any non-null value.
     */
    public static String pan(JSONObject jsonResult) {
        return getString(jsonResult, "PAN");
    }


    public static String registrationId(JSONObject jsonResult) {
        return getString(jsonResult, "RegistrationID");
    }

    public static String creditAmount(JSONObject jsonResult) {
        return getString(jsonResult, "CreditAmount");
    }

    public static String balance(JSONObject jsonResult) {
        return getString(jsonResult, "Balance");
    }

    public static String cardExpiry(JSONObject jsonResult) {
        return getString(jsonResult, "CardExpiryDate");
    }

    public static String tescoClubCard(JSONObject jsonResult) {
        return getString(jsonResult, "TescoClubCard");
    }

    public static String DDI(JSONObject jsonResult) {
        return getString(jsonResult, "DDI");
    }

    public static String respMessage(JSONObject jsonResult) {
        return getString(jsonResult, "RespMsg");
    }

    public static String errorMessage(JSONObject jsonResult) {
        // An absent or JSON-null value becomes an empty string, so callers can show it without a
        // null check.
        return getString(jsonResult, "RespErrMsg") == null ? "" : getString(jsonResult, "RespErrMsg");
    }

    public static String loginMessage(JSONObject jsonResult) {
        return getString(jsonResult, "LoginMessage");
    }

    public static String messageID(JSONObject jsonResult) {
        return getString(jsonResult, "MessageID");
    }

    public static Iterable<JSONObject> destinationRates(JSONObject jsonResult) {
        try {
            // A missing or non-array "Rates" ends in Error; an empty array gives an iterable with
            // no elements.
            JSONArray jsonRates = jsonResult.getJSONArray("Rates");
            return new JSONArrayIterable(jsonRates);
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    public static String destinationName(JSONObject jsonRates) {
        return getString(jsonRates, "Destination");
    }

    public static String destinationRate(JSONObject jsonRates) {
        return getString(jsonRates, "Rate");
    }

    public static String destinationRateType(JSONObject jsonRates) {
        return getString(jsonRates, "RateType");
    }

    public static String destinationDescription(JSONObject jsonRates) {
        return getString(jsonRates, "SpecialDescription");
    }

    public static String destinationCountryCode(JSONObject jsonRates) {
        return getString(jsonRates, "CountryCode");
    }

    public static String destinationDiallingCode(JSONObject jsonRates) {
        return getString(jsonRates, "DiallingCode");
    }

    public static boolean destinationCodeLookup(JSONObject jsonRates) {
        // getBoolean accepts true/false or the strings "true"/"false" in any case; a missing key
        // ends in Error rather than false.
        return getBoolean(jsonRates, "CountryCodeLookup");
    }

    public static String destinationExitCode(JSONObject jsonRates) {
        return getString(jsonRates, "ExitCode");
    }

    public static String destinationTrunkCode(JSONObject jsonRates) {
        return getString(jsonRates, "TrunkCode");
    }

    public static String destinationMobileCodes(JSONObject jsonRates) {
        return getString(jsonRates, "MobileCodes");
    }

    public static String destinationLandlineCodes(JSONObject jsonRates) {
        return getString(jsonRates, "LandlineCodes");
    }
    public static String destinationRoot(JSONObject jsonRates) {
        return getString(jsonRates, "Root");
    }

    public static String destinationRoutingCodes(JSONObject jsonRates) {
        return getString(jsonRates, "RoutingCodes");
    }

    public static String destinationChannels(JSONObject jsonRates) {
        return getString(jsonRates, "Channels");
    }

    public static String destinationFlags(JSONObject jsonRates) {
        return getString(jsonRates, "Flags");
    }

    public static String debugging(JSONObject jsonDetais) {
        // Returned as text, so a JSON true arrives as the string "true".
        return getString(jsonDetais, "DebuggingEnabled");
    }

    //
    // Helper Methods
    //
    public static String getString(JSONObject jsonObject, String name) {
        try {
            // Testing has first avoids the JSONException that get throws for a missing key.
            if (!jsonObject.has(name))
                return null;

            Object jsonValue = jsonObject.get(name);

            // JSONObject.NULL stands for a JSON null; without this test it would come back as the
            // text "null".
            if (jsonValue == null || jsonValue == JSONObject.NULL)
                return null;

            // Numbers and booleans come back as their text, e.g. 12.5 becomes "12.5"; nested
            // objects and arrays come back as JSON text.
            return jsonValue.toString();

        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    private static int getInt(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getInt(name);

        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    private static boolean getBoolean(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getBoolean(name);

        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    //
    // JSONArrayIterable
    //
    private static class JSONArrayIterable implements Iterable<JSONObject> {
        private final JSONArray array;

        public JSONArrayIterable(JSONArray array) {
            this.array = array;
        }

        /**
         * Each call starts a fresh cursor at index 0, so the same iterable can be looped over more
         * than once.
         */
        public Iterator<JSONObject> iterator() {
            return new JSONArrayIterator();
        }

        //
        // JSONArrayIterator
        //
        private class JSONArrayIterator implements Iterator<JSONObject> {
            private int index = 0;

            public boolean hasNext() {
                // Reads length() on each call, so the bound follows the array's current size.
                return index < array.length();
            }

            public JSONObject next() {
                try {
                    // Post-increment moves the cursor even when the element is not an object, in
                    // which case Error is thrown; calling next past the end also ends in Error.
                    return array.getJSONObject(index++);

                } catch (JSONException e) {
                    throw new Error(e);
                }
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        }
    }

}
