/*
 * Maps application pages to fixed integers 0 through 8 and back. getNumericType gives a page's
 * number. getTypeForInt turns a stored number back into a page.
 */
package main.enums;

/*
        Application pages enum, each page mapped to its numeric type.
        Unknown numeric types map to KEYPAD.
*/

public enum NavigationPage {

    KEYPAD(0),
    RECENTS(1),
    CONTACTS(2),
    RATES(3),
    ACCOUNT(4),
    SETTINGS(5),
    HELP(6),
    SUPPORT(7),
    ABOUT(8);


    /**
     * Set once in the constructor; values are unique across the constants, which getTypeForInt
     * depends on.
     */
    private int type;

    NavigationPage(int numericType) {
        type = numericType;
    }

    public int getNumericType() {
        return type;
    }

    /**
     * Checks each non-KEYPAD constant in turn. For example, 3 returns RATES, while 0, 9 and -1 all
     * reach the final else. KEYPAD therefore needs no explicit check.
     */
    public static NavigationPage getTypeForInt(int type) {
        if (type == RECENTS.getNumericType()) {
            return RECENTS;
        } else if (type == CONTACTS.getNumericType()) {
            return CONTACTS;
        } else if (type == RATES.getNumericType()) {
            return RATES;
        } else if (type == ACCOUNT.getNumericType()) {
            return ACCOUNT;
        } else if (type == SETTINGS.getNumericType()) {
            return SETTINGS;
        } else if (type == HELP.getNumericType()) {
            return HELP;
        } else if (type == SUPPORT.getNumericType()) {
            return SUPPORT;
        } else if (type == ABOUT.getNumericType()) {
            return ABOUT;
        } else {
            return KEYPAD;
        }
    }
}
