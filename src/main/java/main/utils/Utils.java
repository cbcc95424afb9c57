package main.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

import main.CallingCardApplication;
import main.R;
import main.Settings;
import main.enums.ENetType;

public class Utils {

    /**
     * The price in minor units with the variant's lowest denomination name appended: with "p",
     * 0.125 gives "12.5p" and 0.1 gives "10p".
     */
    public static String FormatPrice(double price) {
        DecimalFormat df = new DecimalFormat("0.##'" + Settings.getVarientLowestDenomination() + "'");
        return df.format(100 * price);
    }

    /**
     * The bundled flag drawable for the country code, e.g. "GB" gives flag_gb, as a URI Picasso
     * loads; flag_placeholder for a country without a flag of its own. "" when there is no
     * country; never null.
     */
    public static String GenerateImageUrlForCountryCode(String countryCode) {
        Context context = CallingCardApplication.getAppContext();
        int id = countryCode == null ? 0 : context.getResources().getIdentifier("flag_" + countryCode.toLowerCase(), "drawable", context.getPackageName());
        if (id == 0 && !TextUtils.isEmpty(countryCode)) id = R.drawable.flag_placeholder;
        return id == 0 ? "" : "android.resource://" + context.getPackageName() + "/" + id;
    }

    /**
     * "" (no flag) clears the view: Picasso rejects an empty path but takes null.
     */
    public static void loadImage(ImageView view, String url) {
        Picasso.get().load(TextUtils.isEmpty(url) ? null : url).into(view);
    }

    public static boolean IsValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean hasSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isOnWifi(Context context) {
        return NetworkHelper.getConnectionType(context).getType() == ENetType.WIFI;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * A disc with the first letters of the first two words, e.g. "John Smith" gives "JS".
     */
    public static Drawable initialsImage(Context context, String text) {
        StringBuilder initials = new StringBuilder();
        if (text != null) {
            for (String word : text.trim().split("\\s+")) {
                if (!word.isEmpty() && initials.length() < 2)
                    initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 120, 93));
        canvas.drawCircle(50, 50, 50, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(initials.toString(), 50, 50 - (paint.descent() + paint.ascent()) / 2, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The whole minutes the balance buys at the rate, e.g. a balance of 4.50 at "0.125" gives 36
     * minutes. "" when no balance is stored.
     */
    public static String rateToTime(String rate) {
        try {
            int minutes = (int) (Settings.getBalanceDouble() / Double.parseDouble(rate));
            return minutes + " " + CallingCardApplication.getAppContext().getString(R.string.recents_minutes_label);
        } catch (Exception e) {
            return "";
        }
    }
}
