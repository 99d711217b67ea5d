/*
 * Fetches the retailer's financed customers and pushes an advertisement path and title to each
 * eligible device while a notification shows progress. onStartCommand stores the extras, then
 * onHandleIntent posts the notification and starts the asynchronous list call. The callback keeps
 * users whose is_qrfl_installed is "1", saves the server key and walks them one at a time: each
 * Volley response or error advances userIndex and triggers the next send. Past the last user, the
 * notification shows completion, the queue stops and the service stops itself.
 */
package com.zenrenix.keygen.Service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.advertise.AdvertiseListPost;
import com.zenrenix.keygen.Retrofit.model.finance.FinanceResult;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class SendFirebase extends IntentService {

    /**
     * Position in users of the customer being handled. It is reset to 0 when a list arrives and
     * advanced only by NextNotification, and it also drives the "Send k out of N" text.
     */
    private int userIndex = 0;
    /**
     * Server_key comes from the list reply and is read in getHeaders for every push. Path and
     * Title come from the starting intent and go into every payload.
     */
    private String Server_key,Path,Title;
    private NotificationManager notificationManager;
    /**
     * Customers kept after the is_qrfl_installed filter; onHandleIntent replaces it with an empty
     * list before each fetch.
     */
    private ArrayList<FinanceResult> users;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Created on the first push and reused for the rest of the run; stopQueue nulls it so the next
     * run builds a new one.
     */
    private RequestQueue requestQueue;

    public SendFirebase() {
        super("SendFirebase");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("RESPONSE","service started");
        // These extras are read on the main thread before super queues the intent for
        // onHandleIntent on the worker thread.
        Path = intent.getStringExtra("Path");
        Title = intent.getStringExtra("Title");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Log.e("RESPONSE","onHandleIntent started");
            // showNotification must run first because every later update, including the success
            // and failure handlers, uses notificationManager and notificationBuilder without null
            // checks.
            showNotification();
            users = new ArrayList<>();
            retailer_finance_userlist_notify(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channel id "108" must match the channel created below on API 26 and later.
        // setOngoing(true) stops the user from swiping the progress notification away until a
        // Cancel method reposts it.
        notificationBuilder = new NotificationCompat.Builder(this, "108")
                .setSmallIcon(R.mipmap.app_icon_mcops_keygen)
                .setContentTitle("Getting Customer List")
                .setContentText("Please wait")
                .setDefaults(0)
                .setNotificationSilent()
                .setAutoCancel(true)
                .setOngoing(true);

        /*Notification channels are needed from Oreo on*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            NotificationChannel notificationChannel = new NotificationChannel("108", "Sending Advertise", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(getResources().getString(R.string.app_name));
            notificationChannel.setSound(null,null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Every later update reuses id 1081, so it replaces this notification rather than adding
        // another.
        notificationManager.notify(1081, notificationBuilder.build());
    }

    /**
     * Posts one push to CommonUtils.FCM_URL with the body {"data": data, "to": instanceIdToken}
     * and the server key in the Authorization header. Both listeners call NextNotification, so the
     * chain moves on whether or not the push succeeded; a reply whose success isn't 1 is only
     * logged.
     */
    private void sendPushToSingleInstance(final Context context, final JSONObject data, final String instanceIdToken) {
        StringRequest myReq = new StringRequest(Request.Method.POST,
                CommonUtils.FCM_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when success is missing or isn't a number. The catch
                            // keeps that from skipping the NextNotification call below.
                            if (jsonObject.getInt("success")==1) {
                                Log.e("RESPONSE","Bingo Success");

                            } else {
                                Log.e("RESPONSE","Bingo Failed");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        NextNotification(context);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("RESPONSE","Oops error");
                NextNotification(context);
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Hashtable rejects null values, so instanceIdToken must be non-null;
                // SendNotification checks the token before Send is reached.
                Map<String, Object> rawParameters = new Hashtable<String, Object>();
                rawParameters.put("data", data);
                rawParameters.put("to", instanceIdToken);
                return new JSONObject(rawParameters).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Server_key is read when Volley asks for headers, so it must already hold the
                // value from the list reply.
                headers.put("Authorization", "key=" + Server_key);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // One queue for the whole run, stopped when the run ends.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(myReq);
    }


    /**
     * Loads the customer list for the retailer id in shared preferences, with an empty id as the
     * default. A non-success HTTP code, a response other than "success", an empty list, a null
     * body, a network failure or any thrown exception each show a toast and mark the notification
     * incomplete.
     */
    public void retailer_finance_userlist_notify(final Context context){
        try {
            String retailerID = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext());
            Call<AdvertiseListPost> call = RetrofitClient.getPostService().retailer_finance_userlist_notify(retailerID);
            call.enqueue(new Callback<AdvertiseListPost>() {
                @Override
                public void onResponse(Call<AdvertiseListPost> call, retrofit2.Response<AdvertiseListPost> response) {
                    try {
                        // Retrofit delivers this callback on the Android main thread, where the
                        // Volley listeners also run, so the chain's reads and writes of users and
                        // userIndex happen on one thread.
                        if (response.isSuccessful()){
                            AdvertiseListPost data = response.body();
                            if (data.getResponse().equalsIgnoreCase("success")){
                                if (data.getUsers().size()>0){
                                    Toast.makeText(context, "getting Customers list Success", Toast.LENGTH_SHORT).show();
                                    userIndex = 0;
                                    for (FinanceResult financeResult : data.getUsers()){
                                        // Only a non-null value equal to "1" passes. For values
                                        // "1", null, "0", "1", the first and fourth entries are
                                        // kept.
                                        if (financeResult.getIs_qrfl_installed()!=null &&
                                                !financeResult.getIs_qrfl_installed().isEmpty() &&
                                                !financeResult.getIs_qrfl_installed().equals("null") &&
                                                financeResult.getIs_qrfl_installed().equals("1")){
                                            users.add(financeResult);
                                        }
                                    }
                                    // If no entry passes, users stays empty and SendNotification
                                    // goes straight to completion, so the run reports complete
                                    // after "Send 0 out of 0".
                                    updateNotificationTitle();
                                    // This must be set before SendNotification, because each push
                                    // reads it when its headers are built.
                                    Server_key = data.getServer_key();
                                    SendNotification(context);
                                }else {
                                    Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                                    CancelNotificationFailed();
                                }
                            }else {
                                Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                                CancelNotificationFailed();
                            }
                        }else {
                            Toast.makeText(context, "getting Customers list Failed", Toast.LENGTH_SHORT).show();
                            CancelNotificationFailed();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "getting Customers list Failed", Toast.LENGTH_SHORT).show();
                        CancelNotificationFailed();
                    }
                }
                @Override
                public void onFailure(Call<AdvertiseListPost> call, Throwable t) {
                    Toast.makeText(context, "getting Customers list Failed", Toast.LENGTH_SHORT).show();
                    CancelNotificationFailed();
                }
            });
        }catch (Exception e){
            Toast.makeText(context, "getting Customers list Failed", Toast.LENGTH_SHORT).show();
            CancelNotificationFailed();
        }

    }

    /**
     * Handles the user at userIndex. A user with a usable token gets a push whose callback
     * advances the index, and one without a token is skipped at once through NextNotification.
     * Example with three users where only index 1 lacks a token: send to 0, skip 1, send to 2,
     * then index 3 reaches the end and the run finishes.
     */
    private void SendNotification(Context context){
        try {
            if (userIndex<users.size()){
                // A token counts as usable only when it is non-null, non-empty and not the literal
                // text "null".
                if (users.get(userIndex).getQrfl_fcm()!=null && !users.get(userIndex).getQrfl_fcm().isEmpty() && !users.get(userIndex).getQrfl_fcm().equals("null")){
                    Log.e("RESPONSE","SendNotification - "+users.get(userIndex).getCode_id());
                    Send(context,users.get(userIndex));
                }else {
                    NextNotification(context);
                }
            }else {
                // The notification is finalized first, then the queue is stopped, then the service
                // stops itself. This branch and the catch below are the only places that call
                // stopSelf.
                CancelNotificationSuccess();
                stopQueue();
                stopSelf();
            }
        }catch (Exception e){
            CancelNotificationFailed();
            stopQueue();
            stopSelf();
        }
    }

    /**
     * Stops the queue's dispatch and drops the reference; a second call does nothing because the
     * field is already null.
     */
    private void stopQueue() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Cancels and reposts id 1081 with a final title and ongoing turned off, so the user can
     * dismiss it. The content text keeps its last "Send k out of N" value.
     */
    private void CancelNotificationFailed() {
        notificationManager.cancel(1081);
        notificationBuilder.setContentTitle("Sending Advertise Incomplete");
        notificationBuilder.setAutoCancel(false).setOngoing(false);
        notificationManager.notify(1081, notificationBuilder.build());
    }

    /**
     * Same steps as CancelNotificationFailed, but with the completion title.
     */
    private void CancelNotificationSuccess() {
        notificationManager.cancel(1081);
        notificationBuilder.setContentTitle("Sending Advertise Complete");
        notificationBuilder.setAutoCancel(false).setOngoing(false);
        notificationManager.notify(1081, notificationBuilder.build());
    }

    /**
     * Called from both Volley listeners, from SendNotification for a user without a token, and
     * from Send when building the payload throws.
     */
    private void NextNotification(Context context){
        userIndex = userIndex + 1;
        SendNotification(context);
    }

    private void Send(Context context, FinanceResult result){
        try {
            // Shows the position before sending and counts skipped users too: at userIndex 2 of 5
            // users, the text reads "Send 3 out of 5".
            updateNotification();

            JSONObject data = new JSONObject();
            // JSONObject.put with a null value removes the key, so a missing Path or Title extra
            // leaves that key out of the payload.
            data.put("AdvertisePath",Path);
            data.put("AdvertiseTitle",Title);

            sendPushToSingleInstance(context,data,result.getQrfl_fcm());
        }catch (Exception e){
            NextNotification(context);
        }
    }

    private void updateNotificationTitle(){
        notificationBuilder.setContentTitle("Sending Advertise");
        // Resets the counter once the filtered list is known, for example "Send 0 out of 4".
        notificationBuilder.setContentText("Send 0 out of "+users.size());
        notificationManager.notify(1081, notificationBuilder.build());
    }
    private void updateNotification(){
        notificationBuilder.setContentText("Send "+(userIndex+1)+" out of "+users.size());
        notificationManager.notify(1081, notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        Log.e("RESPONSE","service destroyed");
        super.onDestroy();
    }
}
