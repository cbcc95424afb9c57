/*
 * Models a phone-book contact, or a bare number with no contact behind it, as a name, an image
 * URL, a numeric id and a list of ContactPhone entries. The id serves as the favourite key in
 * Settings and marks bare numbers with -1. Each ContactPhone loads the zone times for its number
 * through TimeUtil once, caches them, and drives a zone picker: an array with a prompt in slot 0,
 * a selected index matched against the stored default zone, and the time text to show.
 */
package main.objects;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import main.ContactUtils;
import main.Settings;
import main.activities.CallTypeAskEveryTimeActivity;
import main.enums.CallFrom;
import main.utils.time.TimeInCountry;
import main.utils.time.TimeUtil;

public class ContactEntry{
	String name;
	String imgUrl;
	int id;
	List<ContactPhone> numbers;
	
	public ContactEntry(){
		name = "";
		imgUrl = "";
		id = 0;
		numbers = new LinkedList<ContactPhone>();
	}
	
	public ContactEntry(String name, String imgUrl, int id, List<ContactPhone> numbers) {
		this.name = name;
		this.imgUrl = imgUrl;
		this.id = id;
		this.numbers = numbers;
	}

	/**
	 * Builds one "cli =?" placeholder per number, joined by OR. With two numbers the builder holds
	 * "cli =? OR cli =? OR "; in the reversed text the first " RO " is the trailing separator, so
	 * removing it and reversing back gives "cli =? OR cli =?". With no numbers the result is an
	 * empty string.
	 */
	public String getRecentsCliQuery(){
		StringBuilder sb = new StringBuilder();
		for(ContactPhone phone:numbers){
			sb.append("cli =? OR ");
		}
		// strip the trailing " OR " by removing its first occurrence in the reversed string
		String rev = sb.reverse().toString();
		StringBuilder stringBuilderReverseQuery = new StringBuilder(rev.replaceFirst(" RO ", ""));
		return stringBuilderReverseQuery.reverse().toString();
	}
	
	/**
	 * Case-insensitive substring match against every number as typed and against the name; an
	 * empty text matches any entry because contains("") is true.
	 */
	public boolean filterMatch(String text){
		boolean found = false;
		for(ContactPhone phone:numbers){
			if(phone.getNumber().toLowerCase().contains(text.toLowerCase()))
				found = true;
		}
		if(name.toLowerCase().contains(text.toLowerCase()))
			found = true;
		return found;
	}
	
	public String[] getNumbersAsStringArray(){
		String[] nums = new String[numbers.size()];
		int index = 0;
		for(ContactPhone num:numbers){
			nums[index++] = num.getNumberTrimmed();
		}
		return nums;
	}
	
	/**
	 * Id -1 is the value that isNonContactCli tests; the name and image URL stay empty.
	 */
	public static ContactEntry CreateNonContactContactFromCli(String cli){
		ContactEntry cont = new ContactEntry("", "", -1, new LinkedList<ContactPhone>());
		cont.addNumber(cli);
		return cont;
	}
	
	public boolean isNonContactCli(){
		return this.id==-1;
	};
	
	/**
	 * Favourite state is stored under the id written as text.
	 */
	public boolean isFave(){
		return Settings.isFavorite(String.valueOf(this.id));
	}
	
	public void toggleFave(){
		Settings.setFavorite(String.valueOf(this.id), !isFave());
	}
	
