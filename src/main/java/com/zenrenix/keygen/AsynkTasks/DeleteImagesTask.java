/*
 * Posts a retailer id and an advertisement id to the URL in params[0] on a background thread and
 * hands back the parsed JSON reply as the task result. params needs at least three entries: URL,
 * retailer id, advertisement id.
 */
package com.zenrenix.keygen.AsynkTasks;

import android.os.AsyncTask;

import com.zenrenix.keygen.Activity.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DeleteImagesTask extends AsyncTask<String,String,JSONObject> {
    /**
     * Set only when the post call returns, so an exception before then leaves the task result
     * null.
     */
    private JSONObject json;

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // Null entries are left out of the form, so for execute(url, "7", null) only
            // retailer_id=7 is sent.
            if (params[1] != null) {
                nameValuePairs.add(new BasicNameValuePair("retailer_id", params[1]));
            }

            if (params[2] != null) {
                nameValuePairs.add(new BasicNameValuePair("advertise_id", params[2]));
            }

            json = RestJsonClient.post(params[0],nameValuePairs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
