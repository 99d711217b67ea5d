/*
 * Posts a retailer id, a manufacturer id and a device-id value to the URL in params[0] off the
 * main thread and returns the JSON reply as the result. params needs four entries, or the task
 * result is null.
 */
package com.zenrenix.keygen.AsynkTasks;

import android.os.AsyncTask;

import com.zenrenix.keygen.Activity.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendDevicesTask extends AsyncTask<String,String,JSONObject> {
    private JSONObject json;

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            if (params[1] != null) {
                nameValuePairs.add(new BasicNameValuePair("retailer_id", params[1]));
            }

            if (params[2] != null) {
                nameValuePairs.add(new BasicNameValuePair("manufacture_id", params[2]));
            }

            if (params[3] != null) {
                // device_ids is sent as the single string given; this task does no joining or
                // splitting of ids.
                nameValuePairs.add(new BasicNameValuePair("device_ids", params[3]));
            }

            json = RestJsonClient.post(params[0],nameValuePairs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
