/*
 * Retrofit callback for a DownloadActivity's lock reply. A success body finishes the owner
 * activity, and any other body shows the server's message. A network failure or an exception while
 * reading the body shows a generic toast. A non-2xx HTTP response shows nothing.
 */
package com.zenrenix.keygen.Activity;

import android.widget.Toast;

import com.zenrenix.keygen.Retrofit.CommonPost;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FinishCallback implements Callback<CommonPost> {
    /**
     * The Owner.
     */
    final DownloadActivity owner;

    FinishCallback(DownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {

        try {
            if (response.isSuccessful()){
                CommonPost commonPost=response.body();
                // The match is case-insensitive. A null body throws into the catch below.
                if (commonPost.getResponse().equalsIgnoreCase("success")){
                    owner.finish();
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
