/*
 * Uploads an advertisement image for a retailer to the URL in params[0] on a background thread and
 * returns the JSON reply. It builds the same name-value form as the sibling tasks but sends it
 * through a different client call.
 */
package com.zenrenix.keygen.AsynkTasks;

import android.os.AsyncTask;

import com.zenrenix.keygen.Activity.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UploadImageTask extends AsyncTask<String,String,JSONObject> {
    private JSONObject json;

    @Override
    protected JSONObject doInBackground(String... params) {

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            if (params[1] != null) {
                nameValuePairs.add(new BasicNameValuePair("retailer_id", params[1]));
            }

            if (params[2] != null) {
                // If params[2] is null no advertise_img field is added, and only retailer_id is
                // sent.
                nameValuePairs.add(new BasicNameValuePair("advertise_img", params[2]));
            }

            // Goes through post2 rather than post, so the image path is sent as the file itself.
            json = RestJsonClient.post2(params[0],nameValuePairs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
