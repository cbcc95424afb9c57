/*
 * Represents one row of the rate list: country and dialing codes, trunk and exit codes,
 * destination, price text and flags, plus optional child rows. The expanded flag and the subRates
 * list, which is created on first use, hold the state a grouped list needs to show or hide those
 * children.
 */
package main.objects;

import java.util.LinkedList;

import main.utils.Utils;

public class RateEntry{

	String countryCode;
	String dialingCode;
	String trunkCode;
	String exitCode;
	String root;
	String destination;
	String rate;	
	String specialDescription;
	String routingCodes;
	String flags;
	
	/**
	 * Stays null until the first addSubRate, so getSubRates returns null, not an empty list, for a
	 * row with no children.
	 */
	LinkedList<RateEntry> subRates = null;
	boolean expanded = false;
	
	
	public RateEntry(){
	}

	public RateEntry(String countryCode, String dialingCode, String trunkCode,
			String exitCode, String root, String destination, String rate,
			String specialDescription, String routingCodes, String flags) {
		super();
		this.countryCode = countryCode;
		this.dialingCode = dialingCode;
		this.trunkCode = trunkCode;
		this.exitCode = exitCode;
		this.root = root;
		this.destination = destination;
		this.rate = rate;
		this.specialDescription = specialDescription;
		this.routingCodes = routingCodes;
		this.flags = flags;
	}
	
	/**
	 * The rate is kept as text and parsed on every call. A non-numeric value throws
	 * NumberFormatException, and a null value throws NullPointerException.
	 */
	public String getPriceFormatted(){
		return Utils.FormatPrice(Double.parseDouble(rate));
	}
	
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	
	public String generateImageUrl(){
		return Utils.GenerateImageUrlForCountryCode(this.countryCode);
	}

	public void addSubRate(RateEntry rate){
		if(subRates==null)
			subRates = new LinkedList<RateEntry>();
		subRates.add(rate);
	}
	
	public LinkedList<RateEntry> getSubRates(){
		return subRates;
	}
	
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getDialingCode() {
		return dialingCode;
	}
	
	/**
	 * For example, destination "France" with dialing code "33" gives "France (33)".
	 */
	public String getDisplay(){
		return destination + " ("+dialingCode+")";
	}
	public void setDialingCode(String dialingCode) {
		this.dialingCode = dialingCode;
	}

	public String getTrunkCode() {
		return trunkCode;
	}

	public void setTrunkCode(String trunkCode) {
		this.trunkCode = trunkCode;
	}

	public String getExitCode() {
		return exitCode;
	}

	public void setExitCode(String exitCode) {
		this.exitCode = exitCode;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getSpecialDescription() {
		return specialDescription;
	}

	public void setSpecialDescription(String specialDescription) {
		this.specialDescription = specialDescription;
	}

	public String getRoutingCodes() {
		return routingCodes;
	}

	public void setRoutingCodes(String routingCodes) {
		this.routingCodes = routingCodes;
	}

	public String getFlags() {
		return flags;
	}
	
	/**
	 * Case-sensitive substring test on the flags text: any flags value that contains "CanSMS"
	 * counts.
	 */
	public boolean canSms(){
		return flags.contains("CanSMS");
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}


	
}
