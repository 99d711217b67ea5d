/*
 * Screen that lets the user change the account password on the server and switch an app MPIN on or
 * off. The MPIN is kept in shared preferences under CommonUtils.APP_PASSWORD, and the stored value
 * "keygen" means the MPIN is off. The password button checks the three fields in a fixed order
 * and, when a network is up, calls Changepassword, which returns to MainActivity on success. A PIN
 * is saved only after retailer_login_bypin gets a success answer, but turning the switch off
 * resets the preference to "keygen" right away. The secure window flag keeps the screen out of
 * screenshots and the recents preview.
 */
package com.zenrenix.keygen.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.CommonPost;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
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

public class ChangePassword extends AppCompatActivity{

    private ImageView back;
    /**
     * edt_mpin and edt_reenterMpin hold the MPIN and its confirmation, and are prefilled from
     * preferences when an MPIN is already stored.
     */
    private TextInputEditText oldPassword,newPassword,reenterPassword,edt_mpin,edt_reenterMpin;
    private Button submit_password, submitMpin;
    private SwitchCompat passwordOnOff;
    /**
     * The field has the same name as the widget class; inside this class ProgressBar.setVisibility
     * resolves to this field, because in Java a variable name wins over a type name.
     */
    private ProgressBar ProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        back = findViewById(R.id.backArrow_changepass);
        oldPassword = findViewById(R.id.et_oldpassword);
        newPassword = findViewById(R.id.et_newpassword);
        reenterPassword = findViewById(R.id.et_reEnterpassword);
        submit_password = findViewById(R.id.submit_pass);
        passwordOnOff = findViewById(R.id.passwordOnOff);
        edt_mpin = findViewById(R.id.edt_mpinPassword);
        edt_reenterMpin = findViewById(R.id.edt_mpinReEnterPassword);
        submitMpin = findViewById(R.id.mpin_Submit);
        ProgressBar = findViewById(R.id.ProgressBar);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String oldPass=oldPassword.getText().toString();
                String newPass=newPassword.getText().toString();
                String confirmPass=reenterPassword.getText().toString();

                // The first failing rule shows its toast and stops the chain, so old "abc" with
                // new "abc" gives "Choose Different Password" before any other check; an empty new
                // password with a non-empty old one passes that test and is caught by the next
                // branch.
                if(oldPass.equals("")){
                    Toast.makeText(ChangePassword.this,"Please Enter Old Password",Toast.LENGTH_SHORT).show();
                }
                else if(oldPass.equals(newPass)){
                    Toast.makeText(ChangePassword.this,"Choose Different Password than Old Password",Toast.LENGTH_SHORT).show();
                }
                else if(newPass.equals("")){
                    Toast.makeText(ChangePassword.this,"Please Enter New Password",Toast.LENGTH_SHORT).show();
                }

                else if(confirmPass.equals("")){
                    Toast.makeText(ChangePassword.this,"Please Re-Enter Password",Toast.LENGTH_SHORT).show();
                }

                else if(!newPass.equals(confirmPass)){
                    Toast.makeText(ChangePassword.this,"Choose same as New Password",Toast.LENGTH_SHORT).show();
                }

