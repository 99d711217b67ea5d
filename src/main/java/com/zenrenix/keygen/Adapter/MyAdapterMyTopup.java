/*
 * Shows top-up history as rows of a date and an amount, taken either from a model list or from a
 * plain string array. Each constructor sets only one source and leaves the other null. Binding and
 * counting both test whether the list is null to pick the source.
 */
package com.zenrenix.keygen.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.ModelClass.DataModelMyTopup;
import com.zenrenix.keygen.R;

import java.util.ArrayList;

public class MyAdapterMyTopup extends RecyclerView.Adapter<MyAdapterMyTopup.MyViewHolder> {
    private ArrayList<DataModelMyTopup> dataArray;
    private String[] mDataset;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtDate;
        public TextView txtAmount;

        public MyViewHolder(View v) {
            super(v);
            txtDate = v.findViewById(R.id.date_mytopup);
            txtAmount = v.findViewById(R.id.amount_mytopup);
        }
    }

    /**
     * Strings go to the date view only, and the amount view keeps whatever the layout gives it.
     */
    public MyAdapterMyTopup(String[] myDataset) {
        this.mDataset = myDataset;
    }

    /**
     * The list is read by reference at bind time, so later changes to it appear once the adapter
     * is notified.
     */
    public  MyAdapterMyTopup(ArrayList<DataModelMyTopup> dataArray) {
        this.dataArray = dataArray;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_mytopup, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Both values go to the views exactly as the model returns them. An adapter built from
        // strings shows one string a row.
        if (dataArray == null) {
            holder.txtDate.setText(mDataset[position]);
            return;
        }
        holder.txtDate.setText(dataArray.get(position).getDate());
        holder.txtAmount.setText(dataArray.get(position).getAmount());
    }


    @Override
    public int getItemCount() {
        // Counts the list or the strings given to the constructor.
        return dataArray == null ? mDataset.length : dataArray.size();
    }
}
