/*
 * Static helpers shared by the screens. Fullscreen applies the window flag and the stored night
 * mode, and the dialog helpers build a loading dialog or show a one-button alert. ValidateLogin
 * checks the stored session with the server and calls Logout when the session is refused; Logout
 * clears the session keys and restarts at the login screen.
 */
package com.meltaren.shreemaa.constance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.activities.Login_Activity;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.model.ResponceCodeModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helpers the screens share: full screen and night mode from the preferences, the loading and
 * alert dialogs, and the session check.
 */
public class ConstanceMethod {

    /** The member's session preferences; a logout removes them. */
    private static final String[] LOGIN_KEYS = {"IS_LOGIN", "login_token", "USER_ROLE", "USER_ID", "USER_NAME",
            "USER_NUMBER", "USER_EMAIL", "USER_IMAGE", "USER_ADDRESS", "USER_TYPE", "CASH_ENABLE", "Image",
            "USER_DOB", "USER_ANN", "USER_DEATH", "USER_FLAG"};

    /**
     * setDefaultNightMode applies to the whole app, not just this activity. With no stored
     * isNightMode value it uses day mode.
     */
    public static void Fullscreen(SharedPreferences sharedPreferences, Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppCompatDelegate.setDefaultNightMode(sharedPreferences.getBoolean("isNightMode", false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * The dialog is returned unshown. Callers show it and must dismiss it themselves, since back
     * or an outside tap cannot cancel it.
     */
    public static Dialog ShowProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.loading_dialog_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The enter and exit animation comes from the DialogAnimation style.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showAlertDialog(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Asks the server whether the stored login token is still this member's session; a refused
     * one is logged out. A failed call leaves the session as it is.
     */
    public static void ValidateLogin(Activity activity) {
        SharedPreferences sharedPreferences = SharedPref.getSharedPref(activity);
        // A missing id or token is sent as an empty string.
        String memberId = sharedPreferences.getString("USER_ID", "");
        String loginToken = sharedPreferences.getString("login_token", "");
        RetrofitClient.getInstance().getApi().check_login(memberId, loginToken).enqueue(new Callback<ResponceCodeModel>() {
            @Override
            public void onResponse(Call<ResponceCodeModel> call, Response<ResponceCodeModel> response) {
                // Only a body whose code is not "1" logs out. A response with no parsed body, such
                // as an HTTP error, keeps the session.
                if (response.body() != null && !"1".equals(response.body().getCode())) {
                    Logout(activity);
                }
            }

            @Override
            public void onFailure(Call<ResponceCodeModel> call, Throwable t) {
            }
        });
    }

    /** Clears the login preferences and opens Login_Activity as the only screen. */
    public static void Logout(Activity activity) {
        SharedPreferences.Editor editor = SharedPref.getSharedPref(activity).edit();
        // Only these keys are removed, so other preferences such as isNightMode remain after
        // logout.
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.apply();
        Intent intent = new Intent(activity, Login_Activity.class);
        // CLEAR_TASK together with NEW_TASK empties the task before the login screen starts, so
        // back cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
