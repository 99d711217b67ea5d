/*
 * Lists financed devices with the owner's email, assignee, code, IMEI, lock state and days left
 * before the due date, and lets the user send a due alert for each entry. The constructor stores
 * the host activity, the entry list and a progress bar. onBindViewHolder fills each row and
 * attaches two click handlers: one sends the alert through CommonApi.sendAlert and the other
 * copies the code. The entry list is a static field, so every instance of this adapter, and every
 * handler, reads whichever list the latest constructor stored.
 */
package com.zenrenix.keygen.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.ModelClass.FinanceModal;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.CommonApi;

import java.util.ArrayList;

public class EmiDueAdapter extends RecyclerView.Adapter<EmiDueAdapter.MyViewHolder> {
    /**
     * Static, so it is shared across all instances. Each constructor call replaces it, and the
     * item count, binding and click handlers all read it.
     */
    public static ArrayList<FinanceModal> person1 = new ArrayList<>();
    private Activity context;
    private ProgressBar pb;

    /**
     * The activity is needed for dialogs, its layout inflater, toasts and the clipboard. The
     * progress bar is only passed on to CommonApi.sendAlert.
     */
    public EmiDueAdapter(Activity context, ArrayList<FinanceModal> person, ProgressBar pb) {
        this.context = context;
        this.person1 = person;
        this.pb =pb;

    }

    // inflates the row layout from xml when needed
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.emi_due_list, parent, false);

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // binds the data from our ArrayList of object to the view.
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.email.setText(person1.get(position).getEmail());

        holder.assigned_to.setText(person1.get(position).getAssigned_to());
        holder.code.setText(person1.get(position).getCode_name());
        holder.imei.setText(person1.get(position).getImei());

        // "1" means installed: status "0" reads as Unlocked and any other status as Locked. "0"
        // means the software was removed; any other flag shows no status.
        if (person1.get(position).getIs_fl_installed() != null && person1.get(position).getIs_fl_installed().equalsIgnoreCase("1")) {

            // The status is read only when the install flag is "1". Every status other than "0",
            // not just one value, reads as Locked.
            if (person1.get(position).getStatus().equalsIgnoreCase("0")) {
                holder.status.setText(" (Unlocked)");

            } else {
                holder.status.setText(" (Locked)");
            }
        }else if (person1.get(position).getIs_fl_installed() != null && person1.get(position).getIs_fl_installed().equalsIgnoreCase("0")) {
            holder.status.setText(" (Software Removed)");
        } else {
            holder.status.setText("");
        }


        // Days left is install day minus current day, so 30 and 12 give "18 days remaining". Zero
        // or less, such as 10 and 10, shows the last-day text. A day that is missing or not an
        // integer makes parseInt throw, and the catch shows the last-day text as well.
        try {

            int install_day = Integer.parseInt(person1.get(position).getInstall_day());
            int current_day = Integer.parseInt(person1.get(position).getCurrent_day());
            int remaining_days = install_day - current_day;
            if (remaining_days <= 0) {
                holder.days.setText("last day remaining");
            } else {
                holder.days.setText(remaining_days + " days remaining");
            }
        } catch (Exception e) {
            holder.days.setText("last day remaining");
        }
        // The handler looks up the entry by the bound position when it is tapped, not when the row
        // is bound.
        holder.alert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Versions 31 and above get the remark dialog, which can carry an amount. Lower
                // versions, and a version that is not a number, get a plain confirm that sends no
                // amount.
                int version;
                try {
                    version = Integer.parseInt(person1.get(position).getFl_version());
                } catch (NumberFormatException e) {
                    version = 0;
                }
                if(version >= 31){

                    // Not cancelable, so the dialog closes only through its Save or Cancel
                    // buttons.
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    View dialog = context.getLayoutInflater().inflate(R.layout.dialog_remark, null);
                    alertDialog.setView(dialog);
                    alertDialog.setCancelable(false);
                    final AlertDialog alertDialog1 = alertDialog.create();
                    alertDialog1.show();

                    Button btnSave = dialog.findViewById(R.id.btn_save);
                    TextView EMIAmount = dialog.findViewById(R.id.editText_emiAmount);
                    // Pre-fills the stored amount only when it is present, non-empty and not the
                    // literal text "null", so that text is never shown as an amount.
                    if(person1.get(position).getEmi_amt()!=null && !person1.get(position).getEmi_amt().isEmpty() && !person1.get(position).getEmi_amt().equals("null")){
                        EMIAmount.setText(person1.get(position).getEmi_amt());
                    }

                    btnSave.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            String EMI_Amount = EMIAmount.getText().toString();

                            // a non-positive amount, or one that is not a number, is sent as empty
                            try {
                                // For example, "1500" is sent as it is, "0" or "-5" become empty,
                                // and "abc" fails to parse and becomes empty. An empty field stays
                                // empty and is never parsed.
                                if (!EMI_Amount.isEmpty() && Double.parseDouble(EMI_Amount) <= 0) {
                                    EMI_Amount = "";
                                }
                            } catch (NumberFormatException e) {
                                EMI_Amount = "";
                            }

                            // The dialog closes before the send, whatever happens with the request
                            // afterwards.
                            alertDialog1.dismiss();

                            CommonApi commonApi = new CommonApi();
                            commonApi.sendAlert(context, pb, person1.get(position).getCode_name(), EMI_Amount);
                        }
                    });

                    Button btnCancel = dialog.findViewById(R.id.btn_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog1.dismiss();
                        }
                    });

                    alertDialog1.show();
                }else{


                    // The "No" label sits on the positive button and only dismisses. "Yes" is on
                    // the negative button, and it is the one that sends.
                    new AlertDialog.Builder(context)
                            .setIcon(R.drawable.bell)
                            .setTitle("EMI Due Alert!")
                            .setMessage("Do you want to send EMI Due Alert?")
                            .setCancelable(false).setPositiveButton("No", new DialogInterface.OnClickListener() {
                        @Override  public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                            .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {


                                    // Without a connection this shows a long toast and sends
                                    // nothing. The dialog is dismissed in both cases.
                                    if (CheckNetwork.isInternetAvailable(context)) {
                                        CommonApi commonApi = new CommonApi();
                                        // A null amount marks the plain alert, while the remark
                                        // dialog always sends a string, possibly empty.
                                        commonApi.sendAlert(context, pb, person1.get(position).getCode_name(), null);

                                    } else {

                                        Toast.makeText(context, "No Internet Connection. Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                                    }

                                    dialogInterface.dismiss();
                                }
                            }).show();
                }

            }
        });

        // Copies the text the code view currently shows, which is the code name bound above, then
        // confirms with a short toast.
        holder.code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("IMEI Copied", holder.code.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });

    }

    // return the size of the ArrayList
    @Override
    public int getItemCount() {
        // Counts the shared static list, so the count reflects the list from the latest
        // constructor.
        return person1.size();
    }

    // stores and recycles views as they are scrolled off screen
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView email;
        public TextView assigned_to;
        public TextView status;
        public TextView code;
        public TextView imei;
        public TextView days;
        public TextView alert;


        /**
         * Resolves each row view once, so every bind reuses these references instead of searching
         * the layout again.
         */
        public MyViewHolder(View v) {
            super(v);

            status=v.findViewById(R.id.status);
            email=v.findViewById(R.id.email);
            assigned_to=v.findViewById(R.id.assigned_to);
            code=v.findViewById(R.id.code);
            imei=v.findViewById(R.id.imei);
            days=v.findViewById(R.id.days);
            alert=v.findViewById(R.id.alert);


        }


    }
}
