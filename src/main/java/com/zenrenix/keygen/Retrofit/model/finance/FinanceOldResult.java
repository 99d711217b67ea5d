/*
 * Mirrors one device record from JSON with twelve String fields, filled by Gson through the keys
 * in @SerializedName. Most fields have setters so code can change this object after parsing, while
 * is_fl_installed, applock_status and code_name are set only by Gson. Values stay text, missing
 * keys leave null, and the class does no validation.
 */
package com.zenrenix.keygen.Retrofit.model.finance;

import com.google.gson.annotations.SerializedName;

public class FinanceOldResult {

    @SerializedName("code_id")
    private String code_id;

    @SerializedName("imei_no")
    private String imei_no;

    @SerializedName("email")
    private String email;

    @SerializedName("assigned_to")
    private String assigned_to;

    @SerializedName("is_lock")
    private String is_lock;

    @SerializedName("is_fl_installed")
    private String is_fl_installed;

    @SerializedName("fl_version")
    private String fl_version;

    @SerializedName("applock_status")
    private String applock_status;

    @SerializedName("code_name")
    private String code_name;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("profile_pic")
    private String Profile_pic;

    @SerializedName("used_date")
    private String used_date;

    public String getProfile_pic() {
        return Profile_pic;
    }

    /**
     * No this. is needed because the parameter profile_pic differs in case from the field
     * Profile_pic, so the field is not shadowed.
     */
    public void setProfile_pic(String profile_pic) {
        Profile_pic = profile_pic;
    }

    public String getUsed_date() {
        return used_date;
    }

    public void setUsed_date(String used_date) {
        this.used_date = used_date;
    }


    /**
     * code_id through fullName use the same JSON keys as the like-named fields in EmiListResult.
     */
    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getImei_no() {
        return imei_no;
    }

    public void setImei_no(String imei_no) {
        this.imei_no = imei_no;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getIs_fl_installed() {
        return is_fl_installed;
    }

    public String getFl_version() {
        return fl_version;
    }

    public void setFl_version(String fl_version) {
        this.fl_version = fl_version;
    }

    public String getApplock_status() {
        return applock_status;
    }

    public String getCode_name() {
        return code_name;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Gson fills fullName through the field itself, not through this setter, so the setter's name
     * has no effect on parsing.
     */
    public void setfullName(String fullName) {
        this.fullName = fullName;
    }
}
