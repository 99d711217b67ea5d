/*
 * Holds one record of a JSON reply as Gson reads it. Gson fills each private field from the key
 * named in its @SerializedName annotation, and the getters hand those values back unchanged. Every
 * field is a String, including amounts, coordinates, dates and flags, so callers must parse or
 * compare the text themselves. The class declares no setters, so its values come only from
 * deserialization. A key absent from the JSON leaves its field, and that getter's result, null.
 */
package com.zenrenix.keygen.Retrofit.model.lock;

import com.google.gson.annotations.SerializedName;

public class LockResult {
    /**
     * Each annotation names the exact JSON key, so a field can be renamed in code without changing
     * which key fills it. The key itself must keep matching the server's spelling, reatiler
     * included.
     */
    @SerializedName("code_name")
    private String code_name;

    @SerializedName("phone_model")
    private String phone_model;

    @SerializedName("os")
    private String os;

    @SerializedName("imei_no")
    private String imei_no;

    @SerializedName("assigned_to")
    private String assigned_to;

    @SerializedName("email")
    private String email;

    @SerializedName("activate_status")
    private String activate_status;

    @SerializedName("created_date")
    private String created_date;

    @SerializedName("time")
    private String time;

    /**
     * Flags such as is_fl_installed, is_lock and is_qrfl_installed arrive as text, so checks must
     * compare strings and allow for null when the key is missing.
     */
    @SerializedName("is_fl_installed")
    private String is_fl_installed;

    @SerializedName("is_lock")
    private String is_lock;

    @SerializedName("is_qrfl_installed")
    private String is_qrfl_installed;

    @SerializedName("fl_version")
    private String fl_version;

    @SerializedName("time_reatiler_requested")
    private String time_reatiler_requested;

    /**
     * The requested latitude and longitude are strings too, so turning them into numbers needs a
     * parse that can fail on empty or malformed text.
     */
    @SerializedName("lat_reatiler_requested")
    private String lat_reatiler_requested;

    @SerializedName("long_reatiler_requested")
    private String long_reatiler_requested;

    @SerializedName("retailer_remark")
    private String retailer_remark;

    /**
     * Loan, month, EMI, price, interest and down-payment values are all strings. Sums need parsing
     * first, and plain string comparison would put "900" after "1000".
     */
    @SerializedName("loan_amt")
    private String loan_amt;

    @SerializedName("month")
    private String month;

    @SerializedName("emi_amt")
    private String emi_amt;

    @SerializedName("total_emi_amt")
    private String total_emi_amt;

    /**
     * fullName is the only camelCase key among these, so its annotation must keep that exact case
     * to match the reply.
     */
    @SerializedName("fullName")
    private String fullName;

    @SerializedName("product_price")
    private String product_price;

    @SerializedName("interest_rate")
    private String interest_rate;

    @SerializedName("profile_pic")
    private String profile_pic;

    @SerializedName("signature")
    private String signature;

    @SerializedName("down_payment")
    private String down_payment;

    @SerializedName("applock_status")
    private String applock_status;

    /**
     * Getters return the stored reference with no default, so any of them can return null.
     */
    public String getEmail() {
        return email;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getTime() {
        return time;
    }

    public String getOs() {
        return os;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public String getImei_no() {
        return imei_no;
    }

    public String getCode_name() {
        return code_name;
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

    public String getFl_version() {
        return fl_version;
    }

    public String getActivate_status() {
        return activate_status;
    }

    public String getTime_reatiler_requested() {
        return time_reatiler_requested;
    }

    public String getLat_reatiler_requested() {
        return lat_reatiler_requested;
    }

    public String getLong_reatiler_requested() {
        return long_reatiler_requested;
    }

    public String getRetailer_remark() {
        return retailer_remark;
    }

    public String getLoan_amt() {
        return loan_amt;
    }

    public String getMonth() {
        return month;
    }

    public String getEmi_amt() {
        return emi_amt;
    }

    public String getApplock_status() {
        return applock_status;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    public String getTotal_emi_amt() {
        return total_emi_amt;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getSignature() {
        return signature;
    }

    public String getDown_payment() {
        return down_payment;
    }
}
