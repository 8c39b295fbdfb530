/*
 * Collects one family member's details and submits them through RetrofitClient's family_register
 * call: name, mobile, email, address, three dates, a head flag, Aadhaar, PAN and a photo. onCreate
 * resolves member_id from the "type" and "onbehalfStr" extras and SharedPreferences, then wires
 * the field listeners; IsAllFill copies the fields into the string fields that family_register
 * sends. Typing a 10-digit mobile number other than the stored USER_NUMBER starts a number check,
 * and a "1" code opens an OTP dialog; a verified OTP fills and locks the form from the returned
 * member. Photos come from the camera or gallery after a chain of permission requests and are kept
 * as a Base64 JPEG in UserImage. The one ConfirmDialog loader is shown around each Retrofit call
 * and closed in that call's callbacks.
 */
package com.meltaren.shreemaa.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.fragments.ProfileFragment;
import com.meltaren.shreemaa.model.Family;
import com.meltaren.shreemaa.model.FamilyAddMemberResponce;
import com.meltaren.shreemaa.model.FamilyModel;
import com.meltaren.shreemaa.model.MemberResponse;
import com.meltaren.shreemaa.model.ResponceCodeModel;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Family_Registration_Activity extends AppCompatActivity implements View.OnClickListener {

    FamilyModel familyModel;
    LinearLayout linearLylBack;
    Button registrationBtn;

    CheckBox headCB;
    /**
     * Mirrors the head checkbox through its change listener and is sent as the is_head argument;
     * it stays false until the box is ticked.
     */
    boolean is_head;
    TextInputEditText edtName, edtMobile, edtEmail, edtAddress, edtDOB, edtAnniversary, edtDeathAnniversary, edtAddharCard, edtPanCard, edtRelation;
    TextInputLayout textInputAnniversary,textInputBirthdateTitle,textInputDeathAnniversary;
    /**
     * day, month and year are taken once in onCreate, so every date picker opens on that day
     * whatever the field already holds; datePicker holds the most recently created picker.
     */
    Calendar calendar; DatePickerDialog datePicker; int day, year, month;
    /**
     * Non-cancelable loading dialog built in initView; every network method calls show on it, so
     * initView must run before any of them.
     */
    private Dialog ConfirmDialog;
    /**
     * The name, mobile, email, relation, address and date strings are filled only by IsAllFill,
     * and family_register reads them, so they hold stale values until validation has run;
     * member_id is chosen in onCreate.
     */
    String backpage, type, user_id,user_number, member_id, onbehalfStr, namestr, mobileestr, emailstr, relationstr, addressstr, dobstr, anniversarystr, death_anniversarystr;
    SharedPreferences sharedPreferences;
    ImageView imgUserImage;
    private static final String TAG = "Family_Registration_Act";
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 2;
    TextView txtResetDates;
    /**
     * Index 0 (media read) is the permission IsImagePermissionDone checks, and index 1 (camera) is
     * the one takePhoto and CameraPermission request, so the order of this array matters.
     */
    String[] IMAGE_PERMISSION = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};

    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    /**
     * UserImage is empty until a photo is taken, picked or loaded after OTP verification, then
     * holds that photo as Base64 JPEG text; Aadhar and Pan are overwritten from their fields
     * before each submit.
     */
    String UserImage = "",Aadhar="",Pan="";
    /**
     * head_member_id and family_member_id are read from the intent only on the "On Behalf" paths
     * of onCreate.
     */
    String passwordstr,head_member_id,family_member_id;
    TextView tvTimerMobile, tvResendOtpMobile, tvOtpResendMobile;
    /**
     * timerMobile is the running OTP countdown; isMobileVerifyTime is true while it runs and false
     * after onFinish, and the verify button checks it.
     */
    CountDownTimer timerMobile;
    boolean isMobileVerifyTime=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_family_registration);
        // initView builds ConfirmDialog and the back-button listener, which later listeners and
        // network calls depend on.
        initView();

        calendar = Calendar.getInstance();
        sharedPreferences = SharedPref.getSharedPref(this);
        ConstanceMethod.Fullscreen(sharedPreferences, this);
        // user_number lets the mobile watcher refuse the user's own number; user_id is always sent
        // as the first family_register argument.
        user_number = sharedPreferences.getString("USER_NUMBER", "");
        user_id = sharedPreferences.getString("USER_ID", "");

        Intent intent = getIntent();
        // equals is called on type for every launch and on onbehalfStr for every type other than
        // "Donor", so callers must supply these extras; backpage is read later by
        // ShowSuccessDialog.
        type=intent.getStringExtra("type");
        onbehalfStr = intent.getStringExtra("onbehalfStr");
        backpage = intent.getStringExtra("backpage");
        Log.e(TAG, "FamilyRegister1: "+type );
        // The "Karobari" branch and the final else resolve member_id the same way, while "Donor"
        // always uses the logged-in id. Example: "Karobari", "On Behalf", head_member_id "12",
        // family_member_id "34" gives "12"; with neither extra member_id stays null and
        // family_register sends "0".
        if(type.equals("Karobari")){
            if(onbehalfStr.equals("Self")){
                member_id = user_id;
            }
            else if(onbehalfStr.equals("On Behalf")){
                head_member_id = intent.getStringExtra("head_member_id");
                family_member_id = intent.getStringExtra("family_member_id");

                Log.e(TAG, "Family_Registration : "+head_member_id);
                Log.e(TAG, "Family_Registration: "+family_member_id);

                // A head id takes precedence over a family member id when both extras are present.
                if (head_member_id!=null){
                    member_id = head_member_id;
                }else if (family_member_id!=null){
                    member_id = family_member_id;
                }
            }
            else{
                user_id = sharedPreferences.getString("USER_ID", "");
                member_id = user_id;
            }
            Log.e(TAG, "FamilyRegister2: "+member_id );
        }
        else if(type.equals("Donor")){
            user_id = sharedPreferences.getString("USER_ID", "");
            member_id = user_id;
        }
        else {
            Log.e(TAG, "FamilyRegister: else" );
            if(onbehalfStr.equals("Self")){
                user_id = sharedPreferences.getString("USER_ID", "");
                member_id = user_id;

            }
            else if(onbehalfStr.equals("On Behalf")){
                head_member_id = intent.getStringExtra("head_member_id");
                family_member_id = intent.getStringExtra("family_member_id");
                Log.e(TAG, "Family_Registration : "+head_member_id);
                Log.e(TAG, "Family_Registration: "+family_member_id);
                if (head_member_id!=null){
                    member_id = head_member_id;
                }else if (family_member_id!=null){
                    member_id = family_member_id;
                }
            }
            else{
                user_id = sharedPreferences.getString("USER_ID", "");
                member_id = user_id;
            }
        }



        registrationBtn = findViewById(R.id.registrationBtn);
        headCB = findViewById(R.id.headCB);
        edtName = findViewById(R.id.edtName);
        edtMobile = findViewById(R.id.edtMobile);
        txtResetDates = findViewById(R.id.txtResetDates);
        edtEmail = findViewById(R.id.edtEmail);
        edtAddress = findViewById(R.id.edtAddress);
        edtDOB = findViewById(R.id.edtDOB);
        edtAddharCard = findViewById(R.id.edtAddharCard);
        edtPanCard = findViewById(R.id.edtPanCard);
        edtAnniversary = findViewById(R.id.edtAnniversary);
        edtDeathAnniversary = findViewById(R.id.edtDeathAnniversary);
        textInputBirthdateTitle = findViewById(R.id.textInputBirthdateTitle);
        textInputAnniversary = findViewById(R.id.textInputAnniversary);
        textInputDeathAnniversary = findViewById(R.id.textInputDeathAnniversary);
        imgUserImage = findViewById(R.id.imgUserImage);

        imgUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImagePermission();
            }
        });

        // Calls CheckNumber at most once for each time the field reaches exactly 10 characters;
        // any other length resets apiCalled, so deleting a digit and retyping it checks again.
        // Text set later by VerifyOtp is also 10 characters when the server number has 10 digits,
        // so it starts no second check.
        edtMobile.addTextChangedListener(new TextWatcher() {
            private boolean apiCalled = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 10) {
                    if (!apiCalled) {
                        // The user's own number only shows a toast and leaves apiCalled false, so
                        // the toast appears each time the field returns to that number.
                        if (editable.toString().equals(user_number)) {
                            Toast.makeText(Family_Registration_Activity.this, "This is your mobile number add another one", Toast.LENGTH_SHORT).show();
                        }else {
                            CheckNumber(editable.toString());
                            apiCalled = true;
                        }

                    }

                } else {
                    apiCalled = false;

                }
            }
        });
        edtAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Shows the soft keyboard as soon as the address field gains focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtAddress, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        day = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        edtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's month is zero-based, hence m + 1: picking day 5 with m = 2 writes
                // "5-3-" followed by the year, with no zero padding.
                datePicker = new DatePickerDialog(Family_Registration_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        edtDOB.setText("" + d + "-" + (m + 1) + "-" + y);
                        // A birthday or an anniversary hides the death-anniversary field, and a
                        // death anniversary hides the other two; txtResetDates brings all three
                        // back.
                        textInputDeathAnniversary.setVisibility(View.GONE);
                    }
                }, year, month, day);
                datePicker.show();
            }
        });
        edtAnniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker = new DatePickerDialog(Family_Registration_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        edtAnniversary.setText("" + d + "-" + (m + 1) + "-" + y);
                        textInputDeathAnniversary.setVisibility(View.GONE);
                    }
                }, year, month, day);
                datePicker.show();
            }
        });
        edtDeathAnniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker = new DatePickerDialog(Family_Registration_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        edtDeathAnniversary.setText("" + d + "-" + (m + 1) + "-" + y);
                        textInputAnniversary.setVisibility(View.GONE);
                        textInputBirthdateTitle.setVisibility(View.GONE);
                    }
                }, year, month, day);
                datePicker.show();
            }
        });
        headCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                is_head = isCheck;
            }
        });

        // Submission only happens when IsAllFill passes, which also refreshes the string fields
        // that family_register sends.
        registrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsAllFill()) {
                    family_register();
                }
            }
        });

        // The activity's own onClick handles the reset link and the back layout.
        txtResetDates.setOnClickListener(this);
        ConstanceMethod.ValidateLogin(this);


        // Checks each inserted character; returning "" drops the whole insertion and null accepts
        // it unchanged. For example, pasting "AB-12" inserts nothing because of the dash, while
        // lowercase letters pass and are uppercased by the watcher below.
        InputFilter panFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        // Reject the input if it is not a letter or digit
                        return "";
                    }
                }
                return null;
            }
        };
        // The length filter caps input at 10 characters, the length isValidPAN requires.
        edtPanCard.setFilters(new InputFilter[]{panFilter, new InputFilter.LengthFilter(10)});
        edtPanCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // The watcher removes itself before setText so that the change does not call it
                // again, then puts the cursor at the end; typing "abcde" leaves "ABCDE".
                if (!input.equals(input.toUpperCase())) {
                    String upperCaseInput = input.toUpperCase();
                    edtPanCard.removeTextChangedListener(this);
                    edtPanCard.setText(upperCaseInput);
                    edtPanCard.setSelection(upperCaseInput.length());
                    edtPanCard.addTextChangedListener(this);
                }
            }
        });

    }

    /**
     * Looks the number up with fetch_family_details and, on code "1", fills the form from the
     * first returned member, locking name, email and mobile, without any OTP step.
     */
    private void CheckNumberold(String checkNumber) {
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi().fetch_family_details(checkNumber).enqueue(new Callback<FamilyAddMemberResponce>() {
            @Override
            public void onResponse(Call<FamilyAddMemberResponce>call, @NonNull Response<FamilyAddMemberResponce> response) {
                if (response.body().getCode().equals("1")) {

                    List<Family> family = response.body().getFamily();
                    String ImageUrl=RetrofitClient.BASE_URL + "uploads/members/"+family.get(0).getMemberProfile();

                    edtMobile.setEnabled(false);
                    edtName.setEnabled(false);
                    edtEmail.setEnabled(false);

                    edtName.setText(family.get(0).getMemberName());
                    edtEmail.setText(family.get(0).getMemberEmail());
                    edtMobile.setText(family.get(0).getMemberMobile());
                    edtPanCard.setText(family.get(0).getMemberPanNo());
                    edtAddharCard.setText(family.get(0).getMemberAadhaar());
                    edtAnniversary.setText(family.get(0).getMemberAnniversary());
                    edtDeathAnniversary.setText(family.get(0).getMemberDeathAnniversary());
                    edtDOB.setText(family.get(0).getMemberBirthday());
                    String dob = family.get(0).getMemberBirthday();
                    String d_ann = family.get(0).getMemberDeathAnniversary();
                    // A non-empty birthday hides only the death-anniversary field; a death
                    // anniversary hides the other two only when no birthday came back, the same
                    // rule the date pickers follow.
                    if (dob != null && !dob.equals("")) {
                        textInputDeathAnniversary.setVisibility(View.GONE);
                    } else if (d_ann != null && !d_ann.equals("")) {
                        textInputAnniversary.setVisibility(View.GONE);
                        textInputBirthdateTitle.setVisibility(View.GONE);
                    }
                }
                // The loader is closed for every response code, not only on success.
                ConfirmDialog.cancel();
            }

            @Override
            public void onFailure(Call<FamilyAddMemberResponce> call, Throwable t) {
                ConfirmDialog.cancel();

            }
        });
    }

    /**
     * Asks the server whether the number is registered; code "1" opens the OTP dialog, while any
     * other code or a null body only closes the loader, leaving the form editable for a new
     * member.
     */
    private void CheckNumber(String checkNumber) {
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi().check_family_number(checkNumber).enqueue(new Callback<ResponceCodeModel>() {
            @Override
            public void onResponse(Call<ResponceCodeModel> call, @NonNull Response<ResponceCodeModel> response) {
                if (response.body()!=null && response.body().getCode().equals("1")) {

                    showOtpDialog();

                }
                ConfirmDialog.cancel();
            }

            @Override
            public void onFailure(Call<ResponceCodeModel> call, Throwable t) {
                ConfirmDialog.cancel();

            }
        });
    }

    private void initView() {
        // Built once here and reused by every request; it cannot be cancelled, so the user cannot
        // dismiss it while a call is pending.
        ConfirmDialog = new Dialog(this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // The back layout routes through onClick to onBackPressed.
        linearLylBack = (LinearLayout)findViewById(R.id.linearLylBack);
        linearLylBack.setOnClickListener(this);
    }

    /**
     * Expects IsAllFill to have run just before, since it sends the string fields that method
     * fills.
     */
    public void family_register() {
        Log.e(TAG, "family_register_member_id: "+member_id );
        ConfirmDialog.show();
        // Pan and Aadhar are read again here without trimming, so the raw field text is what gets
        // sent.
        Pan = edtPanCard.getText().toString();
        Aadhar = edtAddharCard.getText().toString();
        // A missing member id is sent as "0".
        if (member_id==null||member_id.isEmpty()){
            member_id="0";
        }
        // UserImage goes out as the Base64 photo text, or as an empty string when no photo was
        // set.
        RetrofitClient.getInstance().getApi().family_register(user_id, member_id, namestr, mobileestr, emailstr,
                dobstr, anniversarystr, death_anniversarystr, is_head, Aadhar, Pan, addressstr,UserImage).enqueue(new Callback<MemberResponse>() {
            @Override
            public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                ConfirmDialog.dismiss();
                // A null body only closes the loader with no message to the user.
                if (response.body() != null) {
                    Log.e(TAG, "RegisteronResponse: "+response.body().getCode() );
                    // Codes are matched with contains and the "1" test comes first, so a code such
                    // as "21" counts as success, not as "2".
                    if (response.body().getCode().contains("1")) {
                        ShowSuccessDialog(response.body().getMessage());
                    } else if (response.body().getCode().contains("2")) {
                        // Code "2" hands the mobile number to VerifyFamily_OTP_Activity and keeps
                        // this screen on the back stack.
                        Intent intent = new Intent(Family_Registration_Activity.this, VerifyFamily_OTP_Activity.class);
                        intent.putExtra("mobile", mobileestr);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong, please try again.!", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: "+t.getMessage() );
                ConfirmDialog.dismiss();
                // A transport failure shows the throwable's message in an alert.
                ConstanceMethod.showAlertDialog("Error",t.getMessage(),Family_Registration_Activity.this);

            }
        });
    }

    /**
     * Trims every field into its string field, then checks in order: the name is required, while
     * mobile, Aadhaar and PAN are optional but must be valid when filled. The first failure sets
     * its error, takes focus and returns false; email and address are not checked. requireNonNull
     * throws if a field returns null text.
     */
    private boolean IsAllFill() {

        namestr = Objects.requireNonNull(edtName.getText()).toString().trim();
        mobileestr = Objects.requireNonNull(edtMobile.getText()).toString().trim();
        emailstr = Objects.requireNonNull(edtEmail.getText()).toString().trim();
        addressstr = Objects.requireNonNull(edtAddress.getText()).toString().trim();
        dobstr = Objects.requireNonNull(edtDOB.getText()).toString().trim();
        anniversarystr = Objects.requireNonNull(edtAnniversary.getText()).toString().trim();
        death_anniversarystr=Objects.requireNonNull(edtDeathAnniversary.getText()).toString().trim();
        Aadhar = Objects.requireNonNull(edtAddharCard.getText()).toString().trim();
        Pan = Objects.requireNonNull(edtPanCard.getText()).toString().trim();

        if (namestr.isEmpty()) {
            edtName.setError(getResources().getString(R.string.error_empty_name));
            edtName.requestFocus();
            return false;
        } else if (!mobileestr.isEmpty() && !isValidMobileNo(mobileestr)) {
            edtMobile.setError("Enter a valid 10-digit mobile number");
            edtMobile.requestFocus();
            return false;
        }
        else if (!Aadhar.isEmpty() && !isValidAadhaar(Aadhar)) {
            edtAddharCard.setError(getResources().getString(R.string.error_invalid_aadhaar));
            edtAddharCard.requestFocus();
            return false;
        }
        else if (!Pan.isEmpty() && !isValidPAN(Pan)) {
            edtPanCard.setError(getResources().getString(R.string.error_invalid_pan));
            edtPanCard.requestFocus();
            return false;
        }

       return true;
    }
    /**
     * The optional group matches the literal text "0/91", then one digit from 7 to 9 and nine more
     * digits. find plus the whole-string comparison acts as a full match: "9876543210" passes,
     * "6876543210" fails, and "98765432101" fails because its first match is only the first ten
     * digits.
     */
    public static boolean isValidMobileNo(String mobileNo) {
        String pattern = "(0/91)?[7-9][0-9]{9}";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(mobileNo);
        return (m.find() && m.group().equals(mobileNo));
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the back layout and the reset text react here.
        if (v == linearLylBack) {
            onBackPressed();
        }else if (v == txtResetDates) {
            resetdate();
        }
    }

    /**
     * Clears all three dates and shows all three inputs again, undoing the hiding done by the
     * pickers and the OTP fill.
     */
    private void resetdate() {
        edtDeathAnniversary.setText("");
        edtDOB.setText("");
        edtAnniversary.setText("");
        textInputDeathAnniversary.setVisibility(View.VISIBLE);
        textInputAnniversary.setVisibility(View.VISIBLE);
        textInputBirthdateTitle.setVisibility(View.VISIBLE);

    }
    @Override
    protected void onStart() {
        // Registers the connectivity receiver while visible; onStop unregisters it, and the two
        // calls must stay paired because unregistering a receiver that was never registered
        // throws.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver-flag overload of registerReceiver exists only from API 33 (TIRAMISU).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();

    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkChangeListener);
        super.onStop();

    }
    /**
     * Shows the server message in a non-cancelable dialog whose OK button is the only way to leave
     * it.
     */
    public void ShowSuccessDialog(String message) {
        Dialog Alertdialog = new Dialog(this);
        Alertdialog.setContentView(R.layout.layout_success_alert);
        Alertdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txtSuccessMain = Alertdialog.findViewById(R.id.txtSuccessMain);
        txtSuccessMain.setText(message);
        AppCompatButton btnSuccessOk = Alertdialog.findViewById(R.id.btnSuccessOk);
        btnSuccessOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alertdialog.cancel();

                // Both type branches navigate the same way: backpage "home" goes to
                // FamilyMemberActivity and any other value to CartActivity, each with CLEAR_TOP
                // before finishing. equals is called on backpage, so that extra must be non-null.
                if(type.equals("Karobari")){
                    if(backpage.equals("home")){
                        Intent intent = new Intent(Family_Registration_Activity.this, FamilyMemberActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        Intent intent = new Intent(Family_Registration_Activity.this, CartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
                else {
                    if(backpage.equals("home")){
                        Intent intent = new Intent(Family_Registration_Activity.this, FamilyMemberActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        Intent intent = new Intent(Family_Registration_Activity.this, CartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        });
        Alertdialog.setCancelable(false);
        Alertdialog.show();


    }
    private boolean isValidEmail(String editEmail) {
        return editEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");
    }
    private boolean isValidAadhaar(String aadhaar) {
        // Exactly twelve digits with nothing else, so spaces such as "1234 5678 9012" fail.
        return aadhaar.matches("\\d{12}");
    }

    private boolean isValidPAN(String pan) {
        // Five uppercase letters, four digits and one uppercase letter, as in "ABCDE1234F"; the
        // uppercase watcher is what lets lowercase typing pass.
        return pan.matches("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    }
    private void selectImage() {
        // Choices are compared by their label text in the click handler, so a label must stay the
        // same in both places.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    takePhoto();
                } else if (options[item].equals("Choose from Gallery")) {
                    pickImageFromGallery();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    private void takePhoto() {
        // The media permission alone opens the chooser, so the camera one is asked for here; a
        // grant opens the chooser again.
        if (ContextCompat.checkSelfPermission(this, IMAGE_PERMISSION[1]) != PackageManager.PERMISSION_GRANTED) {
            activityResultLauncherCamera.launch(IMAGE_PERMISSION[1]);
            return;
        }
        // Without an output URI, the camera returns only a small bitmap in the result's "data"
        // extra, which onActivityResult reads.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    private void pickImageFromGallery() {
        // Picks from the external images collection; handleGalleryResult turns the returned
        // content URI into a file path.
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickImageIntent, GALLERY_REQUEST_CODE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so cancelling the camera or gallery keeps
        // the previous photo and UserImage.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                // Image captured from camera
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                UserImage = bitmapToBase64(photo);
                imgUserImage.setImageBitmap(photo);
            } else if (requestCode == GALLERY_REQUEST_CODE) {
                // Image selected from gallery
                handleGalleryResult(data);
            }
        }
    }

    private void handleGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();
        // Uses the DATA column to get a file path; if the column is missing or the cursor is
        // empty, getString fails, and with no cursor, no path or no readable file the photo stays
        // unchanged.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(projection[0]);
        String imagePath = cursor.getString(columnIndex);
        cursor.close();
        // Decode the image file into a Bitmap
        Bitmap photo = BitmapFactory.decodeFile(imagePath);
        if (photo == null) {
            return;
        }
        Log.w("path of image from gallery", imagePath);
        // The decoded image is compressed again to JPEG, so UserImage never holds the original
        // file bytes.
        UserImage = bitmapToBase64(photo);
        imgUserImage.setImageBitmap(photo);
    }

    /**
     * Checks only the media permission: when it is granted the chooser opens at once and the
     * camera is requested later by takePhoto. Otherwise an explanation is shown first. On API 33
     * and above the OK button starts the launcher chain; below that it asks for storage and camera
     * together under code 100, which onRequestPermissionsResult handles.
     */
    private void getImagePermission() {
        if (IsImagePermissionDone()) {
            selectImage();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Permission Required")
                    .setMessage("This app needs permission to access your photos, media, and camera to allow you to select an image.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                activityResultLauncherImage.launch(IMAGE_PERMISSION[0]);
                            } else {
                                ActivityCompat.requestPermissions(Family_Registration_Activity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                        100);
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    private boolean IsImagePermissionDone() {
        return ContextCompat.checkSelfPermission(this, IMAGE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Launchers are registered as field initializers so that they exist before the activity
     * starts, as registerForActivityResult requires. A media grant moves on to CameraPermission,
     * and a denial ends the chain with no message.
     */
    private final ActivityResultLauncher<String> activityResultLauncherImage = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                CameraPermission();
                }
            });

    /**
     * Skips the camera request when it is already granted and goes straight to the chooser.
     */
    private void CameraPermission() {
        if (ContextCompat.checkSelfPermission(this, IMAGE_PERMISSION[1]) == PackageManager.PERMISSION_GRANTED) {
            selectImage();
        } else {
            activityResultLauncherCamera.launch(IMAGE_PERMISSION[1]);
        }
    }

    /**
     * Shared by CameraPermission and takePhoto; a grant always reopens the chooser and a denial
     * does nothing.
     */
    private final ActivityResultLauncher<String> activityResultLauncherCamera = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    selectImage();
                }
            }
    );

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 comes from the pre-API-33 request; the chooser opens only when the first two
        // results, the two storage permissions, are granted, and the camera result is not read
        // here.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            }
        }
    }
    /**
     * JPEG at quality 100, then Base64.DEFAULT, which wraps the text with line breaks; the result
     * is what family_register uploads as UserImage.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }
    /**
     * Glide loads the image asynchronously and reports to the callback with either the bitmap or a
     * failure; clearing the load does nothing.
     */
    public void getBitmapFromURL(Context context, String imageUrl, final ProfileFragment.BitmapCallback callback) {
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        callback.onBitmapFailed();
                    }
                });
    }

    /**
     * Builds a new OTP dialog on each call and rebinds the timer and resend fields to its views,
     * so the countdown always drives the most recently opened dialog.
     */
    public void showOtpDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_otp_verification);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // getDimension already returns pixels; horizontalMargin takes a fraction of the screen
            // width, so 30 px on a 1080 px screen gives about 0.028.
            int marginPixels = (int) getResources().getDimension(R.dimen.dim_10dp);  // dp to px conversion
            layoutParams.horizontalMargin = (float) marginPixels / getResources().getDisplayMetrics().widthPixels;

            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.background_light);
            // setLayout is applied after setAttributes and sets the match-parent width and
            // wrap-content height on the window again.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        final EditText edt1 = dialog.findViewById(R.id.edt1);
        final EditText edt2 = dialog.findViewById(R.id.edt2);
        final EditText edt3 = dialog.findViewById(R.id.edt3);
        final EditText edt4 = dialog.findViewById(R.id.edt4);
        Button verifyButton = dialog.findViewById(R.id.verifyOtp);
        ImageButton btnClose = dialog.findViewById(R.id.btnClose);

        tvTimerMobile = dialog.findViewById(R.id.tvTimerMobile);
        tvResendOtpMobile = dialog.findViewById(R.id.tvResendOtpMobile);
        tvOtpResendMobile = dialog.findViewById(R.id.tvOtpResendMobile);

        // A 60-second countdown; when it ends the timer text is hidden and the resend link
        // appears.
        startTimerMobile(60000);
        tvResendOtpMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.show();
                // A resend runs the same number check again on the typed number and, on code
                // "1", clears the digits and restarts the timer, cancelling the earlier one.
                RetrofitClient.getInstance().getApi().check_family_number(edtMobile.getText().toString()).enqueue(new Callback<ResponceCodeModel>() {
                    @Override
                    public void onResponse(Call<ResponceCodeModel> call, @NonNull Response<ResponceCodeModel> response) {
                        if (response.body()!=null && response.body().getCode().equals("1")) {

                            edt1.setText("");
                            edt2.setText("");
                            edt3.setText("");
                            edt4.setText("");
                            startTimerMobile(60000);
                        }
                        ConfirmDialog.cancel();
                    }

                    @Override
                    public void onFailure(Call<ResponceCodeModel> call, Throwable t) {
                        ConfirmDialog.cancel();

                    }
                });
            }
        });
        // Clearing the mobile field drops its length to zero, which resets the watcher's flag so
        // the same number can be typed and checked again.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                edtMobile.setText("");
            }
        });
        // Must run after the four boxes are found so that focus moves between them as digits are
        // typed or deleted.
        setUpOtpInputs(edt1, edt2, edt3, edt4);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the timer has finished this branch only shows a toast until a resend
                // restarts it. The code is the four boxes joined, and only an all-empty result is
                // refused, so two filled boxes send "12".
                if (isMobileVerifyTime) {
                    String otp = edt1.getText().toString() + edt2.getText().toString() + edt3.getText().toString() + edt4.getText().toString();
                    if (!otp.isEmpty()) {
                        // The dialog closes before the request, so a rejected code leaves only a
                        // toast and a new check is needed to reopen it.
                        dialog.dismiss();
                        VerifyOtp(otp);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter OTP", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Otp expired try with new otp", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    /**
     * Sets the verify flag, shows the timer and hides resend, then cancels any earlier countdown
     * so only one timer can flip the flag.
     */
    private void startTimerMobile(long timeoutMillis) {
        isMobileVerifyTime = true;
        tvTimerMobile.setVisibility(View.VISIBLE);
        tvResendOtpMobile.setVisibility(View.GONE);

        if (timerMobile != null) {
            timerMobile.cancel();
        }
        timerMobile = new CountDownTimer(timeoutMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds, for example 45300 ms remaining displays
                // "45 sec".
                tvTimerMobile.setText(String.format("%d sec", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                isMobileVerifyTime = false;
                tvTimerMobile.setVisibility(View.GONE);
                tvResendOtpMobile.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Links the boxes in the order given: one character moves focus to the next box, and an
     * emptied box moves focus back. Typing into edt2 jumps to edt3, clearing edt3 returns to edt2,
     * and the last box has no next box.
     */
    private void setUpOtpInputs(EditText... editTexts) {
        for (int i = 0; i < editTexts.length; i++) {
            final EditText currentEditText = editTexts[i];
            final EditText nextEditText = (i + 1 < editTexts.length) ? editTexts[i + 1] : null;
            final int finalI = i;
            currentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() == 1) {
                        if (nextEditText != null) {
                            nextEditText.requestFocus();
                        }
                    } else if (editable.length() == 0) {
                        // The first box has no previous box, so finalI - 1 is only used from the
                        // second box on.
                        if (currentEditText != editTexts[0]) {
                            editTexts[finalI - 1].requestFocus();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the typed mobile and the OTP. On code "1" it fills the form from the first returned
     * member, loads that member's photo into UserImage, and locks name, email and mobile; any
     * other code or a null body shows a toast. The list must hold at least one member.
     */
    private void VerifyOtp(String otpEntered) {
        ConfirmDialog.show();

        RetrofitClient.getInstance().getApi().verify_family_register_otp(edtMobile.getText().toString(), otpEntered).enqueue(new Callback<FamilyAddMemberResponce>() {
            @Override
            public void onResponse(@NonNull Call<FamilyAddMemberResponce> call, @NonNull Response<FamilyAddMemberResponce> response) {
                if (response.body() != null && response.body().getCode().equals("1")) {
                    Toast.makeText(Family_Registration_Activity.this.getApplicationContext(), "Otp verification successful", Toast.LENGTH_SHORT).show();

                    List<Family> family = response.body().getFamily();
                    // Profile images live under BASE_URL followed by "uploads/members/" and the
                    // member's stored file name.
                    String ImageUrl=RetrofitClient.BASE_URL + "uploads/members/"+family.get(0).getMemberProfile();
                    // The bitmap arrives after this method returns, so a submit made before the
                    // load finishes sends the earlier UserImage; a failed load keeps that earlier
                    // value.
                    getBitmapFromURL(Family_Registration_Activity.this,ImageUrl, new ProfileFragment.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            UserImage = bitmapToBase64(bitmap);
                            imgUserImage.setImageBitmap(bitmap);

                        }

                        @Override
                        public void onBitmapFailed() {

                        }
                    });
                    // Disabled fields keep their text, and IsAllFill still reads them, so the
                    // filled values are submitted as they stand.
                    edtMobile.setEnabled(false);
                    edtName.setEnabled(false);
                    edtEmail.setEnabled(false);

                    edtName.setText(family.get(0).getMemberName());
                    edtEmail.setText(family.get(0).getMemberEmail());
                    edtMobile.setText(family.get(0).getMemberMobile());
                    edtPanCard.setText(family.get(0).getMemberPanNo());
                    edtAddharCard.setText(family.get(0).getMemberAadhaar());
                    edtAnniversary.setText(family.get(0).getMemberAnniversary());
                    edtDeathAnniversary.setText(family.get(0).getMemberDeathAnniversary());
                    edtDOB.setText(family.get(0).getMemberBirthday());
                    String dob = family.get(0).getMemberBirthday();
                    String d_ann = family.get(0).getMemberDeathAnniversary();
                    // The same birthday-first rule as the pickers decides which date inputs stay
                    // visible after filling.
                    if (dob != null && !dob.equals("")) {
                        textInputDeathAnniversary.setVisibility(View.GONE);
                    } else if (d_ann != null && !d_ann.equals("")) {
                        textInputAnniversary.setVisibility(View.GONE);
                        textInputBirthdateTitle.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter valid otp", Toast.LENGTH_SHORT).show();
                }
                ConfirmDialog.cancel();
            }

            @Override
            public void onFailure(Call<FamilyAddMemberResponce> call, Throwable t) {
                ConfirmDialog.cancel();

            }
        });
    }
}
