/*
 * Shows a retailer's products for one pair of category and brand ids, fetched from a server, and
 * lets the user pick rows to remove, then posts the picked ids for removal. The intent extras "id"
 * and "accessories_id" and the stored retailer id feed both the load request and the removal
 * request. The shared deviceId list holds the picked ids. Row taps and the select-all box add to
 * and remove from it, a reload empties it, and sendDataToServer joins it into a comma-separated
 * string. A search box filters rows by name into a second list and puts a fresh adapter over
 * whichever list applies. Each onResume fetches the list again through LoadList.
 */
package com.zenrenix.keygen.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.ModelClass.ContactModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs two server calls as AsyncTasks: a load whose reply rebuilds the rows, and a removal that
 * closes the screen when it succeeds. Both read the activity's fields from their callbacks on the
 * main thread.
 */
public class RemoveAccesoriesListActivity extends AppCompatActivity {
    private static final String TAG = "RemoveAccesoriesListAct";
    private RecyclerView mRecyclerView;
    JSONObject json;
    private RecyclerView.Adapter mAdapter;
    /**
     * Holds the rows from the last load. The same list object is cleared and refilled, so an
     * adapter built over it sees new rows after notifyDataSetChanged.
     */
    private ArrayList<ContactModel> contactModelArrayList = new ArrayList<>();
    /**
     * Holds the rows whose names match the search text. It shares the ContactModel objects with
     * the full list, so a selection flag set through either list shows in both.
     */
    private ArrayList<ContactModel> contactModelArrayListTemp = new ArrayList<>();
    ProgressBar progressBar;
    EditText edt_search;
    String retailer_id;
    /**
     * Sent to the server as "category_id" in both the load and the removal request.
     */
    String accessories_id;
    /**
     * Sent as "id" when loading but as "brand_id" when removing.
     */
    String ID;
    Button submit_devices;
    CheckBox selectAll;
    String imei;

    TextView myEmpty;

