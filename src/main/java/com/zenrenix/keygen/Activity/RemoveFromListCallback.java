package com.zenrenix.keygen.Activity;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.Retrofit.CommonPost;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Reply to remove_from_fianacelist: on success the server's message, whose OK closes the screen. */
class RemoveFromListCallback implements Callback<CommonPost> {
    final KeygenDetailActivity activity;

    RemoveFromListCallback(KeygenDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
        activity.pb.setVisibility(View.GONE);
        try {
            CommonPost result = response.body();
            if (result.getResponse().equalsIgnoreCase("success")) {
                new AlertDialog.Builder(activity).setMessage(result.getMessage()).setCancelable(false)
                        .setPositiveButton("OK", new FinishActivityListener(this)).show();
            } else {
                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<CommonPost> call, Throwable t) {
        activity.pb.setVisibility(View.GONE);
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
