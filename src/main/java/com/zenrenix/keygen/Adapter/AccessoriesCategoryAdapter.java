/*
 * Binds accessory categories to grid or list rows that each show a 100×100 centre-cropped image
 * and a name. Tapping a row opens AccesoriesListActivity with that row's id and name, plus the
 * accessories_id given when the adapter was built.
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

import com.zenrenix.keygen.Activity.AccesoriesListActivity;
import com.zenrenix.keygen.ModelClass.MobileCatModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AccessoriesCategoryAdapter extends RecyclerView.Adapter<AccessoriesCategoryAdapter.MyViewHolder> {

    private ArrayList<MobileCatModel> dataArray;
    private Context context;
    String accessories_id;

    /**
     * The list is stored by reference, so items the caller adds or removes appear after the caller
     * notifies the adapter.
     */
    public AccessoriesCategoryAdapter(Context applicationContext, ArrayList<MobileCatModel> advertiseArray, String accessories_id) {
        this.context = applicationContext;
        this.dataArray = advertiseArray;
        this.accessories_id=accessories_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.mobilecat_listitem, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The image URL is the accessories base URL with the item's image name appended. It is
        // resized and cropped to 100×100 before it is shown.
        Picasso.with(context).load(CommonUtils.IMAGE_URL_ACCESSORIES+ dataArray.get(position).getImage())
                .resize(100,100)
                .centerCrop().into(holder.icon);
        holder.text.setText(dataArray.get(position).getName());

        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iPhotoDetail = new Intent(context, AccesoriesListActivity.class);
                // NEW_TASK is required when starting an activity from a non-activity context, such
                // as the application context this adapter may receive.
                iPhotoDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                iPhotoDetail.putExtra("id",(dataArray.get(position).getId()));
                iPhotoDetail.putExtra("title",(dataArray.get(position).getName()));
                // The same accessories_id goes out with every row and only the row's own id and
                // title differ.
                iPhotoDetail.putExtra("accessories_id",accessories_id);
                context.startActivity(iPhotoDetail);
            }
        });
    }



    @Override
    public int getItemCount() {
        return dataArray.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView icon;
        RelativeLayout holderView;

        public MyViewHolder(View v) {
            super(v);
            icon =  v.findViewById(R.id.icon);
            text =  v.findViewById(R.id.text);
            holderView =  v.findViewById(R.id.holderView);

        }
    }
}
