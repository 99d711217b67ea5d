/*
 * Lists the retailer's devices from the server and lets the user pick some of them and send a
 * request to remove them. Each resume reloads the list through LoadDeviceListTask, keyed by
 * manufacturer id, this device's identifier and retailer id. Selection is held in two places: each
 * ContactModel's selected flag, which drives the row highlight, and deviceId, the list of chosen
 * ids. Row taps and the select-all box update both. Submitting asks for confirmation, joins
 * deviceId with commas and posts it through SendDevicesTask, closing the screen when the server
 * answers success.
 */
package com.zenrenix.keygen.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.AsynkTasks.LoadDeviceListTask;
import com.zenrenix.keygen.AsynkTasks.SendDevicesTask;
import com.zenrenix.keygen.ModelClass.ContactModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.GetDetails;
import com.zenrenix.keygen.Utility.MySharedPrefs;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteDeviceListActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    /**
     * Rows shown by the adapter. The adapter holds this same list, so LoadList's clear and add
     * calls appear after notifyDataSetChanged.
     */
    private ArrayList<ContactModel> contactModelArrayList = new ArrayList<>();
    private ArrayList<ContactModel> contactModelArrayListTemp = new ArrayList<>();
    TextView myEmpty;
    private RecyclerView.Adapter mAdapter;
    String ID,imei;
    JSONObject json;
    EditText edt_search;
    Button submit_devices;

    CheckBox selectAll;
    /**
     * Comma-joined form of deviceId; for example, ids 12 and 15 give "12,15". It is rebuilt from
     * deviceId before each send.
     */
    String AllIds;
    /**
     * Ids of the selected rows in the order chosen, with no duplicates, since every add checks
     * contains first.
     */
    private ArrayList<String> deviceId = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_device_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView toolbar_title=findViewById(R.id.toolbar_title);
        mRecyclerView = findViewById(R.id.recycler_view);
        myEmpty = findViewById(R.id.empty);
        submit_devices = findViewById(R.id.submit_devices);


        // Manufacturer id, sent with both the list request and the removal request.
        ID = getIntent().getStringExtra("manufacturer_id");

        toolbar_title.setText("Select Device To Remove");
        selectAll = findViewById(R.id.selectall);

        mAdapter = new RecyclerViewAdapter(contactModelArrayList,getApplicationContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking marks every row and adds each id not yet present, so rows tapped
                // earlier are not doubled. Unchecking clears every selection, including rows
                // picked by hand.
                if(buttonView.isChecked()){
                    for (int i = 0; i < contactModelArrayList.size(); i++) {
                    ContactModel contactModel=contactModelArrayList.get(i);
                    contactModel.setSelected(true);
                    if (!deviceId.contains(contactModel.getDevice_id())) {
                        deviceId.add(contactModel.getDevice_id());
                    }
                    }
                    StringBuilder ids = new StringBuilder();
                    for (String device_id : deviceId)
                    {
                        if(ids.length()>0)
                            ids.append(',');
                        ids.append(device_id);
                    }
                    // Only logged here; sendDataToServer rebuilds it from deviceId before sending.
                    AllIds = ids.toString();
                    Log.e("AllIds", AllIds);
                    mAdapter.notifyDataSetChanged();
                }else if(!buttonView.isChecked()){

                    deviceId.clear();
                    for (int i = 0; i < contactModelArrayList.size(); i++) {
                    ContactModel contactModel=contactModelArrayList.get(i);
                    contactModel.setSelected(false);
                    }
                    AllIds = "";
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        submit_devices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button labelled No is the positive button and only dismisses; the removal
                // runs from the negative button labelled Yes.
                new AlertDialog.Builder(DeleteDeviceListActivity.this)
                        .setIcon(R.drawable.applogo_lock)
                        .setTitle("Alert!")
                        .setMessage("Are you sure you want to Remove Device?")
                        .setPositiveButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                if (CheckNetwork.isInternetAvailable(DeleteDeviceListActivity.this)) {
                                    sendDataToServer();
                                }else{
                                    Toast.makeText(DeleteDeviceListActivity.this, "No Internet Connection. Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                                }
                                // The dialog closes whether or not a request was sent.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private void sendDataToServer() {

        StringBuilder ids = new StringBuilder();
        for (String device_id : deviceId)
        {
            if(ids.length()>0)
                ids.append(',');
            ids.append(device_id);
        }
        AllIds= ids.toString();
        Log.e("AllIds",AllIds);
        String postUrl = CommonUtils.LIVE_BASE_URL + "delete_retailer_devices";
        // With nothing selected the joined string is empty, so no request is sent.
        if(AllIds.equalsIgnoreCase("")){
            Toast.makeText(this, "Please Select Alteast one device to update", Toast.LENGTH_SHORT).show();
        }else {
            Log.e("UID",MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()));
            // The task posts in the background and its reply is handled in onPostExecute, on the
            // main thread. The arguments are passed in this order: URL, retailer id, manufacturer
            // id, joined ids.
            new SendDevicesTask() {
                @Override
                protected void onPostExecute(JSONObject json) {
                    try {
                        String response = json.getString("response");
                        // Only a success reply gives feedback and closes the screen; any other
                        // reply leaves it open with no message. A null reply or a missing response
                        // key throws into the catch below.
                        if(response.equalsIgnoreCase("success")){
                            Toast.makeText(DeleteDeviceListActivity.this, "Removed Successfully", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(DeleteDeviceListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(postUrl,MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()),ID,AllIds);
        }
    }

    /**
     * Replaces the rows of contactModelArrayList with the server's, none of them selected. It runs
     * from onResume, so the list and deviceId are cleared when the reply arrives and a resume shows
     * each device once.
     */
    public void LoadList(String imeiId){
        String url = CommonUtils.Show_already_added_device;
        // Like the submit call, the reply is handled in onPostExecute, which builds the list.
        new LoadDeviceListTask() {
            @Override
            protected void onPostExecute(JSONObject json) {
                try {
                    ContactModel allcat;
                    String response = json.getString("response");
                    if(response.equalsIgnoreCase("success")){
                        contactModelArrayList.clear();
                        deviceId.clear();
                        JSONArray jArray = json.getJSONArray("device_list");
                        for (int i = 0; i < jArray.length(); i++) {
                            // Each entry is parsed on its own. An entry missing device_ids,
                            // device_icon or device_name is skipped, and the rest still load.
                            try {
                                JSONObject jObj = jArray.getJSONObject(i);
                                allcat = new ContactModel();
                                allcat.setDevice_id(jObj.getString("device_ids"));
                                // Spaces are encoded so the image URL built in the adapter has
                                // none; for example, "new phone.png" becomes "new%20phone.png".
                                allcat.setDevice_image(jObj.getString("device_icon").replaceAll(" ", "%20"));
                                allcat.setDevice_name(jObj.getString("device_name"));
                                // The price is optional and stays unset when the key is absent.
                                if(jObj.has("device_price")){
                                    allcat.setDevice_price(jObj.getString("device_price"));
                                }
                                contactModelArrayList.add(allcat);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The select-all box is hidden when there is nothing to select.
                        if (contactModelArrayList.size() == 0) {
                            selectAll.setVisibility(View.GONE);
                            myEmpty.setVisibility(View.VISIBLE);
                        }else{
                            selectAll.setVisibility(View.VISIBLE);
                            myEmpty.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // A non-success reply shows the empty view but leaves the previous rows
                        // and the select-all box in place.
                        myEmpty.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(DeleteDeviceListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    myEmpty.setVisibility(View.VISIBLE);
                }
            }
        }.execute(url,ID,imeiId,MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()));
    }


    public void GetIMEI(){
        // The list request is keyed by this device's identifier from GetDetails.
        LoadList(GetDetails.getUniqueIMEIId(this));
    }
    @Override
    protected void onResume() {
        // Reloading on each resume refreshes the list after returning from another screen and
        // drops the ids held in deviceId.
        super.onResume();
        GetIMEI();
    }

    /**
     * Binds ContactModel rows; selection changes go straight into the activity's deviceId.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        private List<ContactModel> mModelList;
        /**
         * Application context, which is why the price screen is started with
         * FLAG_ACTIVITY_NEW_TASK.
         */
        Context mContext;
        public RecyclerViewAdapter(List<ContactModel> channelModelList,Context context) {
            mModelList = channelModelList;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_addmember, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final ContactModel model = mModelList.get(position);
            // Rebinding restores the highlight from the model, so recycled row views show the
            // right state.
            holder.view.setBackgroundColor(model.isSelected() ? Color.parseColor("#cbfdcb") : Color.WHITE);

            holder.fullview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap flips both the highlight and membership in deviceId. The two stay in
                    // step only if they agree before the tap, which select-all, its clear and the
                    // reload keep true.
                    model.setSelected(!model.isSelected());
                    holder.view.setBackgroundColor(model.isSelected() ? Color.parseColor("#cbfdcb") : Color.WHITE);

                    if(!deviceId.contains(mModelList.get(position).getDevice_id())) {
                        deviceId.add(mModelList.get(position).getDevice_id());
                        for (int i = 0; i < deviceId.size(); i++){
                            Log.e("Values", deviceId.get(i));
                        }
                    }else{
                        deviceId.remove(mModelList.get(position).getDevice_id());
                        for (int i = 0; i < deviceId.size(); i++){
                            Log.e("Values", deviceId.get(i));
                        }
                    }

                }
            });

            holder.tvname.setText(model.getDevice_name());
            // The stored image path is appended to the products base URL, and Picasso loads it
            // into the row image asynchronously.
            Picasso.with(mContext).load(CommonUtils.IMAGE_URL_PRODUCTS+model.getDevice_image()).into(holder.chat_picture);

            holder.add_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent i = new Intent(getApplicationContext(),EditMobilePriceActivity.class);
                    Log.e("PRice",model.getDevice_price());
                    i.putExtra("image",CommonUtils.IMAGE_URL_PRODUCTS+model.getDevice_image());
                    i.putExtra("deviceid",mModelList.get(position).getDevice_id());
                    i.putExtra("name",model.getDevice_name());
                    i.putExtra("price",model.getDevice_price());
                    i.putExtra("ID",ID);
                    // Starting an activity from a non-activity context needs the new-task flag.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }
            });

            // The price button is hidden on every bind, after its listener is set.
            holder.add_price.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (null != mModelList ? mModelList.size() : 0);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView chat_picture;
            TextView tvname;
            LinearLayout fullview;
            ImageView add_price;

            /**
             * The whole row, recoloured on selection; fullview is the tap target.
             */
            private View view;

            private MyViewHolder(final View itemView) {
                super(itemView);
                view = itemView;
                fullview = itemView.findViewById(R.id.fullview);
                chat_picture=itemView.findViewById(R.id.chat_picture);
                tvname=itemView.findViewById(R.id.name);
                add_price = itemView.findViewById(R.id.add_price);
            }
        }
    }

}
