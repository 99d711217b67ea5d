package com.zenrenix.keygen.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Click handler for a view inside the custom dialog. It closes the dialog without sending
 * anything.
 */
class DialogCloseClickListener implements View.OnClickListener {

    final AlertDialog alertDialog;
    final KeygenDetailActivity$12 parent;

    DialogCloseClickListener(KeygenDetailActivity$12 keygendetailactivity$12, AlertDialog alertdialog) {
        parent = keygendetailactivity$12;
        alertDialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
