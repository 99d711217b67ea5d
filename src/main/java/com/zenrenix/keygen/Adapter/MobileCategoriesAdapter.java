/*
 * Shows mobile categories as rows of an image and a name, and opens the device list for a category
 * when its row is tapped. Each image URL is CommonUtils.IMAGE_URL_PRODUCTS followed by the entry's
 * image name, loaded with Picasso. A tap passes the category id and name as the "id" and "title"
 * extras to MobileDeviceListActivity.
 */
package com.zenrenix.keygen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Activity.MobileDeviceListActivity;
import com.zenrenix.keygen.ModelClass.MobileCatModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MobileCategoriesAdapter extends RecyclerView.Adapter<MobileCategoriesAdapter.MyViewHolder> {
    private ArrayList<MobileCatModel> dataArray;
    private Context context;

    public MobileCategoriesAdapter(Context applicationContext, ArrayList<MobileCatModel> advertiseArray) {

        this.context = applicationContext;
        this.dataArray = advertiseArray;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mobilecat_listitem, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Picasso scales each image to 100 by 100 pixels and crops the center to fill that box, so
     * images of any shape come out square.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // get  data

        Picasso.with(context).
                load(CommonUtils.IMAGE_URL_PRODUCTS+dataArray.get(position).getImage()).resize(100,100)
                .centerCrop()
                .into(holder.icon);

        holder.text.setText(dataArray.get(position).getName());

        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iPhotoDetail = new Intent(context, MobileDeviceListActivity.class);
                // Needed when the stored context is not an activity, such as the application
                // context the constructor expects.
                iPhotoDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                iPhotoDetail.putExtra("id", dataArray.get(position).getId());
                iPhotoDetail.putExtra("title", dataArray.get(position).getName());

                context.startActivity(iPhotoDetail);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    /**
     * An inner class rather than a static one, so each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView text;
        RelativeLayout holderView;

        public MyViewHolder(View v) {
            super(v);
            icon=v.findViewById(R.id.icon);
            text=v.findViewById(R.id.text);
            holderView = v.findViewById(R.id.holderView);


        }

    }
}
