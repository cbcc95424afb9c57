/*
 * Wraps each web-service operation as a one-line static method that hands the operation name and
 * alternating key/value pairs to call or post. post builds a JSON body from the pairs, opens an
 * HttpURLConnection to the base URL from Settings plus the operation name, writes the body, and
 * parses a 200 response as a JSON object. call wraps post and turns a timeout into null, so only
 * transferCredit and sendDebugLog let TimeoutException reach their caller. No connection is shared
 * between calls; each opens and disconnects its own.
 */
package main;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Client of the calling-card web service. Every call POSTs its arguments as one JSON object, keyed
 * by the parameter names, to Settings.getURLWebServices() + "/" + the method name and returns the
 * response object. Any failure gives null; a timeout throws TimeoutException where declared and
 * gives null elsewhere.
 */
public final class API {
    /**
     * Stored as RegisteredApiVersion; a change resets the defaults and re-registers.
     */
    public static final String VERSION = "TICC-2.0_a0";
    /**
     * A change makes ContactUtils refresh the contacts' photo and name once.
     */
    public static final int CONTACT_INFO_VERSION = 1;

    /**
     * Static methods only; the private constructor stops instances.
     */
    private API() {
    }

    /**
     * The CLI as the server writes it: digits only, so "+447700900123" gives "447700900123".
     */
    public static String normalizedCLI(String cli) {
        // Every non-digit is removed, spaces and dashes too: "07700 900-123" gives "07700900123".
        // A string with no digits gives "", and a null cli throws NullPointerException.
        return cli.replaceAll("[^\\d]", "");
    }

