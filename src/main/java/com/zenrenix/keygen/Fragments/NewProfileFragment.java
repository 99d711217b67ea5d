/*
 * Loads the logged-in user's retailer profile from the post service and fills the profile text
 * views. The fetch starts in onCreateView, using the user id read from shared preferences. A
 * successful reply also writes the name and QR code picture back to shared preferences. onResume
 * fetches again whenever the RETAILER_QR_UPDATE preference holds "YES", and tapping the QR row
 * opens Activity_QR_Code.
 */
package com.zenrenix.keygen.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenrenix.keygen.Activity.Activity_QR_Code;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.profile.ProfilePost;
import com.zenrenix.keygen.Retrofit.model.profile.ProfileResult;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewProfileFragment extends Fragment {

    private TextView profile_name;
    private TextView mobile_no;
    private TextView email;
    private TextView distributor_name;
    private TextView company_name;
    private TextView address;
    private TextView state;
    private LinearLayout qr_Code;

    private ProgressBar progressBar;
    /**
     * Read once in onCreateView and reused by the refetch in onResume.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_profile, container, false);

        profile_name = view.findViewById(R.id.profile_name);
        mobile_no = view.findViewById(R.id.profile_mobile);
        email = view.findViewById(R.id.profile_email);
        distributor_name = view.findViewById(R.id.distributor_name);
        company_name = view.findViewById(R.id.company_name);
        address = view.findViewById(R.id.address);
        state = view.findViewById(R.id.state);
        qr_Code = view.findViewById(R.id.qr_code);

        progressBar = view.findViewById(R.id.progressBar_pro);
        userId = MySharedPrefs.getStringValue(MySharedPrefs.userid, "", getContext());

        // The request is only enqueued here. Its reply arrives after this method has returned the
        // view, so the fields start blank.
        retailer_profile(userId);

        qr_Code.setOnClickListener(view1 -> {
            Intent p = new Intent(getActivity(), Activity_QR_Code.class);
            startActivity(p);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String isUpdate = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_QR_UPDATE, "", getContext());
        // Refetches only when the flag reads exactly "YES". This class only reads the flag, so
        // every resume refetches while it stays set. On first display this runs right after the
        // fetch in onCreateView, so two requests can be in flight.
        if (isUpdate.equals("YES")) {
            retailer_profile(userId);
        }
    }

    /**
     * Sends the given id to the profile endpoint. progressBar stays visible until a reply or
     * failure handler hides it.
     */
    public void retailer_profile(String username) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            Call<ProfilePost> call = RetrofitClient.getPostService().retailer_profile(username);
            call.enqueue(new Callback<ProfilePost>() {

                public void onResponse(Call<ProfilePost> call, Response<ProfilePost> response) {
                    // The screen was left while the request was out: nothing to show it on.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        progressBar.setVisibility(View.GONE);
                        // A non-2xx status hides the spinner with no message, and the fields keep
                        // their previous text.
                        if (response.isSuccessful()) {

                            ProfilePost result = response.body();

                            if (result.getResponse().equalsIgnoreCase("success")) {

                                ProfileResult result1 = result.getDetails();
                                profile_name.setText(result1.getName());
                                // The name and QR picture are saved to shared preferences so they
                                // can be read later without this request.
                                MySharedPrefs.setStringValue(MySharedPrefs.USERNAME, result1.getName(), getContext());

                                MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_QR_PIC, result1.getRetailer_qrcode(), getContext());

                                mobile_no.setText(result1.getPhone());
                                email.setText(result1.getEmail());
                                distributor_name.setText(result1.getD_name());
                                company_name.setText(result1.getCompanyname());
                                address.setText(result1.getAddress());
                                state.setText(result1.getState());
                            } else {
                                // A non-success reply shows the server's message, and the fields
                                // stay as they were.
                                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception e) {
                        // A null body or details object throws into this catch; fields set before
                        // the throw keep their new text.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ProfilePost> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building or enqueueing the call, before any callback
            // exists.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
