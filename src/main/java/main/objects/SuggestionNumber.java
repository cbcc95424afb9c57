package main.objects;

import android.content.Context;

import com.google.gson.Gson;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import main.Settings;

/**
 * A phone number offered for a mobile top-up: a contact's number, or, with number null, the digits
 * the user typed, held in name.
 */
public class SuggestionNumber {
    private String avatarUrl;
    private String name;
    private String number;
    private String type;

    public SuggestionNumber() {
    }

    public SuggestionNumber(String avatarUrl, String name, String number, String type) {
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.number = number;
        this.type = type;
    }

    /**
     * Reads back the text toString gives, which is how the number travels in an intent extra.
     */
    public static SuggestionNumber FROM_STRING(String text) {
        return new Gson().fromJson(text, SuggestionNumber.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The number with only digits and '+' kept; null for a typed number.
     */
    public String getNumberClean() {
        return number == null ? null : number.replaceAll("[^+\\d]", "");
    }

    /**
     * The country dialling code, e.g. "44" for "+447700900123". Null when the number does not
     * parse.
     */
    public String getNumberCC(Context context) {
        Phonenumber.PhoneNumber parsed = parse(context);
        return parsed == null ? null : String.valueOf(parsed.getCountryCode());
    }

    /**
     * The national number, e.g. "7700900123" for "+447700900123". Null when the number does not
     * parse.
     */
    public String getNumberShort(Context context) {
        Phonenumber.PhoneNumber parsed = parse(context);
        return parsed == null ? null : String.valueOf(parsed.getNationalNumber());
    }

    /**
     * True when the name or the number contains the text, ignoring case.
     */
    public boolean isMatch(CharSequence text) {
        String lower = text.toString().toLowerCase();
        return (name != null && name.toLowerCase().contains(lower)) || (number != null && number.contains(lower));
    }

    /**
     * Numbers without a leading + are read against the user's country.
     */
    private Phonenumber.PhoneNumber parse(Context context) {
        try {
            return PhoneNumberUtil.createInstance(context).parse(number == null ? name : number, Settings.getVarientCountryCode().toUpperCase());
        } catch (Exception e) {
            return null;
        }
    }
}
