package main.enums;

/*
 application enum for recent call values representation, possible values[with number mapping]:
  - PAID(1) - call is paid
  - P2P(0) - call is p2p
  - MISSED(2) - call is missed
  */

public enum RecentCallType {
    /**
     * UNKNOWN is the fallback. It is returned for -1 and for every value other than 0, 1 or 2.
     */
    UNKNOWN(-1),
    P2P(0),
    PAID(1),
    MISSED(2);

    private int type;

    RecentCallType(int numericType) {
        type = numericType;
    }

    public int getNumericType() {
        return type;
    }

    /**
     * A new constant must be added to this chain, or its number will map to UNKNOWN.
     */
    public static RecentCallType getTypeForInt(int type) {
        if (type == P2P.getNumericType()) {
            return P2P;
        } else if (type == PAID.getNumericType()) {
            return PAID;
        } else if (type == MISSED.getNumericType()) {
            return MISSED;
        } else {
            return UNKNOWN;
        }
    }
}
