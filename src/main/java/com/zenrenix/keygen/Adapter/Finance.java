/*
 * Shows financed customers with name, email, assignee, purchase date, a profile picture and a
 * colored lock status, and opens a detail screen when a row is tapped. Rows come from a static
 * list that each constructor replaces, so all instances share it. onBindViewHolder fills the views
 * and loads the picture with Glide. A tap passes the entry's code id, IMEI, install flag, version
 * and app-lock status as extras to KeygenDetailActivity.
 */
package com.zenrenix.keygen.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrenix.keygen.Activity.KeygenDetailActivity;
import com.zenrenix.keygen.ModelClass.FinanceModal;
import com.zenrenix.keygen.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Finance extends RecyclerView.Adapter<Finance.MyViewHolder> {
    /**
     * Shared across all instances and replaced by every constructor. Binding, the item count and
     * row clicks all read it.
     */
    public static ArrayList<FinanceModal> person1 = new ArrayList<>();
    private Context context;

    public Finance(Context context, ArrayList<FinanceModal> person, int product) {
        this.context = context;
        this.person1 = person;

    }

    // inflates the row layout from xml when needed
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.finance_list, parent, false);

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // binds the data from our ArrayList of object to the view.
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.email.setText(person1.get(position).getEmail());
        holder.assigned_to.setText(person1.get(position).getAssigned_to());
        holder.FullName.setText(person1.get(position).getFullName());
        holder.purchase_date.setText(person1.get(position).getUsed_date());

        // Glide requests the picture at a fixed server path followed by the entry's file name. If
        // that load fails, it shows the default user drawable instead.
        Glide.with(context)
                .load("http://203.0.113.10/assets/user/profiles_zenrenix/"+person1.get(position).getProfile_pic())
                .error(R.drawable.user)
                .into(holder.circleImageView);

        // "1" means installed: status "0" shows green Unlocked and anything else light red Locked.
        // "0" shows dark red Software Removed; a missing flag shows no status.
        if (person1.get(position).getIs_fl_installed() != null && person1.get(position).getIs_fl_installed().equalsIgnoreCase("1")) {

            if (person1.get(position).getStatus().equalsIgnoreCase("0")) {
                holder.status.setText(" (Unlocked)");
                holder.status.setTextColor(context.getResources().getColor(R.color.green));

            } else {
                holder.status.setText(" (Locked)");
                // Locked covers every status other than "0" while the install flag is "1".
                holder.status.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
            }
        }else if (person1.get(position).getIs_fl_installed() != null && person1.get(position).getIs_fl_installed().equalsIgnoreCase("0")) {
            holder.status.setText(" (Software Removed)");
            holder.status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
        } else {
            holder.status.setText("");
        }

        holder.FullName.setText(person1.get(position).getFullName());
        holder.purchase_date.setText(person1.get(position).getUsed_date());

        Glide.with(context)
                .load("http://203.0.113.10/assets/user/profiles_zenrenix/"+person1.get(position).getProfile_pic())
                .error(R.drawable.user)
                .into(holder.circleImageView);

        // The handler looks up the entry when tapped, using the position captured at bind time, in
        // whatever list person1 holds then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the application context, which is not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
                Intent intent=new Intent(context.getApplicationContext(), KeygenDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // These keys must match what KeygenDetailActivity reads. The install flag and
                // version go through as the raw strings from the model.
                intent.putExtra("code_id", person1.get(position).getCode_id());
                intent.putExtra("imei_no", person1.get(position).getImei());
                intent.putExtra("is_fl_installed", person1.get(position).getIs_fl_installed());
                intent.putExtra("Fl_version", person1.get(position).getFl_version());
                intent.putExtra("applock_status", person1.get(position).getApplock_status());
                context.startActivity(intent);
            }
        });
    }

    // return the size of the ArrayList
    @Override
    public int getItemCount() {
        return person1.size();
    }

    // stores and recycles views as they are scrolled off screen
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView status;
        public TextView email;
        public TextView assigned_to;
        public TextView FullName;
        public TextView purchase_date;
        public Button finance;
        /**
         * Private, but the adapter can still reach it, because members of a nested class are
         * visible to the enclosing class.
         */
        private CircleImageView circleImageView;




        /**
         * Resolves the views once per holder, so each bind reuses them.
         */
        public MyViewHolder(View v) {
            super(v);

            status=v.findViewById(R.id.status);
            email=v.findViewById(R.id.email);
            assigned_to=v.findViewById(R.id.assigned_to);
            circleImageView = v.findViewById(R.id.profile_imageview);




            FullName=v.findViewById(R.id.FullName);
            purchase_date=v.findViewById(R.id.purchase_date);


        }


    }
}