	public String isFaveText(){
		return isFave()?  "Remove":"Add";
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public List<ContactPhone> getNumbers() {
		return numbers;
	}
	public void setNumbers(List<ContactPhone> numbers) {
		this.numbers = numbers;
	}
	
	public void addNumber(ContactPhone phone){
		this.numbers.add(phone);
	}
	
	public void addNumber(String cli){
		this.numbers.add(new ContactPhone(this, cli, ""));
	}

	/**
	 * Creates the list when it is null, for example after setNumbers(null); the other two
	 * addNumber overloads do not do this.
	 */
	public void addNumber(String cli, String type) {
		if (numbers == null)
			numbers = new LinkedList<ContactEntry.ContactPhone>();

		this.numbers.add(new ContactPhone(this, cli, type));
	}

	
	
	public class ContactPhone{
		String number;
		ContactEntry owner;
		String type;
		List<TimeInCountry> timesForNumber;
		public ContactPhone(ContactEntry owner, String number, String type){
			super();
			this.owner = owner;
			this.number = number;
			this.type = type;
		}
		public ContactEntry getOwner() {
			return owner;
		}
		public void setOwner(ContactEntry owner) {
			this.owner = owner;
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
		 * Loads the zones once per phone and caches them. When the lookup finds none, one empty
		 * placeholder is stored, so later get(0) calls find an element and isSingleTime reports
		 * true.
		 */
		private List<TimeInCountry> getTimesForNumber(Context context){
			if(timesForNumber == null){
				timesForNumber = TimeUtil.GetFormattedTimesForCliCountry(context, number);
				//if there are no zones
				if(timesForNumber.size() == 0){
					TimeInCountry emptyTime = new TimeInCountry("", "", null);
					timesForNumber.add(emptyTime);
				}
			}
			return timesForNumber;
		}
		
		public boolean isSingleTime(Context context){
			return getTimesForNumber(context).size() == 1;
		}
		
		/**
		 * Slot 0 holds the prompt and zone i sits at i+1. This reads the cache directly, so a call
		 * that takes a Context, such as getTimeString, must have filled it first.
		 */
		public CharSequence[] getZonesAsArray(){
			CharSequence[] zoneNames = new CharSequence[timesForNumber.size()+1];
			zoneNames[0] = "Please select";
			int i = 1;
			for(TimeInCountry t:timesForNumber){
				zoneNames[i++] = t.getDisplayZoneName();
			}
			return zoneNames;
		}
		
		public String getFullTimeZoneNameForDisplayName(String displayName){
			for(TimeInCountry t:timesForNumber){
				if(t.isThisDisplayName(displayName))
					return t.getZoneName();
			}
			return timesForNumber.get(0).getZoneName();
		}
		
		/**
		 * Returns the stored default zone's position in getZonesAsArray, counting from 1 to skip
		 * the prompt: with zones [A, B] and stored default B the result is 2. No stored zone, or
		 * no match, returns 0, the prompt.
		 */
		public int getCurrentSelectedIndex(){
			String currentZone = ContactUtils.getContactDefaultTimeZone(number);
			if(currentZone == null)
				return 0;
			
			int i = 1;
			for(TimeInCountry t:timesForNumber){
				if(currentZone.equalsIgnoreCase(t.getZoneName()))
					return i;
				i++;
			}
			return 0;
		}
		
		
		public String getTimeString(Context context){
			if(this.isSingleTime(context))
				return getTimesForNumber(context).get(0).getTimeAndLocationString();
			else
				return getDefaultSelectedTime(context);
		}
		
		/**
		 * With no stored default the result is "---". A stored zone that matches
		 * case-insensitively gives its time followed by " in ". A stored zone that is not in the
		 * list falls back to the first zone's time alone.
		 */
		public String getDefaultSelectedTime(Context context){
			String currentZone = ContactUtils.getContactDefaultTimeZone(number);
			if(currentZone == null)
				return "---";
			
			for(TimeInCountry t:timesForNumber){
				if(currentZone.equalsIgnoreCase(t.getZoneName()))
					return t.getTime() + " in ";
			}
			
			return timesForNumber.get(0).getTime();
		}
		
		
		/**
		 * Keeps only digits, '+' and '^'. For example, "+1 (555) 010-2" becomes "+15550102".
		 */
		public String getNumberTrimmed() {
			return number.replaceAll("[^+^\\d]","");
		}
		
		/**
		 * Sets the balance-update flag before passing the trimmed number to the call-type flow,
		 * tagged as coming from contact details.
		 */
		public void dialMe(Context context) {
			Settings.setLoginForBalanceUpdate(true);
			CallTypeAskEveryTimeActivity.MakeCallEntry(context, getNumberTrimmed(), CallFrom.CONTACT_DETAILS);
		}
		
	}
}
