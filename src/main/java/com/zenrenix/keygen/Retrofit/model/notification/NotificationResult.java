/*
 * Holds one notification record read by Gson from the annotated JSON keys: ids, email, assignment,
 * day values, EMI amount and install and lock flags, all kept as strings. Unlike the read-only
 * result classes, every field here has a setter, so code can build or change instances after
 * deserialization.
 */
package com.zenrenix.keygen.Retrofit.model.notification;

import com.google.gson.annotations.SerializedName;

public class NotificationResult {
    @SerializedName("email")
    private String email;
    /**
     * install_day and current_day are text, so any day arithmetic must parse them first and handle
     * null for a missing key.
     */
    @SerializedName("install_day")
    private String install_day;
    @SerializedName("current_day")
    private String current_day;
    @SerializedName("imei_no")
    private String imei_no;
    @SerializedName("code_id")
    private String code_id;
    @SerializedName("code_name")
    private String code_name;
    @SerializedName("assigned_to")
    private String assigned_to;
    @SerializedName("emi_amt")
    private String emi_amt;
    @SerializedName("fl_version")
    private String fl_version;
    @SerializedName("is_fl_installed")
    private String is_fl_installed;
    /**
     * is_lock and is_fl_installed are string flags, so tests must compare text rather than
     * booleans.
     */
    @SerializedName("is_lock")
    private String is_lock;

    /**
     * Each getter and setter pair reads or writes one field directly. The setters accept any
     * value, null included, without checks, so a later getter returns exactly what was last
     * stored.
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

    public void setIs_fl_installed(String is_fl_installed) {
        this.is_fl_installed = is_fl_installed;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public String getInstall_day() {
        return install_day;
    }

    public void setInstall_day(String install_day) {
        this.install_day = install_day;
    }

    public String getCurrent_day() {
        return current_day;
    }

    public void setCurrent_day(String current_day) {
        this.current_day = current_day;
    }

    public String getEmi_amt() {
        return emi_amt;
    }

    public void setEmi_amt(String emi_amt) {
        this.emi_amt = emi_amt;
    }

    public String getFl_version() {
        return fl_version;
    }

    public void setFl_version(String fl_version) {
        this.fl_version = fl_version;
    }
}
