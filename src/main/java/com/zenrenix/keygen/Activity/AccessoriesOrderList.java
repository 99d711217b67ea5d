/*
 * Shows the retailer's order history as a list. onCreate sets up the toolbar, the back button and
 * a RecyclerView whose adapter is built over OrderListArray, then calls LoadList. LoadList runs
 * LoadOrderTask with the order_history URL and the stored retailer id. Its onPostExecute rebuilds
 * OrderListArray from the reply's "orders" array and tells the adapter to redraw. The task and the
 * adapter share that one list, so it is cleared and refilled in place rather than replaced.
 */
package com.zenrenix.keygen.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Adapter.OrderListAdapter;
import com.zenrenix.keygen.ModelClass.OrderListModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccessoriesOrderList extends AppCompatActivity {

    /**
     * The adapter keeps this same list object, so LoadList must refill it in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private ArrayList<OrderListModel> OrderListArray = new ArrayList<OrderListModel>();

    private RecyclerView  mRecyclerView;
    /**
     * Kept as the base adapter type because the only call made on it later is
     * notifyDataSetChanged.
     */
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessories_order_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Your Orders");

        mRecyclerView = findViewById(R.id.recycler_view);
        // Bound over OrderListArray while the list is still empty; rows appear only once LoadList
        // has filled it and notified.
        mAdapter = new OrderListAdapter(getApplicationContext(),OrderListArray);

        LinearLayoutManager layoutManager = new LinearLayoutManager(AccessoriesOrderList.this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Called after the adapter is attached, so the notify in the reply reaches a bound
        // adapter.
        LoadList();
    }

            /**
             * The URL goes in as args[0] and the retailer id from shared preferences as args[1],
             * which is the order LoadOrderTask reads them in.
             */
            public  void LoadList()
        {
            String url = CommonUtils.ACCESSORIES_BASE_URL + "order_history";
            // The task posts in the background; its reply is parsed in onPostExecute, on the main
            // thread, once the post has finished.
            new LoadOrderTask() {
                @Override
                protected void onPostExecute(JSONObject json) {
                    // Clearing first means a repeated load replaces the orders instead of
                    // appending them, and any failure below leaves the list empty.
                    OrderListArray.clear();
                    try {
                        JSONArray jArray = null;
                        // If the task returned null, this getString throws and the catch leaves the
                        // list empty and says so.
                        if (json.getString("response").equalsIgnoreCase("success"))
                        {
                            // Only reached on a "success" response; any other value leaves the
                            // list empty with no message.
                            jArray = json.getJSONArray("orders");
                            for (int i=0; i < jArray.length(); i++) {
                                // Each order is parsed on its own, so an order missing any of the
                                // four keys is dropped and the rest still load, e.g. 5 orders with
                                // one lacking "email" show 4 rows.
                                try {
                                    JSONObject jObj = jArray.getJSONObject(i);

                                    OrderListModel allcat = new OrderListModel();
                                    allcat.setDeviceName(jObj.getString("device_name"));
                                    allcat.setEmail(jObj.getString("email"));
                                    allcat.setMobileNo(jObj.getString("mobile_no"));
                                    allcat.setOrderDate(jObj.getString("created_at"));
                                    OrderListArray.add(allcat);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(AccessoriesOrderList.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                    // Runs on success and on failure alike, so the list on screen always matches
                    // OrderListArray, even when it is empty.
                    mAdapter.notifyDataSetChanged();
                }
            }.execute(url,MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext()));
        }

    /**
     * Expects args[0] to be the URL and args[1] the retailer id, and returns the parsed reply.
     */
    public class LoadOrderTask extends AsyncTask<String, String, JSONObject> {
        /**
         * Stays null when the post throws, so doInBackground then returns null.
         */
        private JSONObject json;

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // A null id is left out of the form instead of being sent.
                if(args[1]!=null){
                    nameValuePairs.add(new BasicNameValuePair("retailer_id", args[1]));
                }
                json = RestJsonClient.post(args[0], nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

    }
}