                else if(isOnline()){
                    // The stored user id goes as the third argument, which Changepassword sends as
                    // the username; it is an empty string when no id is stored.
                    Changepassword(oldPassword.getText().toString(),newPassword.getText().toString(), MySharedPrefs.getStringValue(MySharedPrefs.userid,"",getApplicationContext()));
                } else {
                    Toast.makeText(ChangePassword.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // An absent key and a stored "keygen" (case ignored) both mean the MPIN is off; otherwise
        // the stored PIN fills both fields and the switch is shown on. This setChecked runs before
        // the listener below is attached, so it triggers no callback.
        if(!MySharedPrefs.getStringValue(CommonUtils.APP_PASSWORD,"keygen",getApplicationContext()).equalsIgnoreCase("keygen")){
            String password = MySharedPrefs.getStringValue(CommonUtils.APP_PASSWORD,"",getApplicationContext());
            edt_mpin.setText(password);
            edt_reenterMpin.setText(password);
            passwordOnOff.setText(getResources().getString(R.string.ON_string));
            passwordOnOff.setChecked(true);
            submitMpin.setVisibility(View.VISIBLE);
        }else {
            submitMpin.setVisibility(View.GONE);
        }

        submitMpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordOnOff.setText(getResources().getString(R.string.ON_string));
                submitMpin.setVisibility(View.VISIBLE);
                if(edt_mpin.getText().toString().trim().isEmpty()){
                    Toast.makeText(ChangePassword.this,"Please Enter MPIN", Toast.LENGTH_SHORT).show();
                }else if(edt_reenterMpin.getText().toString().trim().isEmpty()){
                    Toast.makeText(ChangePassword.this,"Please Re-Enter MPIN", Toast.LENGTH_SHORT).show();
                }else if(!edt_mpin.getText().toString().trim().equals(edt_reenterMpin.getText().toString().trim())){
                    Toast.makeText(ChangePassword.this,"MPIN Mismatch", Toast.LENGTH_SHORT).show();
                }else {
                    // The trimmed PIN is sent, so leading and trailing spaces never reach the
                    // server or the preference.
                    retailer_login_bypin(edt_mpin.getText().toString().trim());
                }
            }
        });

        // Turning the switch on only shows the submit button and stores nothing, so leaving the
        // screen then keeps "keygen". Turning it off clears both fields and writes "keygen" at
        // once, with no server call.
        passwordOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    passwordOnOff.setText(getResources().getString(R.string.ON_string));
                    submitMpin.setVisibility(View.VISIBLE);
                }else {
                    edt_mpin.setText("");
                    edt_reenterMpin.setText("");
                    MySharedPrefs.setStringValue(CommonUtils.APP_PASSWORD,"keygen",getApplicationContext());
                    passwordOnOff.setText(getResources().getString(R.string.Off_string));
                    submitMpin.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Sends the PIN with the stored retailer id (empty if none) and shows the progress bar until
     * the Retrofit callback, which runs on the main thread. A non-2xx reply hides the bar and
     * shows nothing. A null body throws inside the try and ends in "Something went wrong".
     */
    public void retailer_login_bypin(String pin){
        try {
            String retailer_id = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",this);
            ProgressBar.setVisibility(View.VISIBLE);
            Call<CommonPost> call = RetrofitClient.getPostService().retailer_login_bypin(pin,retailer_id);
            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        ProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            CommonPost result = response.body();
                            if(result.getResponse().equalsIgnoreCase("success")){
                                // The only place a real PIN is written to preferences, and only
                                // after the server answers "success" (case ignored).
                                MySharedPrefs.setStringValue(CommonUtils.APP_PASSWORD,pin,getApplicationContext());
                                Toast.makeText(ChangePassword.this,result.getMessage(), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(ChangePassword.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(ChangePassword.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    ProgressBar.setVisibility(View.GONE);
                    Toast.makeText(ChangePassword.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches errors raised while building or enqueuing the call, before any callback
            // runs.
            ProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    // Change Password
    public void Changepassword(String old_password, String new_password, String username) {
        // Posts the old password, new password and username through Retrofit. On a "success" reply
        // it opens MainActivity and finishes this screen; on any other reply it shows the server
        // message. A non-2xx reply only hides the progress bar.
        try {
            ProgressBar.setVisibility(View.VISIBLE);
            Call<CommonPost> call = RetrofitClient.getPostService().changePassword(old_password,new_password,username);
            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        ProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            CommonPost result = response.body();
                            if(result.getResponse().equalsIgnoreCase("success")){
                                Intent intent = new Intent(ChangePassword.this,MainActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                Toast.makeText(ChangePassword.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(ChangePassword.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    ProgressBar.setVisibility(View.GONE);
                    Toast.makeText(ChangePassword.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            ProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    //change password task
    public class ChangepasswordTask extends AsyncTask<String, String, JSONObject> {

        /**
         * Stays null when the post throws, and that null is what onPostExecute then receives.
         */
        private JSONObject json;

        /**
         * Expects old password, new password and username in that order; each non-null value
         * becomes a form pair. With fewer than three params the index error is thrown inside the
         * try, so the task returns null.
         */
        @Override
        protected JSONObject doInBackground(String... params) {

            String url;

            try {
                url = CommonUtils.BASE_URL + "changePassword";
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (params[0] != null)
                    nameValuePairs.add(new BasicNameValuePair("old_password", params[0]));
                if (params[1] != null)
                    nameValuePairs.add(new BasicNameValuePair("new_password", params[1]));
                if (params[2] != null)
                    nameValuePairs.add(new BasicNameValuePair("username", params[2]));



                json = RestJsonClient.post(url, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return json;
        }


        /**
         * A null result or one without a "response" key shows "Error". "success" opens
         * MainActivity, and "failure" shows the server message. Any other value shows nothing, and
         * JSON errors are only printed.
         */
        @Override
        protected void onPostExecute(JSONObject raw) {

            if (raw != null && raw.has("response")) {

                try {

                    if (raw.getString("response").equalsIgnoreCase("success")) {

                                       Intent intent = new Intent(ChangePassword.this,MainActivity.class);
                                       startActivity(intent);
                                       finish();



                    }
                    else if (raw.getString("response").equalsIgnoreCase("failure")) {

                        Toast.makeText(ChangePassword.this, raw.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else {
                Toast.makeText(ChangePassword.this, "Error", Toast.LENGTH_SHORT).show();
            }

        }

    }

    // Check Internet Connection
    public boolean isOnline() {
        // A network that is still connecting counts as online, so the request can still fail later
        // and reach onFailure.
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
