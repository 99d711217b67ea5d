/*
 * Confirm handler for removing an entry from the finance list, gated on the activity's status
 * text. A "locked" or "unlocked" status, in any casing, only shows a warning dialog; any other
 * status sets the delete flag to "false" and calls remove_from_fianacelist. The confirm dialog is
 * dismissed on every path.
 */
package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.R;

class RemoveFromListListener implements DialogInterface.OnClickListener {

    final RemoveFromListClickListener parent;

    RemoveFromListListener(RemoveFromListClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (parent.activity.status.getText().toString().equalsIgnoreCase("locked")) {
            new AlertDialog.Builder(parent.activity).setIcon(R.drawable.line_bg).setTitle("Alert!").setMessage("Please Unlock device then try to Delete").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).show();
        } else if (parent.activity.status.getText().toString().equalsIgnoreCase("unlocked")) {
            new AlertDialog.Builder(parent.activity).setIcon(R.drawable.line_bg).setTitle("Alert!").setMessage("Please Remove Software from Customer Device then try to Delete").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // The flag is set before the call, so remove_from_fianacelist runs with delete already
            // "false".
            parent.activity.delete = "false";
            parent.activity.remove_from_fianacelist();
        }
        dialogInterface.dismiss();
    }
}
