/*
 * Lets the user set a price for one device model and post it to the server. onCreate fills the
 * title, image and price field from intent extras, and keeps the model and device ids in fields.
 * The submit button calls sendDataToServer, which passes those ids, the retailer id and the typed
 * price to a background task. On a success reply the screen shows a toast and closes; otherwise it
 * stays open with a toast.
 */
package com.zenrenix.keygen.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrenix.keygen.AsynkTasks.SendCustomOrderTask;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class EditMobilePriceActivity extends AppCompatActivity {
    ImageView mobile_image;
    TextView mobile_model;
    String MF_ID;
    String deviceID;
    EditText add_value;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mobile_price);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView toolbar_title = findViewById(R.id.toolbar_title);

        String ImageUrl = getIntent().getStringExtra("image");
        deviceID = getIntent().getStringExtra("deviceid");
        MF_ID = getIntent().getStringExtra("ID");
        String Name = getIntent().getStringExtra("name");
        // The price extra arrives as text and may be the literal string "null".
        String price = getIntent().getStringExtra("price");
        Log.e("price", price);
        toolbar_title.setText(Name);


        add_value = findViewById(R.id.add_value);


        // Requires the price extra, because a null price makes this call throw. The text "null"
        // shows as an empty field, so the user types a fresh price.
        if (!price.equalsIgnoreCase("null"))
            add_value.setText(price);
        else
            add_value.setText("");


        mobile_image = findViewById(R.id.mobile_image);
        mobile_model = findViewById(R.id.mobile_model);
        submit = findViewById(R.id.submit);

        // Both cache policies skip the memory and disk caches, so each visit fetches the image
        // again.
        Picasso.with(getApplicationContext()).load(ImageUrl).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(mobile_image);
        mobile_model.setText(Name);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDataToServer();
            }
        });


    }


    private void sendDataToServer() {
        String url;
        try {
            // The endpoint is the live base URL plus a fixed path.
            url = CommonUtils.LIVE_BASE_URL + "store_device_offer_price";
            // An absent retailer id is sent as the empty string.
            Log.e("UID", MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()));

            // The task posts in the background and its reply is handled in onPostExecute, on the
            // main thread. The task reads its arguments by position: url, retailer id, MF_ID,
            // deviceID, then the trimmed price.
            new SendCustomOrderTask() {
                @Override
                protected void onPostExecute(JSONObject jsonObject) {
                    try {
                        // A null result or missing "response" key throws, and the user is told.
                        if (jsonObject.getString("response").equalsIgnoreCase("success")) {

                            Toast.makeText(EditMobilePriceActivity.this, "Updated Successfully", Toast.LENGTH_LONG).show();
                            finish();
                        } else {

                            Toast.makeText(EditMobilePriceActivity.this, "Please try again!", Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(EditMobilePriceActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(url, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()), MF_ID, deviceID, add_value.getText().toString().trim());
        } catch (Exception e) {
            // Only exceptions raised while starting the task land here. They are logged and the
            // user sees no message.
            e.printStackTrace();
        }

    }
}
