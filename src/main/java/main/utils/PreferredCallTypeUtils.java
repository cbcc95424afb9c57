/*
 * Stores the user's preferred call type as one of three ints under a single Settings key and reads
 * it back as three yes/no checks.
 */
package main.utils;

import main.Settings;

public class PreferredCallTypeUtils {

    private static String CALL_TYPE_KEY = "CALL_TYPE_KEY";
    private static int CALL_TYPE_ASK_ME = 0;
    private static int CALL_TYPE_PSTN = 101;
    private static int CALL_TYPE_VOIP = 750;

    public static boolean GetAskEveryTime(){
        // Each getter compares with one constant, so a stored value matching none of them makes
        // all three return false.
        return Settings.getInt(CALL_TYPE_KEY) == CALL_TYPE_ASK_ME;
    }
    public static boolean GetPSTN(){
        return Settings.getInt(CALL_TYPE_KEY) == CALL_TYPE_PSTN;
    }
    public static boolean GetVOIP(){
        return Settings.getInt(CALL_TYPE_KEY) == CALL_TYPE_VOIP;
    }

    public static void SetCalTypeAskEveryTime(){
        Settings.setInt(CALL_TYPE_KEY, CALL_TYPE_ASK_ME);
    }

    public static void SetCalTypePSTN(){
        Settings.setInt(CALL_TYPE_KEY, CALL_TYPE_PSTN);
    }

    public static void SetCalTypeVOIP(){
        Settings.setInt(CALL_TYPE_KEY, CALL_TYPE_VOIP);
    }
}
