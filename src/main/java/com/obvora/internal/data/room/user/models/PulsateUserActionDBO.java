/*
 * Holds one stored user action record: an id, a guid, action and type strings, and a list of
 * occurrence times kept as strings.
 */
package com.obvora.internal.data.room.user.models;

import java.util.ArrayList;
import java.util.List;

public class PulsateUserActionDBO {

    public Long uid;

    public String guid;

    public String action;

    public String type;

    public List<String> occurredAtList;

    /**
     * The no-argument constructor starts with an empty mutable list, so occurrences can be
     * appended without a null check.
     */
    public PulsateUserActionDBO() {
        this.occurredAtList = new ArrayList<>();
    }

    /**
     * Stores the caller's list reference as is, so a null argument leaves occurredAtList null and
     * later changes to that list show here.
     */
    public PulsateUserActionDBO(String guid, String action, String type, List<String> occurredAtList) {
        new ArrayList<>();
        this.guid = guid;
        this.action = action;
        this.type = type;
        this.occurredAtList = occurredAtList;
    }
}
