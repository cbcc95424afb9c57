/*
 * An entry that keeps the base defaults apart from a fixed guid marking it as the loading kind.
 */
package com.obvora.internal.data.network.dto.response.inbox.cards;

public class PulsateInboxItemLoading extends PulsateInboxItem {
    public PulsateInboxItemLoading() {
        super();
        guid = "PulsateInboxItemLoading";
    }
}
