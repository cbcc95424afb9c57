/*
 * Enumerates kinds of call, including a NULL constant, without extra data.
 */
package main.enums;

public enum CallType {
     NULL,
     VOIP,
     VOIP_INCOME,
     PSTN,
     USER2USER,
}
