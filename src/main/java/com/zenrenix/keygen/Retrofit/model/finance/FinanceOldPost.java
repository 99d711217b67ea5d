/*
 * Gson target for a reply with "response" and "message" strings and a "users" array read into
 * FinanceOldResult objects; missing keys leave null fields.
 */
package com.zenrenix.keygen.Retrofit.model.finance;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FinanceOldPost {

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("users")
    private ArrayList<FinanceOldResult> users;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FinanceOldResult> getUsers() {
        return users;
    }
}
