/*
 * Pairs a country code with one time zone id and its Joda DateTimeZone, and renders the current
 * local time in that zone. getDisplayZoneName stores the Java display name that isThisDisplayName
 * compares against, so name matching only works after that call; TimeUtil builds one of these per
 * zone and calls it while removing duplicates.
 */
package main.utils.time;

import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeInCountry {

    /**
     * Stays null until getDisplayZoneName runs, and isThisDisplayName returns false while it is
     * null.
     */
    private String displayName = null;
    String countryCode;
    String zoneName;
    DateTimeZone dateTimeZone;

    public TimeInCountry(String countryCode, String zoneName, DateTimeZone dateTimeZone) {
        this.countryCode = countryCode;
        this.zoneName = zoneName;
        this.dateTimeZone = dateTimeZone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getZoneName() {
        return zoneName;
    }

    public boolean isThisDisplayName(String displayNameToCheck){
        if(displayName != null && displayName.equalsIgnoreCase(displayNameToCheck)){
            return true;
        }else{
            return false;
        }
    }

    public String getDisplayZoneName(){
        // The name comes from the Java TimeZone in the device's default locale and long style.
        TimeZone timeZoneForCode = dateTimeZone.toTimeZone();
        displayName = timeZoneForCode.getDisplayName();
        return displayName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public DateTimeZone getDateTimeZone(){
        return dateTimeZone;
    }

    public void setDateTimeZone(DateTimeZone dateTimeZone) {
        this.dateTimeZone = dateTimeZone;
    }

    /*
    Gets the time of day at this time zone
     */
    public String getTime() {
        DateTimeFormatter fmt 	= DateTimeFormat.shortTime();
        // The current moment, so each call returns the time at that instant.
        Instant instant 		= new Instant();
        fmt = fmt.withZone(dateTimeZone);
        return fmt.print(instant);
    }

    public String getTimeAndLocationString() {
        // An empty language with only a country lets getDisplayCountry return the country name in
        // the default locale.
        Locale locale 			= new Locale("", countryCode);
        DateTimeFormatter fmt 	= DateTimeFormat.shortTime();
        Instant instant 		= new Instant();
        fmt = fmt.withZone(dateTimeZone);
        return fmt.print(instant) + " in " + locale.getDisplayCountry();
    }
}
