/*
 * Reads the device contacts and normalises phone numbers, and it keeps one app-owned contact in
 * the address book. Lookups query the Contacts provider and return either a CharSequence array or
 * a ContactEntry, and they return null or -1 when READ_CONTACTS is not granted. Number preparation
 * picks a country from the SIM ISO code or the stored setting, reads that country's dialling, exit
 * and trunk codes from the CallingCard destinations table, and passes them to the pure normalizer
 * methods. The app contact's raw contact URI is kept in Settings: ensureTescoContact first removes
 * stale copies, then reuses or creates the contact and stores its URI.
 * ensureTescoContactPhoneNumber then adds numbers to the contact at that stored URI.
 */
package main;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import main.data.CallingCard;
import main.data.ContactData;
import main.objects.ContactEntry;
import main.utils.PhoneNumber;
import main.utils.RateUtils;
import main.utils.Utils;

/**
 * Stateless static helpers; the only shared state is the cached PhoneNumberUtil and the values
 * read from and written to Settings.
 */
public class ContactUtils {

    /**
     * Given name written to the app contact; deleteErroneousContactInfo also matches contacts
     * against it, ignoring case.
     */
    public static final String APP_CONTACT_NAME = "FooCall";
    /**
     * Given name used by tescoContactExists when it searches for the app contact after the stored
     * URI no longer resolves.
     */
    private static final String NEW_APP_CONTACT_NAME = "FooCall";
    // Contact default phone numbers
    private static final String[] TESCO_CONTACT_PHONES = new String[]{
            Settings.getConfigDDIAccessNumber().startsWith("+") ? Settings.getConfigDDIAccessNumber() : ("+" + Settings.getConfigDDIAccessNumber())
    };
    /**
     * Contacts reached through these numbers are deleted by deleteErroneousContactInfo, but only
     * when their display name matches APP_CONTACT_NAME.
     */
    private static final String[] NUMBERS_TO_DELETE = new String[] { "02079460000", "02079460001" };



    /**
     * Drawable resource id made public for other classes; loadTescoContactPhoto opens
     * R.drawable.icon itself.
     */
    public static int CONTACT_RESOURCE_ID = R.drawable.icon;

    /**
     * Created on first use by getPhoneNumberUtil and reused after that.
     */
    private static PhoneNumberUtil phoneNumberUtil = null;

    /**
     * Returns the cached PhoneNumberUtil and creates it only when the field is still null.
     */
    private static PhoneNumberUtil getPhoneNumberUtil(Context context)
    {
        if (phoneNumberUtil == null)
            phoneNumberUtil = PhoneNumberUtil.createInstance(context);

        return phoneNumberUtil;
    }

    /**
     * Chooses a region and asks libphonenumber whether the number is a mobile number in it; the
     * precedence is the stored country code, then the variant country code, then the SIM ISO code
     * in upper case.
     */
    public static boolean isMobileNumber(Activity activity, String cli)
    {
        // The SIM ISO code is only a fallback, used when neither stored code is set.
        TelephonyManager telManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);

        String simCountryCode = telManager.getSimCountryIso();

        // Empty strings become null, so the later checks only have to test for null.
        if (simCountryCode != null)
            if (simCountryCode.equals(""))
                simCountryCode = null;

        String countryCode = Settings.getCountryCode();

        if (countryCode != null)
            if (countryCode.equals(""))
                countryCode = null;

        String varientCountryCode = Settings.getVarientCountryCode();

        if (varientCountryCode != null)
            if (varientCountryCode.equals(""))
                varientCountryCode = null;

        // For example, with an empty stored code, variant "FR" and SIM "de", the region is "FR";
        // with no variant either, it becomes "DE".
        if (countryCode == null)
            if (varientCountryCode != null)
                countryCode = varientCountryCode;
            else
                countryCode = simCountryCode != null ? simCountryCode.toUpperCase() : null;

