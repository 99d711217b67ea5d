/*
 * Retrofit callback for a DownloadActivity's finance-list reply. A success body starts
 * owner.lock_unlock_mobile with the stored retailer id. Any other body shows the server's message,
 * and a failed call shows a generic toast. A non-2xx response shows nothing and does not touch the
 * progress bar.
 */
package com.zenrenix.keygen.Activity;

import android.widget.Toast;

import com.zenrenix.keygen.Retrofit.CommonPost;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FinanceCallback implements Callback<CommonPost> {
    /**
     * The Owner.
     */
    final DownloadActivity owner;

    FinanceCallback(DownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {

        try {
            if (response.isSuccessful()){
                CommonPost commonPost=response.body();
                // A null body or a null response field throws into the catch, which gives the
                // generic toast.
                if (commonPost.getResponse().equalsIgnoreCase("success")){
                    owner.lock_unlock_mobile(MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",owner));
                } else {
                    Toast.makeText(owner, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            Toast.makeText(owner, "Something went wrong", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure(Call<CommonPost> call, Throwable t) {
        Toast.makeText(owner, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
