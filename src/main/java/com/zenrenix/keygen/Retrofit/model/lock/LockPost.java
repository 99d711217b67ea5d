/*
 * Gson target for a reply with "response" and "message" strings plus a single "user_data" object
 * read into LockResult and exposed through getUserData.
 */
package com.zenrenix.keygen.Retrofit.model.lock;

import com.google.gson.annotations.SerializedName;

public class LockPost {

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("user_data")
    private LockResult user_data;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public LockResult getUserData() {
        return user_data;
    }
}
