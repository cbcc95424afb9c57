package main.utils.time;

import java.util.List;

/**
 * Gson model of raw/country_timezones: {"countries": [{"name": "GB", "zones": ["Europe/London"]}]}.
 */
public class TimeZonesContainer {
	public List<TimeZonesForCountry> countries;

	public static class TimeZonesForCountry {
		/**
		 * ISO country code.
		 */
		public String name;
		public List<String> zones;
	}
}