    /**
     * Each wrapper sends the quoted key strings, not the Java parameter names, so renaming a
     * parameter leaves the request unchanged while editing a key or the method string changes what
     * the server receives; the method string is also the URL path segment.
     */
    public static JSONObject login(String cli, String pan, String registrationId, String configFileVer, String rateTableVer) { return call("login", "cli", cli, "pan", pan, "registrationId", registrationId, "configFileVer", configFileVer, "rateTableVer", rateTableVer); }
    public static JSONObject getRates(String cli, String rateTableVersion, String registrationId) { return call("getRates", "cli", cli, "rateTableVersion", rateTableVersion, "registrationId", registrationId); }
    public static JSONObject getConfig(String cli, String newVersion, String registrationId) { return call("getConfig", "cli", cli, "newVersion", newVersion, "registrationId", registrationId); }
    public static JSONObject getPresence(String cli, String registrationId) { return call("getPresence", "cli", cli, "registrationId", registrationId); }
    /**
     * flag is autoboxed and sent as a JSON boolean, not as the string "true".
     */
    public static JSONObject checkCli(String cli, String handsetId, String appVersion, boolean flag) { return call("checkCli", "cli", cli, "handsetId", handsetId, "appVersion", appVersion, "flag", flag); }
    public static JSONObject registerNewCard(String cli, String handsetId, String appVersion) { return call("registerNewCard", "cli", cli, "handsetId", handsetId, "appVersion", appVersion); }
    public static JSONObject registerWithMatchedCard(String cli, String pan, String handsetId, String appVersion) { return call("registerWithMatchedCard", "cli", cli, "pan", pan, "handsetId", handsetId, "appVersion", appVersion); }
    public static JSONObject registerCLIVerified(String cli, String pan, String handsetId, String appVersion) { return call("registerCLIVerified", "cli", cli, "pan", pan, "handsetId", handsetId, "appVersion", appVersion); }
    public static JSONObject sendCLIVerification(String cli, String handsetId, String appVersion) { return call("sendCLIVerification", "cli", cli, "handsetId", handsetId, "appVersion", appVersion); }
    public static JSONObject sendCLIVerificationWithOptions(String cli, String handsetId, String appVersion, boolean callback) { return call("sendCLIVerificationWithOptions", "cli", cli, "handsetId", handsetId, "appVersion", appVersion, "callback", callback); }
    public static JSONObject registerValidationNew(String cli, String handsetId, String appVersion, String code) { return call("registerValidationNew", "cli", cli, "handsetId", handsetId, "appVersion", appVersion, "code", code); }
    public static JSONObject regiserValidationExistingCard(String cli, String pan, String pin, String handsetId, String appVersion, String code) { return call("regiserValidationExistingCard", "cli", cli, "pan", pan, "pin", pin, "handsetId", handsetId, "appVersion", appVersion, "code", code); }
    public static JSONObject registerValidationMatchedCard(String cli, String pan, String handsetId, String appVersion, String code) { return call("registerValidationMatchedCard", "cli", cli, "pan", pan, "handsetId", handsetId, "appVersion", appVersion, "code", code); }
    public static JSONObject sendPIN(String cli, String pan, String registrationId, String handsetId) { return call("sendPIN", "cli", cli, "pan", pan, "registrationId", registrationId, "handsetId", handsetId); }
    public static JSONObject promoCredit(String cli, String pan, String registrationId, String promoCode, String handsetId) { return call("promoCredit", "cli", cli, "pan", pan, "registrationId", registrationId, "promoCode", promoCode, "handsetId", handsetId); }
    public static JSONObject eVoucherCredit(String cli, String pan, String registrationId, String voucherCode, String handsetId) { return call("eVoucherCredit", "cli", cli, "pan", pan, "registrationId", registrationId, "voucherCode", voucherCode, "handsetId", handsetId); }
    /**
     * googleResponse goes out as a single string field, so the caller must pass it already
     * serialized.
     */
    public static JSONObject inAppPurchaseCredit(String cli, String pan, String registrationId, String googleResponse, String handsetId) { return call("inAppPurchaseCredit", "cli", cli, "pan", pan, "registrationId", registrationId, "googleResponse", googleResponse, "handsetId", handsetId); }
    /**
     * Calls post directly, so a timeout reaches the caller as TimeoutException instead of null;
     * amount is sent as a JSON number.
     */
    public static JSONObject transferCredit(String registrationId, String cli, String destination, String appVersion, double amount) throws TimeoutException { return post("transferCredit", "registrationId", registrationId, "cli", cli, "destination", destination, "appVersion", appVersion, "amount", amount); }
    public static JSONObject callStart(String cli, String pan, String registrationId, String destination) { return call("callStart", "cli", cli, "pan", pan, "registrationId", registrationId, "destination", destination); }
    public static JSONObject callStartUserToUser(String cli, String pan, String registrationId, String destination) { return call("callStartUserToUser", "cli", cli, "pan", pan, "registrationId", registrationId, "destination", destination); }
    public static JSONObject callStartVOIP(String cli, String pan, String registrationId, String numberRaw) { return call("callStartVOIP", "cli", cli, "pan", pan, "registrationId", registrationId, "numberRaw", numberRaw); }
    /**
     * messageIdsJsonArray is a String, so the array travels as JSON text inside a string field,
     * not as a nested array.
     */
    public static JSONObject callStatusUpdate(String cli, String messageIdsJsonArray, String handsetId, String registrationId) { return call("callStatusUpdate", "cli", cli, "messageIdsJsonArray", messageIdsJsonArray, "handsetId", handsetId, "registrationId", registrationId); }
    public static JSONObject getCallDetails(String registrationId, String cli, String mid, String normalisedDestCli) { return call("getCallDetails", "registrationId", registrationId, "cli", cli, "mid", mid, "normalisedDestCli", normalisedDestCli); }
    /**
     * messageCount and time are Strings, so they are sent as JSON strings, such as "20" rather
     * than 20.
     */
    public static JSONObject getIncomingCallForNotification(String cli, String registrationId, String handsetId, String messageCount, String time) { return call("getIncomingCallForNotification", "cli", cli, "registrationId", registrationId, "handsetId", handsetId, "messageCount", messageCount, "time", time); }
    public static JSONObject getInstantMessagesBefore(String cli, String registrationId, String handsetId, String messageCount, String time) { return call("getInstantMessagesBefore", "cli", cli, "registrationId", registrationId, "handsetId", handsetId, "messageCount", messageCount, "time", time); }
    public static JSONObject getInstantMessagesAfter(String cli, String registrationId, String handsetId, String messageCount, String time) { return call("getInstantMessagesAfter", "cli", cli, "registrationId", registrationId, "handsetId", handsetId, "messageCount", messageCount, "time", time); }
    public static JSONObject getInstantMessagesForConversationBefore(String cli, String registrationId, String handsetId, String fromCli, String messageCount, String since) { return call("getInstantMessagesForConversationBefore", "cli", cli, "registrationId", registrationId, "handsetId", handsetId, "fromCli", fromCli, "messageCount", messageCount, "since", since); }
    public static JSONObject getInstantMessagesForConversationAfter(String cli, String registrationId, String handsetId, String fromCli, String messageCount, String since) { return call("getInstantMessagesForConversationAfter", "cli", cli, "registrationId", registrationId, "handsetId", handsetId, "fromCli", fromCli, "messageCount", messageCount, "since", since); }
    public static JSONObject sendMessage(String cli, String registrationId, String handsetId, String content, String destination, String time) { return call("sendMessage", "cli", cli, "registrationId", registrationId, "handsetId", handsetId, "content", content, "destination", destination, "time", time); }
    public static JSONObject deleteMessage(String cli, String registrationId, String handsetId, String messageId) { return call("deleteMessage", "cli", cli, "registrationId", registrationId, "handsetId", handsetId, "messageId", messageId); }
    public static JSONObject sendSMS(String cli, String message, String recipientCountryCode, String recipient, String registrationId) { return call("sendSMS", "cli", cli, "message", message, "recipientCountryCode", recipientCountryCode, "recipient", recipient, "registrationId", registrationId); }
    /**
     * contactJSON is likewise sent as a string holding JSON, as are deleteJSON and
     * numbersJsonArray in the calls below.
     */
    public static JSONObject syncContactsFull(String cli, String registrationId, String contactJSON) { return call("syncContactsFull", "cli", cli, "registrationId", registrationId, "contactJSON", contactJSON); }
    public static JSONObject syncContactsPartial(String cli, String registrationId, String contactJSON, String deleteJSON) { return call("syncContactsPartial", "cli", cli, "registrationId", registrationId, "contactJSON", contactJSON, "deleteJSON", deleteJSON); }
    /**
     * The only wrapper that sends neither cli nor registrationId.
     */
    public static JSONObject getProductVarientsPT(String handsetId, String version, String productName) { return call("getProductVarientsPT", "handsetId", handsetId, "version", version, "productName", productName); }
    public static JSONObject storeUserSettings(String registrationId, String cli, String appVersion, String marketingOptIn) { return call("storeUserSettings", "registrationId", registrationId, "cli", cli, "appVersion", appVersion, "marketingOptIn", marketingOptIn); }
    public static JSONObject getUserSettings(String registrationId, String cli, String appVersion) { return call("getUserSettings", "registrationId", registrationId, "cli", cli, "appVersion", appVersion); }
    public static JSONObject referFriend(String cli, String numbersJsonArray, String inviteText, String registrationId) { return call("referFriend", "cli", cli, "numbersJsonArray", numbersJsonArray, "inviteText", inviteText, "registrationId", registrationId); }
    /**
     * As with transferCredit, a timeout is thrown rather than turned into null; id is a long sent
     * as a JSON number.
     */
    public static JSONObject sendDebugLog(String cli, String handsetId, String registrationId, String base64Message, long id) throws TimeoutException { return post("sendDebugLog", "cli", cli, "handsetId", handsetId, "registrationId", registrationId, "base64Message", base64Message, "id", id); }
    public static JSONObject getIMTUOperators(String registrationId, String cli, String handsetId, String numberCC, String numberShort, String countryCode, String language, String productName) { return call("getIMTUOperators", "registrationId", registrationId, "cli", cli, "handsetId", handsetId, "numberCC", numberCC, "numberShort", numberShort, "countryCode", countryCode, "language", language, "productName", productName); }
    public static JSONObject getIMTUTopupProducts(String registrationId, String cli, String handsetId, String numberCC, String numberShort, String countryCode, String language, String providerCode, String productName) { return call("getIMTUTopupProducts", "registrationId", registrationId, "cli", cli, "handsetId", handsetId, "numberCC", numberCC, "numberShort", numberShort, "countryCode", countryCode, "language", language, "providerCode", providerCode, "productName", productName); }
    public static JSONObject IMTUTopupNumber(String registrationId, String cli, String handsetId, String numberCC, String numberShort, String countryCode, String productId, String payCurrency, String payAmount) { return call("IMTUTopupNumber", "registrationId", registrationId, "cli", cli, "handsetId", handsetId, "numberCC", numberCC, "numberShort", numberShort, "countryCode", countryCode, "productId", productId, "payCurrency", payCurrency, "payAmount", payAmount); }
    /**
     * rooted is sent as a JSON boolean; the other nine values are strings or JSON null.
     */
    public static JSONObject updateUpsertInformation(String registrationId, String handsetId, String applicationVersion, String applicationBuildNumber, String osVersion, String osBuildNumber, String carrier, String deviceManufacturer, String deviceModel, boolean rooted) { return call("updateUpsertInformation", "registrationId", registrationId, "handsetId", handsetId, "applicationVersion", applicationVersion, "applicationBuildNumber", applicationBuildNumber, "osVersion", osVersion, "osBuildNumber", osBuildNumber, "carrier", carrier, "deviceManufacturer", deviceManufacturer, "deviceModel", deviceModel, "rooted", rooted); }

