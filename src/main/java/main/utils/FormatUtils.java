package main.utils;

public class FormatUtils {

    /**
     * The number as the top-up transfer sends it: '+' and digits only, without a trunk 0 after
     * +44, so "+44 7700 900123" and "+4407700900123" give "+447700900123".
     */
    public static String ensureVoipTopupNumberFormat(String number) {
        return number.replaceAll("[^+\\d]", "").replaceFirst("^\\+440", "+44");
    }
}
