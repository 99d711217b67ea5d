/*
 * Requests a device list by posting manufacturer, IMEI and retailer fields to the URL in params[0]
 * off the main thread and returns the parsed JSON reply. params needs four entries; a shorter
 * array throws inside the try and the result is null.
 */
package com.zenrenix.keygen.AsynkTasks;

import android.os.AsyncTask;

import com.zenrenix.keygen.Activity.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoadDeviceListTask extends AsyncTask<String,String,JSONObject> {
    private JSONObject json;

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // Each field is added only when non-null, so execute(url, "3", null, "9") sends
            // manufacture_id=3 and retailer_id=9 with no imei_no key.
            if (params[1] != null) {
                nameValuePairs.add(new BasicNameValuePair("manufacture_id", params[1]));
            }

            if (params[2] != null) {
                nameValuePairs.add(new BasicNameValuePair("imei_no", params[2]));
            }

            if (params[3] != null) {
                nameValuePairs.add(new BasicNameValuePair("retailer_id", params[3]));
            }

            json = RestJsonClient.post(params[0],nameValuePairs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
