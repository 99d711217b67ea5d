/*
 * Holds one device record from JSON with thirteen String fields mapped by @SerializedName;
 * AdvertiseListPost parses its users array into a list of these. Compared with FinanceOldResult it
 * drops is_fl_installed and adds is_qrfl_installed and qrfl_fcm. Gson fills every field by
 * reflection; setters exist for eight of them, while applock_status, code_name, fullName,
 * profile_pic and used_date can be set only through parsing. Missing keys leave null.
 */
package com.zenrenix.keygen.Retrofit.model.finance;

import com.google.gson.annotations.SerializedName;

public class FinanceResult {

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

    @SerializedName("fl_version")
    private String fl_version;

    @SerializedName("applock_status")
    private String applock_status;

    @SerializedName("code_name")
    private String code_name;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("profile_pic")
    private String profile_pic;

    @SerializedName("used_date")
    private String used_date;

    /**
     * A string flag; compare it as text with the server's exact value rather than treating it as a
     * boolean.
     */
    @SerializedName("is_qrfl_installed")
    private String is_qrfl_installed;

    /**
     * Stored as received; the class neither checks nor trims it.
     */
    @SerializedName("qrfl_fcm")
    private String qrfl_fcm;

    public String getQrfl_fcm() {
        return qrfl_fcm;
    }

    /**
     * Setters only change this object; they send nothing back to the server.
     */
    public void setQrfl_fcm(String qrfl_fcm) {
        this.qrfl_fcm = qrfl_fcm;
    }

    public String getIs_qrfl_installed() {
        return is_qrfl_installed;
    }

    public void setIs_qrfl_installed(String is_qrfl_installed) {
        this.is_qrfl_installed = is_qrfl_installed;
    }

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

    public String getProfile_pic() {
        return profile_pic;
    }

    /**
     * Raw text; parse it in the server's format before comparing dates.
     */
    public String getUsed_date() {
        return used_date;
    }

}
