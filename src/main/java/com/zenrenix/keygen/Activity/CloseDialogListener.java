package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

/**
 * Only closes the dialog. Nothing on the activity is changed.
 */
class CloseDialogListener implements DialogInterface.OnClickListener {

    final KeygenDetailActivity$11 parent;

    CloseDialogListener(KeygenDetailActivity$11 keygendetailactivity$11) {
        parent = keygendetailactivity$11;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
