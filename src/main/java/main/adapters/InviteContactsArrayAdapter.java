/*
 * Backs a checkable contact list for inviting people. Each row shows a name with its first word in
 * bold, an optional phone line and a letter section header. The adapter keeps a running count of
 * checked contacts: the constructor sets it, notifyDataSetChanged recounts it, and each row's
 * checkbox listener adjusts it. After every change, showHideInviteButton animates the invite
 * button in when the count is above zero and out when it reaches zero. getCSVPhonesList then turns
 * the checked contacts into a list of their phones.
 */
package main.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import main.R;
import main.data.InviteContactData;

import org.json.JSONArray;

public class InviteContactsArrayAdapter extends ArrayAdapter<InviteContactData>
{
	/**
	 * Cached child views of one row, stored in the row's tag so recycled rows skip the
	 * findViewById lookups.
	 */
	public static class ViewHolder
	{
		RelativeLayout container;
		public TextView sectionHeader, userName, userPhone;
		CheckBox check;
	}

	/**
	 * Number of contacts currently checked; decides whether the invite button is shown or hidden.
	 */
	int checkCount = 0;
	private List<InviteContactData> mData;
	protected LayoutInflater mInflater;

	/**
	 * Maps an uppercase first letter to the first position where a name with that letter occurs,
	 * e.g. names "adam", "Anna", "Bob" give A→0 and B→2.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * The alphaIndexer keys in sorted order, built once in the constructor.
	 */
	private String[] sections;

	public InviteContactsArrayAdapter(Context context, List<InviteContactData> data)
	{
		super(context, R.layout.invite_contact_entry, data);
		mData = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// add alpha indexer
		alphaIndexer = new HashMap<>();
		final int size = data.size();

		for (int i = 0; i < size; i++)
		{
			InviteContactData contact = data.get(i);
			String userName = contact.getUserName();
			// Uppercasing merges "a" and "A" into one section; substring(0, 1) throws on an empty
			// name.
			String ch = userName.substring(0, 1).toUpperCase();
			if (!alphaIndexer.containsKey(ch))
				alphaIndexer.put(ch, i);
			if (contact.isChecked())
				checkCount++;
		}

		// No button has been attached yet at this point, so this only takes effect once
		// setInviteButton supplies one.
		showHideInviteButton();

		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}

	ImageButton inviteButton;

	public void setInviteButton(ImageButton inviteButton)
	{
		this.inviteButton = inviteButton;
		// Applies the current count right away, so a list that starts with checked contacts shows
		// the button at once.
		showHideInviteButton();
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();

		final int size = mData.size();

		// recount checked contacts from scratch
		checkCount = 0;
		for (int i = 0; i < size; i++)
		{
			InviteContactData contact = mData.get(i);
			String ch = contact.getUserName().substring(0, 1).toUpperCase();
			if (!alphaIndexer.containsKey(ch))
				alphaIndexer.put(ch, i);
			if (contact.isChecked())
				checkCount++;
		}

		showHideInviteButton();
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public InviteContactData getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.invite_contact_entry, parent, false);
			holder = new ViewHolder();

			holder.container = (RelativeLayout) convertView;
			holder.sectionHeader = convertView.findViewById(R.id.sectionHeader);
			holder.check = convertView.findViewById(R.id.check);
			holder.userName = convertView.findViewById(R.id.contactName);
			holder.userPhone = convertView.findViewById(R.id.contactPhone);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Stores the row's current position on the checkbox so the listener below updates the
		// right contact even after the row is recycled.
		holder.check.setTag(position);
		// The old listener is removed before setChecked so that binding a recycled row is not
		// counted as a user toggle and does not shift checkCount.
		holder.check.setOnCheckedChangeListener(null);

