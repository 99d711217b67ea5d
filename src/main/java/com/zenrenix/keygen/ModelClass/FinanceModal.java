/*
 * Carries one financed customer's record: name and picture, code and device identifiers,
 * assignment and status text, and instalment fields such as amount, number, due, payment and used
 * dates. Every field is a String that starts null and is only copied in and out by its setter and
 * getter, with no parsing or checks. One object can therefore hold whichever subset of fields a
 * screen or response fills, and the rest stay null.
 */
package com.zenrenix.keygen.ModelClass;

public class FinanceModal {
    private String FullName;

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getEmi_id() {
        return emi_id;
    }

    public void setEmi_id(String emi_id) {
        this.emi_id = emi_id;
    }

    private String emi_id;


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

    public String getUsed_date() {
        return used_date;
    }

    public void setUsed_date(String used_date) {
        this.used_date = used_date;
    }

    /**
     * Amounts and dates are text here, so totals or date comparisons need the caller to parse them
     * first, and an unset field returns null.
     */
    private String amt, emi_no, emi_date, payment_date, emi_status, used_date;


    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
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

    /**
     * install_day and current_day are also text, so any difference between them has to be computed
     * after parsing.
     */
    private String code_id, code_name, install_day, current_day, emi_amt;

    public String getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the flag as text, unlike the int flag of the same name in DataModel, so compare it
     * as a string and not as a number.
     */
    public String getIs_fl_installed() {
        return is_fl_installed;
    }

    public void setIs_fl_installed(String is_fl_installed) {
        this.is_fl_installed = is_fl_installed;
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

    public void setApplock_status(String applock_status) {
        this.applock_status = applock_status;
    }

    /**
     * status and applock_status are free text; nothing here limits them to a fixed set of values.
     */
    private String assigned_to, email, imei, status, is_fl_installed, fl_version, applock_status;


    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    /**
     * Holds whatever text the setter receives for the picture; no format is enforced.
     */
    private String profile_pic;
}
