/*
 * Dialog button handler that finishes the activity held by its RemoveFromListCallback, then
 * dismisses the dialog that was clicked.
 */
package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final RemoveFromListCallback parent;

    FinishActivityListener(RemoveFromListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.activity.finish();
        dialogInterface.dismiss();
    }
}
