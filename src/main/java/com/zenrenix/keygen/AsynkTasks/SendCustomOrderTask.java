/*
 * Submits a custom order by posting retailer, manufacturer, device and price fields, taken from
 * params[1] to params[4], to the URL in params[0] on a background thread, and returns the JSON
 * reply. Any null field is left out of the form.
 */
package com.zenrenix.keygen.AsynkTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.zenrenix.keygen.Activity.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendCustomOrderTask extends AsyncTask<String,String,JSONObject> {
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
                nameValuePairs.add(new BasicNameValuePair("device_id", params[3]));
            }

            if (params[4] != null) {
                // The price is sent as the exact string passed in; no parsing or number formatting
                // is done here.
                nameValuePairs.add(new BasicNameValuePair("device_price", params[4]));
            }

            // Logs only the values of fields actually added, under one tag and before the request,
            // so a null field produces no log line.
            for (int i = 0; i < nameValuePairs.size(); i++) {
                Log.e("ITEMS", nameValuePairs.get(i).getValue());
            }

            json = RestJsonClient.post(params[0],nameValuePairs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
