/*
 * Mutable holder for a phone number string, a dialing code that stays null until set, and a
 * selection index.
 */
package main.utils;

public class PhoneNumber {
    private String phoneNumber;
    private String dialingCode;
    private int selection;

    public PhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // A null number throws NullPointerException here; the selection starts at the number's
        // length and setPhoneNumber does not move it.
        this.selection = phoneNumber.length();
    }

    public String getPhoneNumberWithoutPlus() {
        String result = phoneNumber;
        // Removes every "+", not only a leading one.
        result = result.replace("+","");
        return result;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public void setDialingCode(String dialingCode) {
        this.dialingCode = dialingCode;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }
}
