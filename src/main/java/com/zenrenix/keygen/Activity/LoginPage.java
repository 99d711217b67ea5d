package com.zenrenix.keygen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.RetailerPost;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retailer login. On "success" the username, retailer id and points are stored and MainActivity
 * opens.
 */
public class LoginPage extends AppCompatActivity {
    private EditText username, password;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        username = findViewById(R.id.et_username);
        password = findViewById(R.id.et_password);
        pb = findViewById(R.id.pb);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (username.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                    Toast.makeText(LoginPage.this, "Please Enter Username and Password", Toast.LENGTH_SHORT).show();
                } else if (CheckNetwork.isInternetAvailable(LoginPage.this)) {
                    retailer_login(username.getText().toString(), password.getText().toString());
                } else {
                    Toast.makeText(LoginPage.this, "No Internet Connection. Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void retailer_login(final String user, String pass) {
        pb.setVisibility(View.VISIBLE);
        RetrofitClient.getPostService().retailer_login(user, pass).enqueue(new Callback<RetailerPost>() {
            @Override
            public void onResponse(Call<RetailerPost> call, Response<RetailerPost> response) {
                pb.setVisibility(View.GONE);
                try {
                    RetailerPost result = response.body();
                    if (result.getResponse().equalsIgnoreCase("success")) {
                        MySharedPrefs.setStringValue(MySharedPrefs.userid, user, LoginPage.this);
                        MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_ID, result.getRetailer_id(), LoginPage.this);
                        MySharedPrefs.setStringValue(MySharedPrefs.available_pts, result.getAvailable_pts(), LoginPage.this);
                        startActivity(new Intent(LoginPage.this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(LoginPage.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(LoginPage.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RetailerPost> call, Throwable t) {
                pb.setVisibility(View.GONE);
                Toast.makeText(LoginPage.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
