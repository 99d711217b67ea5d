/*
 * Read-only holder for one JSON record with code_name, serial_key, created_date and two finance
 * flags; with no setters, only Gson fills its fields.
 */
package com.zenrenix.keygen.Retrofit.model.app;

import com.google.gson.annotations.SerializedName;

public class AppResult {

    @SerializedName("code_name")
    private String code_name;

    @SerializedName("serial_key")
    private String serial_key;

    @SerializedName("created_date")
    private String created_date;

    /**
     * Both flags stay strings, so tests must compare text rather than use them as booleans.
     */
    @SerializedName("is_QR_finance")
    private String is_QR_finance;

    @SerializedName("is_finance")
    private String is_finance;



    public String getCode_name() {
        return code_name;
    }

    public String getSerial_key() {
        return serial_key;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getIs_QR_finance() {
        return is_QR_finance;
    }

    public String getIs_finance() {
        return is_finance;
    }
}
