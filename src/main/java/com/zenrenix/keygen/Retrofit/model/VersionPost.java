/*
 * Carries the current_version and filename keys of a JSON reply as Strings; as text "1.10" sorts
 * before "1.9", so a version check must compare the parts numerically.
 */
package com.zenrenix.keygen.Retrofit.model;

import com.google.gson.annotations.SerializedName;

public class VersionPost {

    @SerializedName("current_version")
    private String current_version;

    @SerializedName("filename")
    private String filename;

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
