/*
 * Confirm handler for a delete dialog: it reads the owning activity's status text and either warns
 * that the device must first be unlocked or starts the uninstall path through uninstall_fl. The
 * confirm dialog is dismissed in both cases.
 */
package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Compared ignoring case, so any casing of "locked" blocks the delete, and only a warning
        // with an OK button is shown.
        if (parent.activity.status.getText().toString().equalsIgnoreCase("locked")) {
            new AlertDialog.Builder(parent.activity).setIcon(R.drawable.line_bg).setTitle("Alert!").setMessage("Please first Unlock the device then try to Delete").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).show();
        } else {
            parent.activity.delete = "true";
            if (parent.activity.delete.equalsIgnoreCase("true")) {
                parent.activity.uninstall_fl();
            } else {
                parent.activity.finish();
            }
        }
        dialogInterface.dismiss();
    }
}
