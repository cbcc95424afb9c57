/*
 * Models one custom analytics event for Gson, under the JSON keys type, name, params and
 * occurred_at. The constructor chosen fixes the type. The two-argument form makes a "Simple" event
 * with no params. The four-argument form makes a "Revenue" event whose nested params object
 * carries amount and currency.
 */
package com.obvora.internal.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PulsateCustomEvent {

    @SerializedName("type")
    @Expose
    public final String mType;

    @SerializedName("name")
    @Expose
    public final String mName;

    @SerializedName("params")
    @Expose
    public PulsateCustomEventParams mParams;

    @SerializedName("occurred_at")
    @Expose
    public final String mOccurredAt;

    public PulsateCustomEvent(String name, String occurredAt) {
        mType = "Simple";
        this.mName = name;
        mOccurredAt = occurredAt;
    }

    public PulsateCustomEvent(String name, Double amount, String currency, String occurredAt) {
        mType = "Revenue";
        this.mName = name;
        mParams = new PulsateCustomEventParams(amount, currency);
        mOccurredAt = occurredAt;
    }

    private static class PulsateCustomEventParams {

        @SerializedName("amount")
        @Expose
        private final Double mAmount;

        @SerializedName("currency")
        @Expose
        private final String mCurrency;

        PulsateCustomEventParams(Double amount, String currency) {
            this.mAmount = amount;
            this.mCurrency = currency;
        }
    }
}
