/*
 * Shows a confirmation screen that, after the user confirms, asks the server to add a device to a
 * finance list and then sends that device a LOCK signal. onCreate reads code_id, imei and
 * code_number from the launching intent into fields. The click listeners and the two request
 * methods read those fields later. addtofinancelist shows the progress bar and, only on a success
 * reply, chains into lock_unlock_mobile. lock_unlock_mobile hides the bar and closes the screen on
 * success. Each failure path of the two request methods hides the bar and shows a toast rather
 * than throwing.
 */
package com.zenrenix.keygen.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.CommonPost;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadActivity extends AppCompatActivity {
    /**
     * Visible while either request is in flight. addtofinancelist shows it and the reply handlers
     * hide it.
     */
    private ProgressBar pb;
    private Button activate;
    private ImageView back_button;
    /**
     * Only the Lock task reads code_id. Both Retrofit requests send code_number and imei instead.
     * Each of these stays null when its extra is absent.
     */
    private String code_id;
    private String imei;
    private String code_number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_download);
            // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

            activate= findViewById(R.id.activate);
            back_button=findViewById(R.id.back_button);
            pb=findViewById(R.id.pb);

            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // getExtras returns null when the intent carries no extras. containsKey would then
            // throw, and the outer catch would swallow it before the activate listener is set.
            Bundle bundle = getIntent().getExtras();

            if (bundle.containsKey("code_id")) {
                code_id = bundle.getString("code_id");
            }

            if (bundle.containsKey("imei")) {
                imei = bundle.getString("imei");
            }

            if (bundle.containsKey("code_number")) {
                code_number = bundle.getString("code_number");
            }

            activate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The positive slot is labelled No and the negative slot Yes, so only the
                    // negative button starts the requests. Because the dialog is not cancelable,
                    // the user must pick one.
                    new AlertDialog.Builder(DownloadActivity.this).setIcon(R.drawable.alert_icon).setTitle("Alert!")
                            .setMessage("Are you sure you want to Activate Lock?").setCancelable(false)
                            .setPositiveButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Nothing is sent while offline; only the toast is shown.
                            if (CheckNetwork.isInternetAvailable(DownloadActivity.this)){

                                // The retailer id stored in shared preferences is passed as the
                                // username argument. An absent value becomes the empty-string
                                // default.
                                String retailer_id= MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",DownloadActivity.this);
                                addtofinancelist(retailer_id);

                            } else {
                                Toast.makeText(DownloadActivity.this, "No Internet Connection. Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                            }
                            // Runs in both branches, so the dialog closes whether or not a request
                            // started.
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * First of the two chained requests; it sends code_number, imei and the given username.
     * Retrofit on Android delivers enqueue callbacks on the main thread, which is why they can
     * change pb and show toasts directly.
     */
    public void addtofinancelist(String username){
        try {
            // On success the bar stays visible, because lock_unlock_mobile continues the same
            // operation and hides it when that reply arrives.
            pb.setVisibility(View.VISIBLE);
            Call<CommonPost> call = RetrofitClient.getPostService().addtofinancelist(code_number,imei,username);
            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        if (response.isSuccessful()){
                            CommonPost commonPost=response.body();
                            // The match is case-insensitive, so "SUCCESS" also passes. A null body
                            // or a null response field throws into the catch below.
                            if (commonPost.getResponse().equalsIgnoreCase("success")){
                                String retailer_id= MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",DownloadActivity.this);
                                // The retailer id is read again from preferences rather than
                                // reusing the username parameter.
                                lock_unlock_mobile(retailer_id);
                            } else {
                                pb.setVisibility(View.GONE);
                                Toast.makeText(DownloadActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // For a non-2xx HTTP status, the HTTP reason phrase is shown.
                            pb.setVisibility(View.GONE);
                            Toast.makeText(DownloadActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        pb.setVisibility(View.GONE);
                        Toast.makeText(DownloadActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(DownloadActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e){
            // Catches exceptions thrown while building or enqueuing the call, before any callback
            // runs.
            pb.setVisibility(View.GONE);
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Second request, which sends the fixed signal "LOCK" with code_number, imei and the username.
     * On a success reply the activity finishes. Otherwise it stays open with a toast, so the user
     * can confirm again.
     */
    public void lock_unlock_mobile(String username){

        try {
            Call<CommonPost> call = RetrofitClient.getPostService().lock_unlock_mobile(code_number,imei,"LOCK",username);
            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        // The bar is hidden first, so every outcome below, including the catch,
                        // leaves it hidden.
                        pb.setVisibility(View.GONE);
                        if (response.isSuccessful()){
                            CommonPost commonPost=response.body();
                            if (commonPost.getResponse().equalsIgnoreCase("success")){
                                finish();
                            } else {
                                Toast.makeText(DownloadActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DownloadActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(DownloadActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(DownloadActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            });

        } catch (Exception e){
            pb.setVisibility(View.GONE);
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same LOCK signal as form fields through RestJsonClient rather than Retrofit. It
     * posts code_id under key code_id and the IMEI under imei_no, and reads the retailer id from
     * preferences itself.
     */
    class Lock extends AsyncTask<String, String, JSONObject> {
        JSONObject json;
        private ProgressDialog progress;
        private Context context;

        public Lock(Context context) {
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("code_id", code_id));
                nameValuePairs.add(new BasicNameValuePair("imei_no",imei));
                nameValuePairs.add(new BasicNameValuePair("signal", "LOCK"));
                nameValuePairs.add(new BasicNameValuePair("retailer_id", MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",DownloadActivity.this)));

                Log.d("DownloadActivity", "doInBackground: "+nameValuePairs.toString());
                // Runs on the background thread. If building the fields or posting throws, json
                // stays null and null is returned.
                json = RestJsonClient.post(CommonUtils.Lock_unlock_mobile, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // A null json makes toString throw. The catch only logs, so in that case the user
                // sees no message.
                Log.d("DownloadActivity", "onPostExecute: "+json.toString());
                if (json.getString("response").equalsIgnoreCase("success")){
                    finish();
                } else {
                    Toast.makeText(DownloadActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){e.printStackTrace();}
        }

    }

}
