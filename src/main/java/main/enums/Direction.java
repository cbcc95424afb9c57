package main.enums;

/*
 application enum for the direction of a call or message, stored in the "direction" column[with number mapping]:
  - OUTGOING(0) - made or sent by the user
  - INCOMING(1) - received by the user
  */

public enum Direction {
    UNKNOWN(-1),
    OUTGOING(0),
    INCOMING(1);

    private int type;

    Direction(int numericType) {
        type = numericType;
    }

    public int getNumericType() {
        return type;
    }

    /**
     * Every number without its own constant maps to UNKNOWN.
     */
    public static Direction getTypeForInt(int type) {
        if (type == OUTGOING.getNumericType()) {
            return OUTGOING;
        } else if (type == INCOMING.getNumericType()) {
            return INCOMING;
        } else {
            return UNKNOWN;
        }
    }
}
