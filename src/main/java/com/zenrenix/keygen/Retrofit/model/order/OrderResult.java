/*
 * Holds one order entry that Gson fills from the annotated keys: device name, email, mobile number
 * and creation time, all as strings. The class declares no setters, and a missing key yields null.
 */
package com.zenrenix.keygen.Retrofit.model.order;

import com.google.gson.annotations.SerializedName;

public class OrderResult {
    @SerializedName("device_name")
    private String device_name;
    @SerializedName("email")
    private String email;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("mobile_no")
    private String mobile_no;

    public String getDevice_name() {
        return device_name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getCreated_at() {
        return created_at;
    }
}
