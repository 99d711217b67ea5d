/*
 * Holds a record of fourteen JSON keys about a device and the person it is assigned to, copied by
 * Gson into String fields that only getters expose, so nothing in the class changes them
 * afterwards. A missing key gives null, and every date, time and flag stays as unparsed text.
 */
package com.zenrenix.keygen.Retrofit.model.customerInfo;

import com.google.gson.annotations.SerializedName;

public class CustInfoResult {

    @SerializedName("email")
    private String email;

    @SerializedName("assigned_to")
    private String assigned_to;

    @SerializedName("phone_model")
    private String phone_model;

    @SerializedName("code_name")
    private String code_name;

    @SerializedName("os")
    private String os;

    @SerializedName("imei_no")
    private String imei_no;

    /**
     * created_date, time and used_date are separate strings; the class neither parses nor relates
     * them.
     */
    @SerializedName("created_date")
    private String created_date;

    @SerializedName("time")
    private String time;

    @SerializedName("code_id")
    private String code_id;

    /**
     * is_fl_installed, is_lock and is_qrfl_installed are kept as text; a JSON true or 1 arrives as
     * "true" or "1", so compare against the exact form the server sends.
     */
    @SerializedName("is_fl_installed")
    private String is_fl_installed;

    @SerializedName("is_lock")
    private String is_lock;

    @SerializedName("is_qrfl_installed")
    private String is_qrfl_installed;

    /**
     * Stored exactly as sent, with no validation of its content.
     */
    @SerializedName("profile_pic")
    private String profile_pic;

    @SerializedName("used_date")
    private String used_date;


    public String getEmail() {
        return email;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public String getCode_name() {
        return code_name;
    }

    public String getOs() {
        return os;
    }

    public String getImei_no() {
        return imei_no;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getTime() {
        return time;
    }

    public String getCode_id() {
        return code_id;
    }

    public String getIs_fl_installed() {
        return is_fl_installed;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public String getIs_qrfl_installed() {
        return is_qrfl_installed;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getUsed_date() {
        return used_date;
    }
}
