package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

/**
 * Only closes the dialog. Nothing else happens.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final KeygenDetailActivity$12 parent;

    DismissDialogListener(KeygenDetailActivity$12 keygendetailactivity$12) {
        parent = keygendetailactivity$12;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
