package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.R;

/**
 * Handles confirmation of a delete. Deletion is refused while the status text is "locked".
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final KeygenDetailActivity$11 parent;

    DeleteConfirmListener(KeygenDetailActivity$11 keygendetailactivity$11) {
        parent = keygendetailactivity$11;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The comparison ignores case. A locked device gets an alert instead of being deleted.
        if (KeygenDetailActivity.access$300(parent.activity).getText().toString().equalsIgnoreCase("locked")) {
            (new AlertDialog.Builder(parent.activity)).setIcon(R.drawable.line_bg).setTitle("Alert!").setMessage("Please first Unlock the device then try to Delete").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialoginterface1, int j)
                {
                    dialoginterface1.dismiss();
                }
            }).show();
        } else {
            KeygenDetailActivity.access$402(parent.activity, "true");
            if (KeygenDetailActivity.access$400(parent.activity).equalsIgnoreCase("true")) {
                KeygenDetailActivity.access$700(parent.activity);
            } else {
                parent.activity.finish();
            }
        }
        // The confirmation dialog is closed on both branches.
        dialogInterface.dismiss();
    }
}
