package com.zenrenix.keygen.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrenix.keygen.R;

/**
 * One order, from the extras OrderListAdapter puts: device, email, mobile and orderdate.
 */
public class OrderDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ((TextView) findViewById(R.id.device)).setText(getIntent().getStringExtra("device"));
        ((TextView) findViewById(R.id.email)).setText(getIntent().getStringExtra("email"));
        ((TextView) findViewById(R.id.mobile)).setText(getIntent().getStringExtra("mobile"));
        ((TextView) findViewById(R.id.orderdate)).setText(getIntent().getStringExtra("orderdate"));
    }
}
