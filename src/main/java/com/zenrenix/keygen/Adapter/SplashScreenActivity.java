/*
 * Shows a logo and, two seconds later, opens the main screen for a saved user or the login page
 * otherwise. The timer created in GoTOMain is cancelled in onDestroy, so leaving the screen early
 * stops the redirect.
 */
package com.zenrenix.keygen.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zenrenix.keygen.Activity.LoginPage;
import com.zenrenix.keygen.Activity.MainActivity;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends AppCompatActivity {

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        ImageView logo =findViewById(R.id.animate_logo);
        Glide.with(this)
                .load(R.raw.gz_logo_splash_screen).
                into(logo);
        GoTOMain();
    }
    public void GoTOMain() {

        // The TimerTask runs once on the timer's background thread after 2000 ms, unless the
        // screen is destroyed first.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Reads the saved user id through the application context. A non-empty value sends
                // the user to MainActivity, and otherwise to LoginPage.
                if(!MySharedPrefs.getStringValue(MySharedPrefs.userid, "", getApplicationContext()).equalsIgnoreCase("")){
                    Intent intentReg = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(intentReg);
                    // finish takes the splash off the back stack, so Back from the next screen
                    // does not return here.
                    finish();
                }else{
                    Intent i = new Intent(getApplicationContext(), LoginPage.class);
                    startActivity(i);
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // The timer is already set by the time onDestroy runs, since onCreate always calls
        // GoTOMain.
        timer.cancel();
        super.onDestroy();
    }
}
