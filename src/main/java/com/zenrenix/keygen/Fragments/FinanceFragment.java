/*
 * Shows a retailer's finance user list. On every resume and on each swipe-to-refresh it checks
 * connectivity, then asks the post service for the users of the retailer id saved in shared
 * preferences. It maps each returned record into a FinanceModal, replacing empty or "null" text
 * fields with defaults. The mapped rows live in person, which the search box filters by prefix
 * into persontemp, and each change swaps in a new Finance adapter over whichever list is shown.
 * Callbacks return early once the fragment has no activity, and an exception while handling a
 * reply ends the refresh spinner and shows a toast. retailer_finance_userlist_qrfl fills the same
 * list from a second endpoint with the same steps.
 */
package com.zenrenix.keygen.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrenix.keygen.Adapter.Finance;
import com.zenrenix.keygen.ModelClass.FinanceModal;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.finance.FinanceOldPost;
import com.zenrenix.keygen.Retrofit.model.finance.FinanceOldResult;
import com.zenrenix.keygen.Retrofit.model.finance.FinancePost;
import com.zenrenix.keygen.Retrofit.model.finance.FinanceResult;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields below are bound in onCreateView, and the fetch methods and listeners touch them.
 * onResume, which starts the first fetch, runs after onCreateView.
 */
public class FinanceFragment extends Fragment {
    /**
     * Retailer id sent with both list requests. It is read from shared preferences in onCreateView
     * and falls back to "" when nothing is stored.
     */
    String retail_id = "";

    private static final String TAG = "FinanceFragment";
    private RecyclerView.LayoutManager layoutManager1;
    private TextView tv_no_data;
    EditText edt_search;
    TextView empty_view;
    private SwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * Master list from the latest reply. It is cleared at the start of every onResponse and
     * refilled row by row, and both search handlers read from it.
     */
    private ArrayList<FinanceModal> person = new ArrayList<>();
    /**
     * Filter result, reused for every non-empty query. It is cleared and refilled from person on
     * each edit, and handed to the adapter while a query is active.
     */
    private ArrayList<FinanceModal> persontemp = new ArrayList<>();
    /**
     * Passed unchanged to every Finance adapter built here; no code in this class assigns it.
     */
    private int product;

    RecyclerView my_recycler_view;

    ProgressBar pb;

    /**
     * Replaced whenever the list or the filter changes.
     */
    public RecyclerView.Adapter mAdapter;

