/*
 * First step of the one-time-code login. The user types an email or mobile number into one field,
 * the screen makes a random four-digit code, and it sends both to the backend's get_otp call. When
 * the server reports success, it opens OTP_Activity with the entry, the code and the delivery type
 * the server returned, and that screen checks the typed code against it. Two links switch to
 * registration or password login, and both finish this screen. A connectivity receiver is
 * registered in onStart and removed in onStop.
 */
package com.meltaren.shreemaa.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.model.MemberResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTP_Login_Activity extends AppCompatActivity {

    private static final String TAG = "Otp_Login_Activity";
    TextView loginText;
    Button btnLogin;

    TextView tv_SignUp, tv_PasswordLogin;

    /**
     * Only edtEmail is read; as its error text shows, it takes either an email or a mobile number.
     */
    TextInputEditText edtMobilenumber,edtEmail;

    /**
     * generatedCode keeps the code sent to the server so it can be handed to OTP_Activity for
     * comparison.
     */
    String emailmobileStr, generatedCode,loginuser;

    /**
     * Built anew in each getOTP call rather than in onCreate.
     */
    private Dialog ConfirmDialog;
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_otp_login);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loginText = findViewById(R.id.loginText);
        btnLogin = findViewById(R.id.getotpBtn);
        edtMobilenumber = findViewById(R.id.edtMobilenumber);
        edtEmail = findViewById(R.id.edtEmail);
        tv_SignUp = findViewById(R.id.tv_SignUp);
        tv_PasswordLogin = findViewById(R.id.tv_PasswordLogin);

        tv_SignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OTP_Login_Activity.this, Registration_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        tv_PasswordLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OTP_Login_Activity.this, Login_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is requested only after the field check passes.
                if (IsAllFill()) {
                    getOTP();
                }
            }
        });
    }

    private boolean IsAllFill() {

        // Trimmed before the emptiness check, so input made only of spaces is rejected.
        emailmobileStr = edtEmail.getText().toString().trim();
        if (emailmobileStr.isEmpty()) {
            edtEmail.setError("Please enter Email Id or Mobile No.");
            edtEmail.requestFocus();
            return false;
        }

        return true;
    }

    private void getOTP() {
        // A fresh non-cancelable loading dialog is created and shown for each request. It stays up
        // until a response or failure arrives.
        ConfirmDialog = new Dialog(OTP_Login_Activity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();

        SecureRandom rnd = new SecureRandom();
        // The value is from 0 to 9999 and is padded to four digits. For example, 7 becomes "0007".
        int number = rnd.nextInt(10000);

        generatedCode = String.format("%04d", number);

        Call<MemberResponse> responseModelCall = RetrofitClient.getInstance()
                .getApi().get_otp(edtEmail.getText().toString(), generatedCode);
        responseModelCall.enqueue(new Callback<MemberResponse>() {
            @Override
            public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                if (response.body() != null) {
                    Log.e(TAG, "OTPonResponse: " + response.body().getCode());
                    // Any code string that contains "1" counts as success.
                    if (response.body().getCode().contains("1")) {
                        Intent intent = new Intent(OTP_Login_Activity.this, OTP_Activity.class);
                        intent.putExtra("email_id", edtEmail.getText().toString());
                        intent.putExtra("generatedCode", generatedCode);
                        // The server's type value picks the title on the next screen: "email" or
                        // "sms".
                        intent.putExtra("otp_type", response.body().getType());

                        startActivity(intent);
                        // This screen is not finished, so Back from OTP_Activity returns here.
                        ConfirmDialog.dismiss();
                    } else {
                        ConfirmDialog.dismiss();
                        Log.e(TAG, "Login_Error: " + response.body().getMessage());
                        ConstanceMethod.showAlertDialog("Error", response.body().getMessage(), OTP_Login_Activity.this);

                    }
                } else {
                    ConfirmDialog.dismiss();
                    ConstanceMethod.showAlertDialog("Error", response.message(), OTP_Login_Activity.this);
                }

            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                ConfirmDialog.dismiss();
                ConstanceMethod.showAlertDialog("Error", t.getMessage(), OTP_Login_Activity.this);
            }
        });
    }


    @Override
    protected void onStart() {
        // Connectivity receiver setup matches OTP_Activity: the exported-flag overload on API 33
        // and up, the plain one below.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(networkChangeListener, filter, Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(networkChangeListener, filter);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
}
