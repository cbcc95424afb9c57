/*
 * Holds a user's stored profile text and preference flags, built from an alias alone. toString
 * renders the fields as a readable multi-line dump.
 */
package com.obvora.internal.data.room.user.models;

public class PulsateUserDataDBO {
    public String alias;

    public String firstName;

    public String lastName;

    public String email;

    public String phoneNumber;

    public String avatar;

    public String gender;

    public String age;

    public boolean privacy;

    public boolean isAuthorized;

    public boolean isLocationEnabled;

    public boolean isGeofenceEnabled;

    public boolean isBeaconEnabled;

    public boolean sendLocationWithBeacons;

    public boolean isInAppEnabled;

    public boolean isPushEnabled;


    /**
     * Every text field except alias starts as an empty string rather than null, so callers and
     * toString see "" until it is set. Every flag starts true except sendLocationWithBeacons,
     * which starts false. The alias is taken as given, unchecked, and may be null.
     */
    public PulsateUserDataDBO(String alias) {
        this.alias = alias;
        firstName = "";
        lastName = "";
        email = "";
        phoneNumber = "";
        avatar = "";
        gender = "";
        age = "";
        privacy = true;
        isAuthorized = true;
        isLocationEnabled = true;
        isGeofenceEnabled = true;
        isBeaconEnabled = true;
        sendLocationWithBeacons = false;
        isInAppEnabled = true;
        isPushEnabled = true;
    }

    @Override
    public String toString() {
        // Prints each field on its own line after an uppercase label, e.g. "ALIAS: abc", with
        // booleans as true or false. Values are not quoted, so an empty string shows as a bare
        // label followed by a line break.
        return  "PulsateUserDataDBO { \n" +
                "ALIAS: " + alias + '\n' +
                "FIRST NAME: " + firstName + '\n' +
                "LAST NAME: " + lastName + '\n' +
                "EMAIL: " + email + '\n' +
                "PHONE NUMBER: " + phoneNumber + '\n' +
                "AVATAR: " + avatar + '\n' +
                "GENDER: " + gender + '\n' +
                "AGE: " + age + '\n' +
                "PRIVACY: " + privacy + '\n' +
                "IS AUTHORIZED: " + isAuthorized + '\n' +
                "IS LOCATION ENABLED: " + isLocationEnabled + '\n' +
                "IS GEOFENCING ENABLED: " + isGeofenceEnabled + '\n' +
                "IS BEACON ENABLED: " + isBeaconEnabled + '\n' +
                "SEND LOCATION WITH BEACONS: " + sendLocationWithBeacons + '\n' +
                "IS INAPP ENABLED: " + isInAppEnabled + '\n' +
                "IS PUSH ENABLED: " + isPushEnabled + '\n' +
                "}";
    }
}
