/*
 * Gson target for a reply's "response" and "message" keys; a missing key leaves its field null.
 */
package com.zenrenix.keygen.Retrofit;

import com.google.gson.annotations.SerializedName;

public class CommonPost {

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
