/*
 * Lists EMI instalments with amount, due date, status and payment date, and colours the status
 * green for "paid" and red for anything else. Tapping a status asks for confirmation. Confirming
 * an "unpaid" row sends the code id, the new status "paid" and the EMI id through the Retrofit
 * post service, and shows the row's progress bar while the call runs. On a success reply every row
 * with that EMI id is set to "paid" in memory and the list is redrawn. The list lives in a static
 * field, so all instances share it and each constructor call replaces it.
 */
package com.zenrenix.keygen.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.EMI_list.EmiListPost;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class    EMI_details_adapter extends RecyclerView.Adapter<EMI_details_adapter.MyViewHolder> {
    /**
     * Static, so every adapter instance, and any code reading EMI_details_adapter.emis, sees the
     * list most recently passed to a constructor. The initial empty list is dropped at the first
     * construction.
     */
    public static ArrayList<FinanceModal> emis = new ArrayList<FinanceModal>();
    private Activity activity;

    public EMI_details_adapter(Activity activity,ArrayList<FinanceModal> emis) {
        this.activity = activity;
        EMI_details_adapter.emis = emis;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.emai_details_list, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView emaiamt,emidate,emistatus,paydate;
        public Button finance;
        public ProgressBar ProgressBar;

        public MyViewHolder(View v) {
            super(v);
            emaiamt =  v.findViewById(R.id.emi_amount);
            emidate =  v.findViewById(R.id.emi_date);
            emistatus =  v.findViewById(R.id.emi_status);
            paydate =  v.findViewById(R.id.pay_date);
            ProgressBar  = v.findViewById(R.id.ProgressBar);


        }
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.emaiamt.setText(emis.get(position).getAmt());
        holder.emidate.setText(emis.get(position).getEmi_date());
        holder.emistatus.setText(emis.get(position).getEmi_status());
        holder.paydate.setText(emis.get(position).getPayment_date());
        // Only text equal to the lowercase string "paid" turns green. "Paid", "unpaid" or an empty
        // status all turn red.
        if (holder.emistatus.getText().equals("paid")) {
            holder.emistatus.setTextColor(Color.parseColor("#00FF00"));
        }else
        {
            holder.emistatus.setTextColor(Color.parseColor("#FF0000"));
        }
        // Hidden on each bind, so a recycled row never shows a spinner left over from an earlier
        // update. A redraw during a running call hides it as well.
        holder.ProgressBar.setVisibility(View.GONE);
        holder.emistatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "No" is wired as the positive button and "Yes" as the negative one, and only the
                // Yes handler does more than dismiss.
                new AlertDialog.Builder(activity)
                        .setIcon(R.mipmap.app_icon_mcops_keygen)
                        .setTitle("Update Paid Remark")
                        .setMessage("Are you sure want to update paid remark?")
                        .setCancelable(false)
                        .setPositiveButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })

                        .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                // The check reads the status shown in the view, not the model, and
                                // ignores letter case. Any status other than "unpaid", including
                                // an empty one, only shows the "Already Paid" toast.
                                if (String.valueOf(holder.emistatus.getText()).equalsIgnoreCase("unpaid")) {
                                    // The EMI id is turned into a string for the request. That
                                    // same string is later matched against each row's id.
                                    String Emi_id = String.valueOf(emis.get(position).getEmi_id());
                                    String Code_id = emis.get(position).getCode_id();
                                    String status = "paid";
                                     update_emi_status(Code_id,status,Emi_id,holder.ProgressBar);
                                }else {
                                    Toast.makeText(activity, "Already Paid", Toast.LENGTH_SHORT).show();
                                }

                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }
    /**
     * Shows the given row's progress bar and enqueues the call asynchronously. Retrofit delivers
     * onResponse or onFailure on the main thread, and both hide the bar before showing a result.
     */
    private void update_emi_status(String code_id, String status, String emi_id, ProgressBar progressBar) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            Call<EmiListPost> call = RetrofitClient.getPostService().update_emi_status(code_id,status,emi_id);
            call.enqueue(new Callback<EmiListPost>() {
                @Override
                public void onResponse(Call<EmiListPost> call, Response<EmiListPost> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        // A non-2xx HTTP reply only hides the spinner and shows no toast.
                        if (response.isSuccessful()){
                            EmiListPost result = response.body();
                            // A null body or a null "response" field throws here, and the catch
                            // shows the generic toast.
                            if (result.getResponse().equalsIgnoreCase("success")) {
                                Toast.makeText(activity, "Status Update successfully", Toast.LENGTH_SHORT).show();
                                // The row now reads as the server holds it, without a reload.
                                for (FinanceModal emi : emis) {
                                    // Ids are compared as strings, so an id of 42 matches "42".
                                    // Every row with that id is updated, not only the tapped one.
                                    if (emi_id.equals(String.valueOf(emi.getEmi_id()))) {
                                        emi.setEmi_status(status);
                                    }
                                }
                                // The full redraw recolours the updated status. It also runs
                                // onBindViewHolder again, which hides the row's spinner.
                                notifyDataSetChanged();
                            }else{
                                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<EmiListPost> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity,"Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so the row count follows whichever list the latest
        // constructor installed.
        return emis.size();
    }
}
