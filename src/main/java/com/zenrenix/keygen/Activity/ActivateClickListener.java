package com.zenrenix.keygen.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.R;

/**
 * Activate button listener for DownloadActivity: asks "Activate Lock?" with YesClickListener and
 * NoClickListener.
 */
class ActivateClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    ActivateClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity).setIcon(R.drawable.alert_icon).setTitle("Alert!")
                .setMessage("Are you sure you want to Activate Lock?").setCancelable(false)
                .setPositiveButton("No", new NoClickListener(this))
                .setNegativeButton("Yes", new YesClickListener(this)).show();
    }
}
