package com.zenrenix.keygen.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.Utility.CommonApi;

/**
 * Sends an alert with the amount typed into the dialog's amount field.
 */
class SendEmiAlertListener implements View.OnClickListener {

    final TextView emiAmountView;
    final AlertDialog alertDialog;
    final EmiAlertClickListener parent;

    SendEmiAlertListener(EmiAlertClickListener parent, TextView emiAmountView, AlertDialog alertDialog) {
        this.parent = parent;
        this.emiAmountView = emiAmountView;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        String amount = emiAmountView.getText().toString();
        // Empty text is sent as it is. A zero or negative amount, for example "0" or "-100", is
        // replaced by "" so no amount is sent, and so is text that is no number, such as ".".
        try {
            if (!amount.isEmpty() && Double.parseDouble(amount) <= 0) {

                amount = "";
            }
        } catch (NumberFormatException e) {
            amount = "";
        }
        // The dialog is closed before the alert request starts.
        alertDialog.dismiss();
        CommonApi commonApi= new CommonApi();
        commonApi.sendAlert(parent.activity, parent.activity.pb, parent.activity.code.getText().toString(), amount);
    }
}
