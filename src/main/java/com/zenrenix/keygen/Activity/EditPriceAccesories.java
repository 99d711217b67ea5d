/*
 * Price-editing screen for an accessory. onCreate fills the title, image and price field from
 * intent extras. Submit passes the price, the retailer id and three ids to the nested
 * SendCustomOrderTask. That task turns its arguments into form fields by position, skipping any
 * null one, and posts them in the background to the URL given as its first argument. The
 * onPostExecute overridden at the call site closes the screen on a success reply and otherwise
 * shows a toast.
 */
package com.zenrenix.keygen.Activity;

import android.os.AsyncTask;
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

import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EditPriceAccesories extends AppCompatActivity {

    ImageView mobile_image;
    TextView mobile_model;
    String MF_ID;
    String accessories_id;
    String deviceID;
    EditText add_value;
    Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_price_accesories);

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
        accessories_id = getIntent().getStringExtra("accessories_id");
        String Name = getIntent().getStringExtra("name");
        String price = getIntent().getStringExtra("price");
        toolbar_title.setText(Name);


        add_value = findViewById(R.id.add_value);

        // A missing extra and the text "null" both leave the field empty, so this screen opens
        // even without a price.
        if (price!=null && !price.equalsIgnoreCase("null"))
            add_value.setText(price);
        else
            add_value.setText("");


        mobile_image = findViewById(R.id.mobile_image);
        mobile_model = findViewById(R.id.mobile_model);
        submit=findViewById(R.id.submit);

        // Skips the memory and disk caches, so the image is downloaded each time the screen opens.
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
            // Uses the accessories base URL with the same endpoint path as the device price
            // screen.
            url = CommonUtils.ACCESSORIES_BASE_URL + "store_device_offer_price";
            Log.e("UID", MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()));

            // Uses the nested task below, which reads arguments by position. accessories_id is
            // sent as category_id, MF_ID as brand_id, deviceID as acessory_id, and the price as
            // device_price. Reordering the arguments changes which form key each value gets. The
            // task posts in the background and its reply is handled in onPostExecute.
            new SendCustomOrderTask() {
                @Override
                protected void onPostExecute(JSONObject jsonObject) {
                    try {
                        // A null result throws here, and the user is told.
                        if (jsonObject.getString("response").equalsIgnoreCase("success")) {

                            Toast.makeText(EditPriceAccesories.this, "Updated Successfully", Toast.LENGTH_LONG).show();
                            finish();
                        } else {

                            Toast.makeText(EditPriceAccesories.this, "Please try again!", Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(EditPriceAccesories.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(url, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()),accessories_id, MF_ID, deviceID, add_value.getText().toString().trim());
        } catch (Exception e) {
            // Only exceptions raised while starting the task land here. They are logged and the
            // user sees no message.
            e.printStackTrace();
        }

    }


    /**
     * Takes the URL as params[0] and turns params[1] to params[5] into form fields. With fewer
     * than six arguments, the indexing throws inside the try, so null is returned and the caller's
     * onPostExecute shows the generic toast.
     */
    public class SendCustomOrderTask extends AsyncTask<String, String, JSONObject> {

        /**
         * Stays null unless RestJsonClient.post returns; this null is what the caller treats as a
         * failure.
         */
        private JSONObject json;


        @Override
        protected JSONObject doInBackground(String... params) {

            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // A null argument is left out of the form rather than sent as empty. For example,
                // a null accessories_id sends only retailer_id, brand_id, acessory_id and
                // device_price.
                if (params[1] != null)
                    nameValuePairs.add(new BasicNameValuePair("retailer_id", params[1]));
                if (params[2] != null)
                    nameValuePairs.add(new BasicNameValuePair("category_id", params[2]));
                if (params[3] != null)
                    nameValuePairs.add(new BasicNameValuePair("brand_id", params[3]));
                if (params[4] != null)
                    nameValuePairs.add(new BasicNameValuePair("acessory_id", params[4]));
                if (params[5] != null)
                    nameValuePairs.add(new BasicNameValuePair("device_price", params[5]));

                // Logs only the values, not the keys, in the order they were added.
                for (int i = 0; i < nameValuePairs.size(); i++) {

                    Log.e("ITEMS", nameValuePairs.get(i).getValue());

                }
                // Runs on the background thread. AsyncTask hands the returned value to
                // onPostExecute on the main thread.
                json = RestJsonClient.post(params[0], nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
