package main.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the content provider: column names, content URIs and MIME types. The column strings
 * name stored columns, so changing a value breaks existing queries and data.
 */
public interface CallingCard
{
	/**
	 * Every CONTENT_URI below is built from this string. It has to match the authority the
	 * provider registers, or resolver calls will find no provider.
	 */
	public static final String AUTHORITY = "com.ghosttelecom.android.foocall.data.CallingCard";

	/**
	 * _ID and _COUNT come from BaseColumns. Following the Android cursor convention, the dir MIME
	 * types describe a set of rows and the item types a single row.
	 */
	public interface RecentCalls extends BaseColumns
	{
		public static final String DATA = "data";

		/**
		 * The phone number.
		 */
		public static final String CLI = "cli";

		/**
		 * The direction, outgoing or incoming.
		 */
		public static final String DIRECTION = "direction";

		public static final String STATUS = "status";

		/**
		 * The readable name of a contact or group
		 */
		public static final String READABLE_NAME = "readable_name";

		/**
		 * The call type
		 */
		public static final String TYPE = "type";

		/**
		 * The time of the entry.
		 */
		public static final String TIME = "time";

		public static final String GROUP_IDENTIFIER = "group_identifier";


		/**
		 * Used as an ORDER BY clause: descending TIME, so the latest entry comes first.
		 */
		public static final String DEFAULT_SORT_ORDER = TIME + " DESC";

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/recent_calls");

		/**
		 * The content:// style URL for this table with no grouping
		 */
		public static final Uri CONTENT_URI_NO_GROUPING = Uri.parse("content://" + AUTHORITY + "/recent_calls/no_grouping");

		/**
		 * The content:// style URL for this table including messages
		 */
		public static final Uri CONTENT_URI_WITH_MESSAGES = Uri.parse("content://" + AUTHORITY + "/recent_calls/with_messages");

		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of calls.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.wavecrest.tesco.recentcalls";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single call.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.wavecrest.tesco.recentcall";
	}

	/**
	 * Shares DATA, CLI, DIRECTION, STATUS, READABLE_NAME and TIME with RecentCalls. It adds
	 * MESSAGE_ID and has no TYPE or GROUP_IDENTIFIER.
	 */
	public interface InstantMessages extends BaseColumns
	{
		/**
		 * The Message data.
		 */
		public static final String DATA = "data";

		/**
		 * The phone number.
		 */
		public static final String CLI = "cli";

		/**
		 * The direction of the message, outgoing or incoming.
		 */
		public static final String DIRECTION = "direction";

		/**
		 * The status report of a sent message
		 */
		public static final String STATUS = "status";

		/**
		 * The readable name of a contact or group
		 */
		public static final String READABLE_NAME = "readable_name";

		/**
		 * The date this message was sent or received.
		 */
		public static final String TIME = "time";
		
		/**
		 * The message id.
		 */
		public static final String MESSAGE_ID = "message_id";

		/**
		 * Latest message first, by TIME.
		 */
		public static final String DEFAULT_SORT_ORDER = TIME + " DESC";

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/instant_messages");

		/**
		 * The content:// style URL for this table with no grouping
		 */
		public static final Uri CONTENT_URI_NO_GROUPING = Uri.parse("content://" + AUTHORITY + "/instant_messages/no_grouping");

		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of messages.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.wavecrest.tesco.instantmessages";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single message.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.wavecrest.tesco.instantmessage";
	}

	/**
	 * Destination rows carry dialling prefixes, flags and rate data. The same table has
	 * CODE_LOOKUP and ROUTING_CODES columns.
	 */
	public interface Destinations extends BaseColumns
	{
		public static final String ROOT = "root";
		
		public static final String COUNTRY_CODE = "country_code";

		public static final String DESCRIPTION = "description";
		
		public static final String EXIT_CODE = "exit_code";

		public static final String TRUNK_CODE = "trunk_code";

