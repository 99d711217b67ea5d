/*
 * Registers a messaging token for a retailer by posting both values to the fixed
 * CommonUtils.FCM_Token address in the background and returning the JSON reply. Unlike the other
 * tasks here, params carries no URL: index 0 is the retailer id and index 1 is the token.
 */
package com.zenrenix.keygen.AsynkTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.zenrenix.keygen.Activity.RestJsonClient;
import com.zenrenix.keygen.Utility.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FCMRegisterTask extends AsyncTask<String,String,JSONObject> {
    private JSONObject json;

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            String Url = CommonUtils.FCM_Token;
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // A null value is skipped rather than sent empty, so the server then receives no
            // retailer_id key at all.
            if (params[0] != null) {
                nameValuePairs.add(new BasicNameValuePair("retailer_id", params[0]));
            }

            if (params[1] != null) {
                nameValuePairs.add(new BasicNameValuePair("keygen_fcm", params[1]));
            }

            json = RestJsonClient.post(Url,nameValuePairs);
            // Logging happens only after post returns; any exception thrown in post skips it, and
            // the catch below returns json as it stands.
            Log.e("ResponseReceived",json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
