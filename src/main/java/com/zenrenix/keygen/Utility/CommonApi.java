/*
 * Sends an EMI notification request for a code through the Retrofit post service, and reports the
 * server's message to the user as a toast. A progress bar is shown before the call is queued and
 * hidden again on every path out of it. If an amount is given, the call carries it; if not, it
 * sends the code alone. Errors while building the call or reading the reply show a generic toast
 * instead of throwing.
 */
package com.zenrenix.keygen.Utility;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenrenix.keygen.Retrofit.CommonPost;
import com.zenrenix.keygen.Retrofit.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonApi {

    /**
     * Forwards its arguments to emiNotification, in that method's order.
     */
    public void sendAlert(Activity activity, ProgressBar progressBar, String code, String emi_amt) {

        emiNotification(activity, code, emi_amt, progressBar);

    }

    public void emiNotification(final Activity activity, String code, String emi_amt, ProgressBar pb) {

        try {
            pb.setVisibility(View.VISIBLE);
            Call<CommonPost> call = null;

            // A null amount selects the endpoint that takes only the code.
            if (emi_amt != null) {

                call = RetrofitClient.getPostService().emiNotification_new(code, emi_amt);
            } else {
                call = RetrofitClient.getPostService().emiNotification(code);
            }

            // enqueue runs the request in the background; Retrofit on Android delivers these
            // callbacks on the main thread, so views and toasts can be touched here.
            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {

                    try {
                        pb.setVisibility(View.GONE);

                        // A non-2xx status hides the progress bar but shows no message.
                        if (response.isSuccessful()) {
                            CommonPost result = response.body();
                            // A null body or null response field throws here and falls into the
                            // catch below, which shows the generic toast.
                            if (result.getResponse().equalsIgnoreCase("success")) {
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            pb.setVisibility(View.GONE);
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }


}
