/*
 * Background task that posts an app name to a URL and returns the parsed JSON reply. params[0] is
 * the URL, and params[1] is sent as app_name only when it is not null.
 */
package com.zenrenix.keygen.Activity;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CheckAppUpdate extends AsyncTask<String, String, JSONObject> {
    private JSONObject json;
    @Override
    protected JSONObject doInBackground(String... params) {
        try{
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            if (params[1] != null)
                nameValuePairs.add(new BasicNameValuePair("app_name", params[1]));
            json = RestJsonClient.post(params[0], nameValuePairs);
            Log.e("ParametersSent", params[0]);
            // If post returned null, toString throws here; the exception is caught and null is
            // returned.
            Log.e("ResponseRecived", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
