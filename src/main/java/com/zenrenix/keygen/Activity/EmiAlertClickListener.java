package com.zenrenix.keygen.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.R;

/** "EMI alert" button: the amount dialog from version 31 on, else a plain confirm (as EmiDueAdapter). */
class EmiAlertClickListener implements View.OnClickListener {
    final KeygenDetailActivity activity;

    EmiAlertClickListener(KeygenDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A version that is not a number gets the plain confirm, as in EmiDueAdapter.
        int version;
        try {
            version = Integer.parseInt(activity.Fl_version);
        } catch (NumberFormatException e) {
            version = 0;
        }
        if (version >= 31) {
            View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_remark, null);
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(dialog).setCancelable(false).create();
            alertDialog.show();
            dialog.findViewById(R.id.btn_save).setOnClickListener(new SendEmiAlertListener(this, dialog.findViewById(R.id.editText_emiAmount), alertDialog));
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DialogCloseClickListener(this, alertDialog));
        } else {
            new AlertDialog.Builder(activity).setIcon(R.drawable.bell).setTitle("EMI Due Alert!")
                    .setMessage("Do you want to send EMI Due Alert?").setCancelable(false)
                    .setPositiveButton("Yes", new SendAlertListener(this))
                    .setNegativeButton("No", new DismissDialogListener(this)).show();
        }
    }
}
