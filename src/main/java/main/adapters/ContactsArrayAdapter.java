/*
 * Shows synced contacts in a list with section headers, names whose first word is bold, a country
 * line for the first phone number, and a circular photo that Picasso loads from the contacts
 * provider. The constructor maps each section key to the first position where it appears and
 * builds a sorted sections array. getView works out each row's header by comparing its key with
 * the previous row's key, so the list must already be grouped by favourites and initials.
 */
package main.adapters;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import main.R;
import main.data.SyncedContactData;
import main.utils.CircleTransform;
import main.utils.RateUtils;
import main.utils.Utils;

public class ContactsArrayAdapter extends ArrayAdapter<SyncedContactData> {

	private LayoutInflater mInflater;
	private List<SyncedContactData> mData;
	/**
	 * Maps "faves" and each upper-cased first letter to the first index where that key occurs.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private Context mContext;

	public ContactsArrayAdapter(Context context, List<SyncedContactData> data) {
		super(context, R.layout.contact_entry, data);

		mContext = context;
		mData = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int len = mData.size();
		alphaIndexer = new HashMap<>();
		for (int i = 0; i < len; i++) {
			SyncedContactData c = mData.get(i);
			// Only the first favourite takes this branch. Later favourites fall into the else
			// branch and are indexed under their initial.
			if (c.isFave() && !alphaIndexer.containsKey("faves")){
				alphaIndexer.put("faves", i);
			} else {
				// Needs a non-empty user name, because substring(0, 1) throws on an empty one.
				String ch = c.getUserName().substring(0, 1);
				ch = ch.toUpperCase();

				if (!alphaIndexer.containsKey(ch)) {
					alphaIndexer.put(ch, i);
				}
			}
		}

		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
		
		// Natural String order puts digits and upper-case letters before "faves". For example,
		// {"faves", "B", "A"} sorts to "A", "B", "faves".
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public SyncedContactData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_entry, parent, false);

			holder = new ViewHolder();
			holder.sectionHeader = convertView.findViewById(R.id.sectionHeader);
			holder.contactName = convertView.findViewById(R.id.contact_display_text);
			holder.contactLocation = convertView.findViewById(R.id.txt_location);
			holder.contactImg = convertView.findViewById(R.id.img_contact_avatar);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SyncedContactData data = getItem(position);
		if (data != null) {
			String userName = data.getUserName();

			// Show the country of the first phone number, if there is one
			List<String> phones = data.getPhones();
			// Cleared first because the row view may be recycled from another contact.
			holder.contactLocation.setText("");
			if (phones != null && phones.size() > 0) {
				// Failures in the country lookup are logged, and the location text is left
				// empty.
				try {
					String v = phones.get(0);

					String countryCode = RateUtils.getCountryCodeForCli(mContext, v);
					// The country code becomes a region-only locale whose display name is in the
					// device language. For example, "GB" gives "United Kingdom" in English.
					Locale l = new Locale("", countryCode);
					holder.contactLocation.setText(l.getDisplayCountry());
				}catch (Exception ex){
					Log.w("ContactsArrayAdapter", "Country lookup failed", ex);
				}
			}

			// Create a SpannableString for the user name
			int index = userName.indexOf(" ");
			// No space, or a space at index 0, makes the whole name bold. For "Ann Lee" the bold
			// span covers "Ann".
			if (index <= 0)
				index = userName.length();
	
			SpannableString sp1 = new SpannableString(userName);
			sp1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, index, 0);

			holder.contactName.setText(sp1);

			Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
			
			// The lookup id must parse as a long, or parseLong throws.
			contactUri = ContentUris.withAppendedId(contactUri, Long.parseLong(data.getLookupId()));
			Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);

			// The initials image stands in until the display photo loads, and stays if the photo
			// never loads.
			Picasso.get()
					.load(photoUri)
					.transform(new CircleTransform())
					.placeholder(Utils.initialsImage(getContext(), data.getUserName()))
					.into(holder.contactImg);

		}

		String header = getSectionHeaderValue(data);
		String prevData = "";
		// The first row compares against "", and since a header key is never empty, the first row
		// always shows its header. Later rows show one only when their key differs from the
		// previous row's key, ignoring case.
		if (position > 0) {
			SyncedContactData prevItem = getItem(position - 1);
			prevData = getSectionHeaderValue(prevItem);
		}

		if (!header.equalsIgnoreCase(prevData)) {

			holder.sectionHeader.setVisibility(View.VISIBLE);
			holder.sectionHeader.setText(header);
		} else {
			holder.sectionHeader.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Favourites give "★", names starting with a digit give "#", and all others give their
	 * upper-cased first character. For example, "9lives" gives "#" and "bob" gives "B". Favourites
	 * here give "★", while the constructor's keys use "faves".
	 */
	private String getSectionHeaderValue(SyncedContactData data) {

		if (data.isFave()) return "★";

		String userName = data.getUserName();
		String ch = userName.substring(0, 1);
		ch = ch.toUpperCase();
		if (ch.matches("[0-9].*")) {

			ch = "#";
		}
		return ch;
	}

	static class ViewHolder {
		TextView sectionHeader;

		TextView contactName;

		TextView contactLocation;

		ImageView contactImg;
	}
}
