/*
 * Screen that fetches the instalment list for one code_id and shows it in a swipe-to-refresh list.
 * onCreate wires the views and an adapter bound to the shared emis list, reads code_id from the
 * launching intent, then runs a first load, and each pull-to-refresh runs the same load. The
 * no-argument getemidetails checks connectivity and calls the one-argument overload, which
 * enqueues an asynchronous Retrofit call. Its callback clears emis, rebuilds it from the reply and
 * attaches a fresh adapter, while every path hides the progress bar and stops the refresh spinner.
 */
package com.zenrenix.keygen.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrenix.keygen.Adapter.EMI_details_adapter;
import com.zenrenix.keygen.ModelClass.FinanceModal;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.EMI_list.EmiListPost;
import com.zenrenix.keygen.Retrofit.model.EMI_list.EmiListResult;
import com.zenrenix.keygen.Utility.CheckNetwork;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmiDetailActivity extends AppCompatActivity {
    /**
     * Backing list for the adapter; the adapter receives this same instance, so clearing and
     * refilling it here is what changes the rows on screen.
     */
    private ArrayList<FinanceModal> emis = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ImageView back_button;
    //progress bar
    private ProgressBar ProgressBar;

    //recyclerview declaration
    private RecyclerView my_recycler_view;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Stays null if the intent carries no extras or no "code_id" entry, and is then passed to the
     * request as it is.
     */
    private String code_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_details);
        //prohibit screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        my_recycler_view = findViewById(R.id.my_recycler_view);
        ProgressBar = findViewById(R.id.ProgressBar);
        back_button=findViewById(R.id.back_button);
        // Hidden until a request starts; getemidetails(String) shows it, and each callback path
        // hides it again.
        ProgressBar.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getApplicationContext());

        my_recycler_view.setLayoutManager(layoutManager);
        my_recycler_view.setHasFixedSize(true);
        mAdapter = new EMI_details_adapter(EmiDetailActivity.this, emis);

        my_recycler_view.setAdapter(mAdapter);

        //back button click listener
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //extras get
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            code_id = extras.getString("code_id");
        }


        //for refresh view
        mSwipeRefreshLayout=findViewById(R.id.swipeToRefresh);
        // Pull-to-refresh repeats the same connectivity-checked load; the spinner is stopped in
        // each callback or, when offline, right away.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getemidetails();
            }
        });


        getemidetails();
    }

    /**
     * Checks connectivity before using the code_id field. If there is no connection, a toast is
     * shown, the refresh spinner stops and no request is made.
     */
    private void getemidetails()
    {
        if (CheckNetwork.isInternetAvailable(EmiDetailActivity.this))
        {
            getemidetails(code_id);
        }
        else {

            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(EmiDetailActivity.this, "No Internet Connection. Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the progress bar, then enqueues the request so the answer arrives in a callback on the
     * main thread; the method itself returns at once.
     */
    private void getemidetails(String code_id)
    {
        try {
            ProgressBar.setVisibility(View.VISIBLE);
            Call<EmiListPost> call = RetrofitClient.getPostService().getEmi_details(code_id);
            call.enqueue(new Callback<EmiListPost>() {
                @Override
                public void onResponse(Call<EmiListPost> call, Response<EmiListPost> response)
                {
                    try
                    {
                        ProgressBar.setVisibility(View.GONE);
                        // Cleared on every response before refilling, so repeated refreshes never
                        // append duplicate entries; the adapter is told, as a failed reply refills
                        // nothing.
                        emis.clear();
                        mAdapter.notifyDataSetChanged();
                        if (mSwipeRefreshLayout.isRefreshing())
                        {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // A non-2xx reply falls through without a toast, and the list stays empty
                        // because it was already cleared above.
                        if (response.isSuccessful())
                        {
                            EmiListPost result = response.body();
                            // A null body from a 2xx reply would throw here and land in the catch
                            // below, which shows the generic toast.
                            if (result.getResponse().equalsIgnoreCase("success"))
                            {
                                ArrayList<EmiListResult> users = result.getUsers();
                                // Each EmiListResult is copied field by field into a FinanceModal;
                                // for example, a reply with three users yields three rows in emis.
                                for (int i = 0; i < users.size(); i++)
                                {
                                    EmiListResult result1 = users.get(i);
                                    FinanceModal eventList = new FinanceModal();
                                    eventList.setCode_id(result1.getCode_id());
                                    eventList.setEmi_id(result1.getEmi_id());
                                    eventList.setAmt(result1.getAmt());
                                    eventList.setEmi_no(result1.getEmi_no());
                                    eventList.setEmi_date(result1.getEmi_date());
                                    eventList.setPayment_date(result1.getPayment_date());
                                    eventList.setEmi_status(result1.getEmi_status());
                                    emis.add(eventList);
                                }
                                // Swapping in a new adapter over the same list makes the
                                // RecyclerView rebind every row.
                                mAdapter = new EMI_details_adapter(EmiDetailActivity.this, emis);
                                my_recycler_view.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // For a reply other than "success", emis stays empty after the
                                // clear above, so the list shows no rows.
                                my_recycler_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception while reading the reply, such as a null body or null user
                        // list, hides the progress bar, stops the spinner and shows a short toast.
                        ProgressBar.setVisibility(View.GONE);
                        if (mSwipeRefreshLayout.isRefreshing())
                        {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<EmiListPost> call, Throwable t)
                {
                    // On a network or conversion failure the list keeps whatever rows it held
                    // before, since emis is only cleared in onResponse.
                    ProgressBar.setVisibility(View.GONE);
                    if (mSwipeRefreshLayout.isRefreshing())
                    {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e)
        {
            // Covers an exception thrown while building or enqueuing the call, with the same
            // cleanup as the callbacks.
            ProgressBar.setVisibility(View.GONE);
            if (mSwipeRefreshLayout.isRefreshing())
            {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
