/*
 * An entry screen that applies the stored night-mode choice and then opens
 * OnBoardingScreenActivity. It goes there at once when the IS_LOGIN preference is true, or
 * otherwise when the start button is tapped.
 */
package com.meltaren.shreemaa.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;

public class SplashScreenActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    Button startBtn;
    private static final String TAG = "SplashScreenActivity";
    Boolean login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(SplashScreenActivity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, SplashScreenActivity.this);
        // A missing "isNightMode" key reads as false, which selects light mode.
        boolean isDarkModeOn = sharedPreferences.getBoolean("isNightMode", false);
        if (isDarkModeOn) {
            // setDefaultNightMode applies app-wide, so the choice made here affects every later
            // AppCompat screen.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        startBtn = findViewById(R.id.startBtn);

        // A missing "IS_LOGIN" key reads as false, so a first run waits for the start button.
        login = sharedPreferences.getBoolean("IS_LOGIN", false);
        if(login){
            startActivity(new Intent(this,OnBoardingScreenActivity.class));
            // Both paths finish this activity after starting onboarding, so Back never returns to
            // the splash.
            finish();
        }
        else {
            // The listener is attached only on the not-logged-in path, because the other path has
            // already finished the activity.
            startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SplashScreenActivity.this, OnBoardingScreenActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
