package com.zenrenix.keygen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.CommonPost;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.lock.LockPost;
import com.zenrenix.keygen.Retrofit.model.lock.LockResult;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail of one financed customer (opened from the Finance adapter): status, lock/unlock, app lock,
 * EMI alert, EMI details, remove from the finance list and delete. The dialogs' listeners are the
 * package classes RemoveFromListClickListener, DeleteClickListener, EmiAlertClickListener and
 * RemoveFromListCallback, and the listeners they create.
 */
public class KeygenDetailActivity extends AppCompatActivity {
    TextView status, code;
    ProgressBar pb;
    String code_id, imei, Fl_version, applock_status, retailer_id;
    private TextView name, mobile, email, res_imei, phone_model;
    private Button app_lock;
    /** "true" while a delete runs, "false" while a removal runs (set by the dialog listeners). */
    String delete = "false";
    private String lat = "", lng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keygen_detail);
        name = findViewById(R.id.name);
        code = findViewById(R.id.code);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        res_imei = findViewById(R.id.imei);
        phone_model = findViewById(R.id.phone_model);
        status = findViewById(R.id.status);
        pb = findViewById(R.id.pb);
        app_lock = findViewById(R.id.app_lock);

        code_id = getIntent().getStringExtra("code_id");
        imei = getIntent().getStringExtra("imei_no");
        Fl_version = getIntent().getStringExtra("Fl_version");
        applock_status = getIntent().getStringExtra("applock_status");
        if ("0".equals(getIntent().getStringExtra("is_fl_installed"))) {
            status.setText("Software Removed");
        }
        retailer_id = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", this);
        showAppLock();

        findViewById(R.id.lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lock_unlock("LOCK");
            }
        });
        findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lock_unlock("UNLOCK");
            }
        });
        app_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String value = "1".equals(applock_status) ? "0" : "1";
                send(RetrofitClient.getPostService().app_lock(code_id, imei, retailer_id, value), () -> {
                    applock_status = value;
                    showAppLock();
                });
            }
        });
        findViewById(R.id.emi_alert).setOnClickListener(new EmiAlertClickListener(this));
        findViewById(R.id.remove).setOnClickListener(new RemoveFromListClickListener(this));
        findViewById(R.id.delete).setOnClickListener(new DeleteClickListener(this));
        findViewById(R.id.emi_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KeygenDetailActivity.this, EmiDetailActivity.class).putExtra("code_id", code_id));
            }
        });

        if (CheckNetwork.isInternetAvailable(this)) {
            getUserData();
        } else {
            Toast.makeText(this, "No Internet Connection. Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void showAppLock() {
        app_lock.setText("1".equals(applock_status) ? "App Lock: ON" : "App Lock: OFF");
    }

    public void getUserData() {
        pb.setVisibility(View.VISIBLE);
        RetrofitClient.getPostService().getUserData(code_id, imei, retailer_id).enqueue(new Callback<LockPost>() {
            @Override
            public void onResponse(Call<LockPost> call, Response<LockPost> response) {
                pb.setVisibility(View.GONE);
                try {
                    LockPost post = response.body();
                    if (post.getResponse().equalsIgnoreCase("success")) {
                        LockResult result = post.getUserData();
                        name.setText(result.getFullName());
                        code.setText(result.getCode_name());
                        mobile.setText(result.getAssigned_to());
                        email.setText(result.getEmail());
                        res_imei.setText(result.getImei_no());
                        phone_model.setText(result.getPhone_model());
                        lat = result.getLat_reatiler_requested();
                        lng = result.getLong_reatiler_requested();
                        // Same mapping as CustInfoActivity.
                        if (result.getIs_fl_installed().equalsIgnoreCase("1")) {
                            status.setText(result.getIs_lock().equalsIgnoreCase("0") ? "Unlocked" : "Locked");
                        } else if (result.getIs_fl_installed().equalsIgnoreCase("0")) {
                            status.setText("Software Removed");
                        }
                    } else {
                        Toast.makeText(KeygenDetailActivity.this, post.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(KeygenDetailActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LockPost> call, Throwable t) {
                pb.setVisibility(View.GONE);
                Toast.makeText(KeygenDetailActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void lock_unlock(final String signal) {
        send(RetrofitClient.getPostService().lock_unlock_mobile(code_id, imei, signal, retailer_id),
                () -> status.setText(signal.equals("LOCK") ? "Locked" : "Unlocked"));
    }

    void uninstall_fl() {
        send(RetrofitClient.getPostService().uninstall_fl(code_id, imei, "UNINSTALL", retailer_id,
                phone_model.getText().toString(), lat, lng), () -> status.setText("Software Removed"));
    }

    public void remove_from_fianacelist() {
        pb.setVisibility(View.VISIBLE);
        RetrofitClient.getPostService().remove_from_fianacelist(code_id, imei, retailer_id).enqueue(new RemoveFromListCallback(this));
    }

    /** Sends a request; on "success" runs onSuccess. The server's message is shown either way. */
    private void send(Call<CommonPost> call, final Runnable onSuccess) {
        pb.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<CommonPost>() {
            @Override
            public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                pb.setVisibility(View.GONE);
                try {
                    CommonPost result = response.body();
                    if (result.getResponse().equalsIgnoreCase("success")) {
                        onSuccess.run();
                    }
                    Toast.makeText(KeygenDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(KeygenDetailActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonPost> call, Throwable t) {
                pb.setVisibility(View.GONE);
                Toast.makeText(KeygenDetailActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