    String user_id;
    String retailer_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_finance, container, false);
        my_recycler_view = v.findViewById(R.id.my_recycler_view);
        mySwipeRefreshLayout = v.findViewById(R.id.swiperefresh);
        tv_no_data = v.findViewById(R.id.tv_no_data);
        pb = v.findViewById(R.id.pb);

        layoutManager1 = new LinearLayoutManager(getActivity());
        my_recycler_view.setLayoutManager(layoutManager1);
        // Fixed size tells the RecyclerView that changes to the adapter's content don't change its
        // own bounds, so it can skip re-measuring on each update.
        my_recycler_view.setHasFixedSize(true);

        // Starts with an adapter over the still-empty person list, so the view has one before the
        // first reply arrives. The fetch callbacks call notifyDataSetChanged on mAdapter, which
        // needs it non-null.
        mAdapter = new Finance(getActivity(), person, product);
        my_recycler_view.setAdapter(mAdapter);
        edt_search = v.findViewById(R.id.edt_search);
        empty_view = v.findViewById(R.id.empty_view);



        // The same color is passed three times, so the refresh spinner cycles through that one
        // color only.
        mySwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);


        // Read here, before onResume runs, so both fetch methods have the id for their first
        // request.
        retail_id = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getActivity());
        // A pull-down runs the same connectivity check and fetch as onResume.
        mySwipeRefreshLayout.setOnRefreshListener(() -> {
            doYourUpdate();
        });

        // Filters the list by prefix of assignee, email or code name
        edt_search.addTextChangedListener(new TextWatcher() {
            // Runs after each edit with the final text and repeats the filtering done in
            // onTextChanged, so the list ends in the same state either way.
            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty query rebuilds persontemp from person. Example: "ab" keeps a row
                // whose code name is "ABX-12", because case is folded on both sides, but not one
                // with "XAB", since only prefixes match. A null field simply doesn't match.
                if (s.length() != 0) {
                    persontemp.clear();
                    for (int i = 0; i < person.size(); i++) {
                        if ((person.get(i).getAssigned_to() != null && person.get(i).getAssigned_to().toLowerCase().startsWith(s.toString().toLowerCase()))
                                || ((person.get(i).getEmail() != null) && person.get(i).getEmail().toLowerCase().startsWith(s.toString().toLowerCase()))
                                || ((person.get(i).getCode_name() != null) && person.get(i).getCode_name().toLowerCase().startsWith(s.toString().toLowerCase()))) {
                            persontemp.add(person.get(i));
                        }
                    }
                    // An empty result swaps the list for empty_view. tv_no_data, which the fetch
                    // replies use, is not touched here.
                    if (persontemp.size() == 0) {
                        my_recycler_view.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        my_recycler_view.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    // A new adapter over persontemp replaces the old one. persontemp is the same
                    // list object each time, cleared and refilled above.
                    mAdapter = new Finance(getActivity(), persontemp, product);
                    my_recycler_view.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A cleared query restores the full person list and shows empty_view only when
                    // there are no rows at all.
                    if (person.size() == 0) {
                        my_recycler_view.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        my_recycler_view.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new Finance(getActivity(), person, product);
                    my_recycler_view.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Filters on every character as it is typed, with the same steps, matching rule and
            // empty handling as afterTextChanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    persontemp.clear();
                    for (int i = 0; i < person.size(); i++) {
                        if ((person.get(i).getAssigned_to() != null && person.get(i).getAssigned_to().toLowerCase().startsWith(s.toString().toLowerCase()))
                                || ((person.get(i).getEmail() != null) && person.get(i).getEmail().toLowerCase().startsWith(s.toString().toLowerCase()))
                                || ((person.get(i).getCode_name() != null) && person.get(i).getCode_name().toLowerCase().startsWith(s.toString().toLowerCase()))) {
                            persontemp.add(person.get(i));
                        }
                    }
                    if (persontemp.size() == 0) {
                        my_recycler_view.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        my_recycler_view.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new Finance(getActivity(), persontemp, product);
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
                    mAdapter = new Finance(getActivity(), person, product);
                    my_recycler_view.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment returns to the foreground, so the list is reloaded
        // after coming back from another screen.
        doYourUpdate();
    }

    private void doYourUpdate() {
        // When offline, no request is made: only a toast is shown, and the rows already on screen
        // stay.
        if (CheckNetwork.isInternetAvailable(getActivity())) {
            retailer_finance_userlist();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection. Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches the retailer's finance users asynchronously with Retrofit. The result arrives in
     * onResponse or onFailure, which Retrofit runs on the Android main thread, so they can update
     * views directly.
     */
    public void retailer_finance_userlist() {
        try {
            // The spinner is shown before enqueueing, and each reply path that reaches the views
            // turns it off again.
            mySwipeRefreshLayout.setRefreshing(true);
            Call<FinanceOldPost> call = RetrofitClient.getPostService().retailer_finance_userlist(retail_id);
            call.enqueue(new Callback<FinanceOldPost>() {

                public void onResponse(Call<FinanceOldPost> call, Response<FinanceOldPost> response) {
                    // The screen was left while the request was out: nothing to show it on.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        mySwipeRefreshLayout.setRefreshing(false);
                        // Cleared before any status check, so every response drops the previous
                        // rows, including an unsuccessful one, and the list is told so.
                        person.clear();
                        mAdapter.notifyDataSetChanged();
                        // A non-2xx status skips the mapping, which leaves the list empty and each
                        // view's visibility as it was.
                        if (response.isSuccessful()) {

                            // A null body or a null response field throws on the next line and
                            // lands in the catch below.
                            FinanceOldPost result = response.body();

                            // Any response value other than "success" (case ignored) shows the
                            // server's message in tv_no_data instead of the list.
                            if (result.getResponse().equalsIgnoreCase("success")) {

                                ArrayList<FinanceOldResult> users = result.getUsers();

                                // Each server record becomes one FinanceModal, kept in server
                                // order.
                                for (int i = 0; i < users.size(); i++) {

                                    FinanceOldResult result1 = users.get(i);

                                    FinanceModal eventList = new FinanceModal();

                                    // These six are copied as received, nulls included; only the
                                    // fields below get defaults.
                                    eventList.setCode_id(result1.getCode_id());
                                    eventList.setCode_name(result1.getCode_name());
                                    eventList.setImei(result1.getImei_no());
                                    eventList.setEmail(result1.getEmail());
                                    eventList.setAssigned_to(result1.getAssigned_to());
                                    eventList.setStatus(result1.getIs_lock());

                                    // A null, empty or literal "null" name all become "". For
                                    // example, a record that sends "null" shows a blank name
                                    // instead of that word.
                                    if (result1.getFullName() != null && !result1.getFullName().isEmpty() && !result1.getFullName().equals("null")) {
                                        eventList.setFullName(result1.getFullName());
                                    } else {
                                        eventList.setFullName("");
                                    }

                                    // Only a null install flag is defaulted, to "0". Unlike the
                                    // fields around it, an empty or "null" text value is kept as
                                    // sent.
                                    if (result1.getIs_fl_installed() != null) {
                                        eventList.setIs_fl_installed(result1.getIs_fl_installed());
                                    } else {
                                        eventList.setIs_fl_installed("0");
                                    }
                                    // Version and applock status fall back to "0", and the picture
                                    // and used date fall back to "", using the same null, empty
                                    // and "null" test.
                                    if (result1.getFl_version() != null && !result1.getFl_version().isEmpty() && !result1.getFl_version().equals("null")) {
                                        eventList.setFl_version(result1.getFl_version());
                                    } else {
                                        eventList.setFl_version("0");
                                    }
                                    if (result1.getApplock_status() != null && !result1.getApplock_status().isEmpty() && !result1.getApplock_status().equals("null")) {
                                        eventList.setApplock_status(result1.getApplock_status());
                                    } else {
                                        eventList.setApplock_status("0");
                                    }
                                    if (result1.getProfile_pic() != null && !result1.getProfile_pic().isEmpty() && !result1.getProfile_pic().equals("null")) {
                                        eventList.setProfile_pic(result1.getProfile_pic());
                                    } else {
                                        eventList.setProfile_pic("");
                                    }
                                    if (result1.getUsed_date() != null && !result1.getUsed_date().isEmpty() && !result1.getUsed_date().equals("null")) {
                                        eventList.setUsed_date(result1.getUsed_date());
                                    } else {
                                        eventList.setUsed_date("");
                                    }

                                    person.add(eventList);
                                }
                                // A fresh adapter over the refilled person list is set even if the
                                // search box still holds text, so the full list shows until the
                                // next edit.
                                mAdapter = new Finance(getActivity(), person, product);
                                my_recycler_view.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();

                                // A success with zero users still shows the RecyclerView, which is
                                // then empty, and hides tv_no_data.
                                my_recycler_view.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            } else {
                                my_recycler_view.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                                tv_no_data.setText(result.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Reached on an exception from reading the body or updating views; rows
                        // already cleared above stay cleared.
                        mySwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FinanceOldPost> call, Throwable t) {
                    // Network or conversion failure. The previous rows stay in place, since person
                    // is cleared only in onResponse.
                    if (getActivity() == null) {
                        return;
                    }
                    // Stops a spinner started by the pull-down or by the call above.
                    mySwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building or enqueueing the call, before any callback
            // exists.
            mySwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as retailer_finance_userlist, on the QR finance list. Both fill code_name, which the
     * search also matches.
     */
    public void retailer_finance_userlist_qrfl() {
        try {
            mySwipeRefreshLayout.setRefreshing(true);
            // Same retail_id, different endpoint; the reply type is FinancePost, which holds
            // FinanceResult rows.
            Call<FinancePost> call = RetrofitClient.getPostService().retailer_finance_userlist_qrfl(retail_id);
            call.enqueue(new Callback<FinancePost>() {

                public void onResponse(Call<FinancePost> call, Response<FinancePost> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        mySwipeRefreshLayout.setRefreshing(false);
                        person.clear();
                        mAdapter.notifyDataSetChanged();
                        if (response.isSuccessful()) {

                            FinancePost result = response.body();

                            // Same success test as the other list: anything but "success",
                            // ignoring case, shows the server message instead.
                            if (result.getResponse().equalsIgnoreCase("success")) {

                                ArrayList<FinanceResult> users = result.getUsers();

                                for (int i = 0; i < users.size(); i++) {

                                    FinanceResult result1 = users.get(i);

                                    FinanceModal eventList = new FinanceModal();
                                    eventList.setCode_id(result1.getCode_id());
                                    eventList.setCode_name(result1.getCode_name());
                                    if (result1.getFullName() != null && !result1.getFullName().isEmpty() && !result1.getFullName().equals("null")) {
                                        eventList.setFullName(result1.getFullName());
                                    } else {
                                        eventList.setFullName("");
                                    }
                                    eventList.setImei(result1.getImei_no());
                                    eventList.setEmail(result1.getEmail());
                                    eventList.setAssigned_to(result1.getAssigned_to());
                                    eventList.setStatus(result1.getIs_lock());

                                    // The QR install flag fills the same is_fl_installed field the
                                    // other list uses, so rows from both endpoints carry the flag
                                    // in one place.
                                    if (result1.getIs_qrfl_installed() != null) {
                                        eventList.setIs_fl_installed(result1.getIs_qrfl_installed());
                                    } else {
                                        eventList.setIs_fl_installed("0");
                                    }
                                    // Defaults match the other list: "0" for version and applock
                                    // status, "" for picture and used date.
                                    if (result1.getFl_version() != null && !result1.getFl_version().isEmpty() && !result1.getFl_version().equals("null")) {
                                        eventList.setFl_version(result1.getFl_version());
                                    } else {
                                        eventList.setFl_version("0");
                                    }
                                    if (result1.getApplock_status() != null && !result1.getApplock_status().isEmpty() && !result1.getApplock_status().equals("null")) {
                                        eventList.setApplock_status(result1.getApplock_status());
                                    } else {
                                        eventList.setApplock_status("0");
                                    }
                                    if (result1.getProfile_pic() != null && !result1.getProfile_pic().isEmpty() && !result1.getProfile_pic().equals("null")) {
                                        eventList.setProfile_pic(result1.getProfile_pic());
                                    } else {
                                        eventList.setProfile_pic("");
                                    }
                                    if (result1.getUsed_date() != null && !result1.getUsed_date().isEmpty() && !result1.getUsed_date().equals("null")) {
                                        eventList.setUsed_date(result1.getUsed_date());
                                    } else {
                                        eventList.setUsed_date("");
                                    }

                                    person.add(eventList);
                                }
                                // As in retailer_finance_userlist, a new adapter over person
                                // replaces whatever was shown, including a filtered list.
                                mAdapter = new Finance(getActivity(), person, product);
                                my_recycler_view.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();

                                my_recycler_view.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            } else {
                                // A non-success reply puts the server message in tv_no_data and
                                // hides the list.
                                my_recycler_view.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                                tv_no_data.setText(result.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Rows already cleared at the top of onResponse stay cleared when the
                        // mapping throws.
                        mySwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FinancePost> call, Throwable t) {
                    // Returns before touching views once the fragment is detached from its
                    // activity.
                    if (getActivity() == null) {
                        return;
                    }
                    mySwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            mySwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

}
