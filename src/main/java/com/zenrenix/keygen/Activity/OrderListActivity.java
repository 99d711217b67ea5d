package com.zenrenix.keygen.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Adapter.OrderListAdapter;
import com.zenrenix.keygen.AsynkTasks.LoadOrderTask;
import com.zenrenix.keygen.ModelClass.OrderListModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The retailer's mobile orders, listed as AccessoriesOrderList lists accessory orders (same layout,
 * adapter and reply keys).
 */
public class OrderListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessories_order_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("Your Orders");
        ArrayList<OrderListModel> orders = new ArrayList<>();
        try {
            JSONObject json = new LoadOrderTask().execute(CommonUtils.LIVE_BASE_URL + "order_history",
                    MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", this)).get();
            if (json.getString("response").equalsIgnoreCase("success")) {
                JSONArray jArray = json.getJSONArray("orders");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObj = jArray.getJSONObject(i);
                    OrderListModel order = new OrderListModel();
                    order.setDeviceName(jObj.getString("device_name"));
                    order.setEmail(jObj.getString("email"));
                    order.setMobileNo(jObj.getString("mobile_no"));
                    order.setOrderDate(jObj.getString("created_at"));
                    orders.add(order);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new OrderListAdapter(getApplicationContext(), orders));
    }
}
