/*
 * Lists the devices of one manufacturer, whose id and title arrive as intent extras, and lets the
 * user pick devices to submit. onResume reloads the list each time the screen is shown. Rows are
 * marked by tapping them or by the select-all box, and each selected device id is kept in
 * deviceId. The submit button joins those ids with commas and posts them with the retailer id and
 * manufacturer id; a "success" reply closes the screen. The price icon on a row opens
 * EditMobilePriceActivity, and the remove icon opens DeleteDeviceListActivity.
 */
package com.zenrenix.keygen.Activity;

import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.AsynkTasks.LoadDeviceListTask;
import com.zenrenix.keygen.AsynkTasks.SendDevicesTask;
import com.zenrenix.keygen.ModelClass.ContactModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.GetDetails;
import com.zenrenix.keygen.Utility.MySharedPrefs;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileDeviceListActivity extends AppCompatActivity {
    JSONObject json;
    /**
     * Manufacturer id from the "id" extra; it is sent with both requests and passed on to the
     * price and delete screens.
     */
    String ID;
    EditText edt_search;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private ArrayList<ContactModel> contactModelArrayList = new ArrayList<>();
    private ArrayList<ContactModel> contactModelArrayListTemp = new ArrayList<>();
    Button submit_devices;
    CheckBox selectAll;
    /**
     * Comma-joined copy of deviceId, rebuilt whenever it is about to be logged or sent.
     */
    String AllIds;
    String imei;
    private ImageView tv_rm_devices;
    private static final String TAG = "MobileDeviceListActivit";

    TextView myEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_device_list);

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
        mRecyclerView = findViewById(R.id.recycler_view);
        tv_rm_devices = findViewById(R.id.tv_rm_devices);

        myEmpty = findViewById(R.id.empty);
        submit_devices = findViewById(R.id.submit_devices);
        ID = getIntent().getStringExtra("id");
        String Title = getIntent().getStringExtra("title");
        toolbar_title.setText(Title);
        selectAll = findViewById(R.id.selectall);
        // Checking the box selects every row, and unchecking it clears every selection. Both
        // branches update the model flags and deviceId together so that the highlighted rows and
        // the sent ids agree.
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(CompoundButton cmp, boolean isChecked) {

                if (cmp.isChecked()) {
                    for (int i = 0; i < contactModelArrayList.size(); i++) {
                        ContactModel model = contactModelArrayList.get(i);
                        model.setSelected(true);
                        // The contains check keeps deviceId free of duplicates. For example, if
                        // deviceId is [3] and the rows have ids 3 and 5, the result is [3,5],
                        // giving AllIds "3,5".
                        if (!deviceId.contains(contactModelArrayList.get(i).getDevice_id())) {
                            deviceId.add(contactModelArrayList.get(i).getDevice_id());
                        }
                    }
                    StringBuilder stringBuilder = new StringBuilder();

                    for (String number : deviceId) {
                        if (stringBuilder.length() > 0) stringBuilder.append(',');
                        stringBuilder.append(number);

                    }
                    AllIds = stringBuilder.toString();
                    Log.e("AllIds", AllIds);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (!cmp.isChecked()) {
                        // Unchecking drops every selected id, including those picked by tapping
                        // rows.
                        deviceId.clear();
                        for (int i = 0; i < contactModelArrayList.size(); i++) {
                            ContactModel model = contactModelArrayList.get(i);
                            model.setSelected(false);
                        }
                        AllIds = "";
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

        });
        // The adapter wraps contactModelArrayList itself, so LoadList refills that list and only
        // notifies. It is given the application context, which is why the row click sets
        // FLAG_ACTIVITY_NEW_TASK.
        mAdapter = new RecyclerViewAdapter(contactModelArrayList, getApplicationContext());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


        submit_devices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDataToServer();
            }
        });

        tv_rm_devices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MobileDeviceListActivity.this, DeleteDeviceListActivity.class);
                intent.putExtra("manufacturer_id", ID);
                // The current toolbar title is passed on so the delete screen can show the same
                // heading.
                intent.putExtra("title", toolbar_title.getText().toString());
                Log.d(TAG, "onClick: manufacturer_id: " + ID);
                startActivity(intent);
            }
        });
    }

    /**
     * AllIds is rebuilt here because tapping a row changes deviceId without updating AllIds. For
     * example, ["12","7"] becomes "12,7"; if nothing is selected the string is "", so only a toast
     * is shown and no request is made.
     */
    private void sendDataToServer() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String number : deviceId) {
            if (stringBuilder.length() > 0) stringBuilder.append(',');
            stringBuilder.append(number);
        }
        AllIds = stringBuilder.toString();
        Log.e("AllIds", AllIds);
        String url = CommonUtils.LIVE_BASE_URL + "insert_retailer_devices_new";


        if (AllIds.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Alteast one device to update", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("UID", MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()));
            // Sends the retailer id from prefs (empty if unset), the manufacturer ID and the
            // joined ids; the reply is handled in onPostExecute. Only "success" closes the screen.
            new SendDevicesTask() {
                @Override
                protected void onPostExecute(JSONObject json) {
                    try {
                        // Any reply other than "success" leaves the screen open and shows no
                        // message.
                        if (json.getString("response").equalsIgnoreCase("success")) {
                            Toast.makeText(MobileDeviceListActivity.this, "Updated Successfully", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MobileDeviceListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(url, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()), ID, AllIds);
        }
    }


    /**
     * The list is cleared only after a "success" response, so a failure keeps the rows already
     * shown. The rebuilt rows are unselected, so deviceId is cleared with them.
     */
    public void LoadList(String imei) {
        String url = CommonUtils.LIVE_BASE_URL + "manufacture_wise_devicelist";

        // The reply is handled in onPostExecute, on the main thread.
        new LoadDeviceListTask() {
            @Override
            protected void onPostExecute(JSONObject json) {
                try {
                    if (json.getString("response").equalsIgnoreCase("success")) {
                        contactModelArrayList.clear();
                        deviceId.clear();

                        // The devices are read from the "manufacture_list" key, the same key the
                        // manufacturer screen reads.
                        JSONArray jArray = json.getJSONArray("manufacture_list");

                        for (int i = 0; i < jArray.length(); i++) {
                            try {
                                JSONObject jObj = jArray.getJSONObject(i);
                                ContactModel allcat = new ContactModel();
                                allcat.setDevice_id(jObj.getString("device_id"));
                                allcat.setDevice_image(jObj.getString("device_icon").replaceAll(" ", "%20"));
                                allcat.setDevice_name(jObj.getString("device_name"));
                                // device_price is optional; without it the model keeps its default
                                // price.
                                if (jObj.has("device_price")) {
                                    allcat.setDevice_price(jObj.getString("device_price"));
                                }
                                contactModelArrayList.add(allcat);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (contactModelArrayList.size() == 0) {
                            myEmpty.setVisibility(View.VISIBLE);
                        } else {
                            myEmpty.setVisibility(View.GONE);
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        myEmpty.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MobileDeviceListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    myEmpty.setVisibility(View.VISIBLE);
                }
            }
        }.execute(url, ID, imei, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()));
    }

    /**
     * Reads the device id and loads the list with it; the id is not stored.
     */
    public void GetIMEI() {
        LoadList(GetDetails.getUniqueIMEIId(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetIMEI();
    }

    /**
     * Inner, non-static class, so its click handlers read and change the activity's deviceId and
     * ID.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        Context mContext;

        private List<ContactModel> mModelList;

        public RecyclerViewAdapter(List<ContactModel> modelList, Context context) {
            mModelList = modelList;
            mContext = context;
        }


        @Override
        public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_addmember, parent, false);

            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final ContactModel model = mModelList.get(position);


            // The background is set again on every bind because holders are reused; a light green
            // row means selected.
            holder.view.setBackgroundColor(model.isSelected() ? Color.parseColor("#cbfdcb") : Color.WHITE);
            holder.fullview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap flips the model's flag and adds or removes its id, so the highlight
                    // and deviceId change together.
                    model.setSelected(!model.isSelected());
                    holder.view.setBackgroundColor(model.isSelected() ? Color.parseColor("#cbfdcb") : Color.WHITE);


                    if (!deviceId.contains(mModelList.get(position).getDevice_id())) {
                        deviceId.add(mModelList.get(position).getDevice_id());
                        for (int i = 0; i < deviceId.size(); i++) {
                            Log.e("Values", deviceId.get(i));
                        }
                    } else {
                        // The argument is a String, so this removes that id by equality, not by
                        // index.
                        deviceId.remove(mModelList.get(position).getDevice_id());
                        for (int i = 0; i < deviceId.size(); i++) {
                            Log.e("Values", deviceId.get(i));
                        }
                    }
                }
            });


            holder.tvname.setText(model.getDevice_name());
            // The image URL is the product image base plus the stored path, whose spaces were
            // already encoded.
            Picasso.with(mContext)
                    .load(CommonUtils.IMAGE_URL_PRODUCTS + model.getDevice_image())

                    .into(holder.chat_picture);

            holder.add_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getApplicationContext(), EditMobilePriceActivity.class);
                    Log.e("PRice", String.valueOf(model.getDevice_price()));
                    i.putExtra("image", CommonUtils.IMAGE_URL_PRODUCTS + model.getDevice_image());
                    i.putExtra("deviceid", mModelList.get(position).getDevice_id());
                    i.putExtra("name", model.getDevice_name());
                    i.putExtra("price", model.getDevice_price());
                    i.putExtra("ID", ID);
                    // mContext is the application context, and starting an activity from a
                    // non-activity context needs this flag.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (null == mModelList ? 0 : mModelList.size());
        }


        /**
         * fullview takes the selection tap, and view is the whole row, whose background shows the
         * selection.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvname;

            LinearLayout fullview;
            ImageView chat_picture, add_price;
            private View view;

            private MyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                fullview = itemView.findViewById(R.id.fullview);
                chat_picture = itemView.findViewById(R.id.chat_picture);
                tvname = itemView.findViewById(R.id.name);
                add_price = itemView.findViewById(R.id.add_price);
            }


        }
    }


    /**
     * Ids of the selected devices, without duplicates because every add is guarded by a contains
     * check. It is cleared on a successful reload and when select-all is unchecked.
     */
    private ArrayList<String> deviceId = new ArrayList<>();


}
