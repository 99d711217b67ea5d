/*
 * Holds a device name and id that Gson reads from the annotated JSON keys; either stays null when
 * its key is absent.
 */
package com.zenrenix.keygen.Retrofit.model.manufacture;

import com.google.gson.annotations.SerializedName;

public class ManufactureResult {
    @SerializedName("device_name")
    private String device_name;

    @SerializedName("device_id")
    private String device_id;

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_id() {
        return device_id;
    }
}
