/*
 * Holds the outcome of a top-up transfer: a success flag, a numeric response code, optional
 * receipt parameters carrying a PIN, a transaction code, receipt text and response messages. Three
 * static factories build fixed responses: one failure with code 99 and two successes with code 0,
 * where only SuccessInstr carries a PIN and multi-line receipt text. The fields are
 * package-private, so classes in this package can read them directly as well as through the
 * accessors.
 */
package main.imtu;

public class IMTUTransferResponse {
    boolean IsSuccess;
    int RespCode;
    /**
     * The field shares its name with the nested ReceiptParams type, so in expressions such as the
     * constructor assignment the bare name refers to this field.
     */
    ReceiptParams ReceiptParams;
    String UniqueTransactionCode;
    String ReceiptText;
    String RespMsg;
    String RespErrMsg;
    String RespRefNum;

    public static class ReceiptParams {
        /**
         * The no-arg constructor sets this to an empty string, so getPin returns null only if null
         * is passed to the other constructor or to setPin.
         */
        String pin;

        public ReceiptParams() {
            this.pin = "";
        }

        public ReceiptParams(String pin){
            this.pin = pin;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }
    }

    public IMTUTransferResponse() {
    }

    public IMTUTransferResponse(boolean isSuccess, int respCode, main.imtu.IMTUTransferResponse.ReceiptParams receiptParams, String uniqueTransactionCode, String receiptText, String respMsg, String respErrMsg, String respRefNum) {
        IsSuccess = isSuccess;
        RespCode = respCode;
        ReceiptParams = receiptParams;
        UniqueTransactionCode = uniqueTransactionCode;
        ReceiptText = receiptText;
        RespMsg = respMsg;
        RespErrMsg = respErrMsg;
        RespRefNum = respRefNum;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public int getRespCode() {
        return RespCode;
    }

    public void setRespCode(int respCode) {
        RespCode = respCode;
    }

    public String getUniqueTransactionCode() {
        return UniqueTransactionCode;
    }

    public void setUniqueTransactionCode(String uniqueTransactionCode) {
        UniqueTransactionCode = uniqueTransactionCode;
    }

    public String getReceiptText() {
        return ReceiptText;
    }

    public void setReceiptText(String receiptText) {
        ReceiptText = receiptText;
    }

    public main.imtu.IMTUTransferResponse.ReceiptParams getReceiptParams() {
        return ReceiptParams;
    }

    public void setReceiptParams(main.imtu.IMTUTransferResponse.ReceiptParams receiptParams) {
        ReceiptParams = receiptParams;
    }

    public String getRespMsg() {
        return RespMsg;
    }

    public void setRespMsg(String respMsg) {
        RespMsg = respMsg;
    }

    public String getRespErrMsg() {
        return RespErrMsg;
    }

    public void setRespErrMsg(String respErrMsg) {
        RespErrMsg = respErrMsg;
    }

    public String getRespRefNum() {
        return RespRefNum;
    }

    public void setRespRefNum(String respRefNum) {
        RespRefNum = respRefNum;
    }

    public static IMTUTransferResponse FailResponse() {
        // Failure: success false, code 99, an empty transaction code and a reference of
        // "Unspecified", with receipt params, receipt text and both messages left null, so readers
        // must handle nulls here.
        return new IMTUTransferResponse(false, 99, null, "", null, null, null, "Unspecified");
    }

    public static IMTUTransferResponse SuccessNoInstr() {
        // Success with code 0 but no receipt params (null) and no receipt text; RespMsg is empty
        // rather than null.
        return new IMTUTransferResponse(true, 0, null, "405117347", null, "", null, "Unspecified");
    }

    public static IMTUTransferResponse SuccessInstr() {
        // Success whose ReceiptParams PIN is the same value as the "Pin:" line in the receipt
        // text, so both the PIN field and the text show it.
        return new IMTUTransferResponse(true, 0, new ReceiptParams("000199725043"), "405117347", "Product: Lyca Mobile UK (UAT Test) \n" +
                "Product Value: 5.00\n" +
                "Pin: 000199725043\n" +
                "Control: 844588675", "", null, "Unspecified");
    }
}