    /**
     * For the calls that do not declare TimeoutException: a timeout gives null like any failure.
     */
    private static JSONObject call(String method, Object... namesAndValues) {
        try {
            return post(method, namesAndValues);
        } catch (TimeoutException e) {
            return null;
        }
    }

    /**
     * namesAndValues alternates parameter name and value; a null value is sent as JSON null. Any
     * answer other than HTTP 200 with a JSON object gives null.
     */
    private static JSONObject post(String method, Object... namesAndValues) throws TimeoutException {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            // Steps by two: index i is a key and i + 1 its value. An odd count makes i + 1 run
            // past the end, and a non-String key fails the cast; both land in the Exception catch
            // and give null. A repeated key keeps its last value, because put replaces.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                // Passing a Java null to put would remove the key instead of storing it, so
                // JSONObject.NULL keeps the key in the body.
                body.put((String) namesAndValues[i], namesAndValues[i + 1] == null ? JSONObject.NULL : namesAndValues[i + 1]);
            }

            String base = Settings.getURLWebServices();
            // Joins with exactly one slash: a base ending in "/ws/" and one ending in "/ws" both
            // give ".../ws/login" for login.
            connection = (HttpURLConnection) new URL(base.endsWith("/") ? base + method : base + "/" + method).openConnection();
            // One seconds value bounds both connecting and each read, so 30 gives 30000 ms for
            // each. A setting of 0 gives 0, which HttpURLConnection treats as no timeout at all.
            int timeoutMillis = Settings.getWebServicesTimeoutSeconds() * 1000;
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestMethod("POST");
            // Enables the request body that getOutputStream below writes.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            // Getting the stream connects if not yet connected, so the connect timeout and an
            // unreachable host surface here.
            OutputStream out = connection.getOutputStream();
            // Encoded as UTF-8 to match the charset declared in Content-Type, so non-ASCII content
            // such as message text arrives intact.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // Any status but 200, other 2xx codes included, gives null without reading the
            // response body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // A body that is not a JSON object, such as an array or empty text, throws
            // JSONException and ends as null below.
            return new JSONObject(StreamUtils.convertStreamToString(connection.getInputStream()));
        } catch (SocketTimeoutException e) {
            // Connect and read timeouts both arrive as SocketTimeoutException. This catch must
            // stay before the Exception catch, or it would be unreachable and fail to compile. The
            // message names the operation, for example "login timed out".
            throw new TimeoutException(method + " timed out");
        } catch (Exception e) {
            // Covers every other failure, such as an IOException from the connection or a
            // JSONException from parsing.
            return null;
        } finally {
            // Runs on every exit, including the null returns and the thrown TimeoutException;
            // connection is still null if building the body or reading the base URL failed before
            // the URL was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
