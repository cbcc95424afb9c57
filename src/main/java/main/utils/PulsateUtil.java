/*
 * Wraps a Pulsate manager, obtained from PulsateFactory, and the Adjust SDK so the app can open a
 * user session, report events and user attributes, read the inbox feed and track an unread badge.
 * startPulsateSessionForAlias configures Adjust and opens a session keyed on the CLI without '+'.
 * On success it registers this singleton as the unread-count listener and pushes the phone, card
 * and marketing attributes. Unread counts and one-shot flags persist in Settings, so hasNew and
 * several attr methods keep their state across launches. onUnreadCountUpdate rewrites those
 * settings and then tells every registered IconBadgeChangeListener.
 */
package main.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.obvora.external.pulsate.factory.PulsateFactory;
import com.obvora.external.pulsate.listener.IPulsateRequestListener;
import com.obvora.external.pulsate.listener.IPulsateUnreadCountUpdateListener;
import com.obvora.external.pulsate.listener.IPulsateValueListener;
import com.obvora.external.pulsate.manager.IPulsateManager;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.messaging.inbox.feed.model.PulsateFeedState;
import com.obvora.internal.util.PulsateUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import main.API;
import main.CallingCardApplication;
import main.R;
import main.Settings;
import main.activities.HelpAndSupportActivity;

public class PulsateUtil implements IPulsateUnreadCountUpdateListener {

    /**
     * When true, startPulsateSessionForAlias configures Adjust with the "sandbox" environment
     * instead of "production".
     */
    public static boolean ADJUST_DEBUG = false;

    /**
     * Attribute keys; failed_call_x3, call_made, topped_up and phone_number_stored also serve as
     * Settings keys for the counter and one-shot flags kept below.
     */
    public static String ATTR_PHONE_NUMBER = "phone_number";
    public static String ATTR_CALLING_CARD_NUMBER = "calling_card_number";
    public static String ATTR_ACCOUNT_BALANCE = "account_balance";
    public static String ATTR_MARKETING_OPTIN = "Marketing_Optin";
    public static String ATTR_LAST_CALLED_DURATION = "Last_called_duration";
    public static String ATTR_LAST_CALLED_NUMBER = "Last_called_number";
    public static String ATTR_FAILED_CALL_X3 = "failed_call_x3";
    public static String ATTR_CALL_MADE = "call_made";
    public static String ATTR_TOPPED_UP = "topped_up";
    public static String ATTR_PHONE_NUMBER_STORED = "phone_number_stored";

    /**
     * Event names passed to createEvent; the two _DEST prefixes get a country code appended, so
     * "call_fail_" with code 44 becomes "call_fail_44".
     */
    public static String EVENT_FREE_CREDIT_SUCCESS = "free_credit_success";
    public static String EVENT_FREE_CREDIT_FAIL = "free_credit_fail";
    public static String EVENT_REFER_FIREND_SUCCESS = "refer_friend_success";
    public static String EVENT_REFER_FRIEND_FAIL = "refer_friend_fail";
    public static String EVENT_TOPUP_SUCCESS = "topup_success";
    public static String EVENT_TOPUP_FAIL = "topup_fail";
    public static String EVENT_CALL_SUCCESS = "call_success";
    public static String EVENT_CALL_SUCCESS_DEST = "call_success_";
    public static String EVENT_CALL_FAIL_DEST = "call_fail_";
    public static String EVENT_CALL_FAIL = "call_fail";

    /**
     * Settings keys for the badge flag read by hasNew and for the last unread count that
     * onUnreadCountUpdate compares against.
     */
    public static String SETTINGS_PULSATE_SHOW_BADGE = "SETTINGS_PULSATE_SHOW_BADGE";
    public static String SETTINGS_PULSATE_NOTIF_COUNT = "SETTINGS_PULSATE_NOTIF_COUNT";

    /**
     * Created on the first getInstance call; the same object is also registered as the
     * unread-count listener.
     */
    private static PulsateUtil instance = null;
    /**
     * Listeners are only ever added; null entries are tolerated because notifyListeners skips
     * them.
     */
    private LinkedList<IconBadgeChangeListener> iconBadgeChangeListeners = new LinkedList<>();

    /**
     * Returns one shared instance, creating it on the first call.
     */
    public static PulsateUtil getInstance() {
        if (instance == null) instance = new PulsateUtil();
        return instance;
    }

    public void forceSync() {
        getPulsate().forceAttributeSync();
    }

    /**
     * Every Pulsate call in this class goes through here, so each call asks the factory again
     * rather than holding a reference.
     */
    public IPulsateManager getPulsate() {
        return PulsateFactory.getInstance();
    }

    private PulsateUtil() {
    }

