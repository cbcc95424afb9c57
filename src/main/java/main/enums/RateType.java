package main.enums;

/*
 application rates type enum, possible types:
  - mobile (if user does call to mobile)
  - landline (if user does call to a landline)
 */

public enum RateType {
    /**
     * These carry no explicit number, so their ordinals follow declaration order: LANDLINE is 0
     * and MOBILE is 1.
     */
    LANDLINE,
    MOBILE,
}
