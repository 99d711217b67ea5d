/*
 * Loads orders for a retailer by posting the retailer id in params[1] to the URL in params[0] in
 * the background and returning the parsed JSON reply.
 */
package com.zenrenix.keygen.AsynkTasks;

import android.os.AsyncTask;

import com.zenrenix.keygen.Activity.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoadOrderTask extends AsyncTask<String,String,JSONObject> {

    /**
     * Null until post returns, so any failure in building or sending the request leaves the result
     * null.
     */
    private JSONObject json;

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            if (params[1] != null) {
                nameValuePairs.add(new BasicNameValuePair("retailer_id", params[1]));
            }

            json = RestJsonClient.post(params[0],nameValuePairs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
