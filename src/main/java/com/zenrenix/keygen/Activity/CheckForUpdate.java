/*
 * Screen that shows the installed version name and, when the button is pressed with a network up,
 * asks the server for the latest version of "KeyGen". check_version runs the Retrofit call
 * asynchronously, and its callback compares the server number with verCode, which onCreate reads
 * from the package info. When the server number is larger, the row shows the download link taken
 * from the reply's filename field. Otherwise the same row shows only the up-to-date message.
 */
package com.zenrenix.keygen.Activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.model.VersionPost;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckForUpdate extends AppCompatActivity{
    ProgressBar progressbar;
    Button checkLatestVersion;
    TextView CurrentAppVersion,appDownloadLink,applicationAvailability;
    Toolbar toolbar;
    LinearLayout ll_downloadlink;
    /**
     * Stays 0 if the package lookup fails, so any server version above 0 is then reported as an
     * update.
     */
    int verCode;
    String version;
    /**
     * Holds the filename value from the last server reply; it is set in both branches but shown
     * only when an update is available.
     */
    private String bitlyUrl ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_for_update);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressbar=findViewById(R.id.progressbar);
        checkLatestVersion=findViewById(R.id.checkLatestVersion);
        CurrentAppVersion = findViewById(R.id.CurrentAppVersion);
        appDownloadLink = findViewById(R.id.appDownloadLink);
        ll_downloadlink = findViewById(R.id.ll_downloadlink);
        applicationAvailability = findViewById(R.id.applicationAvailability);

        // The lookup uses this app's own package name; on failure the version text keeps its
        // layout default and the error is only printed.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            verCode = pInfo.versionCode;
            CurrentAppVersion.setText("Current App Version " + "\n" + version);

        } catch (Exception e) {
            e.printStackTrace();
        }
        checkLatestVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    check_version("KeyGen");
                } else {
                    Toast.makeText(CheckForUpdate.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * True when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow, enabled in onCreate, is handled here; it closes the screen,
        // and other items fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The callback runs on the main thread, so it can update the views directly. A non-2xx reply
     * changes nothing on screen.
     */
    public void check_version(String app_name){
        try{
            Call<VersionPost> call = RetrofitClient.getPostService().check_version(app_name);
            call.enqueue(new Callback<VersionPost>() {
                @Override
                public void onResponse(Call<VersionPost> call, Response<VersionPost> response) {
                    try {
                        if (response.isSuccessful()) {
                            VersionPost result = response.body();
                            // The server version must be an integer string. For example, "12"
                            // against verCode 11 shows the update link, while "11" shows the
                            // up-to-date message. A non-numeric value or a null body throws and
                            // shows "Something went wrong".
                            if (Integer.parseInt(result.getCurrent_version()) > verCode) {
                                ll_downloadlink.setVisibility(View.VISIBLE);
                                applicationAvailability.setText("Update available \nPlease Download the latest application from this link");
                                appDownloadLink.setVisibility(View.VISIBLE);
                                bitlyUrl = result.getFilename();
                                Log.e("Bitly", "onClick: " + bitlyUrl);
                                appDownloadLink.setText(bitlyUrl);
                            } else {
                                // The row is made visible here too, because it also holds the
                                // availability message; only the link text is hidden.
                                ll_downloadlink.setVisibility(View.VISIBLE);
                                appDownloadLink.setVisibility(View.GONE);
                                applicationAvailability.setText("You already have latest version installed.");
                                bitlyUrl = result.getFilename();
                                Log.e("Bitly", "onClick: " + bitlyUrl);
                            }
                        }
                    }catch (Exception e){
                        Toast.makeText(CheckForUpdate.this,"Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VersionPost> call, Throwable t) {
                    Toast.makeText(CheckForUpdate.this,"Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            Toast.makeText(this,"Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
