/*
 * Shows the manufacturer list fetched from the server and lets the user narrow it with a
 * case-insensitive prefix search. onCreate wires the views and binds an adapter to DataArrayList,
 * reads the device id into imei, and then starts LoadList only when a network is up. LoadList's
 * reply refills DataArrayList in place and notifies the adapter. Each search edit rebuilds
 * DataArrayListtemp from DataArrayList and swaps in a fresh adapter over either list. The empty
 * view is toggled against whichever list is shown.
 */
package com.zenrenix.keygen.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Adapter.MobileCategoriesAdapter;
import com.zenrenix.keygen.AsynkTasks.LoadListTask;
import com.zenrenix.keygen.ModelClass.MobileCatModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.GetDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManufacturerListActivity extends AppCompatActivity {

    /**
     * Holds the last reply from LoadList; it is only read inside that reply handler.
     */
    JSONObject json;
    ImageView notification_orders;
    EditText edt_search;
    /**
     * Full list from the server; filtering never changes it, so clearing the search restores every
     * row.
     */
    ArrayList<MobileCatModel> DataArrayList = new ArrayList<>();
    /**
     * Filtered view of DataArrayList, cleared and refilled on each non-empty search, so an adapter
     * built over it always reflects the latest query.
     */
    ArrayList<MobileCatModel> DataArrayListtemp = new ArrayList<>();
    TextView empty_view;
    /**
     * Set by GetIMEI before LoadList runs, because LoadList sends it as the task's second
     * argument.
     */
    String imei;
    private RecyclerView mRecyclerView;
    /**
     * Replaced with a new adapter on every search edit, so later notify calls reach whichever list
     * is currently shown.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manufacturer_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Keygen Mobi Shopee");

        ImageView back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        empty_view = findViewById(R.id.empty_view);


        mRecyclerView = findViewById(R.id.my_recycler_view);


        mRecyclerView.setHasFixedSize(true);


        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The first adapter wraps DataArrayList itself, so LoadList can fill that list and only
        // call notifyDataSetChanged.
        mAdapter = new MobileCategoriesAdapter(getApplicationContext(), DataArrayList);
        mRecyclerView.setAdapter(mAdapter);

        edt_search = findViewById(R.id.edt_search);
        notification_orders = findViewById(R.id.notification_orders);
        // Must run before LoadList below, or the request would carry a null imei.
        GetIMEI();

        notification_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notification icon opens the order list screen.
                startActivity(new Intent(getApplicationContext(), OrderListActivity.class));
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty query keeps rows whose name starts with it, ignoring case. For
                // example "sam" keeps "Samsung" but not "Galaxy Sam"; the empty case shows the
                // full list again.
                if (s.length() != 0) {
                    DataArrayListtemp.clear();
                    for (int i = 0; i < DataArrayList.size(); i++) {
                        if (DataArrayList.get(i).getName().toLowerCase().startsWith(s.toString().toLowerCase())) {
                            DataArrayListtemp.add(DataArrayList.get(i));
                        }
                    }

                    // With no match the list is hidden and the empty view is shown instead.
                    if (DataArrayListtemp.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }

                    mAdapter = new MobileCategoriesAdapter(ManufacturerListActivity.this, DataArrayListtemp);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (DataArrayList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new MobileCategoriesAdapter(ManufacturerListActivity.this, DataArrayList);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same filter as onTextChanged; both callbacks run on each edit, and this pass
                // leaves the final list and adapter in place.
                if (s.length() != 0) {
                    DataArrayListtemp.clear();
                    for (int i = 0; i < DataArrayList.size(); i++) {
                        if (DataArrayList.get(i).getName().toLowerCase().startsWith(s.toString().toLowerCase())) {
                            DataArrayListtemp.add(DataArrayList.get(i));
                        }
                    }

                    if (DataArrayListtemp.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }

                    mAdapter = new MobileCategoriesAdapter(ManufacturerListActivity.this, DataArrayListtemp);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (DataArrayList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new MobileCategoriesAdapter(ManufacturerListActivity.this, DataArrayList);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Offline, no request is made and the list stays empty until the screen is opened again.
        if (isOnline()) {
            LoadList();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The task posts in the background and its reply is handled in onPostExecute, on the main
     * thread. The list is cleared there first, so any failure leaves it empty.
     */
    public void LoadList() {
        // The endpoint path is appended to the shared base URL.
        String url = CommonUtils.LIVE_BASE_URL + "manufacture_list";
        new LoadListTask() {
            @Override
            protected void onPostExecute(JSONObject result) {
                DataArrayList.clear();
                try {
                    json = result;

                    // Any response value other than "success" (case ignored) counts as failure,
                    // which hides the list and shows the empty view.
                    if (json.getString("response").equalsIgnoreCase("success")) {

                        JSONArray jArray = json.getJSONArray("manufacture_list");

                        for (int i = 0; i < jArray.length(); i++) {
                            try {
                                JSONObject jObj = jArray.getJSONObject(i);
                                MobileCatModel allcat = new MobileCatModel();
                                allcat.setId(jObj.getString("manufacture_id"));
                                // Spaces in the image path are turned into %20 so it can be used
                                // in a URL, e.g. "a b.png" becomes "a%20b.png".
                                allcat.setImage(jObj.getString("manf_img").replaceAll(" ", "%20"));
                                allcat.setName(jObj.getString("manufacture_name"));
                                DataArrayList.add(allcat);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty "manufacture_list" array on success still shows the empty view.
                        if (DataArrayList.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }

                        mAdapter.notifyDataSetChanged();

                    } else {
                        empty_view.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    // A null result, a network error or a missing "response" key all end up here:
                    // the emptied list shows its empty view and the user is told.
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    empty_view.setVisibility(View.VISIBLE);
                    Toast.makeText(ManufacturerListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(url, imei);
    }

    public void GetIMEI() {
        // The id comes from GetDetails and is only stored here; LoadList reads it.
        imei = GetDetails.getUniqueIMEIId(this);
    }

    /**
     * Returns false when there is no active network. It returns true while a connection is still
     * being set up, not only once it is connected.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
