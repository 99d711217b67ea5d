/*
 * Maps one device entry of a JSON reply, with device_ids, device_icon, device_name and
 * device_price, onto String fields with plain getters and setters. The price stays text, so "499"
 * must be parsed before any arithmetic, and an absent key leaves null.
 */
package com.zenrenix.keygen.Retrofit.model.deleteDevice;

import com.google.gson.annotations.SerializedName;

public class DeleteDeviceResult {


    /**
     * Held as one string; the class does no splitting of it.
     */
    @SerializedName("device_ids")
    private String device_ids;

    @SerializedName("device_icon")
    private String device_icon;

    @SerializedName("device_name")
    private String device_name;

    @SerializedName("device_price")
    private String device_price;

    public String getDevice_ids() {
        return device_ids;
    }

    public void setDevice_ids(String device_ids) {
        this.device_ids = device_ids;
    }

    public String getDevice_icon() {
        return device_icon;
    }

    public void setDevice_icon(String device_icon) {
        this.device_icon = device_icon;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_price() {
        return device_price;
    }

    public void setDevice_price(String device_price) {
        this.device_price = device_price;
    }
}
