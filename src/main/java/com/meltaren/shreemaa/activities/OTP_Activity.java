/*
 * Runs the second step of a one-time-code login. The screen receives an email, a four-digit code
 * and a delivery type from the previous screen, then compares what the user types into four
 * single-digit boxes with that code; on a match it asks the backend to log the member in by email.
 * A 60-second countdown limits how long the code is accepted, and when it ends a resend link
 * appears that makes a new code, sends it and restarts the countdown. A successful login saves the
 * member profile, login flag and token in shared preferences and opens the dashboard. onCreate
 * also starts a phone-verification request whose callbacks keep the verification id, and a
 * connectivity receiver is registered in onStart and removed in onStop.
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
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.FamilyModel;
import com.meltaren.shreemaa.model.MemberResponse;
import com.meltaren.shreemaa.model.MemberResponseLogin;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTP_Activity extends AppCompatActivity {

    private static final String TAG = "OTP_Activity";
    EditText edt1, edt2, edt3, edt4;
    private Button btnVerify;
    TextView txtReSend;

    LinearLayout linearLylBack;

    /**
     * generatedCode is the code the typed digits must equal: it starts as the intent extra and is
     * replaced on each resend. login_code holds the four boxes joined together.
     */
    String mobile_number, email_id, login_code, generatedCode, otp_type;
    TextView titelTxt;

    private FirebaseAuth mAuth;

    TextView tvOtpResendMobile, tvTimerMobile, tvResendOtpMobile;
    /**
     * True while the countdown runs, and the verify button compares codes only while it is true.
     * startTimerMobile sets it to true and the timer's onFinish sets it to false.
     */
    boolean isMobileVerifyTime = true;

    /**
     * One non-cancelable loading dialog is built in onCreate and shown around each network call,
     * so it must exist before getOTP or loginwithEmail runs.
     */
    private Dialog ConfirmDialog;
    SharedPreferences sharedPreferences;
    private TextInputEditText edtOTP;

    /**
     * Filled by mCallBack.onCodeSent and read by verifyCode.
     */
    private String verificationId;
    /**
     * Registered in onStart and unregistered in onStop, so each register is paired with one
     * unregister.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_otp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Preferences are loaded first because both the fullscreen helper and the login code that
        // saves the member's data use them.
        sharedPreferences = SharedPref.getSharedPref(OTP_Activity.this);

        ConstanceMethod.Fullscreen(sharedPreferences,this);


        /*Get Intent Data*/
       Intent intent = getIntent();
        // These extras come from OTP_Login_Activity: the entered email or mobile, the code it
        // generated and sent, and the type reported by the server.
        email_id = intent.getStringExtra("email_id");
        generatedCode = intent.getStringExtra("generatedCode");
        otp_type = intent.getStringExtra("otp_type");
        Log.e(TAG, "generatedCode received");

        mAuth = FirebaseAuth.getInstance();

        edt1 = findViewById(R.id.edt1);
        edt2 = findViewById(R.id.edt2);
        edt3 = findViewById(R.id.edt3);
        edt4 = findViewById(R.id.edt4);
        btnVerify = findViewById(R.id.verifyOtp);

        tvTimerMobile = (TextView) findViewById(R.id.tvTimerMobile);
        tvResendOtpMobile = (TextView) findViewById(R.id.tvResendOtpMobile);
        tvOtpResendMobile = (TextView) findViewById(R.id.tvOtpResendMobile);


        titelTxt = (TextView) findViewById(R.id.titelTxt);

        // Only the values "email" and "sms" change the title; any other value leaves the layout's
        // own text.
        if (otp_type.equals("email")){
            titelTxt.setText("OTP has been sent to your Email Id");
        }else if (otp_type.equals("sms")){
            titelTxt.setText("OTP has been sent to your Mobile Number");
        }

        linearLylBack = findViewById(R.id.linearLylBack);
        linearLylBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Prefixes +91 to mobile_number and starts phone verification, whose results arrive
        // through mCallBack.
        String phone = "+91" + mobile_number;
        Log.e(TAG, "OTP-1 : " + phone);
        sendVerificationCode(phone);

        // Built before any click listener is attached, so every handler that shows the dialog
        // finds it ready.
        ConfirmDialog = new Dialog(OTP_Activity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When a box gets its single digit, focus moves to the next box based on which box
                // has focus. For example, typing "7" in edt2 moves focus to edt3, while edt4 has
                // no next box and keeps focus.
                if (s.length() == 1) {
                    if (edt1.hasFocus()) {
                        edt2.requestFocus();
                    } else if (edt2.hasFocus()) {
                        edt3.requestFocus();
                    } else if (edt3.hasFocus()) {
                        edt4.requestFocus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace on an empty box moves focus back one box. For example, with edt3 empty
                // and focused, Delete moves focus to edt2.
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL){
                    EditText editText = (EditText) v;
                    if(editText.getText().length() == 0){
                        if (edt4.hasFocus()) {
                            edt3.requestFocus();
                        } else if (edt3.hasFocus()) {
                            edt2.requestFocus();
                        } else if (edt2.hasFocus()) {
                            edt1.requestFocus();
                        }
                    }
                }
                // Returning false lets the EditText still handle the key itself, so Delete on a
                // filled box still erases its digit.
                return false;
            }
        };

        edt1.addTextChangedListener(textWatcher);
        edt2.addTextChangedListener(textWatcher);
        edt3.addTextChangedListener(textWatcher);
        edt4.addTextChangedListener(textWatcher);

        edt1.setOnKeyListener(keyListener);
        edt2.setOnKeyListener(keyListener);
        edt3.setOnKeyListener(keyListener);
        edt4.setOnKeyListener(keyListener);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMobileVerifyTime) {
                    ConfirmDialog.show();
                    // The boxes are joined in order. For example, "1", "2", "", "4" gives "124",
                    // which cannot equal a four-character code. The text is empty only when all
                    // four boxes are empty.
                    login_code = edt1.getText().toString() + edt2.getText().toString() + edt3.getText().toString() + edt4.getText().toString();
                    if (TextUtils.isEmpty(login_code)) {
                        edt1.setError(getResources().getString(R.string.error_empty_OTP));
                        edt1.requestFocus();
                        ConfirmDialog.dismiss();
                    } else {
                        // This is a plain string comparison with the stored code, so leading zeros
                        // matter: "0042" matches but "42" does not.
                        if (login_code.equals(generatedCode)) {
                            loginwithEmail();
                            ConfirmDialog.dismiss();
                        } else {
                            Toast.makeText(OTP_Activity.this, "OTP mismatched!", Toast.LENGTH_SHORT).show();
                            ConfirmDialog.dismiss();
                        }

                    }

                } else {
                    // After the countdown ends, a verify tap only clears the boxes and tells the
                    // user to request a new code.
                    edt1.setText("");
                    edt2.setText("");
                    edt3.setText("");
                    edt4.setText("");
                    Toast.makeText(OTP_Activity.this, "Otp expired try with new otp", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvResendOtpMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOTP();
            }
        });
        // Opens the first 60,000 ms window for the code that arrived with the intent.
        startTimerMobile(60000);
    }

    /**
     * Resend: makes a new code, replaces generatedCode and sends it with email_id through the same
     * get_otp call the previous screen uses. The countdown restarts only after the server reports
     * success.
     */
    private void getOTP() {
        ConfirmDialog.show();
        SecureRandom rnd = new SecureRandom();
        // nextInt(10000) returns a value from 0 to 9999, and %04d pads it to four digits. For
        // example, 42 becomes "0042".
        int number = rnd.nextInt(10000);

        generatedCode = String.format("%04d", number);

        Call<MemberResponse> responseModelCall = RetrofitClient.getInstance()
                .getApi().get_otp(email_id,generatedCode);
        responseModelCall.enqueue(new Callback<MemberResponse>() {
            @Override
            public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                if (response.body() != null) {
                    Log.e(TAG, "OTPonResponse: " + response.body().getCode());
                    // Any code string that contains the character "1" counts as success.
                    if (response.body().getCode().contains("1")) {
                        Toast.makeText(OTP_Activity.this, "Otp resend successfully!", Toast.LENGTH_SHORT).show();
                        ConfirmDialog.dismiss();
                        startTimerMobile(60000);

                    } else {
                        ConfirmDialog.dismiss();
                        Log.e(TAG, "Login_Error: " + response.body().getMessage());
                        ConstanceMethod.showAlertDialog("Error", response.body().getMessage(), OTP_Activity.this);

                    }
                } else {
                    ConfirmDialog.dismiss();
                    ConstanceMethod.showAlertDialog("Error", response.message(), OTP_Activity.this);
                }

            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                ConfirmDialog.dismiss();
                ConstanceMethod.showAlertDialog("Error", t.getMessage(), OTP_Activity.this);
            }
        });
    }

    /**
     * Re-enables verification, shows the timer instead of the resend link, and counts down in
     * one-second ticks. The link comes back only in onFinish.
     */
    private void startTimerMobile(long Duration) {
        isMobileVerifyTime = true;
        tvTimerMobile.setVisibility(View.VISIBLE);
        tvResendOtpMobile.setVisibility(View.GONE);
        new CountDownTimer(Duration, 1000) {
            @Override
            public void onTick(long l) {
                // Whole seconds left, by integer division. For example, 59,400 ms shows "59 sec".
                tvTimerMobile.setText(String.format("%d sec", l / 1000));
            }

            @Override
            public void onFinish() {
                // OTP expires when the countdown ends
                isMobileVerifyTime = false;
                tvTimerMobile.setVisibility(View.GONE);
                tvResendOtpMobile.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    public void loginwithEmail(){
        ConfirmDialog.show();

        // Asks the backend to log in the member identified by email_id, passing a fixed first
        // argument. The response carries the member list and the login token.
        Call<MemberResponseLogin> responseModelCall = RetrofitClient.getInstance().getApi().donor_login_otp("loronkmgeqkdvnqf", email_id);
        responseModelCall.enqueue(new Callback<MemberResponseLogin>() {
            @Override
            public void onResponse(Call<MemberResponseLogin> call, Response<MemberResponseLogin> response) {
                if (response.body() != null) {
                    Log.e(TAG, "onResponse: " + response.body().getCode());

                    // Same success rule as the resend call: the code must contain "1".
                    if (response.body().getCode().contains("1")) {
                        Log.e(TAG, "onResponse: " + response.body().getDonor().size());
                        // Profile fields are saved before the IS_LOGIN flag and the token, so the
                        // dashboard finds them all in place.
                        setLoginMemberData(response.body().getDonor());

                        SharedPref.setBoolean(sharedPreferences, "IS_LOGIN", true);
                        SharedPref.setString(sharedPreferences, "login_token", response.body().getLogin_token());
                        ConfirmDialog.dismiss();
                        Toast.makeText(OTP_Activity.this, "Login successfully!", Toast.LENGTH_SHORT).show();
                        Intent next_intent = new Intent(OTP_Activity.this, DashboardActivity.class);
                        // If a DashboardActivity is already in the task, the activities above it
                        // are cleared. finish() also removes this screen.
                        next_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(next_intent);
                        finish();
                    } else {
                        ConfirmDialog.dismiss();
                        Log.e(TAG, "Login_Error: " + response.body().getMessage());
                        ConstanceMethod.showAlertDialog("Error", response.body().getMessage(), OTP_Activity.this);

                    }


                }
            }

            @Override
            public void onFailure(Call<MemberResponseLogin> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                ConfirmDialog.dismiss();
                ConstanceMethod.showAlertDialog("Error", t.getMessage(), OTP_Activity.this);
            }
        });
    }

    private void setLoginMemberData(List<FamilyModel> donor) {
        // Reads only the first member, so the list must hold at least one entry. The image URL is
        // the API base URL, the members upload path and the profile file name.
        String mImage = RetrofitClient.BASE_URL + "uploads/members/" + donor.get(0).getMemberProfile();
        SharedPref.setString(sharedPreferences, "Image", mImage);

        // Logins through this screen always store role 1.
        SharedPref.setInt(sharedPreferences, "USER_ROLE", 1);

        SharedPref.setString(sharedPreferences, "USER_ID", String.valueOf(donor.get(0).getMemberId()));
        SharedPref.setString(sharedPreferences, "USER_NAME", donor.get(0).getMemberName());
        SharedPref.setString(sharedPreferences, "USER_NUMBER", donor.get(0).getMemberMobile());
        SharedPref.setString(sharedPreferences, "USER_EMAIL", donor.get(0).getMemberEmail());
        SharedPref.setString(sharedPreferences, "USER_IMAGE", donor.get(0).getMemberProfile());
        SharedPref.setString(sharedPreferences, "USER_ADDRESS", donor.get(0).getMemberAddress());

        // A member type containing "trustee" or "comittee", in any letter case, is saved as
        // "Karobari". Any other type is saved as returned, for example "Donor" stays "Donor".
        if (donor.get(0).getMemberType().toLowerCase().contains("trustee") || donor.get(0).getMemberType().toLowerCase().contains("comittee")){
            SharedPref.setString(sharedPreferences, "USER_TYPE", "Karobari");
        }else {
            SharedPref.setString(sharedPreferences, "USER_TYPE", donor.get(0).getMemberType());
        }

        SharedPref.setString(sharedPreferences, "CASH_ENABLE", donor.get(0).getCash_enable());


    }

    /**
     * Signs in with a phone credential and opens the dashboard when the task succeeds. A failed
     * task leaves the user on this screen.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        Log.e(TAG, "OTP-6 : " + credential);
        mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Intent intent = new Intent(OTP_Activity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        });
        // This runs as soon as the sign-in is queued, before onComplete is called.
        ConfirmDialog.dismiss();
    }

    private void sendVerificationCode(String phone) {
        // The request waits up to 60 seconds and is bound to this activity. mCallBack receives the
        // code-sent, completed and failed events.
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phone)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity (for callback binding)
                        .setCallbacks(mCallBack)          // OnVerificationStateChangedCallbacks
                        .build();
        Log.e(TAG, "OTP-2 : " + options);
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Builds a credential from the verification id saved in onCodeSent and the given SMS code.
     */
    private void verifyCode(String code) {
        Log.e(TAG, "OTP-5");
        PhoneAuthProvider.getCredential(verificationId, code);

    }

    /**
     * Callbacks for sendVerificationCode: onCodeSent stores the id that verifyCode needs, and
     * onVerificationCompleted passes an auto-read SMS code to verifyCode.
     */
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks
            mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            verificationId = s;
        }

        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {

            String code = phoneAuthCredential.getSmsCode();
            // An automatic verification can finish without an SMS code, in which case verifyCode
            // is not called.
            if (code != null) {
                Log.e(TAG, "OTP-4");
                verifyCode(code);
            }
        }

        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
        }
    };

    /**
     * Shows a non-cancelable success dialog with the given message. Its OK button closes the
     * dialog, opens the dashboard with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
     */
    public void ShowSuccessDialog(String txtMessage) {
        Dialog Alertdialog = new Dialog(OTP_Activity.this);
        Alertdialog.setContentView(R.layout.layout_success_alert);
        Alertdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtSuccessMain = Alertdialog.findViewById(R.id.txtSuccessMain);
        AppCompatButton btnSuccessOk = Alertdialog.findViewById(R.id.btnSuccessOk);
        txtSuccessMain.setText(txtMessage);
        btnSuccessOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alertdialog.cancel();
                Intent intent = new Intent(OTP_Activity.this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        Alertdialog.setCancelable(false);
        Alertdialog.show();
    }


    @Override
    protected void onStart() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 on, a runtime receiver must state whether it is exported, so the
        // three-argument overload with RECEIVER_EXPORTED is used there.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(networkChangeListener, filter, Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(networkChangeListener, filter);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart. The receiver is active only while the activity
        // is started.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

}
