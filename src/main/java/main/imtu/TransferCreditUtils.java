/*
 * Helpers for the credit-transfer flow: a stored flag for skipping the description screen, a
 * lazily parsed list of supported variants held in a static field, phone checks built on
 * libphonenumber, two non-cancelable progress dialogs and Picasso loading of circular images.
 * Numbers are parsed with the Settings country code as the default region, so a number without a
 * leading + is read as local to that country. getVarientForNumber matches the parsed country
 * calling code against each variant's dialing code. It depends on varients being loaded first,
 * which canTransfer does through getVarients.
 */
package main.imtu;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.regex.Pattern;

import main.R;
import main.Settings;
import main.objects.SupportedVarient;
import main.utils.CircleTransform;

public class TransferCreditUtils {
    public static final String SHOW_DESC_AGAIN_KEY = "SHOW_DESC_AGAIN_KEY";
    public static final String PHONE_EXTRA_KEY = "PHONE_EXTRA_KEY";
    /**
     * Null until getVarients first runs; after that it stays for the life of the process.
     */
    public static ArrayList<SupportedVarient> varients;

    public static boolean hideTransferDescription() {
        return Settings.getBoolean(SHOW_DESC_AGAIN_KEY);
    }

    public static void hideTransferDescription(boolean hide) {
        Settings.setBoolean(SHOW_DESC_AGAIN_KEY, hide);
    }

    public static ArrayList<SupportedVarient> getVarients(Context context)
    {
        // Parses only on the first call; later calls return the same list whatever context they
        // pass.
        if(varients==null)
            varients = SupportedVarient.parseSupportedVarients(context);
        return varients;
    }

    /**
     * Returns true only when the number parses, its variant's currency code equals the stored
     * currency code, and the whole digits-only E.164 form matches the variant's regex. Any
     * exception gives false.
     */
    public static boolean canTransfer(String phone, Context context) {
        try {
            // Called only to make sure varients is loaded before getVarientForNumber loops over
            // it.
            getVarients(context);
            String homeCurr = Settings.getVarientCurrencyCode();
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
            // Region codes are uppercase, so a stored "gb" is passed as "GB".
            Phonenumber.PhoneNumber nb = phoneNumberUtil.parse(phone, Settings.getVarientCountryCode().toUpperCase());
            String cli = phoneNumberUtil.format(nb, PhoneNumberUtil.PhoneNumberFormat.E164);
            // E.164 begins with +, which is stripped so the regex sees only digits, for example
            // "+447..." becomes "447...".
            cli = cli.replace("+", "");
            SupportedVarient mVar = getVarientForNumber(context, phone);
            if (mVar != null && mVar.getCurrencyCode().equals(homeCurr) && Pattern.matches(mVar.getCLIValidationRegEx(), cli))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static SupportedVarient getVarientForNumber(Context context, String number) {
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
            Phonenumber.PhoneNumber nb = phoneNumberUtil.parse(number, Settings.getVarientCountryCode().toUpperCase());
            int code = nb.getCountryCode();
            // If varients was never loaded, this loop throws a NullPointerException that the catch
            // turns into null; the first variant whose code matches wins.
            for (SupportedVarient varient : varients) {
                // Removes the + so "+44" parses as 44; a dialing code that is not numeric throws
                // and ends the whole search with null.
                if (code == Integer.parseInt(varient.getDialingCode().replace("+", "")))
                    return varient;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Not cancelable, so the caller must dismiss it.
     */
    public static AlertDialog getWaitingDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.layout_progress_dialog);
        return builder.create();
    }

    public static AlertDialog getLoadingContactsDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.layout_loading_spinner_contacts);
        return builder.create();
    }

    public static int getIconForNumber(Context context, String number) {
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
            Phonenumber.PhoneNumber nb = phoneNumberUtil.parse(number, Settings.getVarientCountryCode().toUpperCase());
            // The region code builds a drawable name: "GB" becomes "flag_gb".
            String iso = phoneNumberUtil.getRegionCodeForNumber(nb);
            iso = "flag_" + iso;
            iso = iso.toLowerCase();
            // getIdentifier returns 0 when no drawable has that name.
            return context.getResources().getIdentifier(iso, "drawable", context.getPackageName());
        } catch (Exception e) {
            Log.e("TCU", e.toString());
            // 0 means no icon, and loadImage(ImageView, int) ignores 0.
            return 0;
        }
    }

    public static void loadImage(ImageView view, String imgUrl) {
        // An empty URL is turned into null; Picasso rejects an empty path but treats null as no
        // image and shows the placeholder.
        if (imgUrl != null && imgUrl.isEmpty())
            imgUrl = null;
        Picasso.get()
                .load(imgUrl)
                .transform(new CircleTransform())
                .placeholder(R.drawable.avatar)
                .into(view);
    }

    public static void loadImage(ImageView view, int icoRef) {
        // 0 is the no-resource value that getIconForNumber returns, so the view is left as it is.
        if (icoRef == 0)
            return;
        Picasso.get()
                .load(icoRef)
                .transform(new CircleTransform())
                .placeholder(R.drawable.avatar)
                .into(view);
    }
}
