/*
 * Gson target for a reply with a "response" string and a "users" array read into EmiListResult
 * items; missing keys leave nulls.
 */
package com.zenrenix.keygen.Retrofit.model.EMI_list;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmiListPost {

    @SerializedName("response")
    private String response;

    @SerializedName("users")
    private ArrayList<EmiListResult> users;

    public String getResponse() {
        return response;
    }

    public ArrayList<EmiListResult> getUsers() {
        return users;
    }
}
