/*
 * Holds one entry of an EMI list as Gson builds it from a JSON response: each field is filled by
 * reflection from the key named in its @SerializedName, and the getters and setters return or
 * overwrite those values with no checks. Every value, amounts and dates included, is kept as a
 * String, so callers must parse or compare them themselves. A key absent from the JSON leaves its
 * field null, and the getters pass that null on.
 */
package com.zenrenix.keygen.Retrofit.model.EMI_list;

import com.google.gson.annotations.SerializedName;

/**
 * The fields from code_id onward use the same JSON keys as the first ten fields of
 * FinanceOldResult.
 */
public class EmiListResult {

    /**
     * Gson maps by the key text, not the Java field name, so renaming the field is harmless but
     * changing the string breaks the mapping.
     */
    @SerializedName("emi_id")
    private String emi_id;

    /**
     * Kept as text, so an amount such as 1500.50 arrives as "1500.50" and must be parsed before
     * any sum; a JSON number under this key is turned into its text by Gson.
     */
    @SerializedName("amt")
    private String amt;

    @SerializedName("emi_no")
    private String emi_no;

    /**
     * emi_date and payment_date stay unparsed strings, so they can only be ordered after the
     * caller parses them in the format the server sends.
     */
    @SerializedName("emi_date")
    private String emi_date;

    @SerializedName("payment_date")
    private String payment_date;

    @SerializedName("emi_status")
    private String emi_status;

    @SerializedName("code_id")
    private String code_id;

    @SerializedName("imei_no")
    private String imei_no;

    @SerializedName("email")
    private String email;

    @SerializedName("assigned_to")
    private String assigned_to;

    /**
     * is_lock and the other status fields are strings, not booleans, so checks must compare text
     * values.
     */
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

    /**
     * Each setter only stores the value in this object; nothing is sent back to the server.
     */
    public String getEmi_id() {
        return emi_id;
    }

    public void setEmi_id(String emi_id) {
        this.emi_id = emi_id;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getEmi_no() {
        return emi_no;
    }

    public void setEmi_no(String emi_no) {
        this.emi_no = emi_no;
    }

    public String getEmi_date() {
        return emi_date;
    }

    public void setEmi_date(String emi_date) {
        this.emi_date = emi_date;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getEmi_status() {
        return emi_status;
    }

    public void setEmi_status(String emi_status) {
        this.emi_status = emi_status;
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

    /**
     * Like applock_status, code_name and fullName, this field has no setter, so in the shown code
     * it gets its value only from Gson's field reflection.
     */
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
}
