/*
 * Shows one customer's device record and routes on to the next step. onCreate takes a code and
 * IMEI from the launching intent and, when online, calls getDetails with the stored retailer id.
 * The Retrofit reply fills the text views and sets code_id, MyCode and profile_pic. The Next
 * button reads those fields, so it can route only after a successful reply: it opens
 * DownloadActivity when a profile picture came back and Cust_Info_Collection otherwise. The window
 * is marked secure, which keeps its content out of screenshots and screen recordings.
 */
package com.zenrenix.keygen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.customerInfo.CustInfoPost;
import com.zenrenix.keygen.Retrofit.model.customerInfo.CustInfoResult;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustInfoActivity extends AppCompatActivity {
    private TextView status,res_code,res_imei,tv_no_data,created_date,email,mobile_num,phone_mode,os;
    private Button next;
    /**
     * code and imei start as the intent extras and are what getDetails sends; Next may replace
     * them with values from the reply. profile_pic is null unless the reply held a real picture
     * value.
     */
    private String code,imei,profile_pic;
    private ProgressBar pb;
    private RelativeLayout content_rl;
    /**
     * code_id stays empty until a reply sets it, and Next refuses to navigate while it is empty.
     * MyCode holds the reply's code name for the fallback in Next.
     */
    private String code_id ="",MyCode;
    private ImageView back_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_customer_details);
            // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure
            // displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            next = findViewById(R.id.next);
            pb = findViewById(R.id.pb);
            email = findViewById(R.id.email);
            mobile_num = findViewById(R.id.mobile_num);
            phone_mode = findViewById(R.id.phone_mode);
            os = findViewById(R.id.os);
            res_imei = findViewById(R.id.imei);
            res_code = findViewById(R.id.code);
            created_date = findViewById(R.id.created_date);
            tv_no_data = findViewById(R.id.tv_no_data);
            content_rl = findViewById(R.id.content_rl);
            status = findViewById(R.id.status);
            back_button = findViewById(R.id.back_button);
            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // getStringExtra gives null for a missing extra, and these two values become the first
            // two arguments of the lookup.
            code = getIntent().getStringExtra("code");
            imei = getIntent().getStringExtra("imei");
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty extra falls back to what the lookup returned: MyCode and the IMEI
                    // shown on screen. Both are set only after a successful response, so pressing
                    // Next earlier leaves code null or imei empty, and the next press falls back
                    // again.
                    if (code == null || code.equalsIgnoreCase("")){
                        code= MyCode;
                    }
                    if (imei.equalsIgnoreCase("")){
                        imei= res_imei.getText().toString();
                    }
                    // The extras are named unlike the fields they carry: code_id gets code, and
                    // code_number gets code_id. profile_pic only chooses which screen opens.
                    if (!code_id.isEmpty()) {
                        if (profile_pic != null) {
                            Intent i = new Intent(CustInfoActivity.this, DownloadActivity.class);
                            i.putExtra("code_id", code);
                            i.putExtra("imei", imei);
                            i.putExtra("code_number", code_id);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(CustInfoActivity.this, Cust_Info_Collection.class);
                            i.putExtra("code_id", code);
                            i.putExtra("imei", imei);
                            i.putExtra("code_number", code_id);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Record", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Without a connection no request is made, so code_id stays empty and Next only shows
            // "No Record".
            if (CheckNetwork.isInternetAvailable(this)) {
                String retailer_id = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", this);
                getDetails(retailer_id);
            } else {
                Toast.makeText(this, "No Internet Connection. Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public void getDetails(String username) {
        try {
            // The content area is shown while loading, so earlier values stay visible; only a
            // non-success reply hides it.
            pb.setVisibility(View.VISIBLE);
            content_rl.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            Call<CustInfoPost> call = RetrofitClient
                    .getPostService()
                    .getDetails(code, imei, username);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers both
            // callbacks on the main thread, so the views can be touched directly.
            call.enqueue(new Callback<CustInfoPost>() {
                @Override
                public void onResponse(Call<CustInfoPost> call, Response<CustInfoPost> response) {
                    try {
                        pb.setVisibility(View.GONE);
                        // An HTTP error status only hides the progress bar; the screen keeps
                        // whatever it showed and no message appears.
                        if (response.isSuccessful()) {
                            CustInfoPost result_data = response.body();
                            if (result_data.getResponse().equalsIgnoreCase("success")) {
                                content_rl.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                                ArrayList<CustInfoResult> arrayList = result_data.getCustomer_data();
                                // Each entry overwrites the same views and fields, so with several
                                // entries the last one wins. An empty list leaves code_id empty,
                                // and Next then shows "No Record".
                                for (int i = 0; i < arrayList.size(); i++) {
                                    CustInfoResult result = arrayList.get(i);
                                    email.setText(result.getEmail());
                                    mobile_num.setText(result.getAssigned_to());
                                    phone_mode.setText(result.getPhone_model());
                                    os.setText(result.getOs());
                                    res_imei.setText(result.getImei_no());
                                    res_code.setText(result.getCode_name());

                                    code_id = result.getCode_id();
                                    MyCode = result.getCode_name();
                                    // Only "1" and "0" change the status. "1" shows Locked or
                                    // Unlocked by is_lock ("0" is Unlocked, any other value
                                    // Locked) and shows Next; "0" shows Software Removed and hides
                                    // Next. Any other value leaves both untouched.
                                    if (result.getIs_fl_installed().equalsIgnoreCase("1")) {
                                        if (result.getIs_lock().equalsIgnoreCase("0")) {
                                            status.setText("Unlocked");
                                        } else {
                                            status.setText("Locked");
                                        }
                                        next.setVisibility(View.VISIBLE);
                                    } else if(result.getIs_fl_installed().equalsIgnoreCase("0")){
                                        status.setText("Software Removed");
                                        next.setVisibility(View.GONE);
                                    }
                                    // The literal text "null" counts as no picture, like null or
                                    // empty. For example, a reply of "null" sets profile_pic to
                                    // null, and Next then goes to Cust_Info_Collection.
                                    if (result.getProfile_pic() == null || result.getProfile_pic().isEmpty() || result.getProfile_pic().equals("null")) {
                                        profile_pic = null;
                                    } else {
                                        profile_pic = result.getProfile_pic();
                                    }
                                    // When no used date came back, the created-date view keeps the
                                    // text it already had.
                                    if (result.getUsed_date() == null || result.getUsed_date().isEmpty() || result.getUsed_date().equals("null")) {

                                    } else {
                                        created_date.setText(result.getUsed_date());
                                    }
                                }
                            } else {
                                // A non-success reply swaps the content for the server's message.
                                content_rl.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                                tv_no_data.setText(result_data.getMessage());
                            }
                        }
                    }
                    catch (Exception e) {
                        // Any exception while reading the reply, such as a missing field, ends
                        // here with a generic toast; fields set before it keep their values.
                        pb.setVisibility(View.GONE);
                        Toast.makeText(CustInfoActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<CustInfoPost> call, Throwable t) {
                    // On a network or conversion failure code_id stays as it was, so Next behaves
                    // as it did before the call.
                    pb.setVisibility(View.GONE);
                    Toast.makeText(CustInfoActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception ex){
            // Reached only if building or queueing the call throws.
            pb.setVisibility(View.GONE);
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

}