    /**
     * Holds the picked product ids in the order they were picked. The contains checks before each
     * add keep it free of duplicates.
     */
    private ArrayList<String> deviceId = new ArrayList<>();
    /**
     * Holds the comma-joined form of deviceId. It is rebuilt from deviceId at send time, so values
     * stored by the select-all handler are only logged.
     */
    String AllIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_accesories_list);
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
        progressBar = findViewById(R.id.pb);
        edt_search = findViewById(R.id.edt_search);
        myEmpty = findViewById(R.id.empty);
        submit_devices = findViewById(R.id.submit_devices);

        // Either extra may be absent. The tasks leave a null argument out of the request
        // parameters rather than sending it.
        ID = getIntent().getStringExtra("id");
        accessories_id = getIntent().getStringExtra("accessories_id");
        String title = getIntent().getStringExtra("title");
        toolbar_title.setText("Select Product To Remove");

        // Defaults to an empty string, which is not null, so the retailer_id parameter is still
        // sent.
        retailer_id = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext());


        selectAll = findViewById(R.id.selectall);

        // The adapter starts over the still-empty full list. Rows appear once the load started in
        // onResume returns.
        mAdapter = new RecyclerViewAdapter(contactModelArrayList, getApplicationContext());
        LinearLayoutManager MyLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(MyLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // With the search box empty, select-all acts on every row. Otherwise it acts only on the
        // rows the filter shows.
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (edt_search.getText().toString().equalsIgnoreCase("")) {

                    if (compoundButton.isChecked()) {
                        // Each row is marked selected and its id is added once. For example, if
                        // deviceId already holds "7" and the rows carry 7 and 9, deviceId becomes
                        // [7, 9] and AllIds becomes "7,9".
                        for (int i = 0; i < contactModelArrayList.size(); i++) {
                            ContactModel contactModel = contactModelArrayList.get(i);
                            contactModel.setSelected(true);
                            if (!deviceId.contains(contactModel.getDevice_id())) {
                                deviceId.add(contactModelArrayList.get(i).getDevice_id());
                            }
                        }

                        StringBuilder builder = new StringBuilder();
                        for (String details : deviceId) {
                            // Join all the device ids separated by a ","
                            if (builder.length() > 0) {
                                builder.append(',');
                            }
                            builder.append(details);
                        }
                        AllIds = builder.toString();
                        Log.e(TAG, AllIds);
                        mAdapter.notifyDataSetChanged();
                    } else if (!compoundButton.isChecked()) {
                        // Unchecking with no filter drops every picked id, including those picked
                        // by tapping rows.
                        deviceId.clear();
                        for (int i = 0; i < contactModelArrayList.size(); i++) {
                            ContactModel contactModel = contactModelArrayList.get(i);
                            contactModel.setSelected(false);

                        }

                        AllIds = "";
                        mAdapter.notifyDataSetChanged();
                        Log.e(TAG, "onCheckedChanged: inside original list" + AllIds);

                    }
                } else {
                    if (compoundButton.isChecked()) {
                        // Only the filtered rows are marked and added. Ids picked earlier outside
                        // the filter stay in deviceId.
                        for (int i = 0; i < contactModelArrayListTemp.size(); i++) {
                            ContactModel contactModel = contactModelArrayListTemp.get(i);
                            contactModel.setSelected(true);
                            if (!deviceId.contains(contactModel.getDevice_id())) {
                                deviceId.add(contactModelArrayListTemp.get(i).getDevice_id());
                            }
                        }

                        StringBuilder builder = new StringBuilder();
                        for (String details : deviceId) {
                            // Join all the device ids separated by a ","
                            if (builder.length() > 0) {
                                builder.append(',');
                            }
                            builder.append(details);
                        }

                        AllIds = builder.toString();

                        Log.e(TAG, AllIds);
                        mAdapter.notifyDataSetChanged();
                    } else if (!compoundButton.isChecked()) {
                        // Removes only the filtered rows' ids, so ids picked before the current
                        // filter was typed stay in deviceId, as their rows stay highlighted.
                        for (int i = 0; i < contactModelArrayListTemp.size(); i++) {
                            ContactModel contactModel = contactModelArrayListTemp.get(i);
                            contactModel.setSelected(false);
                            deviceId.remove(contactModel.getDevice_id());
                        }

                        AllIds = "";
                        mAdapter.notifyDataSetChanged();
                        Log.e(TAG, "onCheckedChanged: inside temp list" + AllIds);

                    }
                }
            }
        });

        submit_devices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Asks for confirmation before sending. The dialog's positive button is labelled
                // "No" and only closes it, while the negative button, labelled "Yes", starts the
                // send.
                new AlertDialog.Builder(RemoveAccesoriesListActivity.this)
                        .setIcon(R.drawable.applogo_lock)
                        .setTitle("Alert!")
                        .setMessage("Are you sure you want to Remove Product?")
                        .setPositiveButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Without a connection nothing is sent. A toast appears and the
                                // dialog still closes.
                                if (CheckNetwork.isInternetAvailable(RemoveAccesoriesListActivity.this)) {
                                    sendDataToServer(retailer_id, accessories_id, ID);
                                } else {
                                    Toast.makeText(RemoveAccesoriesListActivity.this, "No Internet Connection. Please Check Your Intent Connection", Toast.LENGTH_LONG).show();
                                }
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

        });

        // Filters on every edit of the search box. Both onTextChanged and afterTextChanged rebuild
        // the filtered list and the adapter in the same way, so one edit gives the same result
        // twice.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Matching is a case-insensitive substring test on the name. For example, "cas"
                // matches both "Phone Case" and "CASE COVER".
                if (charSequence.length() != 0) {
                    contactModelArrayListTemp.clear();

                    for (int i3 = 0; i3 < contactModelArrayList.size(); i3++) {
                        if (contactModelArrayList.get(i3).getDevice_name().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            contactModelArrayListTemp.add(contactModelArrayList.get(i3));
                        }
                    }

                    // An empty filter result hides the list and shows the empty view instead.
                    if (contactModelArrayListTemp.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        myEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        myEmpty.setVisibility(View.GONE);
                    }

                } else {
                    if (contactModelArrayList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        myEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        myEmpty.setVisibility(View.GONE);
                    }

                }

                // A new adapter goes over the full list when the text is empty and over the
                // filtered list otherwise. Because the rows are the same objects, their highlight
                // carries over.
                mAdapter = new RecyclerViewAdapter(charSequence.length() == 0 ? contactModelArrayList : contactModelArrayListTemp, getApplicationContext());
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() != 0) {
                    contactModelArrayListTemp.clear();

                    for (int i = 0; i < contactModelArrayList.size(); i++) {
                        if (contactModelArrayList.get(i).getDevice_name().toLowerCase().contains(editable.toString().toLowerCase())) {
                            contactModelArrayListTemp.add(contactModelArrayList.get(i));
                        }
                    }

                    if (contactModelArrayListTemp.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        myEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        myEmpty.setVisibility(View.GONE);
                    }


                } else {
                    if (contactModelArrayList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        myEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        myEmpty.setVisibility(View.GONE);
                    }

                }

                // Repeats the adapter swap from onTextChanged, so the list shown always matches
                // the final text.
                mAdapter = new RecyclerViewAdapter(editable.length() == 0 ? contactModelArrayList : contactModelArrayListTemp, getApplicationContext());
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        });


    }


    /**
     * Joins deviceId into AllIds, refuses to send when nothing is picked, and otherwise posts the
     * ids with the retailer, category and brand ids. The parameters shadow the fields of the same
     * names.
     */
    private void sendDataToServer(String retailer_id, String accessories_id, String ID) {
        StringBuilder builder = new StringBuilder();
        for (String details : deviceId) {
            // Join all the device ids separated by a ","
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(details);
        }
        AllIds = builder.toString();

        Log.e("AllIds", AllIds);

        Log.d(TAG, "sendDataToServer() called with: retailer_id = [" + retailer_id + "], accessories_id = [" + accessories_id + "], ID = [" + ID + "], allIds = [" + AllIds + "]");
        String url = CommonUtils.ACCESSORIES_BASE_URL + "remove_products_by_retailer";
        // An empty join means deviceId held no ids at all.
        if (AllIds.equalsIgnoreCase("")) {
            Toast.makeText(RemoveAccesoriesListActivity.this, "Please Select Alteast one device to update", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("UID", this.retailer_id);
            // The POST runs in the background and its reply is handled in onPostExecute, on the
            // main thread. Arguments are positional: url, retailer, category, brand, ids.
            new SendDevicesTask() {
                @Override
                protected void onPostExecute(JSONObject json) {
                    try {
                        // If the task returned null, this throws and the catch below says so. Any
                        // reply other than "success" leaves the screen open and shows no message.
                        if (json.getString("response").equalsIgnoreCase("success")) {
                            Toast.makeText(RemoveAccesoriesListActivity.this, "Removed Successfully", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(RemoveAccesoriesListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(url, retailer_id, accessories_id, ID, AllIds);
        }
    }

    /**
     * Builds form parameters from positional string arguments and posts them to the URL in the
     * first slot. If building or posting throws, the exception is printed and the task yields
     * null.
     */
    public class SendDevicesTask extends AsyncTask<String, String, JSONObject> {
        private JSONObject json;

        protected JSONObject doInBackground(String... urls) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Index 1 is the retailer id, 2 the category, 3 the brand and 4 the joined ids. A
                // null slot is left out of the request.
                if (urls[1] != null) {
                    nameValuePairs.add(new BasicNameValuePair("retailer_id", urls[1]));
                }
                if (urls[2] != null) {
                    nameValuePairs.add(new BasicNameValuePair("category_id", urls[2]));
                }
                if (urls[3] != null) {
                    nameValuePairs.add(new BasicNameValuePair("brand_id", urls[3]));
                }
                if (urls[4] != null) {
                    nameValuePairs.add(new BasicNameValuePair("accessories_ids", urls[4]));
                }
                // The reply parsed by RestJsonClient becomes the task's result and is passed to
                // onPostExecute.
                json = RestJsonClient.post(urls[0], nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

    }


    /**
     * Called from every onResume, so the list is refetched each time the screen returns to the
     * foreground. The reply clears the list before refilling it, so entries are not duplicated
     * and the rows shown until then stay usable.
     */
    public void LoadList(String retailer_id, String accessories_id, String ID) {
        Log.d(TAG, "LoadList() called with: retailer_id = [" + retailer_id + "], accessories_id = [" + accessories_id + "], ID = [" + ID + "]");

        // The load endpoint name is appended to the same base URL that the removal call uses.
        String url = CommonUtils.ACCESSORIES_BASE_URL + "get_products_by_brand_category_for_delete";
        new Get_products_by_brand_category_for_delete().execute(url, retailer_id, accessories_id, ID);

    }


    /**
     * Fetches the products that can be removed for the retailer, category and id, then rebuilds
     * the full list from the "message" array of the reply.
     */
    public class Get_products_by_brand_category_for_delete extends AsyncTask<String, String, JSONObject> {
        private JSONObject json;

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the spinner shows while the
            // request is in flight.
            progressBar.setVisibility(View.VISIBLE);
        }

        protected JSONObject doInBackground(String... urls) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (urls[1] != null) {
                    nameValuePairs.add(new BasicNameValuePair("retailer_id", urls[1]));
                }
                if (urls[2] != null) {
                    nameValuePairs.add(new BasicNameValuePair("category_id", urls[2]));
                }
                if (urls[3] != null) {
                    // Here the ID extra goes under "id", unlike the removal call, which sends it
                    // as "brand_id".
                    nameValuePairs.add(new BasicNameValuePair("id", urls[3]));
                }


                json = RestJsonClient.post(urls[0], nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        protected void onPostExecute(JSONObject json) {
            try {
                progressBar.setVisibility(View.GONE);
                // The old rows go only now that the reply is here, and the adapter is told. The
                // rebuilt rows are unselected, so the picked ids go with the old rows, and rows a
                // search filter still shows lose their highlight too.
                contactModelArrayList.clear();
                deviceId.clear();
                for (ContactModel contactModel : contactModelArrayListTemp) {
                    contactModel.setSelected(false);
                }
                mAdapter.notifyDataSetChanged();
                // A null reply or a missing "response" key throws here, and the outer catch shows
                // "Something went wrong" along with the empty view.
                if (json.getString("response").equalsIgnoreCase("success")) {
                    myEmpty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    submit_devices.setVisibility(View.VISIBLE);
                    // Each element supplies "accessories_ids", "acc_icon", "acce_name" and,
                    // optionally, "device_price".
                    JSONArray jArray = json.getJSONArray("message");
                    for (int i = 0; i < jArray.length(); i++) {
                        // A malformed element is skipped on its own, so the remaining elements
                        // still become rows.
                        try {


                            JSONObject jObj = jArray.getJSONObject(i);

                            ContactModel allcat = new ContactModel();
                            allcat.setDevice_id(jObj.getString("accessories_ids"));
                            // Spaces in the icon path become %20 so that the URL built in
                            // onBindViewHolder is valid. For example, "usb cable.png" becomes
                            // "usb%20cable.png".
                            allcat.setDevice_image(jObj.getString("acc_icon").replaceAll(" ", "%20"));
                            allcat.setDevice_name(jObj.getString("acce_name"));

                            // Without a "device_price" key the price is left unset on the model.
                            if (jObj.has("device_price")) {
                                allcat.setDevice_price(jObj.getString("device_price"));
                            }


                            contactModelArrayList.add(allcat);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A successful but empty array hides select-all, since there is nothing to
                    // pick.
                    if (contactModelArrayList.size() == 0) {
                        selectAll.setVisibility(View.GONE);
                        myEmpty.setVisibility(View.VISIBLE);
                    } else {
                        selectAll.setVisibility(View.VISIBLE);
                        myEmpty.setVisibility(View.GONE);
                    }


                    mAdapter.notifyDataSetChanged();

                } else {
                    // A reply other than success hides the list and the submit button. The rows
                    // were already cleared above, so none remain.
                    myEmpty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    submit_devices.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(RemoveAccesoriesListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                myEmpty.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Binds ContactModel rows. A tap flips a row's selection flag and its membership in the
     * activity's deviceId list.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        private List<ContactModel> mModelList;
        Context mContext;

        public RecyclerViewAdapter(List<ContactModel> modelList, Context applicationContext) {
            mModelList = modelList;
            mContext = applicationContext;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_addmember, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            final ContactModel model = mModelList.get(position);
            // The background is set on every bind, because recycled views would otherwise keep the
            // colour of the row they showed before.
            holder.view.setBackgroundColor(model.isSelected() ? Color.parseColor("#cbfdcb") : Color.WHITE);
            holder.fullview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag and deviceId are flipped independently: the flag is inverted, and
                    // the id is added if absent or removed if present. For example, a first tap on
                    // the row with id "5" sets the flag and adds "5", and a second tap clears the
                    // flag and removes "5".
                    model.setSelected(!model.isSelected());
                    holder.view.setBackgroundColor(model.isSelected() ? Color.parseColor("#cbfdcb") : Color.WHITE);

                    // The position is the one captured when the row was bound, and it indexes this
                    // adapter's list, full or filtered.
                    if (!deviceId.contains(mModelList.get(position).getDevice_id())) {
                        deviceId.add(mModelList.get(position).getDevice_id());
                        for (int i = 0; i < deviceId.size(); i++) {
                            Log.e("Values", deviceId.get(i));
                        }
                    } else {
                        deviceId.remove(mModelList.get(position).getDevice_id());

                        for (int i = 0; i < deviceId.size(); i++) {
                            Log.e("Values", deviceId.get(i));
                        }
                    }
                }
            });
            holder.tvname.setText(model.getDevice_name());
            // The image URL is the accessories image base followed by the stored icon path.
            Picasso.with(mContext)
                    .load(CommonUtils.IMAGE_URL_ACCESSORIES + model.getDevice_image())
                    .into(holder.chat_picture);

            holder.add_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getApplicationContext(), EditPriceAccesories.class);
                    i.putExtra("image", CommonUtils.IMAGE_URL_ACCESSORIES + model.getDevice_image());
                    i.putExtra("deviceid", mModelList.get(position).getDevice_id());
                    i.putExtra("name", model.getDevice_name());
                    i.putExtra("price", model.getDevice_price());
                    i.putExtra("ID", ID);
                    i.putExtra("accessories_id", accessories_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }
            });
            holder.add_price.setVisibility(View.GONE);

        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mModelList == null ? 0 : mModelList.size();
        }

        /**
         * The whole item view carries the highlight colour, while the inner fullview layout
         * receives the taps.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvname;
            private View view;
            ImageView chat_picture;
            LinearLayout fullview;
            ImageView add_price;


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

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every return to the screen, coming back from another screen reloads
        // the rows, and the reply clears every selection.
        LoadList(retailer_id, accessories_id, ID);
    }
}
