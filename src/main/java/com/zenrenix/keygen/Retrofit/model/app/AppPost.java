/*
 * Gson target for a reply with "response" and "message" strings and a "coupon_data" array read
 * into AppResult objects.
 */
package com.zenrenix.keygen.Retrofit.model.app;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppPost {

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    /**
     * Null, not empty, when the reply has no coupon_data key.
     */
    @SerializedName("coupon_data")
    private ArrayList<AppResult> coupon_data;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AppResult> getCoupon_data() {
        return coupon_data;
    }
}
