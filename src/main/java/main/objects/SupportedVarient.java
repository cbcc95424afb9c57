/*
 * Describes one product variant: country, currency, lowest denomination, mobile number length, CLI
 * validation pattern, flag URL and default call type. It also builds the list of variants from the
 * JSON string kept in Settings. Each variant starts from the no-argument constructor's empty
 * strings and zero, and parsing overwrites only the keys a JSON entry carries. The dialing code
 * comes from the CallingCardData rate lookup, and the display name comes from the platform Locale,
 * which is applied last.
 */
package main.objects;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import main.Settings;
import main.data.CallingCardData;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportedVarient {
	
	String countryName;
	String clientIdVersion;
	String defaultCurrency;
	String lowestDenomination;
	String dialingCode;
	int numberOfDigits;
	String CLIValidationRegEx;
	String countryCode;
	String flagURL;
	String currencyCode;
	String DefaultCallType;
	
	/**
	 * These empty strings and the zero are what a variant keeps for any key missing from its JSON
	 * entry.
	 */
	public SupportedVarient(){
		countryName = "";
		clientIdVersion = "";
		defaultCurrency = "";
		lowestDenomination = "";
		dialingCode = "";
		numberOfDigits = 0;
		CLIValidationRegEx = "";
		countryCode = "";
		flagURL = "";
		currencyCode = "";
		DefaultCallType = "";
		
	}
	
	public SupportedVarient(String countryName, String clientIdVersion,
			String defaultCurrency, String lowestDenomination,
			String dialingCode, int numberOfDigits, String CLIValidationRegEx,
			String countryCode, String flagURL, String currencyCode, String defaultCallType) {
		super();
		this.countryName = countryName;
		this.clientIdVersion = clientIdVersion;
		this.defaultCurrency = defaultCurrency;
		this.lowestDenomination = lowestDenomination;
		this.dialingCode = dialingCode;
		this.numberOfDigits = numberOfDigits;
		this.CLIValidationRegEx = CLIValidationRegEx;
		this.countryCode = countryCode;
		this.flagURL = flagURL;
		this.currencyCode = currencyCode;
		this.DefaultCallType = defaultCallType;
	}
	
	public String getCLIValidationRegEx() {
		return CLIValidationRegEx;
	}
	public void setCLIValidationRegEx(String cLIValidationRegEx) {
		CLIValidationRegEx = cLIValidationRegEx;
	}
	public void setClientIdVersion(String clientIdVersion) {
		this.clientIdVersion = clientIdVersion;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public void setDefaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}
	public void setDialingCode(String dialingCode) {
		this.dialingCode = dialingCode;
	}
	public void setNumberOfDigits(int numberOfDigits) {
		this.numberOfDigits = numberOfDigits;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setLowestDenomination(String lowestDenomination) {
		this.lowestDenomination = lowestDenomination;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	public void setFlagURL(String flagURL) {
		this.flagURL = flagURL;
	}
	public String getClientIdVersion() {
		return clientIdVersion;
	}
	public String getCountryName() {
		return countryName;
	}
	public String getDefaultCurrency() {
		return defaultCurrency;
	}
	public String getLowestDenomination() {
		return lowestDenomination;
	}
	public String getDialingCode() {
		return dialingCode;
	}
	public int getNunmberOfDigits() {
		return numberOfDigits;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public String getFlagURL() {
		return flagURL;
	}

	public String getDefaultCallType() {
		return DefaultCallType;
	}

	public void setDefaultCallType(String defaultCallType) {
		DefaultCallType = defaultCallType;
	}

	/**
	 * Returns an empty list when no JSON is stored or the object has no "Variants" array. Any
	 * exception while parsing, such as malformed JSON or a non-numeric MobileLength passed to
	 * Integer.parseInt, is printed and ends the loop. The list then keeps only the entries
	 * completed before the failure.
	 */
	public static ArrayList<SupportedVarient> parseSupportedVarients(Context context){
		String jsonString = Settings.getProductVarientsJsonString();

		ArrayList<SupportedVarient> retList = new ArrayList<SupportedVarient>();
		if(jsonString == null)
			return retList;

		try {
			JSONObject baseObj = new JSONObject(jsonString);
			if(baseObj.has("Variants")){
				JSONArray variantsArray = baseObj.getJSONArray("Variants");
				for(int i = 0; i< variantsArray.length(); i++){
					JSONObject entry = variantsArray.getJSONObject(i);
					
					SupportedVarient var = new SupportedVarient();
									
					if(entry.has("ProductVariantID"))
						var.setClientIdVersion(entry.getString("ProductVariantID"));
					
					if(entry.has("CountryCode")){
						var.setCountryCode(entry.getString("CountryCode"));
						// Slot 0 of the lookup result is taken as the country name and slot 1 as
						// the dialing code. A null result leaves both empty.
						String[] countryInfo = new CallingCardData(context).getRateInfoForCountryCode(var.getCountryCode());
						if(countryInfo != null){
							var.setCountryName(countryInfo[0]);
							var.setDialingCode(countryInfo[1]);
						}
					}
					
					if(entry.has("FlagURL"))
						var.setFlagURL(entry.getString("FlagURL"));

					if(entry.has("CurrencySymbol"))
						var.setDefaultCurrency(entry.getString("CurrencySymbol"));
					
					if(entry.has("LowestDenomination"))
						var.setLowestDenomination(entry.getString("LowestDenomination"));
	
					if(entry.has("CurrencyCode"))
						var.setCurrencyCode(entry.getString("CurrencyCode"));
					
					if(entry.has("MobileLength"))
						var.setNumberOfDigits(Integer.parseInt(entry.getString("MobileLength")));
					
					if(entry.has("CLIValidationRegEx"))
						var.setCLIValidationRegEx(entry.getString("CLIValidationRegEx"));
					
					if(entry.has("DefaultCallType"))
						var.setDefaultCallType(entry.getString("DefaultCallType"));

					// Added only after every field is read, so an entry that throws partway
					// through is left out.
					retList.add(var);
					
				}

			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a parse failure. It replaces any name from the rate lookup with the
		// country name the platform Locale gives for the variant's code, in the default display
		// locale.
		for(SupportedVarient v : retList){
			v.setCountryName(new Locale("", v.getCountryCode()).getDisplayCountry());
		}
		return retList;
	}
}
