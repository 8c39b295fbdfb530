/*
 * Confirms a family member's mobile number with a one-time code entered by the user. onCreate
 * reads the logged-in user id from preferences and the mobile number from the launching Intent's
 * "mobile" extra, then wires the verify button. A click first runs IsAllFill, which checks the
 * field and stores the trimmed code in otpstr; only then does verify_otp send the user id, mobile
 * and code to the server. A success code opens a non-cancelable dialog whose button returns to
 * FamilyMemberActivity. Other codes show the server message as a toast, and failures show an error
 * alert.
 */
package com.meltaren.shreemaa.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.MemberResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyFamily_OTP_Activity extends AppCompatActivity {
    private static final String TAG = "VerifyFamily_OTP_Activi";
    private Button btnVerify;
    private TextInputEditText edtOTP;
    SharedPreferences sharedPreferences ;
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    /**
     * Filled by IsAllFill, and verify_otp reads it, so the check must run before each request.
     */
    String otpstr;
    String mobile, user_id;
    private Dialog ConfirmDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_family_otp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(VerifyFamily_OTP_Activity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, VerifyFamily_OTP_Activity.this);
        user_id = sharedPreferences.getString("USER_ID", "");
        // Null if the caller put no "mobile" extra; the value is passed to the request unchanged.
        mobile = getIntent().getStringExtra("mobile");

            // initialize widgets
        edtOTP = findViewById(R.id.edtOTP);
        btnVerify = findViewById(R.id.verifyOtp);
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code shows the field error and sends no request.
                if (IsAllFill()) {
                    verify_otp();
                }
            }
        });
    }
    public void verify_otp() {
        // A new loading dialog per request, non-cancelable so the modal dialog blocks the screen
        // while the call is pending.
        ConfirmDialog = new Dialog(VerifyFamily_OTP_Activity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        Objects.requireNonNull(ConfirmDialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        Objects.requireNonNull(ConfirmDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi()
                .verify_family_otp(user_id, mobile,otpstr)
                .enqueue(new Callback<MemberResponse>() {
                    @Override
                    public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                        // A null body (an HTTP error status) is handled as a failure, so the
                        // non-cancelable loading dialog is dismissed and the error shown.
                        if (response.body() != null) {

                            Log.e(TAG, "VerifyonResponse: " + response.body().getCode());
                            // Dismissed before either outcome so it is not left over the success
                            // dialog or the toast.
                            ConfirmDialog.dismiss();
                            // Uses contains, so "1" or any code holding that digit counts as
                            // success; anything else shows the server's message as a toast.
                            if (response.body().getCode().contains("1")) {
                                ShowSuccessDialog(response.body().getMessage());
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            onFailure(call, new Throwable(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<MemberResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        ConfirmDialog.dismiss();
                        // Shows the throwable's message; for a null body this is the HTTP reason
                        // phrase passed in by onResponse.
                        ConstanceMethod.showAlertDialog("Error", t.getMessage(), VerifyFamily_OTP_Activity.this);
                    }
                });
    }

    private boolean IsAllFill() {
        // Trimming means a code of only spaces counts as empty.
        otpstr = edtOTP.getText().toString().trim();

        if (otpstr.isEmpty()) {
            // The error is shown on the field itself, and focus moves there so the user can type
            // straight away.
            edtOTP.setError(getResources().getString(R.string.error_empty_OTP));
            edtOTP.requestFocus();
            return false;
        }
        return true;
    }

    public void ShowSuccessDialog(String message) {
        final Dialog Alertdialog = new Dialog(this);
        Alertdialog.setContentView(R.layout.layout_success_alert);
        // Full width, with height fitted to the content.
        Objects.requireNonNull(Alertdialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtSuccessMain = Alertdialog.findViewById(R.id.txtSuccessMain);
        txtSuccessMain.setText(message);


        AppCompatButton btnSuccessOk = Alertdialog.findViewById(R.id.btnSuccessOk);
        btnSuccessOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing FamilyMemberActivity in the task to
                // the front and closes the activities above it, and finish() also closes this
                // screen in case none existed.
                Alertdialog.cancel();
                Intent intent = new Intent(VerifyFamily_OTP_Activity.this, FamilyMemberActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        // Non-cancelable, so the only way out is the OK button and its navigation.
        Alertdialog.setCancelable(false);
        Alertdialog.show();
    }

    //==============================Check Network Is ON/Off===========================================
    protected void onStart() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver must be registered with an explicit exported flag.
            registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    protected void onStop() {
        // Paired with onStart, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
    //============================================================================================

}
