/*
 * Shows the accessories the server returns for the category id and brand id passed in the intent,
 * lets the user mark rows, and posts the marked ids back. LoadList runs on every onResume: it
 * fetches the rows into contactModelArrayList and clears the marks. The search box filters those
 * rows into contactModelArrayListTemp and swaps in a new adapter. Row taps and the select-all box
 * add and remove ids in the shared deviceId list. sendDataToServer joins that list into one
 * comma-separated string and posts it, closing the screen only on a success reply.
 */
package com.zenrenix.keygen.Activity;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.ModelClass.ContactModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccesoriesListActivity extends AppCompatActivity {

    /**
     * Shown in place of the list when a load or a filter yields no rows, or when a load fails.
     */
    TextView myEmpty;
    private static final String TAG = "AccesoriesListActivity";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Rows from the most recent load, in server order; LoadList clears and refills it.
     */
    private ArrayList<ContactModel> contactModelArrayList = new ArrayList<>();
    /**
     * Filtered rows, refilled on each search edit. It holds the same ContactModel objects as the
     * full list, so a mark set in the filtered view also shows once the search box is emptied.
     */
    private ArrayList<ContactModel> contactModelArrayListTemp = new ArrayList<ContactModel>();
    EditText edt_search;
    /**
     * AllIds is the comma-joined form of deviceId. ID and accessories_id are read once from the
     * intent and sent with both requests.
     */
    String AllIds,ID,accessories_id;
    private TextView toolbar_title;
    Button submit_devices;
    JSONObject json;
    CheckBox selectAll;

    /**
     * Ids of the marked rows, kept in the order they were marked. Row taps and select-all change
     * it, LoadList empties it, and sendDataToServer reads it.
     */
    private ArrayList<String> deviceId = new ArrayList<String>();
    String imei;
    private ImageView tv_remove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesories_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back_button = findViewById(R.id.back_button);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_title = findViewById(R.id.toolbar_title);
        mRecyclerView = findViewById(R.id.recycler_view);
        tv_remove = findViewById(R.id.tv_remove);
        edt_search = findViewById(R.id.edt_search);
        myEmpty =  findViewById(R.id.empty);
        submit_devices=findViewById(R.id.submit_devices);
        ID=getIntent().getStringExtra("id");
        accessories_id=getIntent().getStringExtra("accessories_id");
        String Title=getIntent().getStringExtra("title");

        toolbar_title.setText(Title);
        selectAll=findViewById(R.id.selectall);
        // The first adapter wraps the full list; the search watcher later replaces mAdapter with a
        // new one over whichever list is being shown.
        mAdapter = new RecyclerViewAdapter(contactModelArrayList, getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // Select-all works on the full list when the search box is empty, and only on the filtered
        // rows otherwise. Unchecking removes the ids of the rows it unmarks, so rows outside the
        // current filter keep their mark and their id.
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An empty search box means the full list is on screen, so select-all acts on
                // contactModelArrayList; otherwise it acts on the filtered list.
                if (edt_search.getText().toString().equalsIgnoreCase("")){



                    if (buttonView.isChecked())
                    {

                        for (int i=0;i<contactModelArrayList.size();i++) {
                            ContactModel model=contactModelArrayList.get(i);
                            model.setSelected(true);

                            // The contains check stops duplicates when a row was already tapped or
                            // select-all is ticked again.
                            if (!deviceId.contains(contactModelArrayList.get(i).getDevice_id())) {
                                deviceId.add(contactModelArrayList.get(i).getDevice_id());
                            }
                        }
                        // The ids are joined with commas, so "4" and "9" give "4,9".
                        // sendDataToServer rebuilds AllIds from deviceId the same way before
                        // posting, so this value is only logged here.
                        StringBuilder csvBuilder = new StringBuilder();
                        for(String id : deviceId){
                            if(csvBuilder.length() > 0){
                                csvBuilder.append(',');
                            }
                            csvBuilder.append(id);
                        }
                        AllIds=csvBuilder.toString();
                        Log.e(TAG,AllIds);
                        mAdapter.notifyDataSetChanged();


                }
                else if (!buttonView.isChecked())
                {
                    // Every row is being unmarked in this branch, so the whole id list can be
                    // emptied.
                    deviceId.clear();
                    for (int i=0;i<contactModelArrayList.size();i++) {
                        ContactModel model=contactModelArrayList.get(i);
                        model.setSelected(false);
                    }

                    AllIds="";

                        mAdapter.notifyDataSetChanged();

                        Log.e(TAG, "onCheckedChanged: inside original list"+AllIds);
                    }



                }
                else
                {
                    if (buttonView.isChecked())
                    {

                        // Only the rows that match the current filter are marked and added here.
                        for (int i=0;i<contactModelArrayListTemp.size();i++) {
                            ContactModel model=contactModelArrayListTemp.get(i);
                            model.setSelected(true);

                            if (!deviceId.contains(contactModelArrayListTemp.get(i).getDevice_id())) {
                                deviceId.add(contactModelArrayListTemp.get(i).getDevice_id());
                            }
                        }
                        StringBuilder csvBuilder = new StringBuilder();
                        for(String id : deviceId){
                            if(csvBuilder.length() > 0){
                                csvBuilder.append(',');
                            }
                            csvBuilder.append(id);
                        }
                        AllIds=csvBuilder.toString();
                        Log.e(TAG,AllIds);
                        mAdapter.notifyDataSetChanged();



                }
                else if (!buttonView.isChecked())
                {
                    // Only the ids of the filtered rows are removed, so marks on rows outside the
                    // filter stay in deviceId.
                    for (int i=0;i<contactModelArrayListTemp.size();i++) {
                        ContactModel model=contactModelArrayListTemp.get(i);
                        model.setSelected(false);
                        deviceId.remove(model.getDevice_id());
                    }


                    AllIds="";

                        mAdapter.notifyDataSetChanged();

                        Log.e(TAG, "onCheckedChanged: inside temp list"+AllIds);
                    }

                }
            }
        });
        submit_devices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDataToServer();
            }
        });


        // Both onTextChanged and afterTextChanged run the same filter on each edit. Because
        // afterTextChanged runs last, its adapter is the one left on screen.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Matching is a case-insensitive substring test on the device name, so "cab" keeps
                // "USB Cable" but drops "Charger".
                if (s.length() != 0) {
                    contactModelArrayListTemp.clear();
                    for (int i = 0; i < contactModelArrayList.size(); i++) {
                        if ((contactModelArrayList.get(i).getDevice_name().toLowerCase()).contains(s.toString().toLowerCase())) {
                            contactModelArrayListTemp.add(contactModelArrayList.get(i));
                        }
                    }

                    // An empty match hides the list and shows the empty view instead.
                    if (contactModelArrayListTemp.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        myEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        myEmpty.setVisibility(View.GONE);
                    }

                    // A new adapter is built over the filtered list on each edit. Select-all and
                    // LoadList notify whatever mAdapter holds at that moment.
                    mAdapter = new RecyclerViewAdapter(contactModelArrayListTemp, getApplicationContext());
                    mRecyclerView.setAdapter(mAdapter);

                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty box restores the full list, and the empty view shows only if the
                    // last load had no rows.
                    if (contactModelArrayList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        myEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        myEmpty.setVisibility(View.GONE);
                    }

                    mAdapter = new RecyclerViewAdapter(contactModelArrayList, getApplicationContext());
                    mRecyclerView.setAdapter(mAdapter);

                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                // Same filter as afterTextChanged, run earlier in the same edit.
                if (s.length() != 0) {
                    contactModelArrayListTemp.clear();
                    for (int i = 0; i < contactModelArrayList.size(); i++) {
                        if ((contactModelArrayList.get(i).getDevice_name().toLowerCase()).contains(s.toString().toLowerCase())){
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


                    mAdapter = new RecyclerViewAdapter(contactModelArrayListTemp, getApplicationContext());
                    mRecyclerView.setAdapter(mAdapter);

                    mAdapter.notifyDataSetChanged();
                } else {

                    if (contactModelArrayList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        myEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        myEmpty.setVisibility(View.GONE);
                    }

                    mAdapter = new RecyclerViewAdapter(contactModelArrayList, getApplicationContext());
                    mRecyclerView.setAdapter(mAdapter);

                    mAdapter.notifyDataSetChanged();
                }

            }

        });


        tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes on the same three extras this screen received, so the remove screen works
                // on the same category and brand.
                Intent intent=new Intent(AccesoriesListActivity.this,RemoveAccesoriesListActivity.class);
                intent.putExtra("id",ID);
                intent.putExtra("accessories_id",accessories_id);
                intent.putExtra("title",toolbar_title.getText().toString());
                Log.d(TAG, "onClick: manufacturer_id: "+ID);
                startActivity(intent);


            }
        });


    }
    /**
     * Joins the marked ids, for example ["12","7"] into "12,7", and posts them with the retailer
     * id stored in MySharedPrefs, or "" when none is stored. With no marked ids, it shows a toast
     * and sends no request.
     */
    private void sendDataToServer() {
        StringBuilder csvBuilder = new StringBuilder();
        for(String id : deviceId){
            if(csvBuilder.length() > 0){
                csvBuilder.append(',');
            }
            csvBuilder.append(id);
        }
        AllIds=csvBuilder.toString();
        Log.e("AllIds",AllIds);
        try {
            String url=CommonUtils.ACCESSORIES_BASE_URL+"insert_retailer_accessories_new";
            // An empty id list gives an empty string, so this check also covers the case where
            // nothing is marked.
            if (AllIds.equalsIgnoreCase("")){
                Toast.makeText(this, "Please Select Alteast one device to update", Toast.LENGTH_SHORT).show();
            }
            else {
                Log.e("UID", MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext()));

            // The post runs in the background and its reply is read in onPostExecute, on the main
            // thread. The argument order must match the indices read in SendDevicesTask.
            // accessories_id goes out as category_id and ID goes out as brand_id.
            new SendDevicesTask() {
                @Override
                protected void onPostExecute(JSONObject json) {
                    try {
                        // If the task returned null, getString throws into the catch below, which
                        // says that something went wrong and leaves the screen open.
                        String response = json.getString("response");
                        // Only a "success" response, in any letter case, closes the screen. Any other
                        // response leaves it open and shows the server's message.
                        if (response.equalsIgnoreCase("success")) {
                            Toast.makeText(AccesoriesListActivity.this, "Updated Successfully", Toast.LENGTH_LONG).show();
                            finish();

                        } else {
                            Toast.makeText(AccesoriesListActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AccesoriesListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(url, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()), accessories_id, ID, AllIds);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts the marked ids off the main thread. args holds the url, then the retailer_id,
     * category_id, brand_id and accessories_ids values in that order. A null value leaves its pair
     * out of the form.
     */
    public class SendDevicesTask extends AsyncTask<String, String, JSONObject> {

        /**
         * Stays null unless the post returns a value, so a thrown exception makes doInBackground
         * return null.
         */
        private JSONObject json;

        @Override
        protected JSONObject doInBackground(String... args) {
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (args[1] == null) {

                } else
                    nameValuePairs.add(new BasicNameValuePair("retailer_id", args[1]));
                if (args[2] == null) {

                } else
                    nameValuePairs.add(new BasicNameValuePair("category_id", args[2]));
                if (args[3] == null) {

                } else
                    nameValuePairs.add(new BasicNameValuePair("brand_id", args[3]));

                if (args[4] == null) {

                } else
                    nameValuePairs.add(new BasicNameValuePair("accessories_ids", args[4]));
                // If the post throws, the exception is only printed, and the caller's
                // onPostExecute gets null.
                json = RestJsonClient.post(args[0], nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }



    /**
     * Called from onResume, so it runs on first show and on every return to this screen. Its reply
     * clears the list first so a reload replaces the rows instead of appending to them.
     */
    public void LoadList() {
        // The list endpoint is built from the same base URL as the submit endpoint.
        String url=CommonUtils.ACCESSORIES_BASE_URL+"get_accessories_by_brand_and_category";
        // The post runs in the background and the rows are built in onPostExecute, on the main
        // thread. The order must match LoadAccesoriesListTask: url, then c_id, b_id, retailer id
        // and imei. The same two ids map to c_id and b_id here as to category_id and brand_id on
        // submit.
        new LoadAccesoriesListTask() {
            @Override
            protected void onPostExecute(JSONObject json) {
                // The list is cleared even when the reply fails, so a failed reload leaves no old
                // rows behind.
                contactModelArrayList.clear();
                // The rows are rebuilt unmarked, so no id stays marked from before the reload.
                deviceId.clear();
                try {
                    String response = json.getString("response");
                    if (response.equalsIgnoreCase("success")) {
                        myEmpty.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        submit_devices.setVisibility(View.VISIBLE);

                        // On success, "message" holds the array of rows. On other responses, the
                        // list, the submit button and the rows are hidden.
                        JSONArray jArray = json.getJSONArray("message");
                        for (int i = 0; i < jArray.length(); i++) {
                            // Each row is parsed inside its own try, so a row missing a field is
                            // skipped while the rest still load.
                            try {
                                JSONObject jObj = jArray.getJSONObject(i);
                                ContactModel allcat = new ContactModel();
                                allcat.setDevice_id(jObj.getString("id"));
                                // Spaces in the icon name are encoded for the URL, so "car
                                // charger.png" becomes "car%20charger.png".
                                allcat.setDevice_image(jObj.getString("acc_icon").replaceAll(" ", "%20"));
                                allcat.setDevice_name(jObj.getString("acce_name"));
                                // The price is optional; rows without it leave the model's price
                                // unset.
                                if (jObj.has("device_price")){
                                    allcat.setDevice_price(jObj.getString("device_price"));
                                }

                                contactModelArrayList.add(allcat);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Select-all is offered only when at least one row was parsed.
                        if (contactModelArrayList.size() == 0) {
                            selectAll.setVisibility(View.GONE);
                            myEmpty.setVisibility(View.VISIBLE);
                        } else {
                            selectAll.setVisibility(View.VISIBLE);
                            myEmpty.setVisibility(View.GONE);
                        }
                    } else {
                        // This branch does not change selectAll's visibility.
                        myEmpty.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        submit_devices.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AccesoriesListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    myEmpty.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // The search text is applied again, so a filtered view shows the new rows and not
                // those of the previous load; an empty box shows the full list.
                edt_search.setText(edt_search.getText().toString());
                edt_search.setSelection(edt_search.length());
            }
        }.execute(url, accessories_id,ID, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext()),imei);
    }
    /**
     * Posts c_id, b_id, retailer_id and imei off the main thread, taking them from args[1] to
     * args[4] after the url in args[0]. Any null value is left out of the form.
     */
    public class LoadAccesoriesListTask extends AsyncTask<String, String, JSONObject> {

        private JSONObject json;

        @Override
        protected JSONObject doInBackground(String... args) {
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (args[1] == null) {

                } else
                    nameValuePairs.add(new BasicNameValuePair("c_id", args[1]));
                if (args[2] == null) {

                } else
                    nameValuePairs.add(new BasicNameValuePair("b_id", args[2]));
                if (args[3] == null) {

                } else
                    nameValuePairs.add(new BasicNameValuePair("retailer_id", args[3]));
                // When imei is null, the imei pair is left out of the request.
                if (args[4] == null) {

                } else
                    nameValuePairs.add(new BasicNameValuePair("imei", args[4]));
                json = RestJsonClient.post(args[0], nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    /**
     * Binds ContactModel rows to the group_addmember layout. Taps add or remove row ids in the
     * activity's deviceId list, and the price button opens the price editor.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        private List<ContactModel> mModelList;

        Context mContext;

        public RecyclerViewAdapter(List<ContactModel> modelList, Context context) {
            mModelList = modelList;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_addmember, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final ContactModel model = mModelList.get(position);


            // The colour is set again on every bind, so a recycled view does not keep the
            // highlight of the row it showed before.
            holder.view.setBackgroundColor(model.isSelected() ? Color.parseColor("#cbfdcb") : Color.WHITE);
            // A tap flips the model's mark and repaints the row at once, without notifying the
            // adapter.
            holder.fullview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reversing the value
                        model.setSelected(!model.isSelected());
                        holder.view.setBackgroundColor(model.isSelected() ? Color.parseColor("#cbfdcb") : Color.WHITE);
                        // Whether the id is already in deviceId decides between adding and
                        // removing it. This check does not read the model's new mark.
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

            // The image URL is the accessories image base followed by the row's encoded icon name.
            Picasso.with(mContext).load(CommonUtils.IMAGE_URL_ACCESSORIES+model.getDevice_image()).into(holder.chat_picture);
            holder.add_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the row's image URL, id, name and price, together with both screen
                    // ids, to the price editor. This screen reloads its rows in onResume when the
                    // user comes back.
                    Intent i= new Intent(getApplicationContext(), EditPriceAccesories.class);
                    i.putExtra("image",CommonUtils.IMAGE_URL_ACCESSORIES+model.getDevice_image());
                    i.putExtra("deviceid", mModelList.get(position).getDevice_id());
                    i.putExtra("name", model.getDevice_name());
                    i.putExtra("price",model.getDevice_price());
                    i.putExtra("ID",ID);
                    i.putExtra("accessories_id",accessories_id);
                    // mContext is the application context, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
                    // activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mModelList == null ? 0 : mModelList.size();
        }

        /**
         * Holds the row's parts. view is the whole row, used for the highlight colour, and
         * fullview takes the tap.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvname;
            LinearLayout fullview;
            ImageView chat_picture,add_price;
            private View view;



            private MyViewHolder(View itemView) {


                super(itemView);
                view=itemView;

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
        LoadList();
    }
}
