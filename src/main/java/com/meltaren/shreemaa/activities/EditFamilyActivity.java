/*
 * Edits one existing family member. The form is filled from a FamilyModel passed in the launching
 * intent, and the user changes fields, photo and head flag; the save button then checks the fields
 * and sends them to the server. With an empty mobile field the update goes straight to
 * update_family_data. Otherwise CheckNumber asks the server for an OTP, showOtpDialog collects
 * four digits within a 60-second timer, and VerifyOtp submits them; only a code "1" reply leads on
 * to update_family_data. The photo travels as a Base64 JPEG held in UserImage, and the shared
 * loading dialog ConfirmDialog is shown before each request and cancelled in both callbacks.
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
import com.meltaren.shreemaa.model.FamilyAddMemberResponce;
import com.meltaren.shreemaa.model.FamilyModel;
import com.meltaren.shreemaa.model.ResponceCodeModel;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the back row and the reset-dates text share the single
 * onClick below.
 */
public class EditFamilyActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "Family_Registration_Act";
    /**
     * Record being edited, read from the intent extra "familyModel"; its getMemberId identifies
     * the row in both VerifyOtp and update_family_data.
     */
    FamilyModel familyModel;
    LinearLayout linearLylBack;
    TextInputEditText edtName, edtMobile, edtEmail, edtAddress, edtDOB, edtAddharCard, edtPanCard, edtAnniversary, edtDeathAnniversary, edtRelation;
    /**
     * Sent as the head flag by update_family_data; kept in step with headCB by its listener and
     * set to true when the model's getIsHeadMember is "1", otherwise false.
     */
    boolean is_head;
    Button registrationBtn;
    SharedPreferences sharedPreferences;
    /**
     * The *str fields, Aadhar and Pan are written only by IsAllFill, so update_family_data sends
     * whatever IsAllFill last captured; UserImage starts empty and is replaced by a Base64 JPEG of
     * the downloaded or newly picked photo.
     */
    String user_id, user_number, UserImage = "", mobileestr, emailstr, namestr, passwordstr,
            dobstr, anniversarystr, addressstr, relationstr, Aadhar = "", Pan = "", death_anniversarystr;
    TextView txtResetDates;
    CheckBox headCB;
    DatePickerDialog datePicker;
    Calendar calendar;
    ImageView imgUserImage;
    /**
     * Filled once in onCreate from today's date and used as the starting date of every picker;
     * month is zero-based as in Calendar.
     */
    int year, month, day;
    /**
     * Request codes let onActivityResult tell a camera result from a gallery result.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 2;
    /**
     * Non-cancelable loading dialog built in initView; it must exist before SetFamilyMemberDetails
     * runs, because that method shows it.
     */
    private Dialog ConfirmDialog;
    /**
     * Registered in onStart and unregistered in onStop so each registration has a matching
     * removal.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    /**
     * True while the OTP countdown runs; the timer's onFinish sets it false, after which the
     * verify button only shows an expiry toast.
     */
    boolean isMobileVerifyTime = true;
    TextView tvOtpResendMobile, tvTimerMobile, tvResendOtpMobile;
    CountDownTimer timerMobile;
    TextInputLayout textInputBirthdateTitle, textInputAnniversary, textInputDeathAnniversary;
    /**
     * Code reads these by index: element 0 is the photo-reading permission, element 1 the camera,
     * so their order must be kept.
     */
    String[] IMAGE_PERMISSION = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_family);
        // initView runs first because it creates ConfirmDialog, which SetFamilyMemberDetails shows
        // later in this method.
        initView();
        calendar = Calendar.getInstance();
        sharedPreferences = SharedPref.getSharedPref(this);
        ConstanceMethod.Fullscreen(sharedPreferences, this);
        // Both fall back to an empty string when nothing is stored; user_number is compared with
        // the typed mobile number below.
        user_id = sharedPreferences.getString("USER_ID", "");
        user_number = sharedPreferences.getString("USER_NUMBER", "");
        Log.e(TAG, "Edit Family: " + user_id);

        registrationBtn = findViewById(R.id.registrationBtn);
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
        headCB = findViewById(R.id.headCB);

        edtMobile.addTextChangedListener(new TextWatcher() {

            private boolean apiCalled = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Check if 10 digits have been entered
                if (editable.length() == 10 && editable.toString().equals(user_number)) {
                    // Only a warning: the number stays in the field and can still be saved, and
                    // this is raised each time the text equals the user's own ten-digit number.
                    Toast.makeText(EditFamilyActivity.this, "This is your mobile number add another one", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts the image chain: getImagePermission, then the permission launchers or
        // requestPermissions, then selectImage, then camera or gallery, ending in
        // onActivityResult.
        imgUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImagePermission();
            }
        });

        // Opens the soft keyboard as soon as the address field gains focus, without waiting for a
        // tap.
        edtAddress.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtAddress, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Also fires for the programmatic setChecked(true) in SetFamilyMemberDetails, so is_head
        // and the checkbox never disagree.
        headCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                is_head = isChecked;
            }
        });

        day = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);

        edtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and always opens at today's date, not at the
                // date already in the field.
                datePicker = new DatePickerDialog(EditFamilyActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months run 0 to 11, hence month + 1; 5 March 2024 arrives as
                        // month 2 and is written "5-3-2024", with no zero padding.
                        edtDOB.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        // Choosing a birth date hides the death-anniversary input; only resetdate
                        // brings it back.
                        textInputDeathAnniversary.setVisibility(View.GONE);
                    }
                }, year, month, day);

                datePicker.show();
            }
        });

        edtAnniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker = new DatePickerDialog(EditFamilyActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        edtAnniversary.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        textInputDeathAnniversary.setVisibility(View.GONE);
                    }
                }, year, month, day);

                datePicker.show();
            }
        });

        edtDeathAnniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker = new DatePickerDialog(EditFamilyActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        edtDeathAnniversary.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        // A death anniversary hides both other date inputs, but their text is not
                        // cleared, so IsAllFill and VerifyOtp still read and send any dates
                        // already in them.
                        textInputAnniversary.setVisibility(View.GONE);
                        textInputBirthdateTitle.setVisibility(View.GONE);

                    }
                }, year, month, day);

                datePicker.show();
            }
        });

        registrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsAllFill both checks the form and captures the trimmed values that mobileestr
                // and the later requests rely on.
                if (IsAllFill()) {
                    // No mobile number skips OTP entirely; any number, even one unchanged from the
                    // model, goes through CheckNumber and the OTP flow first.
                    if (mobileestr.isEmpty()) {
                        update_family_data();
                    } else {
                        CheckNumber(mobileestr);
                    }
                }
            }
        });

        txtResetDates.setOnClickListener(this);

        ConstanceMethod.ValidateLogin(this);

        // SetFamilyMemberDetails reads familyModel directly and calls isEmpty on its strings, so it
        // runs only when the extra is present, and then its values must be non-null.
        familyModel = getIntent().getParcelableExtra("familyModel");
        if (familyModel != null) {
            SetFamilyMemberDetails();
        }

        // Returning "" drops the whole inserted chunk if any one character is not a letter or
        // digit; null keeps the input as typed. Pasting "AB-12" therefore drops all five
        // characters, not just the dash.
        InputFilter addressFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // The ten-character cap matches the ten characters required by isValidPAN.
        edtPanCard.setFilters(new InputFilter[]{addressFilter, new InputFilter.LengthFilter(10)});
        edtPanCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                String upperCaseInput = input.toUpperCase();

                // Upper-cases in place: typing "abcde" becomes "ABCDE". The listener is removed
                // around setText because setText would re-enter afterTextChanged, and the cursor
                // is moved to the end because setText resets it.
                if (!input.equals(upperCaseInput)) {
                    edtPanCard.removeTextChangedListener(this);
                    edtPanCard.setText(upperCaseInput);
                    edtPanCard.setSelection(upperCaseInput.length());
                    edtPanCard.addTextChangedListener(this);
                }
            }
        });
    }

    /**
     * Copies the model into the form, decides which date inputs stay visible, and starts the
     * asynchronous photo download that fills UserImage.
     */
    private void SetFamilyMemberDetails() {

        // Shown and cancelled within this same synchronous method, so the photo download started
        // below is still running after the dialog closes.
        ConfirmDialog.show();
        edtAddharCard.setText(familyModel.getMemberAadhaar());
        edtPanCard.setText(familyModel.getMemberPanNo());
        edtName.setText(familyModel.getMemberName());
        edtMobile.setText(familyModel.getMemberMobile());
        // A member who already has a mobile number cannot change it here; the same number is then
        // what CheckNumber receives on save.
        if (!familyModel.getMemberMobile().isEmpty()) {
            edtMobile.setEnabled(false);
        }
        edtEmail.setText(familyModel.getMemberEmail());
        edtDOB.setText(familyModel.getMemberBirthday());
        edtAnniversary.setText(familyModel.getMemberAnniversary());
        edtAddress.setText(familyModel.getMemberAddress());
        edtDeathAnniversary.setText(familyModel.getMemberDeathAnniversary());

        // Priority order: a death anniversary hides the other two inputs; otherwise an anniversary
        // or a birthday hides the death-anniversary input; with all three empty every input stays
        // visible.
        if (!familyModel.getMemberDeathAnniversary().isEmpty()) {
            textInputAnniversary.setVisibility(View.GONE);
            textInputBirthdateTitle.setVisibility(View.GONE);
        } else if (!familyModel.getMemberAnniversary().isEmpty()) {
            textInputDeathAnniversary.setVisibility(View.GONE);
        } else if (!familyModel.getMemberBirthday().isEmpty()) {
            textInputDeathAnniversary.setVisibility(View.GONE);
        }

        // The profile file name is appended to the server's base address. On success the photo is
        // shown and also re-encoded into UserImage, so an unchanged photo is resent as Base64; on
        // failure UserImage keeps its previous value.
        getBitmapFromURL(this, RetrofitClient.BASE_URL + "uploads/members/" + familyModel.getMemberProfile(),
                new ProfileFragment.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        // Handle the bitmap here
                        UserImage = bitmapToBase64(bitmap);
                        imgUserImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed() {
                    }
                });

        // Only the exact string "1" marks a head member; any other value leaves the checkbox and
        // is_head as they were.
        if (Objects.equals(familyModel.getIsHeadMember(), "1")) {
            headCB.setChecked(true);
            is_head = true;
        }
        ConfirmDialog.cancel();
    }

    private void initView() {

        ConfirmDialog = new Dialog(this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        // Full width and content height, so the dialog spans the screen horizontally whatever the
        // layout's own size.
        ConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        linearLylBack = findViewById(R.id.linearLylBack);
        linearLylBack.setOnClickListener(this);
    }

    /**
     * Captures all form fields into the string members, then checks name, mobile, Aadhaar and PAN
     * in that order; the first failure sets an error, focuses that field and returns false.
     * Optional fields pass when empty, and email, address and dates are never checked. Example: a
     * filled name, empty mobile and Aadhaar "1234" fails at the Aadhaar check.
     */
    private boolean IsAllFill() {
        namestr = Objects.requireNonNull(edtName.getText()).toString().trim();
        mobileestr = Objects.requireNonNull(edtMobile.getText()).toString().trim();
        emailstr = Objects.requireNonNull(edtEmail.getText()).toString().trim();
        addressstr = Objects.requireNonNull(edtAddress.getText()).toString().trim();
        dobstr = Objects.requireNonNull(edtDOB.getText()).toString().trim();
        anniversarystr = Objects.requireNonNull(edtAnniversary.getText()).toString().trim();
        death_anniversarystr = Objects.requireNonNull(edtDeathAnniversary.getText()).toString().trim();
        Aadhar = Objects.requireNonNull(edtAddharCard.getText()).toString().trim();
        Pan = Objects.requireNonNull(edtPanCard.getText()).toString().trim();

        if (namestr.isEmpty()) {
            edtName.setError(getResources().getString(R.string.error_empty_name));
            edtName.requestFocus();
            return false;
        }
        if (!mobileestr.isEmpty() && !isValidMobileNo(mobileestr)) {
            edtMobile.setError("Enter a valid 10-digit mobile number");
            edtMobile.requestFocus();
            return false;
        }
        if (!Aadhar.isEmpty() && !isValidAadhaar(Aadhar)) {
            edtAddharCard.setError(getResources().getString(R.string.error_invalid_aadhaar));
            edtAddharCard.requestFocus();
            return false;
        }
        if (!Pan.isEmpty() && !isValidPAN(Pan)) {
            edtPanCard.setError(getResources().getString(R.string.error_invalid_pan));
            edtPanCard.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * find() alone could match a piece of a longer input, so the matched group must equal the
     * whole string. "9876543210" passes; in "98765432109" find matches the first ten digits, the
     * group differs and the result is false; "6876543210" fails because no ten-digit run starts
     * with 7 to 9.
     */
    public static boolean isValidMobileNo(String str) {
        // Regex to check valid mobile number.
        String regex = "(0/91)?[7-9][0-9]{9}";

        // Compile the ReGex
        Pattern p = Pattern.compile(regex);

        // Find match between given string
        // and regular expression
        // using Pattern.matcher()
        Matcher m = p.matcher(str);

        return m.find() && m.group().equals(str);
    }

    @Override
    public void onClick(View v) {
        if (v == linearLylBack) {
            onBackPressed();
        } else if (v == txtResetDates) {
            resetdate();
        }
    }

    /**
     * Clears all three dates and shows all three inputs again, undoing any hiding done by the
     * pickers or by SetFamilyMemberDetails.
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
        // The receiver listens for the connectivity-change broadcast; on Android 13 and later the
        // overload taking an export flag is used, since that flag does not exist on older
        // versions.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        // Check for Android 13 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart, so every start is matched by one removal.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; only OK leaves it.
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing FamilyMemberActivity forward and removes
     * activities above it, and finish closes this screen.
     */
    public void ShowSuccessDialog(String msg) {

        final Dialog Alertdialog = new Dialog(this);
        Alertdialog.setContentView(R.layout.layout_success_alert);
        Alertdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtMsg = Alertdialog.findViewById(R.id.txtSuccessMain);
        AppCompatButton btnOk = Alertdialog.findViewById(R.id.btnSuccessOk);

        txtMsg.setText(msg);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alertdialog.cancel();
                Intent intent = new Intent(EditFamilyActivity.this, FamilyMemberActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        Alertdialog.setCancelable(false);
        Alertdialog.show();
    }

    private boolean isValidEmail(String email) {
        String regex = "[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}";
        return email.matches(regex);
    }

    private boolean isValidAadhaar(String aadhaar) {
        // matches() tests the whole string, so exactly twelve digits are needed; "12345678901"
        // with eleven digits fails.
        String regex = "\\d{12}"; // Aadhaar number is a 12-digit number
        return aadhaar.matches(regex);
    }

    private boolean isValidPAN(String pan) {
        // Whole-string match of five upper-case letters, four digits and one upper-case letter,
        // e.g. "ABCDE1234F"; lower-case input never reaches here because the PAN watcher
        // upper-cases it.
        String regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}"; // PAN number format
        return pan.matches(regex);
    }

    /**
     * Used on Android 13 and later for the photo permission; a grant moves on to CameraPermission,
     * while a denial ends the chain with no message.
     */
    private final ActivityResultLauncher<String> activityResultLauncherImage = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
        if (result) {
            CameraPermission();
        }
    });

    /**
     * Requests the camera permission; only a grant opens the photo source chooser.
     */
    private final ActivityResultLauncher<String> activityResultLauncherCamera = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
        if (result) {
            selectImage();
        }
    });

    private void selectImage() {
        // The choice is made by comparing labels, so these strings and the comparisons in onClick
        // must stay identical.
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
        // Without an output URI the camera app returns a small thumbnail bitmap in the "data"
        // extra, which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so UserImage and the shown photo stay
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                UserImage = bitmapToBase64(imageBitmap);
                imgUserImage.setImageBitmap(imageBitmap); // Display captured image
            } else if (requestCode == GALLERY_REQUEST_CODE) {
                handleGalleryResult(data);
            }
        }
    }

    /**
     * Looks up the file path of the picked image through the MediaStore DATA column, closes the
     * cursor, then decodes that file into a bitmap for display and upload. With no cursor, no path
     * or no readable file the photo stays unchanged, as for a cancelled result.
     */
    private void handleGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();

        Bitmap selectedImage = BitmapFactory.decodeFile(picturePath);
        if (selectedImage == null) {
            return;
        }
        Log.w("path of image from gallery", picturePath);

        UserImage = bitmapToBase64(selectedImage);
        imgUserImage.setImageBitmap(selectedImage); // Display selected image
    }

    /**
     * Shows an explanation dialog before asking. On Android 13 and later it starts the launcher
     * chain; on older versions it requests storage and camera together with code 100, answered in
     * onRequestPermissionsResult.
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
                                ActivityCompat.requestPermissions(EditFamilyActivity.this, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA
                                }, 100);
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
        // Checks only element 0 of IMAGE_PERMISSION, the photo-reading permission.
        return ContextCompat.checkSelfPermission(this, IMAGE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED;
    }

    private void CameraPermission() {
        // Opens the chooser directly if the camera is already allowed, otherwise asks for it
        // through the camera launcher.
        if (ContextCompat.checkSelfPermission(this, IMAGE_PERMISSION[1]) == PackageManager.PERMISSION_GRANTED) {
            selectImage();
        } else {
            activityResultLauncherCamera.launch(IMAGE_PERMISSION[1]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 comes only from the pre-Android-13 branch of getImagePermission; the first two
        // results, the storage permissions, must both be granted before the chooser opens.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            }
        }
    }

    //Base64 string
    private String bitmapToBase64(Bitmap bitmap) {
        // JPEG at quality 100, and Base64.DEFAULT inserts a line break every 76 output characters;
        // the result is the string sent as the photo in both update requests.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public void family_register() {
    }

    /**
     * Asks the server, through update_family_register with the number, to start verification. Only
     * a code "1" opens the OTP dialog; any other code or a network failure just closes the loading
     * dialog with no message.
     */
    private void CheckNumber(String number) {
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi().update_family_register(number).enqueue(new Callback<ResponceCodeModel>() {
            @Override
            public void onResponse(Call<ResponceCodeModel> call, Response<ResponceCodeModel> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {
                        showOtpDialog();
                    }
                }
                ConfirmDialog.cancel();
            }

            @Override
            public void onFailure(Call<ResponceCodeModel> call, Throwable t) {
                ConfirmDialog.cancel();
            }
        });
    }

    /**
     * Cancelable dialog with four single-digit boxes, a countdown and a resend link. The OTP is
     * accepted only while isMobileVerifyTime is true.
     */
    public void showOtpDialog() {
        Dialog dialog = new Dialog(EditFamilyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_otp_verification);
        dialog.setCancelable(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // horizontalMargin is a fraction of the screen width, so the pixel size of dim_10dp is
            // divided by the width; 30 px on a 1080 px screen gives about 0.028.
            layoutParams.horizontalMargin = ((int) getResources().getDimension(R.dimen.dim_10dp)) / (float) getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.background_light);
            // Reapplies full width and content height after setAttributes, using the same values,
            // so the window keeps that size.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        // Kept in fields because startTimerMobile updates them from its timer callbacks; each new
        // OTP dialog replaces them.
        tvTimerMobile = dialog.findViewById(R.id.tvTimerMobile);
        tvResendOtpMobile = dialog.findViewById(R.id.tvResendOtpMobile);
        tvOtpResendMobile = dialog.findViewById(R.id.tvOtpResendMobile);

        EditText edt1 = dialog.findViewById(R.id.edt1);
        EditText edt2 = dialog.findViewById(R.id.edt2);
        EditText edt3 = dialog.findViewById(R.id.edt3);
        EditText edt4 = dialog.findViewById(R.id.edt4);
        Button verifyOtp = dialog.findViewById(R.id.verifyOtp);
        ImageButton btnClose = dialog.findViewById(R.id.btnClose);

        tvResendOtpMobile.setOnClickListener(view -> {
            ConfirmDialog.show();

            // Resends to mobileestr as captured by the last IsAllFill; on code "1" the boxes are
            // cleared and a fresh 60-second window starts.
            RetrofitClient.getInstance().getApi().update_family_register(mobileestr).enqueue(new Callback<ResponceCodeModel>() {
                @Override
                public void onResponse(Call<ResponceCodeModel> call, Response<ResponceCodeModel> response) {
                    if (response.body() != null) {
                        if (response.body().getCode().equals("1")) {
                            edt1.setText("");
                            edt2.setText("");
                            edt3.setText("");
                            edt4.setText("");
                            startTimerMobile(60000);
                        }
                    }
                    ConfirmDialog.cancel();
                }

                @Override
                public void onFailure(Call<ResponceCodeModel> call, Throwable t) {
                    ConfirmDialog.cancel();
                }
            });
        });


        // Opens the first 60-second window as the dialog appears.
        startTimerMobile(60000);
        btnClose.setOnClickListener(view -> {
            dialog.dismiss();
        });

        setUpOtpInputs(edt1, edt2, edt3, edt4);

        verifyOtp.setOnClickListener(view -> {
            if (isMobileVerifyTime) {
                // Any non-empty combination, even fewer than four digits, is submitted; it is up
                // to the server to reject it.
                String userOtp = edt1.getText().toString() + edt2.getText().toString() + edt3.getText().toString() +
                        edt4.getText().toString();
                if (!userOtp.isEmpty()) {
                    // The dialog closes before the request, so after a rejected OTP the user must
                    // press save again to get a new one.
                    dialog.dismiss();
                    VerifyOtp(userOtp);
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter OTP", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Otp expired try with new otp", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Sets the flag back to true and shows the countdown. onTick shows whole seconds left, e.g.
     * 59999 ms shows "59 sec"; onFinish blocks verification and swaps the countdown for the resend
     * link.
     */
    private void startTimerMobile(long duration) {
        isMobileVerifyTime = true;
        // Start a new timer
        tvTimerMobile.setVisibility(View.VISIBLE);
        tvResendOtpMobile.setVisibility(View.GONE);
        if (timerMobile != null) {
            timerMobile.cancel();
        }
        timerMobile = new CountDownTimer(duration, 1000) {
            public void onTick(long millisUntilFinished) {
                tvTimerMobile.setText(String.format("%d sec", millisUntilFinished / 1000));
            }

            public void onFinish() {
                isMobileVerifyTime = false;
                tvTimerMobile.setVisibility(View.GONE);
                tvResendOtpMobile.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Chains the boxes so that one character in a box moves focus to the next and clearing a box
     * moves it back. The last box has no next; the first is guarded, so index - 1 is never -1.
     */
    private void setUpOtpInputs(EditText... editTexts) {
        for (int i = 0; i < editTexts.length; i++) {
            final int index = i;
            final EditText currentEditText = editTexts[index];
            final EditText nextEditText = (index + 1 < editTexts.length) ? editTexts[index + 1] : null;

            currentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a length of exactly one moves forward; a box holding two characters
                    // keeps focus.
                    if (s.length() == 1 && nextEditText != null) {
                        nextEditText.requestFocus();
                    } else if (s.length() == 0 && currentEditText != editTexts[0]) {
                        editTexts[index - 1].requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Sends the OTP with the form values read straight from the fields, not from the IsAllFill
     * snapshot, plus UserImage; is_head is not part of this request. A code "1" reply then runs
     * update_family_data, while any other reply shows an invalid-OTP toast.
     */
    private void VerifyOtp(String userOtp) {
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi().verify_update_otp(user_id, familyModel.getMemberId(), edtMobile.getText().toString(), userOtp,
                edtName.getText().toString(), edtEmail.getText().toString(), edtDOB.getText().toString(),
                edtAnniversary.getText().toString(), edtDeathAnniversary.getText().toString(), edtAddress.getText().toString(),
                edtPanCard.getText().toString(), edtAddharCard.getText().toString(), UserImage).enqueue(new Callback<FamilyAddMemberResponce>() {
            @Override
            public void onResponse(Call<FamilyAddMemberResponce> call, Response<FamilyAddMemberResponce> response) {
                if (response.body() != null && response.body().getCode().equals("1")) {
                    Toast.makeText(getApplicationContext(), "Otp verification successful", Toast.LENGTH_SHORT).show();
                    update_family_data();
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

    /**
     * Sends the values captured by IsAllFill together with is_head and UserImage. Success shows
     * the server's message in the success dialog; any other reply or failure only closes the
     * loading dialog.
     */
    private void update_family_data() {
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi().update_family_data(user_id, familyModel.getMemberId(), namestr, mobileestr,
                emailstr, dobstr, anniversarystr, death_anniversarystr, is_head, Aadhar, Pan, addressstr, UserImage).enqueue(new Callback<ResponceCodeModel>() {
            @Override
            public void onResponse(Call<ResponceCodeModel> call, Response<ResponceCodeModel> response) {
                if (response.body() != null && response.body().getCode().equals("1")) {
                    ShowSuccessDialog(response.body().getMessage());
                }
                ConfirmDialog.cancel();
            }

            @Override
            public void onFailure(Call<ResponceCodeModel> call, Throwable t) {
                ConfirmDialog.cancel();
            }
        });
    }

    // Loads an image URL as a bitmap and hands it to the callback
    public void getBitmapFromURL(Context context, String url, ProfileFragment.BitmapCallback callback) {
        // Glide.with ties the request to the given context's lifecycle; the decoded bitmap is
        // passed to the callback, and onLoadCleared does nothing.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        callback.onBitmapFailed();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

}
