package main.enums;

/*
 application enum for the outcome of a recent call, stored in the "status" column[with number mapping]:
  - CONNECTED(0) - call was connected
  - MISSED(1) - incoming call was not answered
  - CANCELLED(2) - call ended before it connected
  */

public enum RecentCallStatus {
    UNKNOWN(-1),
    CONNECTED(0),
    MISSED(1),
    CANCELLED(2);

    private int type;

    RecentCallStatus(int numericType) {
        type = numericType;
    }

    public int getNumericType() {
        return type;
    }

    /**
     * Every number without its own constant maps to UNKNOWN.
     */
    public static RecentCallStatus getTypeForInt(int type) {
        if (type == CONNECTED.getNumericType()) {
            return CONNECTED;
        } else if (type == MISSED.getNumericType()) {
            return MISSED;
        } else if (type == CANCELLED.getNumericType()) {
            return CANCELLED;
        } else {
            return UNKNOWN;
        }
    }
}
