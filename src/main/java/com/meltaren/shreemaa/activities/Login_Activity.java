/*
 * Signs a member in with an identifier and password, and offers a three-step password reset, all
 * through the Retrofit API from RetrofitClient. onCreate wires the views. The login button runs
 * IsAllFill, which copies the trimmed inputs into login_email and login_password, and then
 * donor_login, which sends them with the FCM token fetched at startup; on success it writes the
 * member's profile and session flags to SharedPreferences and opens DashboardActivity. The
 * forgot-password link opens three bottom sheets in turn: one sends a four-digit code, one checks
 * the typed code against it while startTimerMobile counts down, and one submits the new password.
 * The field generatedCode and the flag isMobileVerifyTime are shared between these nested
 * listeners, and onStart and onStop register and unregister a connectivity receiver as a pair.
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds view references and state shared by the nested callbacks. Several fields are reassigned
 * each time a sheet is built, so they always point at the most recently shown code sheet's views.
 */
public class Login_Activity extends AppCompatActivity{

    Button loginBtn;
    TextInputEditText edtEmail, edtPassword;
    TextView tv_ForgotPassword,tv_OTPLogin,tv_Showpass;
    TextView tv_SignUp;
    /**
     * login_email and login_password are filled only by IsAllFill and read by donor_login, so
     * IsAllFill must run first. generatedCode holds the single code a user's entry is compared
     * against and is replaced on every send or resend.
     */
    String login_email, login_password,generatedCode;
    private Dialog ConfirmDialog;
    SharedPreferences sharedPreferences;
    private static final String TAG = "Login_Activity";
    /**
     * Registered in onStart and unregistered in onStop. The two calls must stay paired, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    LinearLayout bottomSheetRL;
    /**
     * Starts true so a code can be checked right away. startTimerMobile sets it true again and the
     * timer's onFinish sets it false, which switches the continue button from checking the code to
     * clearing the code fields.
     */
    boolean isMobileVerifyTime = true ;
    /**
     * Filled asynchronously by the Firebase token task in onCreate. Until that task succeeds it
     * stays null, and donor_login sends whatever value it holds at the moment of the tap.
     */
    String FcmToken;
    TextView tvTimerMobile, tvResendOtpMobile, tvOtpResendMobile ;
    /**
     * Only one countdown exists at a time, because startTimerMobile cancels the current one before
     * replacing it.
     */
    CountDownTimer mobileTimer;
    /**
     * Accepts an optional plus sign with one to three digits and an optional dash or space, then
     * exactly ten digits. For example "+44-1234567890" and "1234567890" match, while "12345" does
     * not.
     */
    static String MOBILE_REGEX = "^(\\+\\d{1,3}[- ]?)?\\d{10}$";
    static String EMAIL_REGEX = "^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        // The preferences object is fetched first because the Fullscreen call and the token
        // callback both use it.
        sharedPreferences = SharedPref.getSharedPref(Login_Activity.this);
        ConstanceMethod.Fullscreen(sharedPreferences,Login_Activity.this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The token request runs in the background, and its listener runs later on the main
        // thread. On success it stores the token both in FcmToken, for donor_login, and under
        // FCM_TOKEN in preferences.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed token task returns early, leaving any earlier value in FcmToken
                        // and in preferences untouched.
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        FcmToken = task.getResult();
                        SharedPref.setString(sharedPreferences, "FCM_TOKEN",  FcmToken);

                    }
                });

        loginBtn = findViewById(R.id.loginBtn);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        tv_ForgotPassword = findViewById(R.id.tv_ForgotPassword);
        tv_OTPLogin = findViewById(R.id.tv_OTPLogin);
        tv_SignUp = findViewById(R.id.tv_SignUp);
        tv_Showpass = findViewById(R.id.tv_Showpass);

        tv_OTPLogin.setOnClickListener(view -> {
            Intent intent = new Intent(Login_Activity.this, com.meltaren.shreemaa.activities.OTP_Login_Activity.class);
            startActivity(intent);
        });

        // Validation comes first because donor_login reads the fields that IsAllFill sets. An
        // empty entry shows an error and sends nothing.
        loginBtn.setOnClickListener(view -> {
            if (IsAllFill()){
                donor_login();
            }
        });
        tv_SignUp.setOnClickListener(view -> {
            Intent intent = new Intent(Login_Activity.this, com.meltaren.shreemaa.activities.Registration_Activity.class);
            startActivity(intent);
        });
        // Each tap builds a fresh chain of sheets, so listeners and local views from an earlier
        // attempt are not reused. Only generatedCode, isMobileVerifyTime and the timer fields
        // carry over between attempts.
        tv_ForgotPassword.setOnClickListener(v -> {
            // All three sheets use BottomSheetDialogTheme and can be dismissed by Back or by
            // touching outside, which abandons the flow at that step.
            BottomSheetDialog bottomSheetFPDialog = new BottomSheetDialog(Login_Activity.this, R.style.BottomSheetDialogTheme);
            View bottomSheetFPView = LayoutInflater.from(Login_Activity.this)
                    .inflate(R.layout.fp_bottom_sheet_layout, bottomSheetRL);
            bottomSheetFPDialog.setContentView(bottomSheetFPView);
            bottomSheetFPDialog.setCancelable(true);
            bottomSheetFPDialog.setCanceledOnTouchOutside(true);
            bottomSheetFPDialog.show();

            TextInputEditText edtUserEmail = bottomSheetFPView.findViewById(R.id.edtUserEmail);
            Button btnContinue = bottomSheetFPView.findViewById(R.id.btnContinue);
            ProgressBar progressBar = bottomSheetFPView.findViewById(R.id.progressBar);
            btnContinue.setOnClickListener(view -> {
                // Only emptiness is checked here. The text may be an email or a mobile number, and
                // its format is looked at later only to choose the code sheet's wording.
                if (edtUserEmail.getText().toString().isEmpty()){

                    edtUserEmail.setError(getResources().getString(R.string.error_empty_email));
                    edtUserEmail.requestFocus();
                }
                else {

                    // The spinner replaces the button while the request is in flight. onFailure
                    // and a code containing 0 put the button back; a code containing 1 closes this
                    // sheet instead.
                    progressBar.setVisibility(View.VISIBLE);
                    btnContinue.setVisibility(View.GONE);
                    // nextInt(10000) gives 0 to 9999 and %04d pads the result to four digits, so
                    // 42 becomes "0042". The length therefore always matches the four one-digit
                    // fields of the code sheet.
                    generatedCode = String.format("%04d", new SecureRandom().nextInt(10000));
                    Log.e(TAG, "generatedCode : "+edtUserEmail.getText().toString());
                    RetrofitClient.getInstance()
                            .getApi()
                            .sendEmailCode(edtUserEmail.getText().toString(), generatedCode)
                            .enqueue(new Callback<MemberResponse>() {
                                @Override
                                public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                                    Log.e(TAG, "DriverResponseModel-1: "+response );
                                    if (response.body()!=null){
                                        Log.e(TAG, "DriverResponseModel-2: "+response.body().getCode());
                                        // contains is used rather than equals, so any code string
                                        // with the character 1 counts as success. It is tested
                                        // before the 0 branch, so a code such as "10" takes this
                                        // branch.
                                        if (response.body().getCode().contains("1")){
                                            // The identifier sheet closes once the code is sent.
                                            // edtUserEmail stays captured by the lambdas below and
                                            // supplies the identifier for resend and reset.
                                            bottomSheetFPDialog.cancel();
                                            BottomSheetDialog bottomSheetCodeDialog = new BottomSheetDialog(Login_Activity.this, R.style.BottomSheetDialogTheme);
                                            View bottomSheetCodeView = LayoutInflater.from(Login_Activity.this)
                                                    .inflate(R.layout.code_bottom_sheet_layout, bottomSheetRL);
                                            bottomSheetCodeDialog.setContentView(bottomSheetCodeView);
                                            bottomSheetCodeDialog.setCancelable(true);
                                            bottomSheetCodeDialog.setCanceledOnTouchOutside(true);
                                            bottomSheetCodeDialog.show();

                                            // These locals shadow the outer btnContinue and
                                            // progressBar, so every use below refers to the code
                                            // sheet's own button and spinner.
                                            Button btnContinue = bottomSheetCodeView.findViewById(R.id.btnContinue);
                                            ProgressBar progressBar = bottomSheetCodeView.findViewById(R.id.progressBar);
                                            TextView tv_Otp= bottomSheetCodeView.findViewById(R.id.title_txt);
                                            EditText edt1= bottomSheetCodeView.findViewById(R.id.edt1);
                                            // These shared fields must be assigned before
                                            // startTimerMobile runs, since the timer writes to
                                            // tvTimerMobile and tvResendOtpMobile directly.
                                            tvTimerMobile = bottomSheetCodeView.findViewById(R.id.tvTimerMobile);
                                            tvResendOtpMobile = bottomSheetCodeView.findViewById(R.id.tvResendOtpMobile);
                                            EditText edt2 = bottomSheetCodeView.findViewById(R.id.edt2);
                                            EditText edt3 = bottomSheetCodeView.findViewById(R.id.edt3);
                                            EditText edt4 = bottomSheetCodeView.findViewById(R.id.edt4);
                                            tvOtpResendMobile = bottomSheetCodeView.findViewById(R.id.tvOtpResendMobile);
                                            // The prompt depends on which pattern the identifier
                                            // matches. If it matches neither, the title keeps its
                                            // layout text.
                                            if (isEmail(edtUserEmail.getText().toString())) {
                                                tv_Otp.setText("Enter the 4 digits code that you received on your Email.");
                                            } else if (isMobileNumber(edtUserEmail.getText().toString())) {
                                                tv_Otp.setText("Enter the 4 digits code that you received via SMS.");

                                            }
                                            // 1*60*1000 is 60,000 ms, a one-minute window for
                                            // entering the code.
                                            startTimerMobile(1*60*1000);
                                            // The resend link is visible only after the countdown
                                            // ends, because startTimerMobile hides it and onFinish
                                            // shows it.
                                            tvResendOtpMobile.setOnClickListener(v -> {
                                                btnContinue.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.VISIBLE);
                                                // Replacing generatedCode here means the earlier
                                                // code no longer matches, even if this request later
                                                // fails.
                                                generatedCode = String.format("%04d", new SecureRandom().nextInt(10000));
                                                RetrofitClient.getInstance()
                                                        .getApi()
                                                        .sendEmailCode(edtUserEmail.getText().toString(), generatedCode)
                                                        .enqueue(new Callback<MemberResponse>() {
                                                            @Override
                                                            public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                                                                if (response.body()!=null){
                                                                    Log.e(TAG, "DriverResponseModel-2: "+response.body().getCode());
                                                                    // On success the timer restarts, which sets
                                                                    // isMobileVerifyTime back to true and hides the
                                                                    // resend link again.
                                                                    if (response.body().getCode().contains("1")){
                                                                        Toast.makeText(Login_Activity.this, "Otp resend successfully", Toast.LENGTH_SHORT).show();
                                                                        btnContinue.setVisibility(View.VISIBLE);
                                                                        progressBar.setVisibility(View.GONE);
                                                                        startTimerMobile(1*60*1000);
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<MemberResponse> call, Throwable t) {
                                                                // On failure the button returns but the timer is not
                                                                // restarted, so the resend link stays visible for
                                                                // another try.
                                                                Toast.makeText(Login_Activity.this, t.toString(), Toast.LENGTH_SHORT).show();
                                                                btnContinue.setVisibility(View.VISIBLE);
                                                                progressBar.setVisibility(View.GONE);
                                                            }
                                                        });

                                            });
                                            // Moves focus to the next code field once a digit is typed
                                            TextWatcher watcher = new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                    // One watcher serves all four fields, so it works
                                                    // out which field changed from focus rather than
                                                    // from s. A length of 1 means a digit was just
                                                    // entered. edt4 has no next field, so typing there
                                                    // keeps focus in place.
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

                                            // Moves focus back to the previous code field on delete in an empty field
                                            View.OnKeyListener keyListener = new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    // Filtering on ACTION_DOWN keeps one key press from
                                                    // acting twice, since the listener also receives the
                                                    // key-up event. For example, with edt3 empty and
                                                    // focused, delete moves focus to edt2.
                                                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                                                        EditText currentEditText = (EditText) v;
                                                        if (currentEditText.getText().length() == 0) {
                                                            if (edt4.hasFocus()) {
                                                                edt3.requestFocus();
                                                            } else if (edt3.hasFocus()) {
                                                                edt2.requestFocus();
                                                            } else if (edt2.hasFocus()) {
                                                                edt1.requestFocus();
                                                            }
                                                        }
                                                    }
                                                    // Returning false leaves the key unconsumed, so a
                                                    // field that still has text handles the delete
                                                    // itself.
                                                    return false;
                                                }
                                            };
                                            // All four fields share the same watcher and key
                                            // listener instances, so their behaviour differs only
                                            // by which field has focus.
                                            edt1.addTextChangedListener(watcher);
                                            edt2.addTextChangedListener(watcher);
                                            edt3.addTextChangedListener(watcher);
                                            edt4.addTextChangedListener(watcher);

                                            edt1.setOnKeyListener(keyListener);
                                            edt2.setOnKeyListener(keyListener);
                                            edt3.setOnKeyListener(keyListener);
                                            edt4.setOnKeyListener(keyListener);

                                            btnContinue.setOnClickListener(view1 -> {
                                                // Once the timer has finished, entry is refused even
                                                // if the code is right, until a resend restarts the
                                                // timer.
                                                if (isMobileVerifyTime){
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    btnContinue.setVisibility(View.GONE);
                                                    // Joining the four fields in order rebuilds the
                                                    // code: digits 0, 0, 4, 2 give "0042", which equals
                                                    // a generated 42. An empty field makes the string
                                                    // shorter, so it cannot match a four-character code.
                                                    String OTP = edt1.getText().toString() + edt2.getText().toString() + edt3.getText().toString() + edt4.getText().toString();
                                                    if (OTP.equals(generatedCode)){
                                                        bottomSheetCodeDialog.cancel();
                                                        // A correct code closes the code sheet and opens the
                                                        // third sheet. The code sheet's spinner and button
                                                        // are left as they are because that sheet is gone.
                                                        BottomSheetDialog bottomSheetResetDialog = new BottomSheetDialog(Login_Activity.this, R.style.BottomSheetDialogTheme);
                                                        View bottomSheetResetView = LayoutInflater.from(Login_Activity.this)
                                                                .inflate(R.layout.rp_bottom_sheet_layout, bottomSheetRL);
                                                        bottomSheetResetDialog.setContentView(bottomSheetResetView);
                                                        bottomSheetResetDialog.setCancelable(true);
                                                        bottomSheetResetDialog.setCanceledOnTouchOutside(true);
                                                        bottomSheetResetDialog.show();

                                                        // This local edtPassword shadows the login field of
                                                        // the same name and refers to the first password box
                                                        // on the reset sheet.
                                                        TextInputEditText edtPassword = bottomSheetResetView.findViewById(R.id.edtPassword);
                                                        TextInputEditText edtConfPassword = bottomSheetResetView.findViewById(R.id.edtConfPassword);
                                                        Button btnResetPassword = bottomSheetResetView.findViewById(R.id.btnResetPassword);
                                                        ProgressBar resetProgressBar = bottomSheetResetView.findViewById(R.id.progressBar);

                                                        btnResetPassword.setOnClickListener(view2->{
                                                            resetProgressBar.setVisibility(View.VISIBLE);
                                                            btnResetPassword.setVisibility(View.GONE);
                                                            String newpw = edtPassword.getText().toString();
                                                            String cnfpw = edtConfPassword.getText().toString();
                                                            Log.e(TAG, "resetpassword : "+edtUserEmail.getText().toString());
                                                            // The request is sent only when both entries are
                                                            // equal. The identifier sent with it is the one
                                                            // typed in the first sheet.
                                                            if (newpw.equals(cnfpw)){
                                                                RetrofitClient.getInstance()
                                                                        .getApi()
                                                                        .resetPassword(edtUserEmail.getText().toString(), newpw)
                                                                        .enqueue(new Callback<MemberResponse>() {
                                                                            @Override
                                                                            public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                                                                                // Button and spinner are restored before the body is
                                                                                // checked, so any response re-enables the form.
                                                                                resetProgressBar.setVisibility(View.GONE);
                                                                                btnResetPassword.setVisibility(View.VISIBLE);
                                                                                if (response.body() != null) {
                                                                                    Log.e(TAG, "customerResponse: " + response.body().getCode() );
                                                                                    // Success closes the reset sheet and shows the
                                                                                    // server's message. Any other code leaves the sheet
                                                                                    // open for another try.
                                                                                    if (response.body().getCode().contains("1")) {
                                                                                        bottomSheetResetDialog.cancel();
                                                                                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                    else{
                                                                                        Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();                                                            }
                                                                                }
                                                                            }
                                                                            @Override
                                                                            public void onFailure(Call<MemberResponse> call, Throwable t) {
                                                                                Log.e(TAG, "onFailure: " + t.getMessage());
                                                                                resetProgressBar.setVisibility(View.GONE);
                                                                                btnResetPassword.setVisibility(View.VISIBLE);
                                                                                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        });
                                                            }
                                                            else {
                                                                resetProgressBar.setVisibility(View.GONE);
                                                                btnResetPassword.setVisibility(View.VISIBLE);
                                                                Toast.makeText(getApplicationContext(), "Password Mismatched.!", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                    else{
                                                        progressBar.setVisibility(View.GONE);
                                                        btnContinue.setVisibility(View.VISIBLE);
                                                        Toast.makeText(getApplicationContext(), "Entered Code in InCorrect.", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                else{
                                                    // Clearing the fields forces a fresh entry after a
                                                    // resend. The button stays visible because this
                                                    // branch never hides it.
                                                    edt1.setText("");
                                                    edt2.setText("");
                                                    edt3.setText("");
                                                    edt4.setText("");
                                                    Toast.makeText(Login_Activity.this, "Otp expired try with new otp", Toast.LENGTH_SHORT).show();
                                                }

                                            });
                                        }
                                        else if (response.body().getCode().contains("0")){
                                            progressBar.setVisibility(View.GONE);
                                            btnContinue.setVisibility(View.VISIBLE);
                                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<MemberResponse> call, Throwable t) {
                                    // On a network or conversion failure the button is only
                                    // restored, and the error goes only to the log.
                                    progressBar.setVisibility(View.GONE);
                                    btnContinue.setVisibility(View.VISIBLE);
                                    Log.e(TAG, "onFailure: " + t.getMessage());
                                }
                            });

                }
            });
        });
    }

    /**
     * Null returns false instead of throwing. matches requires the whole string to fit the
     * pattern, not just a part of it.
     */
    public static boolean isEmail(String email) {
        return email != null && email.matches(EMAIL_REGEX);
    }

    /**
     * Uses the same null handling as isEmail, with MOBILE_REGEX. A space inside the ten digits, as
     * in "12345 67890", fails.
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && mobile.matches(MOBILE_REGEX);
    }

    /**
     * Shows a non-cancelable loading dialog so the user cannot tap again while waiting, and every
     * callback path dismisses it. Expects IsAllFill to have set login_email and login_password.
     */
    public void donor_login() {
        ConfirmDialog = new Dialog(Login_Activity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();
        // FcmToken may still be null here if the token task has not yet succeeded.
        Call<MemberResponseLogin> call = RetrofitClient.getInstance().getApi().donor_login_new(login_email, login_password, FcmToken);
        call.enqueue(new Callback<MemberResponseLogin>() {
            @Override
            public void onResponse(Call<MemberResponseLogin> call, Response<MemberResponseLogin> response) {
                if (response.body() != null) {
                    Log.e(TAG, "onResponse: " + response.body().getCode());
                    // As in the reset flow, any code string containing 1 counts as success.
                    if (response.body().getCode().contains("1")) {
                        Log.e(TAG, "onResponse: " + response.body().getDonor().size());
                        // Member data is saved before IS_LOGIN is set to true, so on this path the
                        // profile keys are always written by the time the flag is true.
                        setLoginMemberData(response.body().getDonor());
                        SharedPref.setBoolean(sharedPreferences, "IS_LOGIN", true);
                        SharedPref.setInt(sharedPreferences, "USER_ROLE", 1);
                        SharedPref.setString(sharedPreferences,"login_token",response.body().getLogin_token());
                        ConfirmDialog.dismiss();
                        Toast.makeText(Login_Activity.this, "Login successfully!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Login_Activity.this, DashboardActivity.class);
                        // CLEAR_TOP together with finish() removes this screen from the back
                        // stack, so Back from the dashboard does not return to the login form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        ConfirmDialog.dismiss();
                        Log.e(TAG, "Login_Error: " + response.body().getMessage());
                        // A body with a non-success code shows the server's own message.
                        ConstanceMethod.showAlertDialog("Error", response.body().getMessage(), Login_Activity.this);
                    }
                }
                else {
                    // A null body, which Retrofit returns for an unsuccessful HTTP status, shows
                    // the HTTP status message instead.
                    ConfirmDialog.dismiss();
                    ConstanceMethod.showAlertDialog("Error", response.message(), Login_Activity.this);
                }
            }

            @Override
            public void onFailure(Call<MemberResponseLogin> call, Throwable t) {
                // onFailure covers network errors and responses that could not be converted to
                // MemberResponseLogin.
                Log.e(TAG, "onFailure: " + t.getMessage());
                ConfirmDialog.dismiss();
                ConstanceMethod.showAlertDialog("Error", t.getMessage(), Login_Activity.this);
            }
        });
    }

    /**
     * Only the first member in the list is stored. The list must hold at least one entry, since
     * get(0) throws on an empty list.
     */
    private void setLoginMemberData(List<FamilyModel> donorList) {
        // The image URL is the API base, then uploads/members/, then the profile file name; a
        // profile value of "p.jpg" gives BASE_URL + "uploads/members/p.jpg". The bare file name is
        // kept separately under USER_IMAGE.
        String imageUrl = RetrofitClient.BASE_URL + "uploads/members/" + donorList.get(0).getMemberProfile();
        SharedPref.setString(sharedPreferences, "Image", imageUrl);
        SharedPref.setInt(sharedPreferences, "USER_ROLE", 1);
        SharedPref.setString(sharedPreferences, "USER_ID", String.valueOf(donorList.get(0).getMemberId()));
        SharedPref.setString(sharedPreferences, "USER_NAME", donorList.get(0).getMemberName());
        SharedPref.setString(sharedPreferences, "USER_NUMBER", donorList.get(0).getMemberMobile());
        SharedPref.setString(sharedPreferences, "USER_EMAIL", donorList.get(0).getMemberEmail());
        SharedPref.setString(sharedPreferences, "USER_IMAGE", donorList.get(0).getMemberProfile());
        SharedPref.setString(sharedPreferences, "USER_ADDRESS", donorList.get(0).getMemberAddress());
        // The member type is lower-cased before matching, so "Trustee" and "Head Comittee" both
        // store USER_TYPE as "Karobari". Any other type is stored unchanged, and the type must not
        // be null.
        if (donorList.get(0).getMemberType().toLowerCase().contains("trustee")||donorList.get(0).getMemberType().toLowerCase().contains("comittee")){
            SharedPref.setString(sharedPreferences, "USER_TYPE", "Karobari");
        }
        else{
            SharedPref.setString(sharedPreferences, "USER_TYPE",  donorList.get(0).getMemberType());
        }
        SharedPref.setString(sharedPreferences, "CASH_ENABLE",  donorList.get(0).getCash_enable());

    }

    /**
     * Trims both inputs and stores them in the fields that donor_login sends, then checks email
     * before password, so only the first empty field gets an error and focus. Input made only of
     * spaces counts as empty, since trimming leaves "".
     */
    private boolean IsAllFill() {

        boolean isFill = false;
        login_email = edtEmail.getText().toString().trim();
        login_password = edtPassword.getText().toString().trim();
        if (login_email.isEmpty()) {
            edtEmail.setError(getResources().getString(R.string.error_empty_email));
            edtEmail.requestFocus();
        } else if (login_password.isEmpty()) {
            edtPassword.setError(getResources().getString(R.string.error_empty_password));
            edtPassword.requestFocus();
        }
        else{
            isFill = true;
        }
        return isFill;
    }

    @Override
    protected void onStart() {
        // CONNECTIVITY_ACTION broadcasts reach networkChangeListener only while the activity is
        // started.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The registerReceiver overload that takes an export flag exists from API 33 (TIRAMISU),
        // so older versions fall back to the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Paired with onStart; unregistering without a prior registration would throw.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    /**
     * Shows a non-cancelable message dialog whose only way out is its OK button. The button opens
     * the dashboard with the same back-stack clearing as a successful login.
     */
    public void ShowSuccessDialog(String s){
        Dialog Alertdialog = new Dialog(this);
        Alertdialog.setContentView(R.layout.layout_success_alert);
        Alertdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txt = (TextView) Alertdialog.findViewById(R.id.txtSuccessMain);
        txt.setText(s);
        AppCompatButton btnPositive = Alertdialog.findViewById(R.id.btnSuccessOk);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alertdialog.cancel();
                Intent intent = new Intent(Login_Activity.this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        Alertdialog.setCancelable(false);
        Alertdialog.show();
    }
    /**
     * Must be called only after tvTimerMobile and tvResendOtpMobile point at the current code
     * sheet. It re-arms isMobileVerifyTime, shows the countdown and hides the resend link.
     */
    private void startTimerMobile(long millisInFuture) {
        isMobileVerifyTime = true;
        tvTimerMobile.setVisibility(View.VISIBLE);
        tvResendOtpMobile.setVisibility(View.GONE);
        if (mobileTimer != null) {
            mobileTimer.cancel();
        }
        // Ticks every second. The label shows whole seconds left by integer division, so 59,400 ms
        // remaining reads "59 sec".
        mobileTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimerMobile.setText(String.format("%d sec", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Clearing the flag is what makes the continue button refuse a late code. Swapping
                // the labels offers resend in place of the countdown.
                isMobileVerifyTime = false;
                tvTimerMobile.setVisibility(View.GONE);
                tvResendOtpMobile.setVisibility(View.VISIBLE);
            }
        }.start();
    }
}