		InviteContactData contact = getItem(position);
		if (contact != null)
		{
			String userName = contact.getUserName();
			String userPhone = contact.getUserPhoneUnFormatted();
			// Bolds the first word: for "Ann Lee" the space is at 3, so "Ann" is bold; with no
			// space (-1) or a leading space (0) the whole name is bold.
			int index = userName.indexOf(" ");
			if (index <= 0)
				index = userName.length();
			SpannableString sp = new SpannableString(userName);
			sp.setSpan(new StyleSpan(Typeface.BOLD), 0, index, 0);
			holder.userName.setText(sp);
			holder.userPhone.setText(userPhone);

			holder.check.setChecked(contact.isChecked());
			holder.container.setSelected(contact.isChecked());
			// The phone line keeps its space but is hidden when the phone text contains the whole
			// name, as when a contact's name is its number.
			if (userPhone.contains(userName))
				holder.userPhone.setVisibility(View.INVISIBLE);
			else
				holder.userPhone.setVisibility(View.VISIBLE);
		}

		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked)
			{
				// Writes the state to the model first so it survives recycling, then moves the
				// count by one per toggle.
				int checkPosition = (Integer) view.getTag();
				mData.get(checkPosition).setChecked(view.isChecked());
				if (isChecked)
					checkCount++;
				else
					checkCount--;

				showHideInviteButton();
			}
		});

		// Here we take care of IOS like header layout
		String firstCharInCurrentItem = contact.getUserName().substring(0, 1).toUpperCase();
		String sectionHeaderValue = getSectionHeaderValue(firstCharInCurrentItem);
		// A header shows only on the first row of each section; position 0 compares against "" so
		// the first row always gets one.
		String prevSectionHeaderValue = (position == 0) ? "" : getSectionHeaderValue(getItem(position - 1).getUserName().substring(0, 1).toUpperCase());
		if (!sectionHeaderValue.equalsIgnoreCase(prevSectionHeaderValue))
		{
			holder.sectionHeader.setVisibility(View.VISIBLE);
			holder.sectionHeader.setText(sectionHeaderValue);
		}
		else
		{
			holder.sectionHeader.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void showHideInviteButton()
	{
		if (inviteButton != null)
		{
			if (checkCount > 0)
			{
				// show
				if (inviteButton.getVisibility() != View.VISIBLE)
				{
					// need to show
					ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					// Grows from 10% to full size around the button's centre with a bounce over
					// 500 ms; fill-after holds the final full-size frame.
					scaleAnimation.setInterpolator(new BounceInterpolator());
					scaleAnimation.setFillAfter(true);
					scaleAnimation.setDuration(500);
					scaleAnimation.setAnimationListener(new Animation.AnimationListener() 
					{
						@Override
						public void onAnimationEnd(Animation arg0)
						{
						}
						@Override
						public void onAnimationRepeat(Animation arg0)
						{
						}
						@Override
						public void onAnimationStart(Animation arg0)
						{
						}
					});

					// Made visible before animating so that the scale-in is actually drawn.
					inviteButton.setVisibility(View.VISIBLE);
					inviteButton.startAnimation(scaleAnimation);
				}
			}
			else
			{
				// we want to hide
				if (inviteButton.getVisibility() != View.INVISIBLE)
				{
					// need to hide
					ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.1f, 1, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setInterpolator(new BounceInterpolator());
					scaleAnimation.setFillAfter(false);
					scaleAnimation.setDuration(500);
					scaleAnimation.setAnimationListener(new Animation.AnimationListener()
					{
						@Override
						public void onAnimationEnd(Animation arg0)
						{
							// The count is checked again when the shrink ends, so a contact
							// checked during the 500 ms animation keeps the button visible.
							if (checkCount <= 0)
								inviteButton.setVisibility(View.INVISIBLE);
						}
						@Override
						public void onAnimationRepeat(Animation arg0)
						{
						}
						@Override
						public void onAnimationStart(Animation arg0)
						{
						}
					});
					inviteButton.startAnimation(scaleAnimation);
				}
			}
		}
	}

	protected String getSectionHeaderValue(String firstCharacter)
	{
		String ret = firstCharacter;
		// Any name starting with a digit falls under "#", e.g. "7 Eleven" gives "#"; every other
		// first character is its own header.
		if (firstCharacter.matches("[0-9].*"))
			ret = "#";
		return ret;
	}

	public String getCSVPhonesList()
	{
		JSONArray jsonArray = new JSONArray();
		// Produces JSON array text of the checked contacts' non-empty phones with all whitespace
		// stripped, e.g. "12 34" becomes ["1234"]; with nothing checked it returns "[]".
		for(InviteContactData item : mData)
		{
			if(item.isChecked())
			{
				String phone = item.getPhone();
				if(!TextUtils.isEmpty(phone))
					jsonArray.put(phone.replaceAll("\\s", ""));
			}
		}

		return jsonArray.toString();
	}
}
