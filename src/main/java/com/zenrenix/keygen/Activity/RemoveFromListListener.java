package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.R;

/**
 * Removes the entry from the finance list only when its status text is neither "locked" nor
 * "unlocked". Each of those two states gets its own blocking alert.
 */
class RemoveFromListListener implements DialogInterface.OnClickListener {

    final KeygenDetailActivity$7 parent;

    RemoveFromListListener(KeygenDetailActivity$7 keygendetailactivity$7) {
        parent = keygendetailactivity$7;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (KeygenDetailActivity.access$300(parent.activity).getText().toString().equalsIgnoreCase("locked")) {
            (new AlertDialog.Builder(parent.activity)).setIcon(R.drawable.line_bg).setTitle("Alert!").setMessage("Please Unlock device then try to Delete").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialoginterface1, int j)
                {
                    dialoginterface1.dismiss();
                }
            }).show();
        } else if (KeygenDetailActivity.access$300(parent.activity).getText().toString().equalsIgnoreCase("unlocked")) {
            (new AlertDialog.Builder(parent.activity)).setIcon(R.drawable.line_bg).setTitle("Alert!").setMessage("Please Remove Software from Customer Device then try to Delete").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialoginterface1, int j)
                {
                    dialoginterface1.dismiss();
                }
            }).show();
        } else {
            // The "false" passed here is the counterpart of the "true" passed in
            // DeleteConfirmListener. It is set before remove_from_fianacelist runs.
            KeygenDetailActivity.access$402(parent.activity, "false");
            parent.activity.remove_from_fianacelist();
        }
        // Dismissed whichever branch ran.
        dialogInterface.dismiss();
    }
}
