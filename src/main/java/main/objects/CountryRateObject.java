/*
 * Holds a destination's rate together with its country, trunk, exit and routing codes, all as
 * text. The copy constructor makes a separate object with the same five values, so setters called
 * on the copy leave the source unchanged.
 */
package main.objects;

public class CountryRateObject{
	
	private String rate;
	private String countryCode;
	private String trunkCode;
	private String exitCode;
	private String routingCodes;
	
	public CountryRateObject(String rate, String countryCode, String trunkCode, String exitCode, String routingCodes) {
		this.rate = rate;
		this.countryCode = countryCode;
		this.trunkCode = trunkCode;
		this.exitCode = exitCode;
		this.routingCodes = routingCodes;
	}
	
	/**
	 * Copies field by field. The Strings are shared, which is harmless because String is
	 * immutable.
	 */
	public CountryRateObject(CountryRateObject toCopy) {
		this.rate = toCopy.rate;
		this.countryCode = toCopy.countryCode;
		this.trunkCode = toCopy.trunkCode;
		this.exitCode = toCopy.exitCode;
		this.routingCodes = toCopy.routingCodes;
	}
	
	public String getRate() {
		return rate;
	}
	
	public void setRate(String rate) {
		this.rate = rate;
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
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
	
	public String getRoutingCodes() {
		return routingCodes;
	}
	
	public void setRoutingCodes(String routingCodes) {
		this.routingCodes = routingCodes;
	}
	
}
