/*
 * Holds one generated code record: the code, its creation date, a serial key and two installed
 * flags, all stored and returned as given by plain getters and setters.
 */
package com.zenrenix.keygen.ModelClass;

public class DataModel {

    private String code, datecreated;
    /**
     * Kept as int, so both flags read 0 until set, and values other than 0 and 1 are stored
     * unchanged.
     */
    private int is_qrfl_installed, is_fl_installed;

    public String getSerial_key() {
        return serial_key;
    }

    public void setSerial_key(String serial_key) {
        this.serial_key = serial_key;
    }

    private String serial_key;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDatecreated() {
        return datecreated;
    }

    public void setDatecreated(String datecreated) {
        this.datecreated = datecreated;
    }

    public int getIs_qrfl_installed() {
        return is_qrfl_installed;
    }

    public void setIs_qrfl_installed(int is_qrfl_installed) {
        this.is_qrfl_installed = is_qrfl_installed;
    }

    public int getIs_fl_installed() {
        return is_fl_installed;
    }

    public void setIs_fl_installed(int is_fl_installed) {
        this.is_fl_installed = is_fl_installed;
    }
}
