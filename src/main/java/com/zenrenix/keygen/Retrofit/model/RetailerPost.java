/*
 * Receives a server reply through Gson, mapping the response and message keys plus available_pts,
 * retailer_id and mpin onto String fields. Missing keys stay null, and a points value comes back
 * as text that must be parsed before use.
 */
package com.zenrenix.keygen.Retrofit.model;

import com.google.gson.annotations.SerializedName;

public class RetailerPost {

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("available_pts")
    private String available_pts;

    @SerializedName("retailer_id")
    private String retailer_id;

    @SerializedName("mpin")
    private String mpin;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAvailable_pts() {
        return available_pts;
    }

    public void setAvailable_pts(String available_pts) {
        this.available_pts = available_pts;
    }

    public String getRetailer_id() {
        return retailer_id;
    }

    public void setRetailer_id(String retailer_id) {
        this.retailer_id = retailer_id;
    }

    /**
     * mpin has only a getter, so Gson's mapping is its only source here.
     */
    public String getMpin() {
        return mpin;
    }
}
