/*
 * Collects a destination's call rate with its rate type, its SMS rate and its country code. The
 * call rate and its type are set together; the type stays null until setCallRate runs, while the
 * strings start empty.
 */
package main.objects;

import main.enums.RateType;

public class RateInformationBundle {
	
	RateType callRateType;
	String callRate = "";
	String smsRate = "";
	String countryCode = "";
	
	public void setCallRate(String callRate, RateType callRateType) {
		this.callRate = callRate;
		this.callRateType = callRateType;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	public void setSmsRate(String smsRate) {
		this.smsRate = smsRate;
	}

	public String getCallRate() {
		return callRate;
	}

	public String getSmsRate() {
		return smsRate;
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
}
