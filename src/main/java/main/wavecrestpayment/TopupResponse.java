package main.wavecrestpayment;

/**
 * Adds a balance string to the result code held by WavecrestPaymentResponse.
 */
public class TopupResponse extends WavecrestPaymentResponse{

    private String balance;

    public TopupResponse(int resultCode, final String balance) {
        super(resultCode);
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }
}
