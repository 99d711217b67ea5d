/*
 * Lists previously generated codes with their serial key and creation date, and copies a code to
 * the clipboard when it is tapped. The adapter holds the list and the activity given to its
 * constructor. onBindViewHolder sets the three model values plus a fixed label and attaches the
 * copy handler.
 */
package com.zenrenix.keygen.Adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.ModelClass.DataModel;
import com.zenrenix.keygen.R;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
    private ArrayList<DataModel> dataArray;
    private Activity context;

    /**
     * Takes the list first and the activity second.
     */
    public MyAdapter(ArrayList<DataModel> dataArray, Activity context) {
        this.dataArray = dataArray;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_app_history, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtCode.setText(dataArray.get(position).getCode());
        holder.txt_serial_key.setText(dataArray.get(position).getSerial_key());
        holder.txtDatecreated.setText(dataArray.get(position).getDatecreated());

        // The label is the same fixed text on every row and is not taken from the model.
        holder.text_abstore.setText("Secure EMI");

        // Copies what the code view shows, which is the model's code set above, then shows a short
        // toast to confirm.
        holder.txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("IMEI Copied", holder.txtCode.getText().toString());
                // Any previous clipboard contents are replaced by this single plain-text item.
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCode;
        public TextView txt_serial_key;
        public TextView txtDatecreated;
        public TextView text_abstore;

        /**
         * Binds the four text views once per holder, so each bind reuses them.
         */
        public MyViewHolder(View v) {
            super(v);
            txtCode = v.findViewById(R.id.txt_codeApps);
            txt_serial_key = v.findViewById(R.id.txt_serial_key);
            txtDatecreated = v.findViewById(R.id.txt_dateCreated);
            text_abstore = v.findViewById(R.id.text_abstore);
        }
    }
}
