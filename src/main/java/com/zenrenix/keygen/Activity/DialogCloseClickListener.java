/*
 * View click handler that closes the AlertDialog given at construction; the EmiAlertClickListener
 * reference is held alongside it but not read in onClick.
 */
package com.zenrenix.keygen.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DialogCloseClickListener implements View.OnClickListener {

    final AlertDialog alertDialog;
    final EmiAlertClickListener parent;

    DialogCloseClickListener(EmiAlertClickListener parent, AlertDialog alertDialog) {
        this.parent = parent;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
