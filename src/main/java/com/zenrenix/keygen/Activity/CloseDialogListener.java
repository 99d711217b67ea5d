/*
 * Dialog button handler that only dismisses its dialog; the DeleteClickListener passed in is
 * stored but not read by onClick.
 */
package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final DeleteClickListener parent;

    CloseDialogListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
