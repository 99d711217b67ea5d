/*
 * Shows the activity_mobi_shopee layout, with no other behaviour.
 */
package com.zenrenix.keygen.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrenix.keygen.R;

public class MobiShopee extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobi_shopee);
    }
}
