/*
 * Immutable record of one user attribute change: a key, its type, a value and its value type as
 * strings, plus an occuredAt timestamp held as a nullable Long.
 */
package com.obvora.internal.data.room.user.models;

public class PulsateUserUpdateDBO {
    public final String key;

    public final String type;

    public final String value;

    public final String valueType;

    public final Long occuredAt;

    public PulsateUserUpdateDBO(String key, String type, String value, String valueType, Long occuredAt) {
        this.key = key;
        this.type = type;
        this.value = value;
        this.valueType = valueType;
        this.occuredAt = occuredAt;
    }
}
