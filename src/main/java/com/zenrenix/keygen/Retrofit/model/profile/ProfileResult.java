/*
 * Holds the profile fields Gson reads from the annotated keys: name, phone, email, QR code,
 * company, address, state and retailer code. Every value is a string and stays null when its key
 * is absent.
 */
package com.zenrenix.keygen.Retrofit.model.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileResult {

    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    @SerializedName("retailer_qrcode")
    private String retailer_qrcode;

    @SerializedName("d_name")
    private String d_name;

    @SerializedName("companyname")
    private String companyname;

    @SerializedName("address")
    private String address;

    @SerializedName("state")
    private String state;

    @SerializedName("retailer_code")
    private String retailer_code;

    /**
     * retailer_qrcode is the only field with a setter, so it is the only value code can replace
     * after Gson fills the object.
     */
    public String getRetailer_qrcode() {
        return retailer_qrcode;
    }

    public void setRetailer_qrcode(String retailer_qrcode) {
        this.retailer_qrcode = retailer_qrcode;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getD_name() {
        return d_name;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public String getRetailer_code() {
        return retailer_code;
    }

}
