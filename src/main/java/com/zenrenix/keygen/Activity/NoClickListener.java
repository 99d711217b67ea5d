package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog. The owner is stored but never read here.
 */
class NoClickListener implements DialogInterface.OnClickListener {
    /**
     * The Owner.
     */
    final ActivateClickListener owner;

    /**
     * Instantiates a new No click listener.
     *
     * @param owner the owner
     */
    NoClickListener(ActivateClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
