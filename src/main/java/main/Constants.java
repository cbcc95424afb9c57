/*
 * Holds app-wide values in one place: intent action strings, API response codes, a snippet length,
 * a threshold and delays.
 */
package main;

public class Constants {
    /**
     * 30 * 1000 = 30,000 milliseconds, that is 30 seconds.
     */
    public static final int RESEND_REGISTRATION_CODE_DELAY_MILLISECONDS = 30 * 1000;
    public static String NEW_MSG_INTENT = "com.moc.android.tesco.new_message";
    public static String MISSED_CALL_INTENT = "com.moc.android.tesco.missed_call";
    public static String BALANCE_CHANGED_INTENT = "com.moc.android.tesco.balance_changed";
    public final static String DEFAULT_COUNTRY_CODE = "gb";
    public static String CONNECTION_METHOD_INTENT = "com.moc.android.tesco.connection_method";
    public static String TRAVEL_MODE_INTENT = "com.moc.android.tesco.travel_mode";
    public static String ANSWER_TAPPED = "com.moc.android.tesco.answer_tapped";
    final public static String CALL_STATUS_NEW = "New";
    final public static String CALL_STATUS_REJECTED = "Rejected";
    final public static int INSTANT_MESSAGE_SNIPPET_CHAR_LENGTH = 120;
    public static String API_NUM_RECEIVED = "com.moc.android.tesco.number_received";
    final public static int REPORT_BALANCE_CHANGE_AS_TOPUP_THRESHOLD = 3;
    final public static int API_RESPONSE_CODE_SUCCESS = 0;
    final public static int API_RESPONSE_CODE_CLI_NOT_FOUND = 2;
    final public static int API_RESPONSE_CODE_INVALID_REGISTRATION_DETAILS = 6;
    public final static int REG_DELAY = 5000;
}
