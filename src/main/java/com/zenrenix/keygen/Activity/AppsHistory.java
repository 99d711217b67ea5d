/*
 * Shows the current user's app records, fetched from a server through Retrofit, in a RecyclerView
 * that can be narrowed by a search box or by a spinner. onCreate wires the views and listeners,
 * then calls loadAppHistory. That method checks connectivity and goes through getApphistory to
 * getCouponsByAgent, which enqueues the request. The callback rebuilds the full list from the
 * reply and then reapplies whichever filter is on screen. Both filters rebuild the screen by
 * installing a new MyAdapter over either the full list or the filtered copy. isLoading tells the
 * spinner listener whether a request is still pending.
 */
package com.zenrenix.keygen.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.zenrenix.keygen.Adapter.MyAdapter;
import com.zenrenix.keygen.ModelClass.DataModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.app.AppPost;
import com.zenrenix.keygen.Retrofit.model.app.AppResult;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppsHistory extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Every row built from the last successful reply; the search and spinner filters read it but
     * never change it, and only the response callback clears and refills it.
     */
    private ArrayList<DataModel> DataArrayList = new ArrayList<>();
    /**
     * Scratch list that the search and spinner filters clear and refill with the rows they keep;
     * the filtered adapter is built over this list, so it is shared between both filters.
     */
    private ArrayList<DataModel> DataArrayListtemp = new ArrayList<>();
    private EditText edt_search;
    private ProgressDialog progressDialog;
    private TextView empty_view;
    private Spinner spinner;
    private ImageView back;
    /**
     * Set to true when a request starts and back to false in each response, failure or
     * enqueue-error path; onItemSelected skips filtering while it is true.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_history);

        // FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
        // displays, so the list of keys cannot be captured that way.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        ImageView imageView = findViewById(R.id.btn_gif);
        Glide.with(this)
                .load(R.raw.group_zone_animate_logo)
                .into(imageView);
        empty_view = findViewById(R.id.empty_view);
        edt_search = findViewById(R.id.edt_search);
        mRecyclerView = findViewById(R.id.my_recycler_view);
        back = findViewById(R.id.backArrow_app);
        spinner = findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.codes, R.layout.spinner_list_item);
// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts over the still-empty full list; the first request later fills this
        // list, and the filters may replace this adapter.
        mAdapter = new MyAdapter(DataArrayList, this);
        mRecyclerView.setAdapter(mAdapter);


        // The watcher filters DataArrayList by prefix on each edit. TextWatcher calls
        // afterTextChanged after onTextChanged, so the adapter that afterTextChanged installs is
        // the one left on screen.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    DataArrayListtemp.clear();
                    for (int i = 0; i < DataArrayList.size(); i++) {
                        // Matching is a case-insensitive prefix test on either the code or the
                        // serial key, with null fields skipped. For example, typing "ab" keeps a
                        // row whose code is "ABC1" even if its serial key is "X9".
                        if (DataArrayList.get(i).getCode() != null && DataArrayList.get(i).getCode().toLowerCase().startsWith(s.toString().toLowerCase())||
                                DataArrayList.get(i).getSerial_key() !=null && DataArrayList.get(i).getSerial_key().toLowerCase().startsWith(s.toString().toLowerCase()))
                             {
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
                    // The empty/non-empty toggle above follows the filtered count, but the adapter
                    // set here is built over the full list.
                    mAdapter = new MyAdapter(DataArrayList, AppsHistory.this);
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
                    mAdapter = new MyAdapter(DataArrayList, AppsHistory.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text present, the filtered rows are collected again here, because
                // onTextChanged's result is not kept.
                if (s.length() != 0) {
                    DataArrayListtemp.clear();
                    for (int i = 0; i < DataArrayList.size(); i++) {
                        if (DataArrayList.get(i).getCode() != null && DataArrayList.get(i).getCode().toLowerCase().startsWith(s.toString().toLowerCase())||
                                DataArrayList.get(i).getSerial_key() !=null && DataArrayList.get(i).getSerial_key().toLowerCase().startsWith(s.toString().toLowerCase()))
                             {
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
                    // This adapter is built over the filtered copy, so the screen shows only the
                    // matching rows.
                    mAdapter = new MyAdapter(DataArrayListtemp, AppsHistory.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // With the box cleared, the whole list comes back, and the empty view shows
                    // only when no rows were loaded.
                    if (DataArrayList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new MyAdapter(DataArrayList, AppsHistory.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.black));
        // Pull-to-refresh runs the same connectivity check and request path as the first load. The
        // spinner stops only in the response paths, or at once when the device is offline.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAppHistory();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadAppHistory();
    }


    /**
     * When offline, no request is made and the refresh spinner is stopped here; the lists keep
     * whatever rows they already held.
     */
    private void loadAppHistory() {
        if (isOnline()) {
            getApphistory();
        } else {

            Toast.makeText(AppsHistory.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);

        }
    }

    public void getApphistory() {
        // Raised before the request is built, so spinner selections made during the wait skip
        // filtering until the reply arrives.
        isLoading = true;

        // The stored user id is read with an empty default and sent unchanged as the request's
        // only argument.
        String user_id = MySharedPrefs.getStringValue(MySharedPrefs.userid, "", getApplicationContext());
        getCouponsByAgent(user_id);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The spinner shows the chosen label as a toast, then filters by position, not by label.
        String text = parent.getItemAtPosition(position).toString();
        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
        Toast.makeText(AppsHistory.this, text, Toast.LENGTH_SHORT).show();

        // Filtering is skipped while a request is in flight; a selection made during loading is
        // applied when the rows arrive.
        if (!isLoading) {

            DataArrayListtemp.clear();
            for (int i = 0; i < DataArrayList.size(); i++) {
                // Position 0 keeps rows whose QR flag is 0, and position 1 keeps rows whose flag
                // is 1. No other position matches any row, so it shows the empty view.
                if (position == 0 && DataArrayList.get(i).getIs_qrfl_installed() == 0) {
                    DataArrayListtemp.add(DataArrayList.get(i));
                }
                if (position == 1 && DataArrayList.get(i).getIs_qrfl_installed() == 1) {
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
            // A fresh adapter over the filtered copy replaces the current one, so whatever the
            // search box showed is dropped.
            mAdapter = new MyAdapter(DataArrayListtemp, AppsHistory.this);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Toast.makeText(AppsHistory.this, "message", Toast.LENGTH_SHORT).show();
    }

    public void getCouponsByAgent(String user_id) {
        try {
            // A new cancelable progress dialog is created for each request and kept in the field,
            // so the callbacks dismiss the most recent one.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.show();
            // enqueue runs the call off the main thread. On Android, Retrofit delivers onResponse
            // and onFailure on the main thread, so these callbacks can touch the views directly.
            Call<AppPost> call = RetrofitClient
                    .getPostService().getCouponsByAgent(user_id);
            call.enqueue(new Callback<AppPost>() {
                @Override
                public void onResponse(Call<AppPost> call, Response<AppPost> response) {

                    try {
                        progressDialog.dismiss();
                        isLoading = false;
                        // Stops the pull-to-refresh indicator only if this load came from a swipe.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Cleared before the success checks, so an unsuccessful HTTP reply or a
                        // non-success body leaves the list, and any filtered part of it, empty.
                        DataArrayList.clear();
                        DataArrayListtemp.clear();
                        mAdapter.notifyDataSetChanged();
                        // A non-2xx HTTP status returns here with the lists already emptied, and
                        // no filter is reapplied.
                        if (!response.isSuccessful()) {
                            Toast.makeText(AppsHistory.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AppPost posts = response.body();
                        // The body's response field must equal "success", ignoring case. Otherwise
                        // the server's message is shown, and the method returns before the filter
                        // is reapplied.
                        if (!posts.getResponse().equalsIgnoreCase("success")) {
                            progressDialog.dismiss();
                            Toast.makeText(AppsHistory.this, posts.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // A success reply with a null or empty coupon list shows the server's
                            // message, but still falls through to the filter step, which then
                            // finds no rows and shows the empty view.
                            if (posts.getCoupon_data() != null && posts.getCoupon_data().size() > 0) {
                                ArrayList<AppResult> lspost = posts.getCoupon_data();

                                for (int i = 0; i < lspost.size(); i++) {
                                    try {
                                        AppResult post = lspost.get(i);
                                        DataModel dataModel = new DataModel();
                                        dataModel.setCode(post.getCode_name());
                                        dataModel.setSerial_key(post.getSerial_key());
                                        dataModel.setDatecreated(post.getCreated_date());
                                        // A missing QR flag, or the literal text "null", counts as
                                        // 0; any other value is parsed as an integer. For example,
                                        // "1" gives 1, while a non-numeric value makes parseInt
                                        // throw.
                                        if (post.getIs_QR_finance() == null || post.getIs_QR_finance().equals("null")) {
                                            dataModel.setIs_qrfl_installed(0);
                                        } else {
                                            dataModel.setIs_qrfl_installed(Integer.parseInt(post.getIs_QR_finance()));
                                        }
                                        // The finance flag is read only when the QR flag is 0; a
                                        // row with a non-zero QR flag always gets a finance flag
                                        // of 0. For example, QR "0" with finance "1" gives a
                                        // finance flag of 1.
                                        if(dataModel.getIs_qrfl_installed() == 0){
                                            if (post.getIs_finance() == null || post.getIs_finance().equals("null")) {
                                                dataModel.setIs_fl_installed(0);
                                            } else {
                                                dataModel.setIs_fl_installed(Integer.parseInt(post.getIs_finance()));
                                            }
                                        }else {
                                            dataModel.setIs_fl_installed(0);
                                        }
                                            DataArrayList.add(dataModel);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            } else {
                                Toast.makeText(AppsHistory.this, posts.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The new rows go through the filter on screen: the search text if there
                        // is one, else the spinner's choice, also one made while loading.
                        if (edt_search.getText().length() != 0) {
                            // Setting the text to its own value fires the TextWatcher again, so
                            // the new rows are run through the search filter.
                            edt_search.setText(edt_search.getText());
                        } else {
                            // Calls the spinner listener directly with the current selection.
                            // Because isLoading is already false here, the filter runs even if the
                            // selection changed during the load.
                            onItemSelected(spinner, spinner.getSelectedView(), spinner.getSelectedItemPosition(), spinner.getSelectedItemId());
                        }
                    } catch (Exception e) {
                        // Any exception in the callback, including one from a missing body, ends
                        // here; the lists stay cleared, and the dialog is dismissed again.
                        progressDialog.dismiss();
                        Toast.makeText(AppsHistory.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }


                }

                // Network errors and conversion errors reach here. The lists keep their earlier
                // rows, because the clearing in onResponse does not run.
                @Override
                public void onFailure(Call<AppPost> call, Throwable t) {
                    isLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    Toast.makeText(AppsHistory.this, "Something went wrong", Toast.LENGTH_SHORT).show();


                }
            });
        } catch (Exception e) {
            // Reached if building or enqueuing the call throws. The same state is reset as in
            // onFailure, so later loads and spinner filtering are not blocked.
            isLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);
            progressDialog.dismiss();
            Toast.makeText(AppsHistory.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, and that case counts as
     * offline. A network that is still connecting already counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
