package com.zenrenix.keygen.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.R;

/** "Remove from finance list" button: asks first (RemoveFromListListener / CancelDialogListener). */
class RemoveFromListClickListener implements View.OnClickListener {
    final KeygenDetailActivity activity;

    RemoveFromListClickListener(KeygenDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity).setIcon(R.drawable.line_bg).setTitle("Alert!")
                .setMessage("Do you want to remove this customer from the finance list?").setCancelable(false)
                .setPositiveButton("Yes", new RemoveFromListListener(this))
                .setNegativeButton("No", new CancelDialogListener(this)).show();
    }
}
