/*
 * Holds ut_amount and ut_date as strings, filled by Gson or through the setters. Neither setter
 * checks its argument, so null passes straight through.
 */
package com.zenrenix.keygen.Retrofit.model.topup;

import com.google.gson.annotations.SerializedName;

public class TopupResult {

    @SerializedName("ut_amount")
    private String ut_amount;

    @SerializedName("ut_date")
    private String ut_date;

    public String getUt_date() {
        return ut_date;
    }

    public void setUt_date(String ut_date) {
        this.ut_date = ut_date;
    }

    public String getUt_amount() {
        return ut_amount;
    }

    public void setUt_amount(String ut_amount) {
        this.ut_amount = ut_amount;
    }

}
