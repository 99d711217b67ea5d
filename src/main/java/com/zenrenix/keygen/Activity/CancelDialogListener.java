package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

/**
 * Only closes the dialog. No removal takes place.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final KeygenDetailActivity$7 parent;

    CancelDialogListener(KeygenDetailActivity$7 keygendetailactivity$7) {
        parent = keygendetailactivity$7;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
