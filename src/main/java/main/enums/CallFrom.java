/*
 * Enumerates where a call can be started from, including a NULL constant.
 */
package main.enums;

public enum CallFrom {
     NULL,
     RECENT,
     CONTACTS,
     CONTACT_DETAILS,
     KEYPAD,
     INCOMING,
     SUPPORT,
     TOPUP,
     DONATE,
     IMTU
}