		public static final String DESTINATION = "destination";
				
		public static final String DIALLING_CODE = "dialling_code";

		public static final String FLAGS = "flags";

		public static final String CHANNELS = "channels";

		public static final String RATE = "rate";

		public static final String RATE_TYPE = "rate_type";
		
		/**
		 * Fixed values declared alongside RATE_TYPE. Any comparison with them is exact text,
		 * including case and spaces.
		 */
		public static final String RATE_TYPE_TESCO_ZONE = "Tesco Zone";
		
		public static final String RATE_TYPE_RATE_CUT = "Rate Cut";
		
		public static final String RATE_TYPE_FREE_MINUTES = "Free Minutes";
		
		public static final String RATE_TYPE_SPECIAL_OFFER = "Special Offer";

		public static final String CODE_LOOKUP = "code_lookup";

		public static final String ROUTING_CODES = "routing_codes";

		/**
		 * Highest _ID first, not ordered by any name or code column.
		 */
		public static final String DEFAULT_SORT_ORDER = BaseColumns._ID + " DESC";

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/destinations");

		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of destinations.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.wavecrest.tesco.destination";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single destination.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.wavecrest.tesco.destination";
	}

	/**
	 * Declares the same column names as MobileCodes. Only the URI path and the MIME types tell the
	 * two tables apart.
	 */
	public interface LandlineCodes extends BaseColumns
	{

		public static final String DIALING_CODE = "dialing_code";

		public static final String COUNTRY_CODE = "country_code";

		public static final String DESTINATION_ROW_ID = "landline_row_id";
        
		public static final String CODE = "code";

		public static final String DEFAULT_SORT_ORDER = BaseColumns._ID + " DESC";

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/landline_codes");

		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of landline codes.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.wavecrest.tesco.landlinecode";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single landline code.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.wavecrest.tesco.landlinecode";
	}

	/**
	 * Same column names as LandlineCodes. Queries are routed by the mobile_codes path.
	 */
	public interface MobileCodes extends BaseColumns
	{

		public static final String DIALING_CODE = "dialing_code";

		public static final String COUNTRY_CODE = "country_code";

		public static final String DESTINATION_ROW_ID = "landline_row_id";
        
		public static final String CODE = "code";

		public static final String DEFAULT_SORT_ORDER = BaseColumns._ID + " DESC";

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/mobile_codes");

		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of mobile codes.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.wavecrest.tesco.mobilecode";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single mobile code.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.wavecrest.tesco.mobilecode";
	}

	/**
	 * Each favourite stores both a contact id and a lookup key.
	 */
	public interface ContactFavorites extends BaseColumns
	{
		public static final String CONTACT_ID = "contact_id";
		
		public static final String LOOKUP_KEY = "lookup_key";


		public static final String DEFAULT_SORT_ORDER = BaseColumns._ID + " DESC";

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/contact_favorites");

		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of favorites.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.wavecrest.tesco.contact_favorite";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single favorite.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.wavecrest.tesco.contact_favorite";
	}

	/**
	 * The IS_ONLINE constant maps to the column "online_status". Queries must use that string
	 * value, not the constant's name.
	 */
	public interface ContactInfo extends BaseColumns
	{

		/**
		 * The phone number.
		 */
		public static final String PHONE_NUMBER = "phone_number";
		
		public static final String LOOKUP_KEY = "lookup_key";
		
		
		/**
		 * The online status.
		 */
		public static final String IS_ONLINE = "online_status";

		/**
		 * Whether the contact is a user of the service.
		 */
		public static final String IS_TESCO_USER = "is_tesco_user";


		/**
		 * Highest _ID first.
		 */
		public static final String DEFAULT_SORT_ORDER = BaseColumns._ID + " DESC";

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/contacts_info");

		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of contact info.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.wavecrest.tesco.contact_info";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single contact info.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.wavecrest.tesco.contact_info";
	}
}
