/*
 * Dialog button handler that just dismisses the clicked dialog; the EmiAlertClickListener passed
 * in is stored but not read here.
 */
package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final EmiAlertClickListener parent;

    DismissDialogListener(EmiAlertClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
