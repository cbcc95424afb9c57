package com.obvora.external.pulsate;

/**
 * A named revenue event passed to createRevenueEvent(s). It is sent as a "Revenue" custom event
 * with params {amount, currency}, where currency is the Currency's symbol text.
 */
public class PulsateRevenueEvent {

    public final String mEventName;

    public final Double mAmount;

    public final Currency mCurrency;

    public PulsateRevenueEvent(String eventName, Double amount, Currency currency) {
        this.mEventName = eventName;
        this.mAmount = amount;
        this.mCurrency = currency;
    }

    @Override
    public String toString() {
        return "PulsateRevenueEvent{" +
                "mEventName='" + mEventName + '\'' +
                ", mAmount=" + mAmount +
                ", mCurrency=" + (mCurrency == null ? null : mCurrency.getCurrencySymbol()) +
                '}';
    }

    /**
     * The currency as the server receives it, such as "USD".
     */
    public static class Currency {

        private final String mCurrencySymbol;

        public Currency(String currencySymbol) {
            this.mCurrencySymbol = currencySymbol;
        }

        public String getCurrencySymbol() {
            return mCurrencySymbol;
        }
    }
}
