/*
 * Describes one purchasable top-up product, as parsed by Gson from the products response, with
 * field names matching the JSON keys. Amounts arrive as strings. getPayAmount normalises the price
 * to two decimals, and both canIPayForThis and equals work on that formatted value, so
 * affordability and identity compare prices at cent precision.
 */
package main.imtu;

import java.util.Locale;

import main.Settings;

public class IMTUProduct {

    public IMTUProduct() {
    }

    public IMTUProduct(String productId, String name, String description, String extendedDescription, String productActivationInstructions, String payAmount, String payCurrency, String sentAmount, String sentCurrency, String productType, int productTypeOrder) {
        ProductId = productId;
        Name = name;
        Description = description;
        ExtendedDescription = extendedDescription;
        ProductActivationInstructions = productActivationInstructions;
        PayAmount = payAmount;
        PayCurrency = payCurrency;
        SentAmount = sentAmount;
        SentCurrency = sentCurrency;
        ProductType = productType;
        ProductTypeOrder = productTypeOrder;
    }

    /**
     * These field names are the JSON keys that Gson matches with its default settings, so renaming
     * a field breaks parsing.
     */
    String ProductId;
    String Name;
    String Description;
    String ExtendedDescription;
    String ProductActivationInstructions;
    String PayAmount;
    String PayCurrency;
    String SentAmount;
    String SentCurrency;
    String ProductType;
    int ProductTypeOrder;


    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getExtendedDescription() {
        return ExtendedDescription;
    }

    public void setExtendedDescription(String extendedDescription) {
        ExtendedDescription = extendedDescription;
    }

    public String getProductActivationInstructions() {
        return ProductActivationInstructions;
    }

    public void setProductActivationInstructions(String productActivationInstructions) {
        ProductActivationInstructions = productActivationInstructions;
    }

    /**
     * Parses the stored string and renders it with two decimals in the English locale, so the
     * decimal mark is always a dot: "5" becomes "5.00" and "12.5" becomes "12.50". A null or
     * non-numeric value throws.
     */
    public String getPayAmount() {
        return String.format(Locale.ENGLISH, "%.2f", Float.valueOf(PayAmount));
    }

    public void setPayAmount(String payAmount) {
        PayAmount = payAmount;
    }

    public String getPayCurrency() {
        return PayCurrency;
    }

    public void setPayCurrency(String payCurrency) {
        PayCurrency = payCurrency;
    }

    public String getSentAmount() {
        return SentAmount;
    }

    public void setSentAmount(String sentAmount) {
        SentAmount = sentAmount;
    }

    public String getSentCurrency() {
        return SentCurrency;
    }

    public void setSentCurrency(String sentCurrency) {
        SentCurrency = sentCurrency;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public int getProductTypeOrder() {
        return ProductTypeOrder;
    }

    public void setProductTypeOrder(int productTypeOrder) {
        ProductTypeOrder = productTypeOrder;
    }

    /**
     * Compares the balance from Settings, read without its currency sign, against the formatted
     * price. With balance "12.5" and PayAmount "10", the check is 12.5 >= 10.00 and returns true;
     * with balance "9.99" it returns false. The balance must parse as a number, or this method
     * throws.
     */
    public boolean canIPayForThis() {
        Settings.getBalanceNoSign();

        getPayAmount();

        return Float.valueOf(Settings.getBalanceNoSign()) >= Float.valueOf(getPayAmount());
    }


    /**
     * Two products are equal when their name, formatted pay amount and extended description all
     * match, so pay amounts of "5" and "5.0" count as the same price. IMTUActivity relies on this
     * to toggle the expanded product.
     */
    @Override
    public boolean equals(Object obj) {
        boolean res = obj instanceof IMTUProduct && getName().equals(((IMTUProduct) obj).getName()) && getPayAmount().equals(((IMTUProduct) obj).getPayAmount()) && getExtendedDescription().equals(((IMTUProduct) obj).getExtendedDescription());

        return res;
    }

}
