/*
 * Gson target for a reply with "response" and "message" strings and a "list" array read into
 * NotificationResult objects; a missing key leaves its getter returning null.
 */
package com.zenrenix.keygen.Retrofit.model.notification;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationPost {

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("list")
    private ArrayList<NotificationResult> list;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<NotificationResult> getList() {
        return list;
    }
}