        // The region may still be null here; isMobileNumberInRegion then returns false.
        return ContactUtils.isMobileNumberInRegion(cli, countryCode, getPhoneNumberUtil(activity));
    }

    /**
     * Returns true when the parsed number is of MOBILE type or has country calling code 880; any
     * exception, including a null countryCode, gives false.
     */
    private static boolean isMobileNumberInRegion(String inPhone, String countryCode, PhoneNumberUtil pnu)
    {
        boolean pass = false;

        try
        {

            // A number without a leading '+' is read as a national number of countryCode; one with
            // '+' keeps its own country code.
            Phonenumber.PhoneNumber phoneNumber = pnu.parse(inPhone, countryCode.toUpperCase());

            if (phoneNumber != null)
            {
                if (pnu.getNumberType(phoneNumber) == PhoneNumberUtil.PhoneNumberType.MOBILE || phoneNumber.getCountryCode() == 880)
                    pass = true;
            }
        } catch (Exception e)
        {
        }

        return pass;
    }

    /**
     * Null and empty input are returned unchanged; for example, "+1 (202) 555-0123" becomes
     * "+12025550123".
     */
    public static String GetFormattedDestination(String inDestination)
    {
        if (inDestination != null && inDestination.length() > 0)
            inDestination = inDestination.replaceAll("[^+^\\d]", ""); // keep only digits, '+' and '^'

        return inDestination;
    }

    /**
     * Returns {display name, type label, lookup key, contact id, number, photo URI} for the first
     * contact whose phone matches the destination, or null if there is no match or READ_CONTACTS
     * is not granted.
     */
    public static CharSequence[] lookupContact(Context context, String destination)
    {

        CharSequence[] contactDataVal;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            // PhoneLookup matches the number the way the provider compares numbers, not as an
            // exact string, so formatting differences can still match.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(destination));

            // Check if destination is in phone contact.
            Cursor cursor = context.getContentResolver().query(contactUri,
                    new String[]{Contacts.DISPLAY_NAME, ContactsContract.PhoneLookup.TYPE, ContactsContract.PhoneLookup.LABEL, Contacts.LOOKUP_KEY, Contacts._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.Contacts.PHOTO_URI},
                    null, null, null);

            try
            {
                // Only the first matching row is used; the array positions follow the projection
                // order above.
                if (cursor.moveToFirst())
                {
                    String name = cursor.getString(0);
                    int intType = cursor.getInt(1);
                    String label = cursor.getString(2);
                    String lookupKey = cursor.getString(3);
                    int contactId = cursor.getInt(4);
                    String number = cursor.getString(5);
                    String imgUrl = cursor.getString(6);

                    // getTypeLabel turns the numeric type into a localized label and uses the
                    // custom label for TYPE_CUSTOM; callers read the id back as a string.
                    contactDataVal = new CharSequence[]{name,
                            Phone.getTypeLabel(context.getResources(), intType, label), lookupKey, "" + contactId, number, imgUrl};
                }
                else
                    contactDataVal = null;
            }
            finally
            {
                // Closed in finally so an exception while reading a column does not leak the
                // cursor.
                cursor.close();
            }
        }
        else
            contactDataVal = null;

        return contactDataVal;
    }

    /**
     * Like lookupContact but keyed by contact id, and the array has five entries (no photo URI);
     * only the contact's first phone row is used.
     */
    public static CharSequence[] lookupContactViaContactId(Context context, String contactId)
    {

        CharSequence[] contactDataVal;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            // The id is passed as a selection argument, not joined into the SQL text.
            Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.TYPE, Phone.LABEL, Phone.LOOKUP_KEY,
                    Phone.CONTACT_ID, Phone.NUMBER}, Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            try
            {
                if (c.moveToFirst())
                {
                    String name = c.getString(0);
                    int intType = c.getInt(1);
                    String label = c.getString(2);
                    String lookupKey = c.getString(3);
                    int contactIdX = c.getInt(4);
                    String number = c.getString(5);

                    contactDataVal = new CharSequence[]{name,
                            Phone.getTypeLabel(context.getResources(), intType, label), lookupKey, "" + contactIdX, number};

                }
                else
                    contactDataVal = null;
            }
            finally
            {
                c.close();
            }
        }
        else
            contactDataVal = null;

        return contactDataVal;
    }

    /**
     * Returns the contact id of the first PhoneLookup match, or -1 when nothing matches or
     * READ_CONTACTS is missing.
     */
    public static int lookupContactIDForNumber(Context context, String number)
    {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

            // Check if destination is in phone contact.
            Cursor cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.PhoneLookup.CONTACT_ID}, null, null, null);

            try
            {
                if (cursor.moveToFirst())
                {
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // on this path too.
                    return (cursor.getInt(0));
                }
            }
            finally
            {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Builds one ContactEntry holding every phone row of the contact; it returns null when no row
     * exists or permission is missing.
     */
    public static ContactEntry lookupContactViaContactIdN(Context context, String contactId)
    {
        ContactEntry contactEntry = null;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.TYPE, Phone.LABEL, Phone.LOOKUP_KEY,
                    Phone.CONTACT_ID, Phone.NUMBER, ContactsContract.Contacts.PHOTO_URI}, Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            try
            {
                while (c.moveToNext())
                {
                    String name = c.getString(0);
                    int intType = c.getInt(1);
                    String label = c.getString(2);
                    String lookupKey = c.getString(3);
                    int contactIdX = c.getInt(4);
                    String number = c.getString(5);
                    String imgUrl = c.getString(6);

                    // Name, id and photo come from the first row only; each row after that adds
                    // just its number and type label.
                    if (contactEntry == null)
                    {
                        contactEntry = new ContactEntry();

                        contactEntry.setName(name);
                        contactEntry.setId(contactIdX);
                        contactEntry.setImgUrl(imgUrl);
                    }

                    contactEntry.addNumber(number, Phone.getTypeLabel(context.getResources(), intType, label).toString());
                }
            }
            finally
            {
                c.close();
            }
        }

        return contactEntry;
    }

    /**
     * Converts a caller-line number to E.164 digits without '+', using the same region order as
     * isMobileNumber; with no region at all, the input is returned unchanged.
     */
    public static String normalisedCLI(Context context, String cli)
    {
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String simCountryCode = telManager.getSimCountryIso();

        if (simCountryCode != null)
            if (simCountryCode.equals(""))
                simCountryCode = null;

        String countryCode = Settings.getCountryCode();

        if (countryCode != null)
            if (countryCode.equals(""))
                countryCode = null;

        String varientCountryCode = Settings.getVarientCountryCode();

        if (varientCountryCode != null)
            if (varientCountryCode.equals(""))
                varientCountryCode = null;

        // This instance is not passed on; the three-argument overload creates its own.
        PhoneNumberUtil pnu = PhoneNumberUtil.createInstance(context);

        if (countryCode == null)
            if (varientCountryCode != null)
                countryCode = varientCountryCode;
            else
                countryCode = simCountryCode != null ? simCountryCode.toUpperCase() : null;

        if (countryCode == null)
            return cli;

        return normalisedCLI(context, cli, countryCode);
    }

    /**
     * Formats the number as E.164 and drops the '+'; for example, "+1 202-555-0123" gives
     * "12025550123". If parsing fails, the original string is returned.
     */
    private static String normalisedCLI(Context context, String cli, String countryCode)
    {
        PhoneNumberUtil pnu = PhoneNumberUtil.createInstance(context);

        try
        {
            Phonenumber.PhoneNumber number = pnu.parse(cli, countryCode.toUpperCase());
            cli = pnu.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
            if (cli.startsWith("+"))
                cli = cli.substring(1);
        } catch (NumberParseException e)
        {
        }

        return cli;
    }

    /**
     * Public entry point that always uses NORMALIZE mode.
     */
    public static PhoneNumber prepareNumber(Context ctx, String number)
    {
        return prepareNumber(ctx, number, PrepareType.NORMALIZE);
    }

    /**
     * Emits one list of all phone contacts, grouped by display name and sorted by name, and then
     * completes; nothing is read until a subscriber subscribes.
     */
    public static Observable<List<ContactEntry>> GetContactsObserver(Context context)
    {
        return Observable.create(emitter ->
                                 {
                                     Cursor phones;
                                     // This query runs without checking READ_CONTACTS, so
                                     // subscribers must make sure the permission is held first.
                                     phones = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{
                                                     Phone.CONTACT_ID,
                                                     Contacts.LOOKUP_KEY,
                                                     Phone.DISPLAY_NAME,
                                                     Phone.NUMBER,
                                                     ContactsContract.Contacts.PHOTO_URI,
                                                     ContactsContract.CommonDataKinds.Phone.TYPE,
                                                     ContactsContract.CommonDataKinds.Phone.LABEL,},
                                             null,
                                             null,
                                             Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

                                     Map<String, ContactEntry> contactList = new HashMap<>();

                                     try
                                     {
                                         while (phones.moveToNext())
                                         {
                                             phones.getString(phones.getColumnIndex(Contacts.LOOKUP_KEY));
                                             // Numbers are reduced to digits, '+' and '^'; a null
                                             // number is stored as an empty string.
                                             String pureNo = "";
                                             String rawNo = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                                             if (rawNo != null)
                                                 pureNo = rawNo.replaceAll("[^+^\\d]",""); // keep only digits, '+' and '^'

                                             String pureName = phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
                                             String pureId = phones.getString(phones.getColumnIndex(Phone.CONTACT_ID));
                                             String pureImg = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));

                                             int type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                                             String label = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                                             String fmtICC = Phone.getTypeLabel(context.getResources(), type, label).toString();

                                             // Entries are keyed by display name, so two contacts
                                             // with the same name are merged into one entry with
                                             // the id and photo of the first.
                                             if (contactList.containsKey(pureName))
                                             {
                                                 contactList.get(pureName).addNumber(pureNo, fmtICC);
                                             }
                                             else
                                             {
                                                 // CONTACT_ID comes as a string column and is parsed
                                                 // into an int for the entry.
                                                 ContactEntry contactEntry = new ContactEntry(pureName, pureImg, Integer.parseInt(pureId), new LinkedList<>());
                                                 contactEntry.addNumber(pureNo, fmtICC);
                                                 contactList.put(pureName, contactEntry);
                                             }
                                         }

                                     }
                                     catch (Exception e)
                                     {
                                         emitter.onError(e);
                                         emitter.onComplete();
                                     }
                                     finally
                                     {
                                         phones.close();
                                     }

                                     // The HashMap loses the cursor's localized order, so the list
                                     // is sorted again with plain String.compareTo, which is
                                     // case-sensitive.
                                     List<ContactEntry> contacts = new LinkedList<>(contactList.values());
                                     Collections.sort(contacts, (o1, o2) -> o1.getName().compareTo(o2.getName()));

                                     emitter.onNext(contacts);
                                     emitter.onComplete();
                                 });
    }

    /**
     * Strips whitespace, looks up the current country's codes, and returns a PhoneNumber holding
     * the rewritten number, the dialling code and a selection index for the caller.
     */
    private static PhoneNumber prepareNumber(Context context, String number, PrepareType mode)
    {
        // Columns of the CallingCard destinations table; only code_lookup, dialling_code,
        // exit_code and trunk_code are read below.
        String[] projection = new String[]{"_id", "destination", "country_code", "dialling_code",
                "code_lookup", "exit_code", "trunk_code"};

        number = number.replaceAll("\\s", "");
        PhoneNumber prepnum = new PhoneNumber(number);

        // The selection defaults to the end of the number and moves to the dialling code's length
        // only when a rewrite happens.
        int selindex = number.length();
        String dialcode = null;
        String newNum = null;
        String selection;

        // if SIM card is not present or uknow grab the country that is selected
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String simCountryCode = telManager.getSimCountryIso();
        String brandCountryCode = Settings.getCountryCode();

        // A missing SIM code falls back to the stored country; with neither, the number is
        // returned with whitespace stripped and no other change.
        if (TextUtils.isEmpty(simCountryCode))
        {
            if (TextUtils.isEmpty(brandCountryCode))
                return prepnum;

            // The code is matched with LIKE '%code%', so it can match inside a longer country_code
            // value; only the first row returned is used.
            selection = "country_code LIKE '%" + brandCountryCode + "%'";
        }
        else
        {
            if (!TextUtils.isEmpty(simCountryCode))
                selection = "country_code LIKE '%" + simCountryCode.toUpperCase() + "%'";
            else
                selection = null;
        }

        Cursor cursor = context.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, projection, selection, null,
                null);

        String exitCode = null;
        String trunkCode = null;
        boolean codeLookup;

        try
        {
            if (null != cursor && cursor.moveToFirst())
            {
                // Any code_lookup value above zero allows a leading country code to be stripped in
                // NORMALIZE_WITHOUT_COUNTRY_CODE mode.
                codeLookup = (cursor.getInt(cursor.getColumnIndex("code_lookup")) > 0);
                dialcode = cursor.getString(cursor.getColumnIndex("dialling_code"));
                exitCode = cursor.getString(cursor.getColumnIndex("exit_code"));
                trunkCode = cursor.getString(cursor.getColumnIndex("trunk_code"));

                switch (mode)
                {
                    case NORMALIZE:
                        newNum = normalizedNumber(number, dialcode, exitCode, trunkCode);
                        break;

                    case NORMALIZE_WITHOUT_COUNTRY_CODE:
                        newNum = normalizedNumberWithoutCountryCode(number, dialcode, exitCode, trunkCode, codeLookup);
                        break;

                    case NORMALIZE_WITH_COUNTRY_CODE_WITHOUT_PLUS:
                        newNum = normalizedNumberWithCountryCodeWithoutPlus(number, dialcode, exitCode, trunkCode, codeLookup);
                        break;
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("CountryInfoActivity", "Some problem occured while accessing cursor", ex);
        }
        finally
        {
            if (null != cursor)
                cursor.close();
        }

        // For example, "0123" rewritten to "+44123" with dialcode "+44" puts the selection at 3;
        // an unchanged number keeps it at the number's length.
        if (!TextUtils.isEmpty(newNum) && !TextUtils.isEmpty(dialcode) && !newNum.equals(number))
            selindex = dialcode.length();

        // If no destination row matched, newNum stays null and the stripped input is kept.
        if (!TextUtils.isEmpty(newNum))
            prepnum.setPhoneNumber(newNum);

        if (!TextUtils.isEmpty(dialcode))
            prepnum.setDialingCode(dialcode);

        prepnum.setSelection(selindex);
        return prepnum;
    }

    /**
     * Maps the number to a country code with RateUtils and builds the flag image URL from that
     * code.
     */
    public static String GetFlagUrlForPhoneNumber(String phoneNumber, Context context)
    {
        String countryCode = RateUtils.getCountryCodeForCli(context, phoneNumber);
        return Utils.GenerateImageUrlForCountryCode(countryCode);
    }

    /**
     * Rewrites each ContactData number in place to international digits without '+', and returns
     * the same list, or null when no dialling code is found for the chosen country.
     */
    public static List<ContactData> convertNumbersList(Context ctx, List<ContactData> numbers)
    {
        String[] projection = new String[]{"_id", "destination", "country_code", "dialling_code",
                "code_lookup", "exit_code", "trunk_code"};

        String dialcode = null;
        String selection;

        // if SIM card is not present or uknow grab the country that is selected
        TelephonyManager telManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);

        String simCountryCode = telManager.getSimCountryIso();
        String brandCountryCode = Settings.getCountryCode();

        // Country order is the SIM code, then the stored code, then "GB"; the GB fallback is also
        // saved to Settings as the country and its code.
        if (!TextUtils.isEmpty(simCountryCode))
            selection = "country_code LIKE '%" + simCountryCode.toUpperCase() + "%'";
        else if (!TextUtils.isEmpty(brandCountryCode))
            selection = "country_code LIKE '%" + brandCountryCode + "%'";
        else
        {
            selection = "country_code LIKE '%GB%'";
            Settings.setCountry("United Kingdom");
            Settings.setCountryCode("GB");
        }

        Cursor cursor = ctx.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, projection, selection, null,
                null);

        String exitCode = null;
        String trunkCode = null;

        try
        {
            if (null != cursor && cursor.moveToFirst())
            {
                dialcode = cursor.getString(cursor.getColumnIndex("dialling_code"));
                exitCode = cursor.getString(cursor.getColumnIndex("exit_code"));
                trunkCode = cursor.getString(cursor.getColumnIndex("trunk_code"));

            }
        } catch (Exception ex)
        {

            Log.e("CountryInfoActivity", "Some problem occured while accessing cursor", ex);
        } finally
        {
            if (null != cursor)
                cursor.close();
        }

        // If dialcode is null, there is no need to proceed further
        if (dialcode == null) return null;

        for (ContactData number : numbers)
        {
            // Whitespace is removed before normalizing, so exit and trunk prefixes are matched
            // against the compact number.
            String num = number.getPhoneNumber().replaceAll("\\s", "");
            num = normalizedNumber(num, dialcode, exitCode, trunkCode);
            // Every '+' is removed, not only the leading one; for example, "+44123" becomes
            // "44123".
            num = num.replace("+", "");

            number.setPhoneNumber(num);
        }
        return numbers;
    }

    /**
     * Obtain dialing code for current country if any.
     *
     * @param ctx
     *            a context
     * @return dialing code, or an empty string if no destination matches
     */
    public static String getDialingCodeForDevice(Context ctx)
    {
        String[] projection = new String[]{"dialling_code"};
        String dialcode = "";
        String selection;

        // if SIM card is not present or uknow grab the country that is selected
        TelephonyManager telManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);

        String simCountryCode = telManager.getSimCountryIso();
        String brandCountryCode = Settings.getCountryCode();

        // Same country choice as convertNumbersList, including the GB fallback, except that this
        // method does not write Settings.
        if (!TextUtils.isEmpty(simCountryCode))
        {
            if (!TextUtils.isEmpty(simCountryCode))
                selection = "country_code LIKE '%" + simCountryCode.toUpperCase() + "%'";
            else
                selection = null;
        } else if (!TextUtils.isEmpty(brandCountryCode))
            selection = "country_code LIKE '%" + brandCountryCode + "%'";
        else
            selection = "country_code LIKE '%GB%'";

        Cursor cursor = ctx.getContentResolver().query(CallingCard.Destinations.CONTENT_URI, projection, selection, null,
                null);

        try {
            // Any exception while reading is ignored, and the method then returns the empty
            // default.
            if (null != cursor && cursor.moveToFirst())
                dialcode = cursor.getString(cursor.getColumnIndex("dialling_code"));

        } catch (Exception ex) { }
        finally {
            if (null != cursor)
                cursor.close();
        }

        return dialcode;
    }

    /**
     * Turns a local or exit-prefixed number into '+' international form; for example, with
     * dialcode "+44", exit "00" and trunk "0": "0033123" gives "+33123", "0123" gives "+44123",
     * and "123" gives "+44123".
     */
    public static String normalizedNumber(String number, String dialcode, String exitCode, String trunkCode)
    {
        // A number that already starts with '+' is treated as international and returned
        // unchanged.
        if (number.startsWith("+"))
            return (number);
        // The exit code is tested before the trunk code, so with exit "00" and trunk "0" a leading
        // "00" is read as an exit code.
        if (!TextUtils.isEmpty(exitCode) && number.startsWith(exitCode))
        {
            return ("+" + number.substring(exitCode.length()));
        } else if (!TextUtils.isEmpty(trunkCode) && number.startsWith(trunkCode))
        {
            // The whole trunk code is dropped here, whatever its length.
            return (dialcode + number.substring(trunkCode.length()));
        }

        // With no known prefix, the dialling code is put in front; this assumes dialcode already
        // carries its '+', as in "+44".
        return (dialcode + number);
    }

    /**
     * Convert the given number into a number without exit, trunk or country code.
     * @param number
     *            given number
     * @param dialcode
     *            current dialing code
     * @param exitCode
     *            current exit code
     * @param trunkCode
     *            current trunk code
     * @param codeLookupAllowed
     *            whether a leading country code may be stripped
     * @return normalized number
     */
    private static String normalizedNumberWithoutCountryCode(String number, String dialcode, String exitCode, String trunkCode, boolean codeLookupAllowed)
    {
        // Example with exit "00", trunk "0" and dialcode "+44": "0033123" gives "33123" and "0123"
        // gives "123".
        if (!TextUtils.isEmpty(exitCode) && number.startsWith(exitCode))
        {
            return number.substring(exitCode.length());
        } else if (!TextUtils.isEmpty(trunkCode) && number.startsWith(trunkCode))
        {
            return number.substring(trunkCode.length());
        }
        else
        {
            // Assumes dialcode has exactly one leading character such as '+'; an empty dialcode
            // would make substring(1) throw.
            String dch = dialcode.substring(1); // no plus sign

            // The country code is stripped only when code lookup is allowed; for example, "44123"
            // becomes "123" if allowed and stays "44123" if not.
            if (number.startsWith(dch))
            {
                if (codeLookupAllowed)
                    number = number.substring(dch.length());
            }
        }

        return number;
    }

    /**
     * Returns the number as country code plus national digits with no '+'; with dialcode "+44",
     * exit "00" and trunk "0": "+33123" gives "33123", "44123" is unchanged, "0033123" gives
     * "33123", "0123" gives "44123" and "123" gives "44123".
     */
    private static String normalizedNumberWithCountryCodeWithoutPlus(String number, String dialcode, String exitCode, String trunkCode, boolean codeLookupAllowed)
    {
        String dch = dialcode.substring(1); // no plus sign

        // Checks run in this order: '+', then the home country code, then exit, then trunk, so a
        // number already starting with the home code is never read as having a trunk prefix.
        if (number.startsWith("+"))
            return (number.substring(1));
        else if (number.startsWith(dch))
            return (number);
        else if (!TextUtils.isEmpty(exitCode) && number.startsWith(exitCode))
            return (number.substring(exitCode.length()));
        else if (!TextUtils.isEmpty(trunkCode) && number.startsWith(trunkCode))
            return (dch + number.substring(trunkCode.length()));

        return (dch + number);
    }

    /**
     * Adds each given number to the registered app contact if it is not there yet.
     */
    public static void ensureTescoContactPhoneNumber(Context ctx, String... numbers)
    {
        // Needs both read and write contact permissions; without either one, the method does
        // nothing.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            try
            {
                // The raw contact id is the last path segment of the URI stored by
                // ensureTescoContact or tescoContactExists, so one of them must have run first.
                String tescoContactUrl = Settings.getTescoContactUri();
                Uri tescoContactUri = Uri.parse(tescoContactUrl);
                String tescoContactId = tescoContactUri.getLastPathSegment();

                // Each number is checked separately, so a number already on the contact is not
                // inserted again; matching is on the exact NUMBER string.
                for (String strNumber : numbers)
                {
                    // Ensure single app contact phone number
                    Cursor cursor = ctx.getContentResolver().query(Data.CONTENT_URI,
                                                                   new String[]{Data._ID},
                                                                   Phone.NUMBER + "=? AND " + Phone.RAW_CONTACT_ID + "=?",
                                                                   new String[]{strNumber, tescoContactId},
                                                                   null);
                    if (cursor != null)
                    {
                        try
                        {
                            if (!cursor.moveToFirst())
                            {
                                // Not found -> add it
                                ContentValues values = new ContentValues();
                                // A new Phone data row is attached to the existing raw contact
                                // rather than creating a new contact.
                                values.put(Phone.RAW_CONTACT_ID, tescoContactId);
                                values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                                values.put(Phone.NUMBER, strNumber);
                                values.put(Phone.TYPE, Phone.TYPE_MAIN);
                                ctx.getContentResolver().insert(Data.CONTENT_URI, values);
                            }
                        }
                        finally
                        {
                            cursor.close();
                        }
                    }
                }
            }
            catch (Throwable t)
            {
                // Any failure, including a missing stored URI, is logged and ignored, so the
                // caller never sees an exception.
                Log.w("ContactUtils", "Error updating app contact", t);
            }
        }
    }

    /**
     * Creates or reuses existing app contact preferred for this application
     * and registers it with application.
     */
    public static void ensureTescoContact(Context ctx)
    {
        // Does nothing unless both contact permissions are granted.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            try
            {
                // remove stale app contacts registered under old numbers
                deleteErroneousContactInfo(ctx);

                // Returns early when the registered contact, or one found by name, still exists;
                // tescoContactExists also refreshes its details and its stored URI.
                if (tescoContactExists(ctx))
                    return;

                // Not found app contact in contacts or deleted -> add it
                final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // Null account type and name create a raw contact that belongs to no sync account.
                ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                        .withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null)
                        .build());
                // Back reference 0 fills RAW_CONTACT_ID from the first operation's result, so the
                // raw contact insert must stay at index 0.
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)
                        .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.GIVEN_NAME, APP_CONTACT_NAME)
                        .build());
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Photo.RAW_CONTACT_ID, 0)
                        .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
                        .withValue(Photo.PHOTO, loadTescoContactPhoto(ctx))
                        .build());
                // One Phone row is added for each configured number, each with type MAIN.
                for (String number : TESCO_CONTACT_PHONES)
                    ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, 0)
                            .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                            .withValue(Phone.NUMBER, number)
                            .withValue(Phone.TYPE, Phone.TYPE_MAIN)
                            .build());
                // Registering created contact
                Settings.setTescoContactUri(ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops)[0].uri.toString());
            }
            catch (Throwable t)
            {
                Log.w("ContactUtils", "Error creating app contact", t);
            }
        }
    }

    /**
     * Returns true when the app contact is present, looking first at the stored URI and then by
     * given name; on the way it may update Settings and the contact itself.
     */
    private static boolean tescoContactExists(Context ctx)
    {

        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            // Registered contact found - do not continue
            String tescoContactUrl = Settings.getTescoContactUri();
            if (tescoContactUrl != null)
            {
                Uri tescoContactUri = Uri.parse(tescoContactUrl);

                // The DELETED=0 filter makes a raw contact that is only marked for deletion count
                // as missing.
                Cursor cursor = ctx.getContentResolver().query(tescoContactUri,
                        new String[]{
                                Contacts._ID,
                        },
                        RawContacts.DELETED + "=0",
                        null,
                        null);
                if (cursor != null)
                {
                    try
                    {
                        if (cursor.moveToFirst())
                        {
                            // When the stored info version differs from API.CONTACT_INFO_VERSION,
                            // the photo and name are rewritten once and the new version is
                            // recorded, so later calls skip the rewrite.
                            if(Settings.getContactInfoVersion() != API.CONTACT_INFO_VERSION) {
                                // refresh contact photo and name when the stored version differs
                                updateContactInformation(cursor.getLong(0), ctx);
                                Settings.setContactInfoVersion(API.CONTACT_INFO_VERSION);
                            }

                            return (true);
                        }
                    }
                    finally
                    {
                        cursor.close();
                    }
                }
            }

            // Registered contact not found in contacts or deleted -> look up by name
            Cursor cursor = ctx.getContentResolver().query(RawContactsEntity.CONTENT_URI,
                    new String[]{RawContactsEntity._ID},
                    StructuredName.GIVEN_NAME + "=? AND " + Data.MIMETYPE + "=? AND " + RawContacts.DELETED + "=0",
                    new String[]{
                            NEW_APP_CONTACT_NAME,
                            StructuredName.CONTENT_ITEM_TYPE},
                    null);
            if (cursor != null)
            {
                try
                {
                    if (cursor.moveToFirst())
                    {
                        // In RawContactsEntity the _ID column is the raw contact id, so the
                        // rebuilt URI has the same form as the one ensureTescoContact stores.
                        String foundTescoContactId = cursor.getString(0);
                        Uri contactUri = Uri.withAppendedPath(RawContacts.CONTENT_URI, foundTescoContactId);
                        tescoContactUrl = contactUri.toString();
                        Settings.setTescoContactUri(tescoContactUrl);

                        return (true);
                    }
                }
                finally
                {
                    cursor.close();
                }
            }
        }

        return (false);
    }

    /**
     * Reads the icon resource into a byte array in 1024-byte chunks for use as the contact photo;
     * I/O errors are rethrown as Error.
     */
    private static byte[] loadTescoContactPhoto(Context ctx) {
        InputStream is = ctx.getResources().openRawResource(R.drawable.icon);
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] tmp = new byte[1024];
            int read;
            // The loop stops when read returns 0 or -1.
            while ((read = is.read(tmp)) > 0)
                output.write(tmp, 0, read);

            return output.toByteArray();
        } catch (IOException e) {
            throw new Error(e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                throw new Error(e);
            }
        }
    }


    /**
     * Sets the contact's photo to the app icon and its given name to APP_CONTACT_NAME; it needs
     * WRITE_CONTACTS and otherwise does nothing.
     */
    public static void updateContactInformation(long rawContactId, Context ctx) {

        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ContentValues values = new ContentValues();
            String photoSel = ContactsContract.Data.RAW_CONTACT_ID + " = " + rawContactId + " AND " + ContactsContract.Data.MIMETYPE +
                    "=='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
            // Finds an existing photo data row for this raw contact so it can be updated instead
            // of adding a second photo row.
            Cursor c = ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, photoSel, null, null);
            int photoRow = -1;
            int idIdx = c.getColumnIndexOrThrow(ContactsContract.Data._ID);
            if (c.moveToFirst())
                photoRow = c.getInt(idIdx);

            c.close();

            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            // IS_SUPER_PRIMARY marks this photo as the default for the aggregated contact.
            values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, loadTescoContactPhoto(ctx));
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

            if (photoRow >= 0)
                ctx.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + " = " + photoRow, null);
            else
                ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            // The name update targets only StructuredName rows of this raw contact, and the id is
            // passed as a selection argument.
            String where = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + "='"
                    + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
            try {
                // Failures in the name update are printed and swallowed, so a photo update that
                // already succeeded is kept.
                ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
                        new ArrayList<ContentProviderOperation>() {
                            {
                                add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                        .withSelection(where, new String[]{String.valueOf(rawContactId)})
                                        .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, APP_CONTACT_NAME).build());
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a time zone id per country under the key "deftimezonefor" followed by the country
     * code, for example "deftimezonefor" + "GB".
     */
    public static void setContactDefaultTimeZone(String countryCode, String timeZoneID)
    {
        Settings.setString("deftimezonefor" + countryCode, timeZoneID);
    }

    public static String getContactDefaultTimeZone(String countryCode)
    {
        // Reads the time zone stored under the same per-country key by setContactDefaultTimeZone.
        return (Settings.getString("deftimezonefor" + countryCode));
    }

    public static void removeContactDefaultTimeZone(String countryCode)
    {
        // Clears the per-country entry by writing null under the same key.
        Settings.setString("deftimezonefor" + countryCode, null);
    }

    /**
     * Deletes contacts reached through the listed numbers whose display name equals
     * APP_CONTACT_NAME, ignoring case, and then records in Settings that the cleanup ran.
     */
    public static void deleteErroneousContactInfo(Context ctx) {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            for(String pn : NUMBERS_TO_DELETE) {
                // PhoneLookup may return several contacts for one number, so every row is checked.
                Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(pn));
                Cursor cursor = ctx.getContentResolver().query(contactUri, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            if (contactName.equalsIgnoreCase(APP_CONTACT_NAME)) {
                                String contactLookupId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
                                // Deleting through the lookup URI removes the whole aggregated
                                // contact, including all of its raw contacts.
                                Uri deleteUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactLookupId);
                                ctx.getContentResolver().delete(deleteUri, null, null);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            }

            // The flag is set even when individual lookups failed, as long as WRITE_CONTACTS is
            // granted.
            Settings.setErroneousContactInfoRemoved();
        }
    }

    /**
     * Chooses which normalizer prepareNumber applies to the number.
     */
    private enum PrepareType
    {
        NORMALIZE, NORMALIZE_WITHOUT_COUNTRY_CODE, NORMALIZE_WITH_COUNTRY_CODE_WITHOUT_PLUS
    }
}
