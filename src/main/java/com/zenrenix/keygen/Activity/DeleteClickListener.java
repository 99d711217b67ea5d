package com.zenrenix.keygen.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.R;

/** "Delete" button: asks first (DeleteConfirmListener / CloseDialogListener). */
class DeleteClickListener implements View.OnClickListener {
    final KeygenDetailActivity activity;

    DeleteClickListener(KeygenDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity).setIcon(R.drawable.line_bg).setTitle("Alert!")
                .setMessage("Do you want to remove the software from this customer's device?").setCancelable(false)
                .setPositiveButton("Yes", new DeleteConfirmListener(this))
                .setNegativeButton("No", new CloseDialogListener(this)).show();
    }
}
