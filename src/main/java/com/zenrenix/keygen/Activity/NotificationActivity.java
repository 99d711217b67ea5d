/*
 * Lists EMI-due records for the stored retailer id and lets the user narrow them with a search
 * box. onCreate sets up a RecyclerView with an EmiDueAdapter over person, a swipe-to-refresh that
 * reloads, and the search watcher, then starts one load if the internet is available. emiDueList
 * queues a Retrofit call whose callback clears person, rebuilds it from the reply, stores the row
 * count in shared prefs and switches between the list and the empty view. The watcher copies
 * prefix matches from person into persontemp and attaches a fresh adapter over whichever list
 * applies. person always holds the full set from the last reply; persontemp holds only the current
 * filtered view.
 */
package com.zenrenix.keygen.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrenix.keygen.Adapter.EmiDueAdapter;
import com.zenrenix.keygen.ModelClass.FinanceModal;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.notification.NotificationPost;
import com.zenrenix.keygen.Retrofit.model.notification.NotificationResult;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {
    private RecyclerView my_recycler_view;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager1;
     private EditText edt_search;
    /**
     * Read once in onCreate and sent as the only request parameter; an empty string is used if
     * none is stored.
     */
    private String retail_id = "";
    private ImageView back;
    /**
     * Full set of rows from the latest reply. It is cleared at the start of each onResponse, not
     * in onFailure.
     */
    private ArrayList<FinanceModal> person = new ArrayList<>();
    /**
     * Filtered view rebuilt on each edit; it holds the same FinanceModal objects as person, not
     * copies.
     */
    private ArrayList<FinanceModal> persontemp = new ArrayList<>();
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private TextView empty_view;
    /**
     * Handed to every EmiDueAdapter that is created, so each one shares this one progress bar.
     */
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        back = findViewById(R.id.back_button);
        my_recycler_view = findViewById(R.id.my_recycler_view);
        mySwipeRefreshLayout = this.findViewById(R.id.swiperefresh);
        pb = findViewById(R.id.pb);
        layoutManager1 = new LinearLayoutManager(this);
        my_recycler_view.setLayoutManager(layoutManager1);
        my_recycler_view.setHasFixedSize(true);
        // The first adapter wraps the still-empty person list; rows appear once the first reply
        // arrives.
        mAdapter = new EmiDueAdapter(this, person,pb);
        my_recycler_view.setAdapter(mAdapter);
        edt_search = findViewById(R.id.edt_search);
        empty_view = findViewById(R.id.empty_view);
        mySwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary);
        // Read only here, so a retailer id changed elsewhere is picked up only when this activity
        // is created again.
        retail_id = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",NotificationActivity.this);

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull reruns the same request; the spinner is switched off in the
                        // callback. Unlike onCreate, this path does not check connectivity first.
                        EmiDueList();
                    }
                }
        );

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {


                // A row matches when any of assigned_to, email, code_name or imei starts with the
                // typed text, ignoring case; null fields are skipped. Example: "ab" matches
                // code_name "Abel", because "abel" starts with "ab", but not "Mabel".
                if (arg0.length() != 0) {
                    persontemp.clear();
                    for (int k = 0; k < person.size(); k++) {

                        if ((person.get(k).getAssigned_to() != null && person.get(k).getAssigned_to().toLowerCase().startsWith(arg0.toString().toLowerCase()))
                                || (person.get(k).getEmail() != null && person.get(k).getEmail().toLowerCase().startsWith(arg0.toString().toLowerCase()))
                                || (person.get(k).getCode_name() != null && person.get(k).getCode_name().toLowerCase().startsWith(arg0.toString().toLowerCase()))
                                || (person.get(k).getImei() != null && person.get(k).getImei().toLowerCase().startsWith(arg0.toString().toLowerCase()))) {
                            persontemp.add(person.get(k));
                        }

                    }

                    // With no matches, the list is hidden and the empty view is shown in its
                    // place.
                    if (persontemp.size() == 0) {
                        my_recycler_view.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        my_recycler_view.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    // A new adapter is built rather than notifying the old one, because each
                    // EmiDueAdapter is tied to the specific list passed in.
                    mAdapter = new EmiDueAdapter(NotificationActivity.this, persontemp,pb);
                    my_recycler_view.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                } else {
                    // Clearing the box restores the full person list, with the same empty-view
                    // switch.
                    if (person.size() == 0) {
                        my_recycler_view.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        my_recycler_view.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new EmiDueAdapter(NotificationActivity.this, person,pb);
                    my_recycler_view.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }




            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            // Applies the same filter as afterTextChanged to the current text; when both run for
            // one edit, they produce the same persontemp.
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                if (arg0.length() != 0) {

                    persontemp.clear();
                    for (int k = 0; k < person.size(); k++) {

                        if ((person.get(k).getAssigned_to() != null && person.get(k).getAssigned_to().toLowerCase().startsWith(arg0.toString().toLowerCase()))
                                || (person.get(k).getEmail() != null && person.get(k).getEmail().toLowerCase().startsWith(arg0.toString().toLowerCase()))
                                || (person.get(k).getCode_name() != null && person.get(k).getCode_name().toLowerCase().startsWith(arg0.toString().toLowerCase()))
                                || (person.get(k).getImei() != null && person.get(k).getImei().toLowerCase().startsWith(arg0.toString().toLowerCase()))) {
                            persontemp.add(person.get(k));
                        }

                    }

                    if (persontemp.size() == 0) {
                        my_recycler_view.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        my_recycler_view.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new EmiDueAdapter(NotificationActivity.this, persontemp,pb);
                    my_recycler_view.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {

                    if (person.size() == 0) {
                        my_recycler_view.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        my_recycler_view.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new EmiDueAdapter(NotificationActivity.this, person,pb);
                    my_recycler_view.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }


            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the first load is gated on connectivity; when offline a toast is shown and the list
        // stays empty until the user pulls to refresh.
        if (CheckNetwork.isInternetAvailable(NotificationActivity.this)) {
            EmiDueList();

        } else {
            Toast.makeText(NotificationActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point used by both onCreate and the refresh listener; it just delegates to emiDueList.
     */
    public void EmiDueList(){
        emiDueList();
    }

    public void emiDueList(){
        try {
            // The spinner is shown for every load, including the first one started from onCreate.
            mySwipeRefreshLayout.setRefreshing(true);
            Call<NotificationPost> call = RetrofitClient.getPostService().emiDueList(retail_id);
            call.enqueue(new Callback<NotificationPost>() {
                @Override
                public void onResponse(Call<NotificationPost> call, Response<NotificationPost> response) {
                    try {
                         mySwipeRefreshLayout.setRefreshing(false);
                         // person is cleared before the HTTP status is checked, so a non-success
                         // reply also drops the previous rows, and the adapter is told.
                         person.clear();
                         mAdapter.notifyDataSetChanged();
                        // On a non-2xx status the list stays empty, and the list and empty-view
                        // visibility are left as they were.
                        if (response.isSuccessful()){
                            NotificationPost result = response.body();
                            // A null body throws here and is caught below, which shows the
                            // "Something went wrong" toast.
                            if (result.getResponse().equalsIgnoreCase("success")){
                                ArrayList<NotificationResult> results = result.getList();
                                // EMI_COUNT is written on every success, so an empty result stores
                                // 0 in place of the previous count.
                                MySharedPrefs.setStringValue(MySharedPrefs.EMI_COUNT,String.valueOf(results.size()),getApplicationContext());
                                // Each NotificationResult is copied field by field into a new
                                // FinanceModal; imei_no maps to imei and is_lock maps to status.
                                for (int i = 0; i < results.size(); i++) {
                                    NotificationResult jObj = results.get(i);
                                    FinanceModal eventList = new FinanceModal();
                                    eventList.setCode_id(jObj.getCode_id());
                                    eventList.setCode_name(jObj.getCode_name());
                                    eventList.setInstall_day(jObj.getInstall_day());
                                    eventList.setCurrent_day(jObj.getCurrent_day());
                                    eventList.setEmi_amt(jObj.getEmi_amt());
                                    eventList.setImei(jObj.getImei_no());
                                    eventList.setEmail(jObj.getEmail());
                                    eventList.setAssigned_to(jObj.getAssigned_to());
                                    eventList.setStatus(jObj.getIs_lock());
                                    eventList.setIs_fl_installed(jObj.getIs_fl_installed());
                                    // An absent, empty or literal "null" version is stored as "0".
                                    // Example: a server value of "null" becomes "0", while "3" is
                                    // kept as is.
                                    if (jObj.getFl_version() != null && !jObj.getFl_version().isEmpty()&& !jObj.getFl_version().equals("null")) {
                                        eventList.setFl_version(jObj.getFl_version());
                                    }else{
                                        eventList.setFl_version("0");
                                    }
                                    person.add(eventList);
                                }
                                // The adapter is rebuilt over the full person list, so any filter
                                // applied from the search box is dropped even though the typed
                                // text remains.
                                mAdapter = new EmiDueAdapter(NotificationActivity.this, person,pb);
                                my_recycler_view.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                my_recycler_view.setVisibility(View.VISIBLE);
                                empty_view.setVisibility(View.GONE);
                                // For an empty result the list is first made visible and then
                                // hidden again here, so the empty view ends up showing.
                                if(results.size()<=0) {
                                    my_recycler_view.setVisibility(View.GONE);
                                    empty_view.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // On a non-success response the server's message is shown in the
                                // empty view; person was already cleared above.
                                my_recycler_view.setVisibility(View.GONE);
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.setText(result.getMessage());
                            }
                        }
                    }catch (Exception e){
                        // Reached on a null body or on an exception while mapping rows; the
                        // spinner was already stopped at the top of onResponse.
                        Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<NotificationPost> call, Throwable t) {
                     // On a transport failure person is left untouched, so the rows from the
                     // previous load stay on screen.
                     mySwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
             // Reached only if building or queueing the call throws synchronously, so the spinner
             // is stopped here instead.
             mySwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
        }
    }
}
