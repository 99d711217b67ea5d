package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

/**
 * Closes the owning activity.
 */
class FinishActivityListener implements DialogInterface.OnClickListener {

    final KeygenDetailActivity$30 parent;

    FinishActivityListener(KeygenDetailActivity$30 keygendetailactivity$30) {
        parent = keygendetailactivity$30;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // finish() does not stop this method, so the dialog is still dismissed afterwards.
        parent.activity.finish();
        dialogInterface.dismiss();
    }
}