    public void addListener(IconBadgeChangeListener listener) {
        iconBadgeChangeListeners.add(listener);
    }

    /**
     * Exceptions from one listener are swallowed, so the remaining listeners are still notified.
     */
    private void notifyListeners() {
        for (IconBadgeChangeListener listener : iconBadgeChangeListeners) {
            if (listener != null) {
                try {
                    listener.onIconBadgeStateChanged();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    /**
     * Each subscription requests page 1 of the feed again, then emits one list followed by
     * completion, or passes on the manager's error.
     */
    public Observable<ArrayList<PulsateInboxItemCard>> getFeed() {
        return Observable.create(subscriber -> {
            getPulsate().getFeed(1, new IPulsateValueListener<PulsateFeedState>() {
                @Override
                public void onSuccess(PulsateFeedState pulsateFeedState) {
                    List<PulsateInboxItem> mInboxItems = pulsateFeedState.mInboxItems;
                    ArrayList<PulsateInboxItemCard> temp = new ArrayList<>();
                    // Inbox items that are not cards are dropped; an empty feed yields an empty
                    // list, not an error.
                    for (PulsateInboxItem item : mInboxItems) {
                        if (item instanceof PulsateInboxItemCard)
                            temp.add((PulsateInboxItemCard) item);
                    }
                    subscriber.onNext(temp);
                    subscriber.onComplete();
                }

                @Override
                public void onError(Throwable throwable) {
                    subscriber.onError(throwable);
                }
            });
        });
    }

    /**
     * Starts a session without an alias; a failure is ignored and the avatar setting is then left
     * unchanged.
     */
    public void startPulsateSession() {
        getPulsate().startPulsateSession(new IPulsateRequestListener() {
            @Override
            public void onSucess() {
                getPulsate().useInitialsForUserAvatar(false);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Adjust.onCreate runs before the session starts, so the session parameters and events tracked
     * in the success callback have a configured SDK.
     */
    public void startPulsateSessionForAlias(Context context, boolean onBoard) {
        String AdjustToken = "YOUR_ADJUST_APP_TOKEN";
        String Env = "production";

        if (ADJUST_DEBUG) {
            Env = "sandbox";
        }
        AdjustConfig config = new AdjustConfig(context, AdjustToken, Env);
        Adjust.onCreate(config);
        getPulsate().setNewThreadButtonEnabled(false);
        // The alias, first name and phone attribute use the CLI without '+', while
        // updatePhoneNumber gets it with '+'; for example "+123" is sent as "123" and "+123".
        final String cli = Settings.getCLI().replace("+", "");
        final String plusCli = Settings.getCLI();
        getPulsate().startPulsateSessionForAlias(cli, new IPulsateRequestListener() {
            @Override
            public void onSucess() {
                getPulsate().updateFirstName(cli);
                Adjust.addSessionCallbackParameter("CLI", cli);
                getPulsate().useInitialsForUserAvatar(false);
                // Unread counts reach this singleton only after an aliased session succeeds, so
                // the badge settings stay untouched otherwise.
                getPulsate().setUnreadCountUpdateListener(PulsateUtil.this);
                getPulsate().updatePhoneNumber(plusCli);

                // attrPhoneNumberStored sends its attribute only once; later sessions return early
                // because of its Settings flag.
                getInstance().attrPhoneNumber(Settings.getCLI());
                getInstance().attrPhoneNumberStored(true);
                getInstance().attrCallingCardNumber(Settings.getPAN());
                Adjust.addSessionCallbackParameter("PAN", Settings.getPAN());
                AdjustEvent logInEvent = new AdjustEvent("ew9wuj");
                Adjust.trackEvent(logInEvent);

                // Fetches user settings on the io scheduler and handles the result on the main
                // thread, copying MarketingOptInFlag into both the attribute and the push setting.
                // On error s is null, so the null check drops it.
                if (Settings.getRegistrationId()!=null) {
                    Single.fromCallable(() -> API.getUserSettings(Settings.getRegistrationId(), Settings.getCLI(),
                            CallingCardApplication.appVersion())).
                            subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).subscribe((s, throwable) -> {
                        if (s != null) {
                            Log.e("resp",s.toString());
                            if (s.has("MarketingOptInFlag")) {
                                getInstance().pulsatePushNotifications(s.getBoolean("MarketingOptInFlag"));
                            }
                        }
                    });
                }

                // Saves the current versionCode in Settings; an exception while reading package
                // info is ignored so the rest of the callback has already run.
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    int versionCode = info.versionCode;
                    int versionSaved = Settings.getSavedVersionCode();

                    if (versionSaved != 0) {
                        Settings.getSavedVersionCode();
                    }
                    Settings.saveVersionCode(versionCode);
                } catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("sdf","sdf");
            }
        });
    }

    /**
     * These forward activity lifecycle calls to Adjust; callers invoke them from their own onPause
     * and onResume.
     */
    public void onPause() {
        Adjust.onPause();
    }

    public void onResume() {
        Adjust.onResume();
    }

    private void setFeedButton(Context context) {
        getPulsate().setOnInboxRightButtonClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HelpAndSupportActivity.StartHelpSupport(context, R.string.help, null, null, null);
                    }
                });
    }

    /**
     * Keeps the Marketing_Optin attribute and the Pulsate push setting in step.
     */
    public void pulsatePushNotifications(boolean enable) {
        attrMarketingOptin(enable);
        getPulsate().setPushNotificationEnabled(enable);
    }

    /**
     * With a stored count of 2, an update to 5 shows the badge and saves 5, and a later update to
     * 3 hides it and saves 3. An equal count changes nothing, but listeners are notified in every
     * case.
     */
    @Override
    public void onUnreadCountUpdate(int i) {
        int origCount = Settings.getInt(SETTINGS_PULSATE_NOTIF_COUNT);
        if (i < origCount) {
            //marked items have been deleted or read
            Settings.setBoolean(SETTINGS_PULSATE_SHOW_BADGE, false);
            Settings.setInt(SETTINGS_PULSATE_NOTIF_COUNT, i);
        } else if (i > origCount) {
            //new items in inbox
            Settings.setBoolean(SETTINGS_PULSATE_SHOW_BADGE, true);
            Settings.setInt(SETTINGS_PULSATE_NOTIF_COUNT, i);
        }
        notifyListeners();
    }

    /**
     * Opening the feed clears the badge flag but keeps the stored count, so only a later increase
     * shows the badge again.
     */
    public void startFeed() {
        Settings.setBoolean(SETTINGS_PULSATE_SHOW_BADGE, false);
        getPulsate().showFeed();
    }

    /**
     * Opening a single card clears the badge the same way and leaves the stored count alone.
     */
    public void startFeedAt(PulsateInboxItemCard itemCard) {
        Settings.setBoolean(SETTINGS_PULSATE_SHOW_BADGE, false);
        getPulsate().handleFeedClick(itemCard, PulsateUtils.PulsateCardDestination.CARD);
    }

    public boolean hasNew() {
        return Settings.getBoolean(SETTINGS_PULSATE_SHOW_BADGE);
    }

    /**
     * All event methods funnel through here into Pulsate's createEvent.
     */
    private void event(String event) {
        getPulsate().createEvent(event);
    }

    public void eventFreeCreditSuccess() {
        event(EVENT_FREE_CREDIT_SUCCESS);
    }

    public void eventFreeCreditFail() {
        event(EVENT_FREE_CREDIT_FAIL);
    }

    public void eventCallSuccess() {
        event(EVENT_CALL_SUCCESS);
        // Only the plain call success also tracks an Adjust event; the fail and destination
        // variants report to Pulsate alone.
        AdjustEvent event = new AdjustEvent("b753ng");
        Adjust.trackEvent(event);
    }

    public void eventCallSuccessDest(String number, Context context) {
        // The country code from RateUtils is turned into text and appended to the event prefix.
        String countryCode = String.valueOf(RateUtils.getCountryCodeForCli(context, number));
        event(EVENT_CALL_SUCCESS_DEST + countryCode);
    }

    public void eventCallFail() {
        event(EVENT_CALL_FAIL);
    }

    public void eventCallFailDest(String number, Context context) {
        String countryCode = String.valueOf(RateUtils.getCountryCodeForCli(context, number));
        event(EVENT_CALL_FAIL_DEST + countryCode);
    }

    public void checkAndUpdateTopup(Double amount) {
        //get last kept value; Float.MIN_VALUE marks that none was stored yet
        Double fakePrev = (double) Float.MIN_VALUE;
        // The stored value is read back as a float and widened, so the comparison against the
        // widened sentinel matches exactly when nothing was stored.
        Double prev = (double) Settings.getFloat(PulsateUtil.EVENT_TOPUP_SUCCESS, Float.MIN_VALUE);
        if (prev.doubleValue() == fakePrev.doubleValue()) {
            prev = amount;
        }

        // With 10.0 stored and an amount of 12.5, the difference is 2.5, which is at least 2, so
        // topup_success is sent. On the very first call prev equals amount, the difference is 0
        // and no event fires.
        if (amount - prev >= 2) {
            eventTopupSuccess();
        }
        // The new amount is saved and the Adjust event is tracked on every call, whether or not
        // the threshold was met.
        Settings.setFloat(PulsateUtil.EVENT_TOPUP_SUCCESS, amount.floatValue());
        AdjustEvent event = new AdjustEvent("ui3lzp");
        Adjust.trackEvent(event);
    }

    public void eventTopupSuccess() {
        event(EVENT_TOPUP_SUCCESS);
    }

    public void eventTopupFail() {
        event(EVENT_TOPUP_FAIL);
    }

    public void eventReferFriendSuccess() {
        event(EVENT_REFER_FIREND_SUCCESS);
    }

    public void eventReferFriendFail() {
        event(EVENT_REFER_FRIEND_FAIL);
    }

    /**
     * These overloads pick the createAttribute variant that matches the Java type of the value.
     */
    private void attr(String key, String s) {
        getPulsate().createAttribute(key, s);
    }

    private void attr(String key, int value) {
        getPulsate().createAttribute(key, value);
    }

    private void attr(String key, float value) {
        getPulsate().createAttribute(key, value);
    }

    private void attr(String key, boolean value) {
        getPulsate().createAttribute(key, value);
    }

    private void attr(String key, Date value) {
        getPulsate().createAttribute(key, value);
    }

    public void attrPhoneNumber(String phoneNumber) {
        // Removes every '+', matching the form used for the session alias.
        phoneNumber = phoneNumber.replace("+", "");
        attr(ATTR_PHONE_NUMBER, phoneNumber);
    }

    public void attrCallingCardNumber(String callingCardNumber) {
        attr(ATTR_CALLING_CARD_NUMBER, callingCardNumber);
    }

    /**
     * Reads the first four characters as MMYY and returns day 1 of that month in 20YY; "1230"
     * gives month index 11 of year 2030. A shorter string throws StringIndexOutOfBoundsException
     * and non-digits throw NumberFormatException.
     */
    private static Date stringToDate(String s) {
        String monthString = s.substring(0, 2);
        String yearString = s.substring(2, 4);
        GregorianCalendar calendar = new GregorianCalendar(Integer.parseInt("20" + yearString), Integer.parseInt(monthString) - 1, 1);
        return calendar.getTime();
    }

    public void attrMarketingOptin(boolean value) {
        attr(ATTR_MARKETING_OPTIN, value);
    }

    /**
     * intValue truncates toward zero, so 59.9 is sent as 59; a null value throws
     * NullPointerException.
     */
    public void attrLasetCalledDuration(Float value) {
        attr(ATTR_LAST_CALLED_DURATION, value.intValue());
    }

    public void attrLastCalledNumber(String number) {
    }

    /**
     * Counts consecutive failures in Settings. The third failure sends true, and each further
     * failure sends it again. A success resets the count to 0 and sends false.
     */
    public void attrFailedCallX3(boolean callSucceeded) {

        if (!callSucceeded) {
            Settings.setInt(ATTR_FAILED_CALL_X3, Settings.getInt(ATTR_FAILED_CALL_X3) + 1);
            if (Settings.getInt(ATTR_FAILED_CALL_X3) >= 3) {
                attr(ATTR_FAILED_CALL_X3, true);
            }
        } else {
            Settings.setInt(ATTR_FAILED_CALL_X3, 0);
            attr(ATTR_FAILED_CALL_X3, false);
        }
    }

    public void attrAccountBalance(float value) {
        attr(ATTR_ACCOUNT_BALANCE, value);
    }

    /**
     * One-shot: the flag is stored after the first call whatever responseOk is, so the attribute
     * is sent only if that first call had responseOk true.
     */
    public void attrCallMade(boolean responseOk) {
        if (Settings.getBoolean(ATTR_CALL_MADE))
            return;
        else {
            if (responseOk) {
                attr(ATTR_CALL_MADE, true);
            }
            Settings.setBoolean(ATTR_CALL_MADE, true);
        }
    }

    /**
     * Same one-shot pattern as attrCallMade, using the topped_up key.
     */
    public void attrToppedUp(boolean responseOk) {
        if (Settings.getBoolean(ATTR_TOPPED_UP))
            return;
        else {
            if (responseOk) {
                attr(ATTR_TOPPED_UP, true);
            }
            Settings.setBoolean(ATTR_TOPPED_UP, true);
        }
    }

    /**
     * Same one-shot pattern, run from the session success callback with true.
     */
    public void attrPhoneNumberStored(boolean responseOk) {
        if (Settings.getBoolean(ATTR_PHONE_NUMBER_STORED))
            return;
        else {
            if (responseOk) {
                attr(ATTR_PHONE_NUMBER_STORED, true);
            }
            Settings.setBoolean(ATTR_PHONE_NUMBER_STORED, true);
        }
    }

    /**
     * Called after every unread-count update; hasNew gives the current badge flag.
     */
    public interface IconBadgeChangeListener {
        public void onIconBadgeStateChanged();
    }
}
