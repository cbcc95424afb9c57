package main.utils;

public class FormatUtils {

    /**
     * The number as the top-up transfer sends it: '+' and digits only, so "+44 7700 900123" gives
     * "+447700900123".
     */
    public static String ensureVoipTopupNumberFormat(String number) {
        return number.replaceAll("[^+\\d]", "");
    }
}
