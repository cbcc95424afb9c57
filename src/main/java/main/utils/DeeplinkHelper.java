/*
 * Holds the path strings for deep-link targets: balance, account, rate, invite, settings, support,
 * rates, email support and tell-friends. Each plain path has a twin that inserts "tofeeditem_"
 * after the leading slash. Support has two spellings, "/support" and "/helpsupport", each with its
 * own twin.
 */
package main.utils;

public class DeeplinkHelper {


	public static final String DEEPLINK_TOPUP = "/balance";
	public static final String DEEPLINK_TOPUP_TFI = "/tofeeditem_balance";

	public static final String DEEPLINK_ACCOUNT = "/account";
	public static final String DEEPLINK_ACCOUNT_TFI = "/tofeeditem_account";

	/**
	 * "/rate" and "/rates" differ only by the trailing s and are separate values.
	 */
	public static final String DEEPLINK_RATE = "/rate";
	public static final String DEEPLINK_RATE_TFI = "/tofeeditem_rate";

	public static final String DEEPLINK_INVITE = "/invite";
	public static final String DEEPLINK_INVITE_TFI = "/tofeeditem_invite";

	public static final String DEEPLINK_SETTINGS = "/settings";
	public static final String DEEPLINK_SETTINGS_TFI = "/tofeeditem_settings";

	public static final String DEEPLINK_FC_HRLP_SUPP = "/support";
	public static final String DEEPLINK_FC_HRLP_SUPP2 = "/helpsupport";
	public static final String DEEPLINK_FC_HRLP_SUPP_TFI = "/tofeeditem_support";
	public static final String DEEPLINK_FC_HRLP_SUPP2_TFI = "/tofeeditem_helpsupport";

	public static final String DEEPLINK_FC_RATES = "/rates";
	public static final String DEEPLINK_FC_RATES_TFI = "/tofeeditem_rates";

	public static final String DEEPLINK_FC_EMAIL_SUPP = "/emailSupport";
	public static final String DEEPLINK_FC_EMAIL_SUPP_TFI = "/tofeeditem_emailSupport";

	public static final String DEEPLINK_FC_REF_A_FRIEND = "/tellFriends";
	public static final String DEEPLINK_FC_REF_A_FRIEND_TFI = "/tofeeditem_tellFriends";

}
