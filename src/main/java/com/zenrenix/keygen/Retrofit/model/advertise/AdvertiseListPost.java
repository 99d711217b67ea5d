/*
 * Wraps a reply whose users key holds an array of FinanceResult objects, each built by Gson from
 * one array element, alongside response, message and server_key strings.
 */
package com.zenrenix.keygen.Retrofit.model.advertise;

import com.google.gson.annotations.SerializedName;
import com.zenrenix.keygen.Retrofit.model.finance.FinanceResult;

import java.util.ArrayList;

public class AdvertiseListPost {


    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("users")
    private ArrayList<FinanceResult> users;

    @SerializedName("server_key")
    private String server_key;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the list Gson built; it is null when the users key is absent, so check for null
     * before iterating.
     */
    public ArrayList<FinanceResult> getUsers() {
        return users;
    }

    public String getServer_key() {
        return server_key;
    }
}
