/*
 * Gson target for a reply carrying "response", "message" and "coupon" strings; each getter returns
 * the parsed value, or null when the key was absent.
 */
package com.zenrenix.keygen.Retrofit.model;

import com.google.gson.annotations.SerializedName;

public class GenerateCodePost {

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("coupon")
    private String coupon;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getCoupon() {
        return coupon;
    }
}
