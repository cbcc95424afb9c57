/*
 * Immutable holder for one card impression: an identifier, an action, a type and an occurrence
 * time, all strings fixed in the constructor.
 */
package com.obvora.internal.data.model;

public class PulsateCardImpression {

    public final String guid;
    public final String action;
    public final String type;
    public final String occurred_at;

    public PulsateCardImpression(String guid, String action, String type, String occurred_at) {
        this.guid = guid;
        this.action = action;
        this.type = type;
        this.occurred_at = occurred_at;
    }
}
