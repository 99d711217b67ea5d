/*
 * Shows the devices a retailer has already added for one manufacturer and lets the retailer delete
 * them. onCreate reads the retailer id from shared preferences and the manufacturer id from the
 * launching intent's "id" extra, then LoadListData posts both to the server and fills
 * OrderListArray from the reply. The inner adapter holds that same list object, so clearing and
 * refilling it and then calling notifyDataSetChanged redraws the rows. Each row's delete icon asks
 * for confirmation. DeleteDevice then posts the removal and drops the row from the shared list
 * only after the server answers success.
 */
package com.zenrenix.keygen.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.ModelClass.MobileCatModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.AsyncListener;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;
import com.zenrenix.keygen.Utility.OkHttpClientClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetailerAddedDeviceListActivity extends AppCompatActivity {
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    String RetailerID;
    TextView empty_view;
    ProgressBar progressBar;

    /**
     * The activity owns this list and hands it to the adapter by reference in onCreate.
     * LoadListData and DeleteDevice both change it, and they do so only inside runOnUiThread
     * blocks.
     */
    private ArrayList<MobileCatModel> OrderListArray = new ArrayList<MobileCatModel>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_added_device_list);
        // FLAG_SECURE keeps the window's content out of screenshots and out of the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Falls back to an empty string when no retailer id is stored, and that empty value is
        // still sent as retailer_id.
        RetailerID = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ImageView back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView ttitle = findViewById(R.id.toolbar_title);
        ttitle.setText("Added Device List");

        empty_view = findViewById(R.id.empty_view);
        progressBar = findViewById(R.id.progressBar);
        mRecyclerView = findViewById(R.id.recycler_view);
        // The adapter gets the application context, which it uses for Picasso and preferences. Its
        // dialogs and toasts use the activity itself, because an alert dialog needs an activity
        // window.
        mAdapter = new RetailerAddDeviceAdapter(getApplicationContext(),OrderListArray);
        LinearLayoutManager verticalLayoutmanager
                = new LinearLayoutManager(RetailerAddedDeviceListActivity.this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(verticalLayoutmanager);
        mRecyclerView.setAdapter(mAdapter);





        // The manufacturer id comes from the "id" extra. The list stays empty, with the spinner
        // showing, until the reply arrives.
        LoadListData(RetailerID,getIntent().getStringExtra("id"));
    }




    /**
     * Shows the spinner, posts retailer_id and manufacture_id as a form body and returns at once.
     * All parsing and view updates happen later, in the listener.
     */
    public void LoadListData(String retailer_id, String manufacture_id){

        progressBar.setVisibility(View.VISIBLE);
        String url = "http://backend.example/index.php/resale_mobishopee/show_already_added_device";
        RequestBody formBody = new FormBody.Builder().add("retailer_id", retailer_id).add("manufacture_id",manufacture_id).build();
        AsyncListener ascEntry = new AsyncListener() {
            @Override
            public void onTaskCompleted(final String response) {
                // UI work is moved onto the main thread, whatever thread delivers the callback,
                // because the list backs the RecyclerView and the views may only be touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before parsing, so a repeated load replaces the rows instead of
                        // appending to them.
                        OrderListArray.clear();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only a "response" of success, in any letter case, reads device_list;
                            // any other value shows the empty view. Invalid JSON or a missing key
                            // throws into the outer catch and gets the same empty view.
                            if (json.getString("response").equalsIgnoreCase("success")){
                                JSONArray jArray = json.getJSONArray("device_list");
                                for (int i = 0; i < jArray.length(); i++) {
                                    // The per-item try skips and logs an entry that lacks a field
                                    // while the rest still load. For example, three entries where
                                    // the second has no price give two rows.
                                    try {
                                        JSONObject jObj = jArray.getJSONObject(i);
                                        MobileCatModel allcat = new MobileCatModel();
                                        allcat.setId(jObj.getString("id"));
                                        allcat.setName(jObj.getString("device_name"));
                                        allcat.setPrice(jObj.getString("price"));
                                        allcat.setImage(jObj.getString("device_icon"));
                                        OrderListArray.add(allcat);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                // A success reply whose list is empty, or whose entries all failed
                                // to parse, still shows the empty view.
                                if (OrderListArray.size()==0){
                                    empty_view.setVisibility(View.VISIBLE);
                                }else {
                                    empty_view.setVisibility(View.GONE);
                                }
                                progressBar.setVisibility(View.GONE);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                progressBar.setVisibility(View.GONE);
                                empty_view.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        OkHttpClientClass.SendData(url, formBody, ascEntry);

    }

    /**
     * Only delegates, so the system back key finishes the activity just as the toolbar back button
     * does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Non-static inner class, so it can reach the activity's mAdapter, empty_view and
     * runOnUiThread, and use the activity as the dialog context.
     */
    public class RetailerAddDeviceAdapter extends RecyclerView.Adapter<RetailerAddDeviceAdapter.MyViewHolder> {

        private ArrayList<MobileCatModel> dataArray;
        private Context context;

        public RetailerAddDeviceAdapter(Context applicationContext, ArrayList<MobileCatModel> advertiseArray) {
            this.context = applicationContext;
            dataArray = advertiseArray;


        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.added_devicelistitems, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.name.setText(dataArray.get(position).getName());
            // The price is appended to "Details" with no separator, so a price of "500" shows as
            // "Details500".
            holder.price.setText("Details"+dataArray.get(position).getPrice());

            // The image URL is the products base URL with the stored image name appended.
            Picasso.with(context).load(CommonUtils.IMAGE_URL_PRODUCTS+ dataArray.get(position).getImage()
            ).into(holder.icon);


            // A new listener is set on every bind, which replaces the one left from the recycled
            // view's previous row.
            holder.delete_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RetailerAddedDeviceListActivity.this);
                    builder.setTitle("Delete!")
                            .setMessage("Are you sure you want to delete listing?")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Uses the position captured when the row was bound.
                                            // The retailer id is read again from preferences here
                                            // rather than taken from RetailerID.
                                            DeleteDevice(position,dataArray.get(position).getId(),
                                                    MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",context));
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            });


        }

        @Override
        public int getItemCount() {
            return dataArray.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView price,name;
            public ImageView icon,delete_device;
            public LinearLayout holderView;


            public MyViewHolder(View v) {
                super(v);
                icon = v.findViewById(R.id.icon);
                delete_device = v.findViewById(R.id.delete_device);
                name = v.findViewById(R.id.name);
                price = v.findViewById(R.id.price);
                holderView = v.findViewById(R.id.holderView);

            }
        }


        /**
         * Posts the device id as "device_ids" together with the retailer id. On success it removes
         * the captured row and redraws the list. On a non-success reply it toasts the server's
         * "message", and on any parse error it shows a generic toast.
         */
        public void DeleteDevice(final int position, String device_id, String retailer_id){
            // The row itself is kept: by the time the reply comes an earlier delete may have moved it.
            final MobileCatModel row = dataArray.get(position);
            String url = "http://backend.example/index.php/resale_mobishopee/delete_retailer_devices";
            RequestBody formBody = new FormBody.Builder().add("retailer_id", retailer_id)
                    .add("device_ids",device_id).build();
            AsyncListener ascEntry = new AsyncListener() {
                @Override
                public void onTaskCompleted(final String response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(response);
                                if (json.getString("response").equalsIgnoreCase("success")){
                                    Log.e("response",response);
                                    // remove(Object) drops the first element equal to the captured
                                    // row rather than whatever now sits at position, so a shift
                                    // caused by an earlier removal cannot delete the wrong device.
                                    dataArray.remove(row);
                                    // The empty view is toggled to match the remaining count, and
                                    // both branches redraw the whole list.
                                    if (dataArray.size()==0){
                                        mAdapter.notifyDataSetChanged();
                                        empty_view.setVisibility(View.VISIBLE);
                                    }else {
                                        mAdapter.notifyDataSetChanged();
                                        empty_view.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A non-success reply without a "message" key throws here, and
                                    // the catch shows the generic toast instead.
                                    Toast.makeText(RetailerAddedDeviceListActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(RetailerAddedDeviceListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            };
            OkHttpClientClass.SendData(url, formBody, ascEntry);

        }
    }


}
