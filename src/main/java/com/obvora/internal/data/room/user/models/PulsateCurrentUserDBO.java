package com.obvora.internal.data.room.user.models;

/**
 * The single current-user row. uid is always 1, so inserting a new user with REPLACE overwrites
 * the previous one instead of adding a second row.
 */
public class PulsateCurrentUserDBO {

    public Long uid = 1L;

    /**
     * An empty alias stands for the anonymous user before any alias is set.
     */
    public String alias = "";

    public PulsateCurrentUserDBO() {
    }

    public PulsateCurrentUserDBO(String alias) {
        this.alias = alias;
    }
}
