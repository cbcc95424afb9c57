package main.enums;

/*
 application enum for the state of an instant message, stored in the "status" column[with number mapping]:
  - NEW(0) - incoming, not read yet
  - READ(1) - incoming, read
  - SENDING(2) - outgoing, not yet accepted by the server
  - SENT(3) - outgoing, not yet delivered
  - DELIVERED(4) - outgoing, delivered
  */

public enum MessageStatus {
    UNKNOWN(-1),
    NEW(0),
    READ(1),
    SENDING(2),
    SENT(3),
    DELIVERED(4);

    private int type;

    MessageStatus(int numericType) {
        type = numericType;
    }

    public int getNumericType() {
        return type;
    }

    /**
     * Every number without its own constant maps to UNKNOWN.
     */
    public static MessageStatus getTypeForInt(int type) {
        if (type == NEW.getNumericType()) {
            return NEW;
        } else if (type == READ.getNumericType()) {
            return READ;
        } else if (type == SENDING.getNumericType()) {
            return SENDING;
        } else if (type == SENT.getNumericType()) {
            return SENT;
        } else if (type == DELIVERED.getNumericType()) {
            return DELIVERED;
        } else {
            return UNKNOWN;
        }
    }
}
