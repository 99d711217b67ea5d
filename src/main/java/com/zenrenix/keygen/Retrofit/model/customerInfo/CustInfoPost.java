/*
 * Gson target for a reply with "response" and "message" strings and a "customer_data" array read
 * into CustInfoResult objects; a missing key leaves its getter returning null.
 */
package com.zenrenix.keygen.Retrofit.model.customerInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustInfoPost {

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("customer_data")
    private ArrayList<CustInfoResult> customer_data;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CustInfoResult> getCustomer_data() {
        return customer_data;
    }
}
