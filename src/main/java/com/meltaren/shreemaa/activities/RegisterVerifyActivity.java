/*
 * Verifies a new donor's mobile number, and the email address if one was given, with four-digit
 * one-time codes before submitting the registration. initView reads name, mobile, email and
 * password from the starting Intent, starts a 60-second countdown for each code and wires the
 * digit boxes so typing moves focus forward and delete moves it back. Filling the fourth box of a
 * row sends that row's code to the server; success sets isMobileVerify or isEmailVerify, and the
 * registration button is enabled once both are true. The completion call submits mobile and email
 * and, when accepted, opens Login_Activity with the same four extras and closes this screen.
 */
package com.meltaren.shreemaa.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.MemberResponse;
import com.meltaren.shreemaa.model.ResponceCodeModel;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterVerifyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loading dialog built once in SetDialog; each network call shows it before enqueueing, and
     * each callback path cancels or dismisses it before touching other UI.
     */
    private Dialog dialog;
    /**
     * Registered in onStart and unregistered in onStop, so connectivity broadcasts are received
     * only while the screen is started.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    SharedPreferences sharedPreferences;
    /**
     * Values from the starting Intent; mobile and email go with the matching verify, resend and
     * submit calls, and all four are passed on to Login_Activity on success.
     */
    String emailstr,mobileestr,namestr,passwordstr;
    //VIEW
    TextView txtMobileNumber,tvOtpResendMobile,tvOtpResendEmail,imgCheckedMobile;

    LinearLayout linearLylBack;
    /**
     * Becomes true only when the server accepts the mobile code, and nothing in this class resets
     * it; CheckVerificationStatus needs it together with isEmailVerify.
     */
    boolean isMobileVerify=false;
    /**
     * Set in initView: true when no email was given, so the email card is hidden and no email OTP
     * is needed; otherwise the email OTP must be verified too.
     */
    boolean isEmailVerify;
    /**
     * True while the mobile countdown runs; onFinish sets it false, after which CheckMobileOtp
     * sends no request and reports the code as expired until a successful resend restarts the
     * timer.
     */
    boolean isMobileVerifyTime=true;
    /**
     * Email counterpart of isMobileVerifyTime, cleared by the email countdown's onFinish and read
     * by CheckEmailOtp.
     */
    boolean isEmailVerifyTime=true;
    /**
     * The four mobile digit boxes, read in order 1 to 4 to build the code that is sent.
     */
    EditText edtmob1;
    EditText edtmob2;
    EditText edtmob3;
    EditText edtmob4;
    TextView tvTimerMobile;
    TextView tvResendOtpMobile;

    /**
     * Card holding the whole email row; hidden when no email was supplied.
     */
    CardView cartEmail;
    TextView imgCheckedEmail;
    TextView txtEmailId;
    EditText edtemail1;
    EditText edtemail2;
    EditText edtemail3;
    EditText edtemail4;
    TextView tvTimerEmail;
    TextView tvResendOtpEmail;

    AppCompatButton btnCompleteRegistration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify);
        // Runs after setContentView because every findViewById in initView needs the inflated
        // layout.
        initView();
    }

    private void initView() {

        // Fullscreen is set on the window before any view setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPreferences = SharedPref.getSharedPref(RegisterVerifyActivity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, this);
        // The loading dialog is built before any listener that can start a network call is
        // attached, since every call shows it.
        SetDialog();

        Intent intent = getIntent();
        namestr = intent.getStringExtra("name");
        mobileestr = intent.getStringExtra("mobile");
        emailstr = intent.getStringExtra("email");
        isEmailVerify = emailstr.isEmpty();
        passwordstr = intent.getStringExtra("password");

        //VIEW
        linearLylBack = findViewById(R.id.linearLylBack);

        imgCheckedMobile = findViewById(R.id.imgCheckedMobile);
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        edtmob1 = findViewById(R.id.edtmob1);
        edtmob2 = findViewById(R.id.edtmob2);
        edtmob3 = findViewById(R.id.edtmob3);
        edtmob4 = findViewById(R.id.edtmob4);
        tvTimerMobile = findViewById(R.id.tvTimerMobile);
        tvResendOtpMobile = findViewById(R.id.tvResendOtpMobile);
        tvOtpResendMobile = findViewById(R.id.tvOtpResendMobile);

        cartEmail = findViewById(R.id.cartEmail);
        imgCheckedEmail = findViewById(R.id.imgCheckedEmail);
        txtEmailId = findViewById(R.id.txtEmailId);
        edtemail1 = findViewById(R.id.edtemail1);
        edtemail2 = findViewById(R.id.edtemail2);
        edtemail3 = findViewById(R.id.edtemail3);
        edtemail4 = findViewById(R.id.edtemail4);
        tvTimerEmail = findViewById(R.id.tvTimerEmail);

        tvResendOtpEmail = findViewById(R.id.tvResendOtpEmail);

        btnCompleteRegistration = findViewById(R.id.btnCompleteRegistration);

        tvOtpResendEmail = findViewById(R.id.tvOtpResendEmail);


        // Shows the target of each code; the email label is set even when its card is hidden.
        txtMobileNumber.setText("OTP Send to : "+mobileestr);

        // With no email the card is gone, so the email boxes cannot be filled and only the mobile
        // code decides whether the button is enabled.
        if (emailstr.isEmpty()){
            cartEmail.setVisibility(View.GONE);
        }
        txtEmailId.setText("OTP Send to : "+emailstr);

        // Both countdowns start together at 60000 ms; the email one runs even when its card is
        // hidden, which has no visible effect.
        startTimerEmail(60000);
        startTimerMobile(60000);

        // Also attaches the back-arrow click handler, so it must run after linearLylBack is found.
        setupTextWatchers();

        //CLICK LISTENER

        tvResendOtpMobile.setOnClickListener(this);
        // The two resend links and the completion button share this activity's onClick, which
        // tells them apart by identity.
        tvResendOtpEmail.setOnClickListener(this);
        btnCompleteRegistration.setOnClickListener(this);
    }
    private void SetDialog() {


        // Full-width, wrap-height and not cancelable, so the back key cannot close it while a
        // request is pending.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.loading_dialog_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        (dialog.getWindow().getAttributes()).windowAnimations = R.style.DialogAnimation;
    }

    @Override
    protected void onStart() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The overload taking RECEIVER_EXPORTED exists from API 33 (TIRAMISU); older devices use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeListener, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkChangeListener, filter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Must stay paired with the registration in onStart, since unregistering a receiver that
        // is not registered throws.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    /**
     * Shows the countdown and hides the resend link; on finish it clears isMobileVerifyTime and
     * swaps the countdown for the resend link, so resending is offered only after expiry.
     */
    private void startTimerMobile(long timeInMillis) {
        isMobileVerifyTime=true;
        tvTimerMobile.setVisibility(View.VISIBLE);
        tvResendOtpMobile.setVisibility(View.GONE);
        new CountDownTimer(timeInMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds left by integer division: 59999 ms shows "59 sec", and the last
                // tick before finish shows "0 sec" once under 1000 ms remain.
                tvTimerMobile.setText(String.format("%d sec",millisUntilFinished / 1000));

            }

            public void onFinish() {
                isMobileVerifyTime=false;
                tvTimerMobile.setVisibility(View.GONE);
                tvResendOtpMobile.setVisibility(View.VISIBLE);

            }
        }.start();
    }
    /**
     * Same countdown as startTimerMobile but for the email row, driving isEmailVerifyTime and the
     * email resend link.
     */
    private void startTimerEmail(long timeInMillis) {
        isEmailVerifyTime=true;
        tvTimerEmail.setVisibility(View.VISIBLE);
        tvResendOtpEmail.setVisibility(View.GONE);
        new CountDownTimer(timeInMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                tvTimerEmail.setText(String.format("%d sec",millisUntilFinished / 1000));

            }

            public void onFinish() {
                isEmailVerifyTime=false;
                tvTimerEmail.setVisibility(View.GONE);
                tvResendOtpEmail.setVisibility(View.VISIBLE);

            }
        }.start();
    }


    /**
     * Chains each four-box row: one character in boxes 1 to 3 moves focus to the next box, one
     * character in box 4 triggers the server check, and delete in an already empty box 2 to 4
     * moves focus back one box.
     */
    private void setupTextWatchers() {

        // Add TextWatcher to the first EditText
        edtmob1.addTextChangedListener(new GenericTextWatcher(edtmob1, edtmob2));
        // Add TextWatcher to the second EditText
        edtmob2.addTextChangedListener(new GenericTextWatcher(edtmob2, edtmob3));
        // Add TextWatcher to the third EditText
        edtmob3.addTextChangedListener(new GenericTextWatcher(edtmob3, edtmob4));

        // The last box gets its own watcher because there is no next box; it does not look at
        // boxes 1 to 3, so the code sent is whatever the four boxes hold at that moment.
        edtmob4.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void afterTextChanged(Editable s) {
                // Check if exactly one digit is entered
                if (s.length() == 1) {
                    // Resetting the box with setText("") after a failed check leaves length 0, so
                    // the reset never sends another request.
                    CheckMobileOtp();
                }
            }
        });


        linearLylBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back action.
                onBackPressed();
            }
        });
        // Returns false so the box still processes the key itself; focus moves back only when the
        // box is already empty, letting a second delete clear the previous box.
        edtmob4.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && edtmob4.getText().length() == 0) {
                edtmob3.requestFocus();
            }
            return false;
        });
        edtmob3.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && edtmob3.getText().length() == 0) {
                edtmob2.requestFocus();
            }
            return false;
        });
        edtmob2.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && edtmob2.getText().length() == 0) {
                edtmob1.requestFocus();
            }
            return false;
        });



