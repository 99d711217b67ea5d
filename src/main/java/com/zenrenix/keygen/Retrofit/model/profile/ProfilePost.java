/*
 * Gson target for a reply with "response" and "message" strings plus one "details" object parsed
 * into ProfileResult; a missing key leaves that getter null.
 */
package com.zenrenix.keygen.Retrofit.model.profile;

import com.google.gson.annotations.SerializedName;

public class ProfilePost {

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("details")
    private ProfileResult details;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ProfileResult getDetails() {
        return details;
    }
}
