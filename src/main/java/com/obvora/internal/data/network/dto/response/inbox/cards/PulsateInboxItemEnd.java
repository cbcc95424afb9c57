/*
 * An entry whose fixed guid sets it apart from parsed entries, whose guid defaults to "-1".
 */
package com.obvora.internal.data.network.dto.response.inbox.cards;

public class PulsateInboxItemEnd extends PulsateInboxItem {
    public PulsateInboxItemEnd() {
        super();
        guid = "PulsateInboxItemEnd";
    }
}
