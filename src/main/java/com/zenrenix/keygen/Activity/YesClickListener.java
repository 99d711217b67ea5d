/*
 * Handles the dialog's Yes choice. If internet is available, it starts the finance-list request on
 * owner.activity with the stored retailer id; otherwise it shows a toast. The dialog is dismissed
 * in both cases.
 */
package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.MySharedPrefs;

class YesClickListener implements DialogInterface.OnClickListener {
    /**
     * The Owner.
     */
    final ActivateClickListener owner;

    /**
     * Instantiates a new Yes click listener.
     *
     * @param owner the owner
     */
    YesClickListener(ActivateClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (CheckNetwork.isInternetAvailable(owner.activity)){
            // An absent retailer id is passed as the empty string.
            owner.activity.addtofinancelist(MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",owner.activity));
        } else {
            Toast.makeText(owner.activity, "No Internet Connection.Please Check Your Intent Connection", Toast.LENGTH_LONG).show();
        }
        dialogInterface.dismiss();
    }
}
