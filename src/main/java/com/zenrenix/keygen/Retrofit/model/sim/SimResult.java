/*
 * Holds the single sim_details string Gson reads from each entry of a SimPost data list.
 */
package com.zenrenix.keygen.Retrofit.model.sim;

import com.google.gson.annotations.SerializedName;

public class SimResult {
    @SerializedName("sim_details")
    private String sim_details;

    public String getSim_details() {
        return sim_details;
    }

}