// Add TextWatcher to the first EditText
        edtemail1.addTextChangedListener(new GenericTextWatcher(edtemail1, edtemail2));
        // Add TextWatcher to the second EditText
        edtemail2.addTextChangedListener(new GenericTextWatcher(edtemail2, edtemail3));
        // Add TextWatcher to the third EditText
        edtemail3.addTextChangedListener(new GenericTextWatcher(edtemail3, edtemail4));

        // Same end-of-row trigger as the mobile row, calling CheckEmailOtp.
        edtemail4.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) {
                // Check if exactly one digit is entered
                if (s.length() == 1) {
                    CheckEmailOtp();
                }
            }
        });


        // Delete-key handling mirrors the mobile row so backspace walks left through the email
        // boxes.
        edtemail4.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && edtemail4.getText().length() == 0) {
                edtemail3.requestFocus();
            }
            return false;
        });
        edtemail3.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && edtemail3.getText().length() == 0) {
                edtemail2.requestFocus();
            }
            return false;
        });
        edtemail2.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && edtemail2.getText().length() == 0) {
                edtemail1.requestFocus();
            }
            return false;
        });

    }

    /**
     * Either sends the joined email digits with the address for checking, or, once the countdown
     * has ended, resets the row to "Not Verified" with an expiry toast and no request.
     */
    private void CheckEmailOtp() {
        if (isEmailVerifyTime) {
            String edtemail1r= edtemail1.getText().toString().trim();
            String edtemail2r= edtemail2.getText().toString().trim();
            String edtemail3r= edtemail3.getText().toString().trim();
            String edtemail4r= edtemail4.getText().toString().trim();
            // Boxes are joined in order, so 4, 0, 7, 2 give "4072"; trimmed empty boxes add
            // nothing and make a shorter string.
            String emailotp =edtemail1r+edtemail2r+edtemail3r+edtemail4r;

            // Shown before enqueue; Retrofit delivers Android callbacks on the main thread, so the
            // callbacks below can update views directly.
            dialog.show();
            Call<ResponceCodeModel> callExist = RetrofitClient.getInstance().getApi().verify_donor_register_email(emailotp,emailstr);
            callExist.enqueue(new Callback<ResponceCodeModel>() {
                @Override
                public void onResponse(Call<ResponceCodeModel> call, Response<ResponceCodeModel> response) {

                    dialog.cancel();

                    // Retrofit leaves the body null for a non-2xx status; the dialog is already
                    // closed and the flags stay unchanged.
                    if (response.body() == null) {
                        Toast.makeText(RegisterVerifyActivity.this, "Something went wrong, please try again.!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A code containing "1" counts as accepted; in both branches the server
                    // message is toasted afterwards.
                    if (response.body().getCode().contains("1")) {
                        // The button is enabled here only if the mobile side already passed;
                        // CheckMobileOtp does the reverse check, so whichever succeeds second
                        // enables it.
                        isEmailVerify = true;
                        tvOtpResendEmail.setVisibility(View.INVISIBLE);
                        tvTimerEmail.setVisibility(View.INVISIBLE);
                        tvResendOtpEmail.setVisibility(View.INVISIBLE);
                        imgCheckedEmail.setVisibility(View.VISIBLE);
                        imgCheckedEmail.setText("Verified");
                        imgCheckedEmail.setBackgroundColor(getResources().getColor(R.color.green));
                        imgCheckedEmail.setTextColor(getResources().getColor(R.color.backgroundColor));
                        if (isMobileVerify) {
                            btnCompleteRegistration.setEnabled(true);
                            btnCompleteRegistration.setBackgroundColor(getResources().getColor(R.color.primaryColor));
                        }
                    } else{
                        // Clearing the boxes lets the user retype; the watchers see length 0, so
                        // no focus move or new request follows.
                        edtemail1.setText("");
                        edtemail2.setText("");
                        edtemail3.setText("");
                        edtemail4.setText("");
                        imgCheckedEmail.setVisibility(View.VISIBLE);
                        imgCheckedEmail.setText("Not Verified");
                        imgCheckedEmail.setBackgroundColor(getResources().getColor(R.color.primaryColorShade2));
                        imgCheckedEmail.setTextColor(getResources().getColor(R.color.backgroundColor));
                    }
                    Toast.makeText(RegisterVerifyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();


                }

                @Override
                public void onFailure(Call<ResponceCodeModel> call, Throwable t) {
                    // Network or conversion failure: the dialog closes, the throwable's message is
                    // toasted and no state changes.
                    dialog.cancel();
                    Toast.makeText(RegisterVerifyActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }else {
            // Expired countdown gets the same "Not Verified" reset as a rejected code, and the
            // user must tap the resend link that onFinish revealed.
            edtemail1.setText("");
            edtemail2.setText("");
            edtemail3.setText("");
            edtemail4.setText("");
            imgCheckedEmail.setVisibility(View.VISIBLE);
            imgCheckedEmail.setText("Not Verified");
            imgCheckedEmail.setBackgroundColor(getResources().getColor(R.color.primaryColorShade2));
            imgCheckedEmail.setTextColor(getResources().getColor(R.color.backgroundColor));
            Toast.makeText(RegisterVerifyActivity.this, "OTP expired try with new OTP", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Mobile counterpart of CheckEmailOtp, sending the joined mobile digits with the mobile number
     * and gated by isMobileVerifyTime.
     */
    private void CheckMobileOtp() {
        if (isMobileVerifyTime) {
            String edtmob1r= edtmob1.getText().toString().trim();
            String edtmob2r= edtmob2.getText().toString().trim();
            String edtmob3r= edtmob3.getText().toString().trim();
            String edtmob4r= edtmob4.getText().toString().trim();
            String mobliteotp =edtmob1r+edtmob2r+edtmob3r+edtmob4r;

            dialog.show();
            // Same request shape as the email check, using the mobile verify endpoint.
            Call<ResponceCodeModel> callExist = RetrofitClient.getInstance().getApi().verify_donor_register_mobile(mobliteotp,mobileestr);
            callExist.enqueue(new Callback<ResponceCodeModel>() {
                @Override
                public void onResponse(Call<ResponceCodeModel> call, Response<ResponceCodeModel> response) {

                    dialog.cancel();

                    if (response.body() == null) {
                        Toast.makeText(RegisterVerifyActivity.this, "Something went wrong, please try again.!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // On success the button is enabled only when the email side is also verified
                    // (or no email was given).
                    if (response.body().getCode().contains("1")) {
                        isMobileVerify = true;
                        tvOtpResendMobile.setVisibility(View.INVISIBLE);
                        tvTimerMobile.setVisibility(View.INVISIBLE);
                        tvResendOtpMobile.setVisibility(View.INVISIBLE);
                        imgCheckedMobile.setVisibility(View.VISIBLE);
                        imgCheckedMobile.setText("Verified");
                        imgCheckedMobile.setBackgroundColor(getResources().getColor(R.color.green));
                        imgCheckedMobile.setTextColor(getResources().getColor(R.color.backgroundColor));
                        if (isEmailVerify) {
                            btnCompleteRegistration.setEnabled(true);
                            btnCompleteRegistration.setBackgroundColor(getResources().getColor(R.color.primaryColor));
                        }
                    }  else {
                        // A rejected code clears all four boxes; as with the email row, the empty
                        // boxes trigger neither focus moves nor another check.
                        edtmob1.setText("");
                        edtmob2.setText("");
                        edtmob3.setText("");
                        edtmob4.setText("");
                        imgCheckedMobile.setVisibility(View.VISIBLE);
                        imgCheckedMobile.setText("Not Verified");
                        imgCheckedMobile.setBackgroundColor(getResources().getColor(R.color.primaryColorShade2));
                        imgCheckedMobile.setTextColor(getResources().getColor(R.color.backgroundColor));
                    }
                    Toast.makeText(RegisterVerifyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();


                }

                @Override
                public void onFailure(Call<ResponceCodeModel> call, Throwable t) {
                    dialog.cancel();
                    Toast.makeText(RegisterVerifyActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }else {
            edtmob1.setText("");
            edtmob2.setText("");
            edtmob3.setText("");
            edtmob4.setText("");
            imgCheckedMobile.setVisibility(View.VISIBLE);
            imgCheckedMobile.setText("Not Verified");
            imgCheckedMobile.setBackgroundColor(getResources().getColor(R.color.primaryColorShade2));
            imgCheckedMobile.setTextColor(getResources().getColor(R.color.backgroundColor));
            Toast.makeText(RegisterVerifyActivity.this, "OTP expired try with new OTP", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Identity comparison against the three views given this listener; any other view does
        // nothing.
        if (view==btnCompleteRegistration){
            CheckVerificationStatus();
        }else if (view==tvResendOtpEmail){
            ResendEmailOtp();
        }else if (view==tvResendOtpMobile){
            ResendMobileOtp();
        }
    }

    private void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to go back?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Clears the mobile boxes, then asks for a new code; only a response code containing "1"
     * restarts the 60-second timer, which sets isMobileVerifyTime true again and allows checking.
     */
    private void ResendMobileOtp() {
        dialog.show();
        edtmob1.setText("");
        edtmob2.setText("");
        edtmob3.setText("");
        edtmob4.setText("");
        // The mobile goes in the first argument with an empty second one; ResendEmailOtp passes
        // them the other way round.
        Call<ResponceCodeModel> callExist = RetrofitClient.getInstance().getApi().resend_donor_register_otp(mobileestr,"");
        callExist.enqueue(new Callback<ResponceCodeModel>() {
            @Override
            public void onResponse(Call<ResponceCodeModel> call, Response<ResponceCodeModel> response) {

                dialog.cancel();

                if (response.body() == null) {
                    Toast.makeText(RegisterVerifyActivity.this, "Something went wrong, please try again.!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A rejected resend leaves the resend link visible and the row still expired, so
                // the user can try again.
                if (response.body().getCode().contains("1")) {
                    startTimerMobile(60000);
                }
                Toast.makeText(RegisterVerifyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<ResponceCodeModel> call, Throwable t) {
                dialog.cancel();
                Toast.makeText(RegisterVerifyActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Email counterpart of ResendMobileOtp; a response code containing "1" restarts the email
     * countdown and re-enables CheckEmailOtp.
     */
    private void ResendEmailOtp() {
        dialog.show();
        edtemail1.setText("");
        edtemail2.setText("");
        edtemail3.setText("");
        edtemail4.setText("");
        Call<ResponceCodeModel> callExist = RetrofitClient.getInstance().getApi().resend_donor_register_otp("",emailstr);
        callExist.enqueue(new Callback<ResponceCodeModel>() {
            @Override
            public void onResponse(Call<ResponceCodeModel> call, Response<ResponceCodeModel> response) {

                dialog.cancel();

                if (response.body() == null) {
                    Toast.makeText(RegisterVerifyActivity.this, "Something went wrong, please try again.!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (response.body().getCode().contains("1")) {
                    startTimerEmail(60000);
                }
                Toast.makeText(RegisterVerifyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<ResponceCodeModel> call, Throwable t) {
                dialog.cancel();
                Toast.makeText(RegisterVerifyActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Submits only when both flags are true; otherwise it toasts without a request, so tapping the
     * button early costs no network call.
     */
    private void CheckVerificationStatus() {
        if (isMobileVerify && isEmailVerify){
            dialog.show();
            // Only mobile and email are sent here; name and password are only forwarded to the
            // next screen.
            Call<MemberResponse> call = RetrofitClient.getInstance().getApi().submit_donor_register(mobileestr,emailstr);
            call.enqueue(new Callback<MemberResponse>() {
                @Override
                public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                    // When the body is null (an HTTP error), the else branch closes the dialog.
                    if (response.body() != null) {
                        dialog.dismiss();
                        // Codes are tested in order "1", "2", "3", so a code holding both, such as
                        // "12", takes the success path; "2" or "3" alone toasts the server message
                        // and stays on this screen.
                        if (response.body().getCode().contains("1")) {

                            Intent intent = new Intent(RegisterVerifyActivity.this, Login_Activity.class);
                            intent.putExtra("name", namestr);
                            intent.putExtra("mobile", mobileestr);
                            intent.putExtra("email", emailstr);
                            intent.putExtra("password", passwordstr);
                            startActivity(intent);
                            // Finishing after startActivity removes this screen from the back
                            // stack, so back from the login screen does not return here.
                            finish();

                            // The application context lets the toast still show after this
                            // activity has finished.
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        } else if (response.body().getCode().contains("2"))
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        else if (response.body().getCode().contains("3"))
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getApplicationContext(), "Something went wrong, please try again.!", Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Something went wrong, please try again.!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<MemberResponse> call, Throwable t) {
                    dialog.dismiss();
                    // Failure goes to ConstanceMethod.showAlertDialog with the title "Error" and
                    // the throwable's message instead of a toast.
                    ConstanceMethod.showAlertDialog("Error", t.getMessage(), RegisterVerifyActivity.this);
                }
            });
        }else {
            Toast.makeText(this, "Verify mobile number and email id properly", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves focus to nextView once the watched box holds exactly one character; an empty box after
     * delete or reset, or a longer paste, leaves focus unchanged.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View currentView;
        private View nextView;

        public GenericTextWatcher(View currentView, View nextView) {
            this.currentView = currentView;
            this.nextView = nextView;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable editable) {
            // Move to the next view if the current view has one character entered
            if (editable.length() == 1) {
                // Focus moves only forward here; moving back on delete is handled by the key
                // listeners in setupTextWatchers.
                nextView.requestFocus();
            }
        }
    }
}
