/*
 * Confirm handler that sends an alert for the activity's code through CommonApi when a connection
 * exists and otherwise shows a long toast; the dialog is dismissed either way.
 */
package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.CommonApi;

class SendAlertListener implements DialogInterface.OnClickListener {

    final EmiAlertClickListener parent;

    SendAlertListener(EmiAlertClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (CheckNetwork.isInternetAvailable(parent.activity)) {
            CommonApi commonApi= new CommonApi();
            // Passes null for the last argument, where SendEmiAlertListener passes the entered
            // amount.
            commonApi.sendAlert(parent.activity, parent.activity.pb, parent.activity.code.getText().toString(), null);
        } else {
            Toast.makeText(parent.activity, "No Internet Connection.Please Check Your Intent Connection", Toast.LENGTH_LONG).show();
        }
        dialogInterface.dismiss();
    }
}
