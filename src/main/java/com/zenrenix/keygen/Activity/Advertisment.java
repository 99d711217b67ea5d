/*
 * Displays the activity_advertisment layout, with no listeners, fields or network calls beyond
 * standard activity creation.
 */
package com.zenrenix.keygen.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrenix.keygen.R;

public class Advertisment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisment);
    }
}
