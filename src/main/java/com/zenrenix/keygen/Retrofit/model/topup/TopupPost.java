/*
 * Gson target for a reply with "response" and "message" strings and a "topup_history" array read
 * into TopupResult objects; a missing key leaves its getter returning null.
 */
package com.zenrenix.keygen.Retrofit.model.topup;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopupPost {

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("topup_history")
    private ArrayList<TopupResult> topup_history;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<TopupResult> getTopup_history() {
        return topup_history;
    }
}
