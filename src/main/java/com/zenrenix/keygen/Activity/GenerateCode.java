/*
 * Screen that asks for a mobile number and requests a new code for it from the server. The submit
 * handler validates the input, checks connectivity with isOnline, blocks further taps and calls
 * generate_code with the number and the user id stored in shared preferences. generate_code shows
 * a non-cancelable progress dialog and enqueues a Retrofit call; on a "success" reply it saves the
 * returned coupon in shared preferences and opens the Code screen, finishing this one.
 * GeneratecodeTask is a second, AsyncTask-based path to the same endpoint that handles the reply
 * the same way.
 */
package com.zenrenix.keygen.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.GenerateCodePost;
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

public class GenerateCode extends AppCompatActivity {

    Button submit;
    EditText mobile;
    ImageView back;
    /**
     * Created anew on each generate_code call; the callbacks dismiss it only while it is still
     * showing.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_code);
        //prohibit screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        submit=findViewById(R.id.submit_generate);
        mobile=findViewById(R.id.edittext_mobNo);
        back=findViewById(R.id.back_generate);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, empty text first and then fewer than 10 characters, so
                // any 10 or more characters pass: "98765" fails and "12345678901" passes.
                if (mobile.getText().toString().equalsIgnoreCase(""))
                {
                    Toast.makeText(GenerateCode.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                }
                else  if(mobile.getText().toString().length()<10){
                    Toast.makeText(GenerateCode.this, "Please Enter Correct Mobile Number", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    if (isOnline()) {
                        // Disabled before the request so that a second tap cannot send another
                        // generate_code call; every answer or failure makes it clickable again.
                        submit.setClickable(false);

                        String strAssignedTo = mobile.getText().toString();
                        // Falls back to an empty string when no user id has been saved, and that
                        // empty value is still sent.
                        String strUserName = MySharedPrefs.getStringValue(MySharedPrefs.userid, "", getApplicationContext());
                        generate_code(strAssignedTo,strUserName);

                    }
                    else
                    {
                        Toast.makeText(GenerateCode.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Posts the same two fields as form pairs on a background thread and handles the JSON reply on
     * the main thread.
     */
    public class GeneratecodeTask extends AsyncTask<String, String, JSONObject>
    {
        private JSONObject json;

        @Override
        protected JSONObject doInBackground(String... params)
        {

            try {
                String url = CommonUtils.BASE_URL + "generate_code";
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // adding params here
                if (params[0] != null) {
                    nameValuePairs.add(new BasicNameValuePair("assigned_to", params[0])); //name of variable at server and variable here
                }
                // adding params here
                if (params[1] != null) {
                    nameValuePairs.add(new BasicNameValuePair("username", params[1])); //name of variable at server and variable here
                }

                json = RestJsonClient.post(url, nameValuePairs);
                Log.e("Response received", nameValuePairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null if the post threw before assigning it.
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject)
        {
            // A reply lacking the "response" key is treated as a failure, and only a retry toast
            // is shown.
            if (jsonObject.has("response"))
            {
                try {
                    if(jsonObject.getString("response").equalsIgnoreCase("success"))
                    {
                        // The coupon is stored before Code is started, so it is already in shared
                        // preferences under GENERATECODE when that screen opens.
                        MySharedPrefs.setStringValue(MySharedPrefs.GENERATECODE,jsonObject.getString("coupon"),getApplicationContext());

                        Intent intent=new Intent(GenerateCode.this,Code.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        Toast.makeText(GenerateCode.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else
            {
                Toast.makeText(GenerateCode.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shows the progress dialog first so the user cannot act while the request runs; each outcome
     * dismisses it and makes submit clickable again.
     */
    public void generate_code(String assigned_to, String username)
    {
        try {
            pDialog = new ProgressDialog(GenerateCode.this);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setMessage(getResources().getString(R.string.Loading));
            pDialog.show();

            Call<GenerateCodePost> call = RetrofitClient.getPostService().generate_code(assigned_to,username);
            call.enqueue(new Callback<GenerateCodePost>()
            {
                @Override
                public void onResponse(Call<GenerateCodePost> call, Response<GenerateCodePost> response)
                {
                    try
                    {
                        // Dismiss and re-enable come before any check of the reply, so every
                        // response, success or not, restores the screen.
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        submit.setClickable(true);
                        if (response.isSuccessful()) {
                            GenerateCodePost result = response.body();
                            // Compared ignoring case, so "Success" also counts; any other value
                            // shows the server's own message.
                            if (result.getResponse().equalsIgnoreCase("success")) {

                                MySharedPrefs.setStringValue(MySharedPrefs.GENERATECODE, result.getCoupon(), getApplicationContext());

                                Intent intent = new Intent(GenerateCode.this, Code.class);
                                startActivity(intent);
                                // finish removes this screen, so going back from Code does not
                                // return to the number form.
                                finish();
                            }
                            else
                            {
                                Toast.makeText(GenerateCode.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(GenerateCode.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        }
                    catch (Exception e)
                      {
                            // Reached, for example, when a 2xx reply has a null body; dismiss and
                            // re-enable already ran at the top of the try.
                            Toast.makeText(GenerateCode.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                      }
                }
                @Override
                public void onFailure(Call<GenerateCodePost> call, Throwable t)
                {
                    if (pDialog != null && pDialog.isShowing())
                    {
                        pDialog.dismiss();
                    }
                    submit.setClickable(true);
                    // Network or conversion error: the same restore as for a response, followed by
                    // a generic toast.
                    Toast.makeText(GenerateCode.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e)
        {
            // An exception while building the dialog or enqueuing the call lands here and restores
            // the screen the same way.
            if (pDialog != null && pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            submit.setClickable(true);
            Toast.makeText(GenerateCode.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reports true while the active network is connected or still connecting, and false when there
     * is no active network.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
