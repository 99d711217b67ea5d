/*
 * Holds one manufacturer entry read by Gson: its name, image value and id, all strings. The class
 * declares no setters, so values come only from the JSON, with null for missing keys.
 */
package com.zenrenix.keygen.Retrofit.model.resale;

import com.google.gson.annotations.SerializedName;

public class ResaleResult {
    @SerializedName("manufacture_name")
    private String manufacture_name;

    @SerializedName("manf_img")
    private String manf_img;

    @SerializedName("manufacture_id")
    private String manufacture_id;

    public String getManufacture_id() {
        return manufacture_id;
    }

    public String getManf_img() {
        return manf_img;
    }

    public String getManufacture_name() {
        return manufacture_name;
    }

}
