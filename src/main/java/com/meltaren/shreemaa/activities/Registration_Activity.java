/*
 * Collects a name, mobile number, email and password for sign-up, checks the mobile and email
 * against the server as they are typed, and submits only after the local field checks pass. Both
 * availability checks and the submit share the register button: a check reporting code "1" hides
 * it, and it comes back only when neither error label is visible. On submit, IsAllFill copies the
 * trimmed field values into the string fields that donor_register sends, so the two must run in
 * that order. A successful reply passes the same values to RegisterVerifyActivity and closes this
 * screen. A connectivity receiver is registered in onStart and removed in onStop.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.MemberResponse;
import com.meltaren.shreemaa.model.ResponceCodeModel;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Registration_Activity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    TextInputEditText edtName, edtMobile, edtEmail, edtPassword;
    TextView tv_Signin, emailErrorTV, mobileErrorTV;
    Button registrationBtn;
    private Dialog ConfirmDialog;
    /**
     * One instance per activity, so onStart and onStop register and unregister the same receiver
     * object.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    private static final String TAG = "Registration_Activity";
    /**
     * Snapshot of the trimmed inputs taken by IsAllFill; donor_register and the verify intent read
     * these rather than the live fields.
     */
    String namestr, mobileestr, emailstr, passwordstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_registration);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(Registration_Activity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, Registration_Activity.this);

        registrationBtn = findViewById(R.id.registrationBtn);
        edtName = findViewById(R.id.edtName);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        tv_Signin = findViewById(R.id.tv_Signin);
        emailErrorTV = findViewById(R.id.emailErrorTV);
        mobileErrorTV = findViewById(R.id.mobileErrorTV);

        tv_Signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays beneath the login screen on the
                // back stack.
                Intent i = new Intent(Registration_Activity.this, Login_Activity.class);
                startActivity(i);
            }
        });

        edtMobile.addTextChangedListener(new TextWatcher() {
            private boolean apiCalled = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Check availability once a full 10-digit number is entered
                if (s.length() == 10) {
                    String number = s.toString();
                    // Exactly ten characters triggers a request; at 9 or 11 none is made, so the
                    // error label and button keep whatever the last reply set.
                    CheckNumber(number);
                }else {
                    apiCalled = false;
                }
            }
        });
        edtEmail.addTextChangedListener(new TextWatcher() {
            private boolean apiCalled = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String email = s.toString();
                // Sends a request on every keystroke, including an empty field, so several replies
                // can be in flight; only the reply for the text now in the field sets the button
                // state.
                CheckEmail(email);
            }
        });
        registrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a check fails, IsAllFill has already put an error and focus on the first
                // bad field, and nothing is sent.
                if (IsAllFill()) {
                    donor_register();
                }
            }
        });

    }

    /**
     * Asks the server whether the number is taken. Code "1" hides the register button and shows
     * the mobile error; any other reply, or an empty body, shows the button again unless the email
     * error is visible.
     */
    private void CheckNumber(String number) {
        Call<ResponceCodeModel> checkNumberResultCall = RetrofitClient.getInstance().getApi().check_number(number);
        checkNumberResultCall.enqueue(new Callback<ResponceCodeModel>() {
            @Override
            public void onResponse(Call<ResponceCodeModel> call, Response<ResponceCodeModel> response) {


                // The mobile and email checks share one button, so a free number shows it again
                // only while no email error is visible.
                if (response.body() != null && response.body().getCode().equals("1")) {
                    registrationBtn.setVisibility(View.GONE);
                    mobileErrorTV.setVisibility(View.VISIBLE);
                }else{
                    registrationBtn.setVisibility(emailErrorTV.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    mobileErrorTV.setVisibility(View.GONE);
                }
            }

            // A network failure leaves the button and the mobile error label as they were.
            @Override
            public void onFailure(Call<ResponceCodeModel> call, Throwable throwable) {
            }
        });
    }

    /**
     * Same as CheckNumber for the email field, using emailErrorTV; a reply for text no longer in the
     * field is ignored.
     */
    private void CheckEmail(String email) {


        Call<ResponceCodeModel> checkEmailResultCall = RetrofitClient.getInstance().getApi().check_email(email);
        checkEmailResultCall.enqueue(new Callback<ResponceCodeModel>() {
            @Override
            public void onResponse(Call<ResponceCodeModel> call, Response<ResponceCodeModel> response) {


                // Compares against the field text at reply time. For example, typing "ab" sends
                // "a" and then "ab"; if the reply for "a" arrives last, it is dropped here and
                // cannot override the result for "ab". The comparison uses the untrimmed text.
                if (!email.equals(edtEmail.getText().toString())) {
                    return;
                }
                if (response.body() != null && response.body().getCode().equals("1")) {
                    registrationBtn.setVisibility(View.GONE);
                    emailErrorTV.setVisibility(View.VISIBLE);
                }else{
                    registrationBtn.setVisibility(mobileErrorTV.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    emailErrorTV.setVisibility(View.GONE);
                }
            }
            // A network failure leaves the button and the email error label unchanged.
            @Override
            public void onFailure(Call<ResponceCodeModel> call, Throwable throwable) {
            }
        });
    }


    /**
     * Shows a non-cancelable loading dialog, sends the four values last stored by IsAllFill and
     * branches on the reply code; call it only after IsAllFill returned true so that those fields
     * hold the current input.
     */
    public void donor_register() {
        ConfirmDialog = new Dialog(this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The user cannot dismiss the dialog, so both onResponse and onFailure dismiss it before
        // doing anything else.
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ConfirmDialog.show();

        Call<MemberResponse> callRegister = RetrofitClient.getInstance().getApi().donor_register(namestr,mobileestr,emailstr,passwordstr);
        callRegister.enqueue(new Callback<MemberResponse>() {


            @Override
            public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                ConfirmDialog.dismiss();
                // With an empty body the dialog closes and no message is shown.
                if ((response.body()) != null) {

                    Log.e(TAG, "RegisteronResponse: " + response.body().getCode());
                    // The test is contains, not equality, so "1", "10" and "21" all take this
                    // branch. Because it is tested first, a code containing both 1 and 2 never
                    // reaches the "2" branch.
                    if ((response.body().getCode()).contains("1")) {

                        Intent i = new Intent(Registration_Activity.this, RegisterVerifyActivity.class);
                        i.putExtra("name", namestr);
                        i.putExtra("mobile", mobileestr);
                        i.putExtra("email", emailstr);
                        i.putExtra("password", passwordstr);
                        startActivity(i);
                        // Finishing after startActivity means Back from the verify screen does not
                        // return here. The toast uses the application context, so it still shows
                        // after this activity ends.
                        finish();
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else if ((response.body().getCode()).contains("2")) {
                        // Codes containing 2 or 3 show the server's own message; any other code
                        // shows the fixed text below.
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else if ((response.body().getCode()).contains("3")) {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong, please try again.!", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable throwable) {
                Log.e(TAG, "onFailure: " + throwable.getMessage());
                ConfirmDialog.dismiss();
                // The exception message is shown in an alert dialog from ConstanceMethod.
                ConstanceMethod.showAlertDialog("Error", throwable.getMessage(), Registration_Activity.this);
            }
        });
    }

    /**
     * Tests name, mobile presence, mobile format and password in that order and stops at the first
     * failure. The email is copied into emailstr but its content is not tested here. The string
     * fields are filled even when the result is false.
     */
    private boolean IsAllFill() {
        boolean isFill = false;

        // Trimming means a field holding only spaces counts as empty.
        namestr = edtName.getText().toString().trim();
        mobileestr = edtMobile.getText().toString().trim();
        emailstr = edtEmail.getText().toString().trim();
        passwordstr = edtPassword.getText().toString().trim();

        if (namestr.isEmpty()) {
            isFill = false;
            edtName.setError(getResources().getString(R.string.error_empty_name));
            edtName.requestFocus();
        } else if (mobileestr.isEmpty()) {
            isFill = false;
            edtMobile.setError(getResources().getString(R.string.error_empty_mobile));
            edtMobile.requestFocus();
        } else if (!isValidMobileNo(mobileestr)) {
            isFill = false;
            edtMobile.setError("Enter 10 digit mobile number");
            edtMobile.requestFocus();
        } else if (passwordstr.isEmpty()) {
            isFill = false;
            edtPassword.setError(getResources().getString(R.string.error_empty_password));
            edtPassword.requestFocus();
        } else {
            isFill = true;
        }

        return isFill;
    }

    /**
     * Accepts only when the whole string matches. "9876543210" passes. "6876543210" fails on the
     * first digit, which must be 7 to 9.
     */
    public static boolean isValidMobileNo(String mobile) {
        Pattern pattern = Pattern.compile("(0/91)?[7-9][0-9]{9}");
        Matcher matcher = pattern.matcher(mobile);
        // find alone would accept a match inside a longer string, so the group must also equal the
        // input. With "09876543210", the match found starts at index 1 and equals "9876543210",
        // which differs from the input, so the result is false.
        return (matcher.find() && matcher.group().equals(mobile));
    }


    @Override
    protected void onStart() {
        // Listens for the ConnectivityManager.CONNECTIVITY_ACTION broadcast while the screen is
        // started.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Context.RECEIVER_EXPORTED is defined only from API 33, so older versions use the
        // overload without a flags argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);}
            else {
                this.registerReceiver(networkChangeListener, intentFilter);
            }
            super.onStart();
        }

        @Override
        protected void onStop() {
            // Paired with the registration in onStart. Unregistering a receiver that is not
            // registered throws IllegalArgumentException, so the two calls must stay balanced.
            unregisterReceiver(networkChangeListener);
            super.onStop();
        }
    }
