package com.zenrenix.keygen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.CommonPost;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.RetrofitClient2;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The retailer's payment QR image. A new one is chosen and cropped, uploaded as a file through
 * RetrofitClient2, then its file name is recorded through RetrofitClient.
 */
public class Activity_QR_Code extends AppCompatActivity {
    private ImageView qr_image;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        qr_image = findViewById(R.id.qr_image);
        pb = findViewById(R.id.pb);
        showQr();
        findViewById(R.id.change_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(Activity_QR_Code.this);
            }
        });
    }

    private void showQr() {
        Glide.with(this).load(CommonUtils.RETAILER_QR_PATH + MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_QR_PIC, "", this)).into(qr_image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            upload(new File(CropImage.getActivityResult(data).getUri().getPath()));
        }
    }

    /** First step: the image file. Only on "success" does update_qrcode record its name. */
    public void upload(final File file) {
        pb.setVisibility(View.VISIBLE);
        RequestBody app_name = RequestBody.create(MediaType.parse("text/plain"), "zenrenix");
        MultipartBody.Part qrcode = MultipartBody.Part.createFormData("qrcode", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        RetrofitClient2.getPostService().update_retailer_qrcode(app_name, qrcode).enqueue(new Callback<CommonPost>() {
            @Override
            public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                try {
                    CommonPost result = response.body();
                    if (result.getResponse().equalsIgnoreCase("success")) {
                        update_qrcode(file.getName());
                    } else {
                        pb.setVisibility(View.GONE);
                        Toast.makeText(Activity_QR_Code.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(Activity_QR_Code.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonPost> call, Throwable t) {
                pb.setVisibility(View.GONE);
                Toast.makeText(Activity_QR_Code.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void update_qrcode(final String name) {
        String retailer_id = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", this);
        RetrofitClient.getPostService().update_retailer_qrcode(retailer_id, name).enqueue(new Callback<CommonPost>() {
            @Override
            public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                pb.setVisibility(View.GONE);
                try {
                    CommonPost result = response.body();
                    if (result.getResponse().equalsIgnoreCase("success")) {
                        MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_QR_PIC, name, Activity_QR_Code.this);
                        // NewProfileFragment reloads the profile on resume while this is "YES".
                        MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_QR_UPDATE, "YES", Activity_QR_Code.this);
                        showQr();
                    }
                    Toast.makeText(Activity_QR_Code.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(Activity_QR_Code.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonPost> call, Throwable t) {
                pb.setVisibility(View.GONE);
                Toast.makeText(Activity_QR_Code.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
