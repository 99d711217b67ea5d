package com.zenrenix.keygen.Retrofit.model;

import com.google.gson.annotations.SerializedName;

public class BalancePost {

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
