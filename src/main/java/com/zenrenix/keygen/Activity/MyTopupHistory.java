/*
 * Shows the signed-in user's top-up history as a scrolling list of date and amount rows. onCreate
 * binds a RecyclerView to an adapter over DataArrayList, then, only if a network is up, reads the
 * stored user id and passes it to topup_history. That method shows a progress dialog and queues a
 * Retrofit call. Its callback turns each returned record into a DataModelMyTopup, appends it to
 * the same list and notifies the adapter; every failure path dismisses the dialog and shows a
 * toast. The inner MytopupTask fills the same list and dialog from a raw JSON reply.
 */
package com.zenrenix.keygen.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Adapter.MyAdapterMyTopup;
import com.zenrenix.keygen.ModelClass.DataModelMyTopup;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.topup.TopupPost;
import com.zenrenix.keygen.Retrofit.model.topup.TopupResult;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTopupHistory extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing list shared by the adapter, the Retrofit callback and MytopupTask. Rows are only
     * ever appended here, so a second load adds to the rows already shown.
     */
    ArrayList<DataModelMyTopup> DataArrayList = new ArrayList<>();
    private ArrayList myDataset;
    JSONObject json;
    /**
     * Shared by topup_history and MytopupTask; each creates a new dialog and overwrites this
     * reference, so dismiss always acts on the most recently shown one.
     */
    ProgressDialog progressDialog;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topup_history);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        mRecyclerView = findViewById(R.id.recycler_view_mytopup);
        back = findViewById(R.id.backArrow_mytopup);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds this same list instance, so appending to DataArrayList and calling
        // notifyDataSetChanged refreshes the screen without building a new adapter.
        mAdapter = new MyAdapterMyTopup(DataArrayList);
        mRecyclerView.setAdapter(mAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Connectivity is checked once, at creation; when offline nothing is requested and the
        // list stays empty.
        if (isOnline()) {
            getMytopuphistory();

        } else {
            Toast.makeText(MyTopupHistory.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    public void getMytopuphistory(){
        // If no user id is stored, the default empty string is still sent as the username.
        String username = MySharedPrefs.getStringValue(MySharedPrefs.userid,"",getApplicationContext());
        topup_history(username);
    }

    public void topup_history(String username){
        try {
            // Cancelable, so the user can dismiss the dialog with back while the request is still
            // running.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.show();
            Call<TopupPost> call = RetrofitClient.getPostService().topup_history(username);
            // enqueue runs the request off the main thread; Retrofit on Android delivers these
            // callbacks on the main thread, so the views and the list can be touched directly.
            call.enqueue(new Callback<TopupPost>() {
                @Override
                public void onResponse(Call<TopupPost> call, Response<TopupPost> response) {
                    try {
                        progressDialog.dismiss();
                        // A non-2xx status skips both branches: the dialog is already gone and no
                        // toast is shown, so the screen stays empty.
                        if (response.isSuccessful()){
                            TopupPost result = response.body();
                            // A null body throws here and lands in the outer catch, which shows
                            // "Something went wrong".
                            if (result.getResponse().equalsIgnoreCase("success")){
                                ArrayList<TopupResult> results = result.getTopup_history();
                                for (int i = 0; i < results.size(); i++) {
                                    // Each row has its own try, so one malformed record is skipped
                                    // and the rest are still added.
                                    try {
                                        TopupResult result1 = results.get(i);
                                        DataModelMyTopup model = new DataModelMyTopup();
                                        model.setDate(result1.getUt_date());
                                        model.setAmount(result1.getUt_amount());
                                        DataArrayList.add(model);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // One notify after the loop redraws all the appended rows at once.
                                mAdapter.notifyDataSetChanged();
                            }else {
                                progressDialog.dismiss();
                                Toast.makeText(MyTopupHistory.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e){
                        // Any exception while handling the reply, including the null-body case,
                        // ends here.
                        progressDialog.dismiss();
                        Toast.makeText(MyTopupHistory.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<TopupPost> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(MyTopupHistory.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            // Reached only if building or queueing the call throws synchronously, before any
            // callback runs.
            progressDialog.dismiss();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the username to BASE_URL plus "topup_history" in the background and fills
     * DataArrayList from the raw JSON reply, reusing the activity's dialog and adapter.
     */
    public class MytopupTask extends AsyncTask<String, String, JSONObject> {
        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyTopupHistory.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... param) {
            try {

                String post_url = CommonUtils.BASE_URL + "topup_history";
                // Post Data:
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // With a null username no pair is added, and the post is sent with an empty form.
                if (param[0] != null) {
                    nameValuePairs.add(new BasicNameValuePair("username", param[0]));

                }
                // If the post throws, json keeps its earlier value (null on the first run), and
                // that value is returned.
                json = RestJsonClient.post(post_url, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        protected void onPostExecute(JSONObject result) {
            // The reply must carry a "response" key; without it the user only sees "Please Try
            // Later".
            if (result.has("response")) {
                try {
                    if (result.getString("response").equalsIgnoreCase("success")) {
                        JSONArray jArray = result.getJSONArray("topup_history");
                        for (int i = 0; i < jArray.length(); i++) {
                            try {
                                JSONObject jObj = jArray.getJSONObject(i);
                                DataModelMyTopup model = new DataModelMyTopup();

                                // A missing ut_date or ut_amount leaves that field unset, but the
                                // row is still added.
                                if (jObj.has("ut_date")) {
                                    model.setDate(jObj.getString("ut_date"));
                                }

                                if (jObj.has("ut_amount")) {
                                    model.setAmount(jObj.getString("ut_amount"));
                                }
                                DataArrayList.add(model);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The dialog is dismissed only in this branch; on the other branches it
                        // stays up until the user cancels it.
                        progressDialog.dismiss();
                        mAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(MyTopupHistory.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else {
                Toast.makeText(MyTopupHistory.this, "Please Try Later", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns true when an active network exists and is connected or connecting; with no active
     * network getActiveNetworkInfo returns null, which yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
