/*
 * Holds the integer result code that PromoCodeResponse and TopupResponse pass up through their
 * constructors.
 */
package main.wavecrestpayment;

public class WavecrestPaymentResponse {

    protected int responseCode;

    public WavecrestPaymentResponse(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
