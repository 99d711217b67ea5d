/*
 * Wraps a reply holding a response status, a message and a data list of SimResult items, all
 * filled by Gson. getData returns the stored list itself, or null when the key is absent.
 */
package com.zenrenix.keygen.Retrofit.model.sim;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimPost {
    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<SimResult> data;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<SimResult> getData() {
        return data;
    }
}
