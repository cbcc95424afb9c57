/*
 * Adds three strings, the top-up amount, the amount to pay and a description, to a payment result
 * code, keeping each exactly as given to the constructor.
 */
package main.wavecrestpayment;

public class PromoCodeResponse extends WavecrestPaymentResponse{

    private String actualTopup, actualPay, description;

    public PromoCodeResponse(int resultCode,
                             String actualTopup,
                             String actualPay,
                             String description) {
        super(resultCode);
        this.actualTopup = actualTopup;
        this.actualPay = actualPay;
        this.description = description;
    }

    public String getActualTopup() {
        return actualTopup;
    }

    public String getActualPay() {
        return actualPay;
    }

    public String getDescription() {
        return description;
    }
}
