/*
 * Lists orders by device name and opens an order detail screen when a row is tapped.
 * onBindViewHolder shows only the device name. The click handler passes the device name, email,
 * mobile number and order date as the extras "device", "email", "mobile" and "orderdate" to
 * OrderDetailsActivity, so the detail screen gets fields the row does not display.
 */
package com.zenrenix.keygen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Activity.OrderDetailsActivity;
import com.zenrenix.keygen.ModelClass.OrderListModel;
import com.zenrenix.keygen.R;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyViewHolder> {
    private ArrayList<OrderListModel> dataArray;
    private Context context;

    public OrderListAdapter(Context applicationContext, ArrayList<OrderListModel> advertiseArray) {

        this.context = applicationContext;
        this.dataArray = advertiseArray;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.orderlist, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // get  data
        holder.deviceName.setText(dataArray.get(position).getDeviceName());


        // The entry is looked up at tap time, using the position captured when the row was bound.
        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iPhotoDetail = new Intent(context, OrderDetailsActivity.class);
                // Required to start an activity from a context that is not an activity, such as
                // the application context the constructor takes.
                iPhotoDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                iPhotoDetail.putExtra("device", dataArray.get(position).getDeviceName());
                iPhotoDetail.putExtra("email", dataArray.get(position).getEmail());
                iPhotoDetail.putExtra("mobile", dataArray.get(position).getMobileNo());
                iPhotoDetail.putExtra("orderdate", dataArray.get(position).getOrderDate());


                context.startActivity(iPhotoDetail);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    /**
     * An inner class rather than a static one, so each holder holds a reference to the adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView deviceName;
        LinearLayout holderView;


        public MyViewHolder(View v) {
            super(v);
            deviceName=v.findViewById(R.id.deviceName);
            holderView = v.findViewById(R.id.holderView);


        }

    }
}
