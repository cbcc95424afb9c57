/*
 * Converts dp to pixels using the system display density, and reports the screen width in dp.
 */
package main.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The screen width in dp.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }
}
