/*
 * Holds one entry's date and amount as plain strings, stored and returned unchanged, null until
 * set.
 */
package com.zenrenix.keygen.ModelClass;

public class DataModelMyTopup {
    private String date, amount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
