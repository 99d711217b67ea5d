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
    final KeygenDetailActivity$12 parent;

    SendEmiAlertListener(KeygenDetailActivity$12 keygendetailactivity$12, TextView textview, AlertDialog alertdialog) {
        parent = keygendetailactivity$12;
        emiAmountView = textview;
        alertDialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        String amount = emiAmountView.getText().toString();
        // Empty text is sent as it is. A zero or negative amount, for example "0" or "-100", is
        // replaced by "" so no amount is sent, and so is text that is no number, such as ".".
        try {
            if (!amount.isEmpty() && Double.parseDouble(amount) <= 0.0D) {

                amount = "";
            }
        } catch (NumberFormatException e) {
            amount = "";
        }
        // The dialog is closed before the alert request starts.
        alertDialog.dismiss();
        CommonApi commonApi= new CommonApi();
        commonApi.sendAlert(parent.activity, KeygenDetailActivity.access$1000(parent.activity), KeygenDetailActivity.access$1100(parent.activity).getText().toString(), amount);
    }
}
