/*
 * Helpers used across the code. They build the API access token from manifest metadata or stored
 * settings, hash values to lowercase hex, create random or device-derived GUIDs, derive a fixed
 * database secret, normalise links, reach WorkManager and compute name initials. handleFeedClick
 * and handleCallToAction turn a tapped inbox item into call-to-action extras and pass them to
 * PulsateCallToActionActivity.handleCTAClick, with the Application as context and no activity.
 * Several static helpers reach the Application through Pulsate.mPulsateDaggerComponent, so that
 * component must be set up before they run.
 */
package com.obvora.internal.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemTalk;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxFrontResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxAttrFrontResponse;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.attrs.PulsateInboxInAppEventResponse;
import com.obvora.internal.data.room.PulsateRoomManager;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PulsateUtils {
    public static final String TAG = "PulsateUtils";

    private final Application mApplication;
    private final PulsateRoomManager mPulsateRoomManager;

    @Inject
    public PulsateUtils(Application application, PulsateRoomManager roomManager) {
        this.mApplication = application;
        this.mPulsateRoomManager = roomManager;
        createGUID();
    }

    /**
     * The stored settings are read first. The manifest metadata keys PulsateAppId and
     * PulsateAppKey take precedence when both are present; if either is missing, both values come
     * from the settings, never one from each source. The chosen pair is hashed by
     * createApiAccessTokenWith. A failure to read the settings is passed on through tryOnError.
     */
    public Single<String> generateApiAccessToken() {
        return Single.create(subscriber -> {
                    mPulsateRoomManager.getPulsateSettings().subscribe(
                            new SingleObserver<PulsateSettingsDBO>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuccess(PulsateSettingsDBO settings) {
                                    String token = null;
                                    try {
                                        // First try to generate the token from the applications metaData.
                                        ApplicationInfo ai = mApplication.getPackageManager().getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
                                        Bundle bundle = ai.metaData;
                                        String appId = bundle != null ? bundle.getString("PulsateAppId") : null;
                                        String apiKey = bundle != null ? bundle.getString("PulsateAppKey") : null;
                                        // If we fail to get the pulsate app id or api key from the metaData then use the provided values in the settings.
                                        if (appId == null || apiKey == null) {
                                            appId = settings.appId;
                                            apiKey = settings.apiKey;
                                        }
                                        token = createApiAccessTokenWith(appId, apiKey);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        throw new IllegalArgumentException("PackageManager.NameNotFoundException", e.getCause());
                                    } catch (NoSuchAlgorithmException e) {
                                        e.printStackTrace();
                                        throw new IllegalArgumentException("NoSuchAlgorithmException", e.getCause());
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                        throw new IllegalStateException("PULSATE_APP_KEY or PULSATE_APP_ID was not found in Manifest.xml file", e.getCause());
                                    }

                                    subscriber.onSuccess(token);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    subscriber.tryOnError(e);
                                }
                            }
                    );
                }
        );
    }

    /**
     * Hashes applicationId followed directly by apiKey with SHA-256 and returns the 32-byte digest
     * as 64 lowercase hex characters. A null argument is formatted as the text "null" instead of
     * failing, and the text is turned into bytes with the platform default charset.
     */
    public static String createApiAccessTokenWith(String applicationId, String apiKey) throws NoSuchAlgorithmException {
        MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
        md.update(String.format("%s%s", applicationId, apiKey).getBytes());

        byte byteData[] = md.digest();

        //convert the byte to hex format
        StringBuilder sb = new StringBuilder();
        for (byte aByteData : byteData) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two, including
            // any leading zero. Byte 0x0A gives 266, then "10a", then "0a"; byte -1 gives 511,
            // then "1ff", then "ff".
            sb.append(Integer.toString((aByteData & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }

    /**
     * Built only from the app name, serial and Android ID, so the same app on the same device
     * yields the same UUID on every call. The high half is the int sum of the three hash codes,
     * which wraps on overflow before widening. The low half combines the serial hash shifted into
     * the upper 32 bits with the Android ID hash.
     */
    public static UUID createOldGUID() {
        return new UUID((long) (getAppName().hashCode() + getSerial().hashCode() + getAndroidID().hashCode()),
                ((long) getSerial().hashCode() << 32) | getAndroidID().hashCode());
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        return Settings.Secure.getString(Pulsate.mPulsateDaggerComponent.application().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppName() {
        Application pulsateApplication = Pulsate.mPulsateDaggerComponent.application();
        ApplicationInfo appInfo = pulsateApplication.getApplicationInfo();
        int stringId = appInfo.labelRes;
        // A label given as a resource ID is resolved to its string; a labelRes of 0 means the
        // literal nonLocalizedLabel is used instead.
        return stringId == 0 ? appInfo.nonLocalizedLabel.toString() : pulsateApplication.getString(stringId);
    }

    public static String createGUID() {
        UUID uuid;
        // API 28 and up gets a fresh random UUID on every call; older versions get the
        // device-derived one from createOldGUID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            uuid = UUID.randomUUID();
        } else {
            uuid = createOldGUID();
        }
        return uuid.toString();
    }

    /**
     * Applies the same hex hashing as createApiAccessTokenWith to two fixed strings, so every call
     * returns the same value. The 64-character hex string is then Base64-encoded with DEFAULT
     * flags, which add line breaks: here after 76 characters and at the end of the 88-character
     * output.
     */
    public static String getDatabaseSecret() {
        StringBuilder builder = new StringBuilder();
        try {
            MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            md.update(String.format("%s%s", "YOUR_DATABASE_SECRET_ID", "YOUR_DATABASE_SECRET_KEY").getBytes());

            byte byteData[] = md.digest();

            //convert the byte to hex format
            for (byte aByteData : byteData) {
                builder.append(Integer.toString((aByteData & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("NoSuchAlgorithmExceptions", e.getCause());
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw new IllegalStateException("getDatabaseSecretBuilder failed");
        }
        return Base64.encodeToString(builder.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    public static Gson getGson() {
        return Pulsate.mPulsateDaggerComponent.gson();
    }

    /**
     * A link destination without an http or https scheme gets "https://" in front. A given scheme
     * is lower-cased, so "HTTP://" links open too.
     */
    public static Uri getLinkUri(String destination) {
        if (!destination.regionMatches(true, 0, "https://", 0, 8) && !destination.regionMatches(true, 0, "http://", 0, 7)) {
            return Uri.parse("https://" + destination);
        }
        return Uri.parse(destination).normalizeScheme();
    }

    public static WorkManager getWorkManager(Context context) {
        // WorkManager.getInstance throws when WorkManager has not been initialised. The fallback
        // initialises it through Pulsate and tries once more, and callers get null when both
        // attempts fail.
        try {
            return WorkManager.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Pulsate.initializeWorkManager(context);
                return WorkManager.getInstance(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    @NonNull
    public static String getInitials(@NonNull final String fullname) {
        // early return
        if (fullname.isEmpty()) {
            return "";
        }

        // split fullname into name parts by " " and loop through
        final String[] nameSplit = fullname.split(" ");
        // Splitting on a single space yields empty parts for leading or repeated spaces, which the
        // loop skips. For example, "  red  green blue" gives "rgb". Letters keep their original
        // case.
        StringBuilder initials = new StringBuilder();
        for (final String namePart : nameSplit) {

            // if in weird case empty string just ignore
            if (namePart.isEmpty()) {
                continue;
            }

            // append the initial by charAt(0)
            initials.append(namePart.charAt(0));
        }

        // finish off initials.
        return initials.toString();
    }

    /**
     * Handles the call-to-action directly on the caller's thread, without starting
     * PulsateCallToActionActivity. The intent only carries the extras, the context is the
     * Application and the activity is null, so the keyguard step and the finish step are skipped.
     */
    public void handleCallToAction(
            PulsateConstants.CTAOrigin originType,
            String campaignGuid,
            String expiry,
            String destination,
            String destinationType,
            List<String> inAppEvents) {
        PulsateCallToActionActivity.handleCTAClick(null, mApplication,
                PulsateCallToActionActivity
                        .getIntent(
                                originType,
                                campaignGuid,
                                expiry,
                                destination,
                                destinationType,
                                inAppEvents));
    }

    /**
     * Every call uses CUSTOM_CARD as origin and "0" as expiry. For cards, VIEW_MORE uses the
     * destination of the card's call-to-action front and does nothing when there is none; REPLY
     * opens the card thread and CARD opens the card front. Any other view type is ignored. A talk
     * item opens its thread whatever view was clicked, and other item types do nothing.
     */
    public void handleFeedClick(PulsateInboxItem pulsateInboxItem, int clickedViewType) {
        if (pulsateInboxItem instanceof PulsateInboxItemCard) {
            PulsateInboxItemCard card = (PulsateInboxItemCard) pulsateInboxItem;
            PulsateInboxAttrFrontResponse attrs = getAttrs(card);

            switch (clickedViewType) {
                case PulsateCardDestination.VIEW_MORE:
                    if (attrs == null) {
                        return;
                    }
                    List<String> inAppEvents = getInAppEvents(attrs);
                    handleCallToAction(
                            PulsateConstants.CTAOrigin.CUSTOM_CARD,
                            card.campaignGuid,
                            "0",
                            attrs.destination,
                            attrs.destinationType,
                            inAppEvents);
                    break;
                case PulsateCardDestination.REPLY:
                    handleCallToAction(
                            PulsateConstants.CTAOrigin.CUSTOM_CARD,
                            card.campaignGuid,
                            "0",
                            "card_thread",
                            "card_thread",
                            new ArrayList<>());
                    break;
                case PulsateCardDestination.CARD:
                    handleCallToAction(
                            PulsateConstants.CTAOrigin.CUSTOM_CARD,
                            card.campaignGuid,
                            "0",
                            "card",
                            "card",
                            new ArrayList<>());
                    break;
            }
        } else if (pulsateInboxItem instanceof PulsateInboxItemTalk) {
            PulsateInboxItemTalk talk = (PulsateInboxItemTalk) pulsateInboxItem;
            handleCallToAction(
                    PulsateConstants.CTAOrigin.CUSTOM_CARD,
                    talk.guid,
                    "0",
                    "thread",
                    "thread",
                    new ArrayList<>());
        }
    }

    /**
     * Returns null when the card has no fronts or none has type "call_to_action". When several
     * match, the last one wins, and only its first attrs entry is returned.
     */
    private PulsateInboxAttrFrontResponse getAttrs(PulsateInboxItemCard pulsateInboxItemCard) {
        if (pulsateInboxItemCard.front == null) {
            return null;
        }

        PulsateInboxFrontResponse actionFront = null;
        for (int i = 0; i < pulsateInboxItemCard.front.size(); i++) {
            PulsateInboxFrontResponse front = pulsateInboxItemCard.front.get(i);
            if (front.type.equals("call_to_action")) {
                actionFront = front;
            }
        }

        if (actionFront == null) {
            return null;
        }

        return actionFront.attrs.get(0);
    }

    /**
     * Keeps only each event's value, in order. A null list in the response gives an empty list,
     * which handleCTAClick then skips.
     */
    private List<String> getInAppEvents(PulsateInboxAttrFrontResponse attrs) {
        List<PulsateInboxInAppEventResponse> inAppEventResponses = attrs.inAppEvents;

        // If we don't have in app events then return an empty array list.
        List<String> inAppEvents = new ArrayList<>();
        if (inAppEventResponses != null) {
            for (int j = 0; j < inAppEventResponses.size(); j++) {
                inAppEvents.add(inAppEventResponses.get(j).value);
            }
        }
        return inAppEvents;
    }

    /**
     * Values passed as handleFeedClick's clickedViewType.
     */
    public static class PulsateCardDestination {
        public static final int VIEW_MORE = 0;
        public static final int REPLY = 1;
        public static final int CARD = 2;
    }
}
