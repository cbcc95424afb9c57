/*
 * Decides whether a number counts as a mobile number under the +44 dialing code. It splits the
 * normalised number into a dialing code and a national part. It uses libphonenumber when the
 * number starts with "+" and the device's dialing code otherwise. It then matches the digits
 * against mobile prefixes looked up for that code.
 */
package main.utils;

import android.app.Activity;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;

import main.ContactUtils;

public class PTRateUtils extends  RateUtils {

    public static boolean isMobileNumberForSupportedVarient(Activity activity, String cli) {
        PhoneNumber pNumber = ContactUtils.prepareNumber(activity, cli);
        String phoneNumber = pNumber.getPhoneNumber();
        // An empty normalised number can't be classified, so it is rejected.
        if(phoneNumber.length() == 0){
            return false;
        }
        String code;
        if (phoneNumber.startsWith("+")) {
            //split into dialing code and national number
            Phonenumber.PhoneNumber num = null;
            try {
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(activity);
                num = phoneNumberUtil.parse(phoneNumber, "");
            } catch (Exception e){

            }
            if(num == null){
                return false;
            }
            // For "+447700900123" this gives national "7700900123" and code "+44".
            phoneNumber = "" + num.getNationalNumber();
            code =  "+" + num.getCountryCode();
        } else {
            code = ContactUtils.getDialingCodeForDevice(activity);
            if (phoneNumber.startsWith(code)) {
                phoneNumber = phoneNumber.substring(code.length());
            }
        }

        // The national part is reparsed as if it were an international number, and this returns
        // true when that part itself begins with 44 (e.g. "4420..."); "7700900123" parses to "+7"
        // and falls through, as does a parse error.
        String countryPrefix = "+" + phoneNumber;
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(activity);
            Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(countryPrefix, "");
            String parsedCode =  "+" + numberProto.getCountryCode();
            if(parsedCode.startsWith("+44"))
                return true;
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        if(!code.startsWith("+44")) {
            return false;
        }
        ArrayList<String> mobileCodes = getMobileCodesForDialingCode(activity, code);
        String cliNoPlus = code.replace("+", "") + phoneNumber;
        // An empty prefix list accepts the number; otherwise a prefix longer than one character
        // must begin the joined digits, here "447700900123".
        if (mobileCodes.size() == 0) {
            return true;
        }
        for (String k : mobileCodes) {
            if (k.length() > 1 && cliNoPlus.startsWith(k)) {
                return true;
            }
        }
        return false;
    }
}
