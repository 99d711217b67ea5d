/*
 * Dialog button handler that only dismisses the dialog it belongs to; the
 * RemoveFromListClickListener it receives is stored but never read here.
 */
package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final RemoveFromListClickListener parent;

    CancelDialogListener(RemoveFromListClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
