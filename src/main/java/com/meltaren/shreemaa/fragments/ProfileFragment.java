/*
 * Shows and edits the signed-in member's profile. On creation it reads the member's ids from
 * shared preferences and fetches the full record with donor_details. It fills the fields with that
 * record, writes part of it back into preferences, and downloads the profile picture so it can be
 * kept as a Base64 string. Tapping Update validates the fields, then sends every value, the Base64
 * image and the FCM token through donor_update_profile, and fetches the record again on success.
 * Picking a photo goes through a permission chain and then a camera or gallery chooser. Picking a
 * date hides the date fields that exclude it.
 */
package com.meltaren.shreemaa.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.activities.DashboardActivity;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.FamilyModel;
import com.meltaren.shreemaa.model.MemberResponse;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    LinearLayout linearLylBack;
    ImageView imgUserImage, imgEditInformation;
    TextView txtError;
    TextInputEditText edtName, edtMobile, edtEmail, edtAddress, edtDOB, edtAddharCard, edtPanCard, edtAnniversary, edtDeathAnniversary;
    TextInputLayout textInputAnniversary, textInputBirthdateTitle, textInputDeathAnniversary;
    TextView txtResetDates;
    AppCompatButton btnUpdate;

    SharedPreferences sharedPreferences;
    Dialog acProgressFlower;
    /**
     * Non-cancelable dialog shown only while the update call runs; both Retrofit callbacks dismiss
     * it.
     */
    private Dialog ConfirmDialog;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 2;
    private String USER_ID = "", USER_TYPE = "", FCM_TOKEN = "";
    /**
     * Values sent by UpdateInformation. They start from preferences in getSharePreferenceValue.
     * IsValidate then overwrites the text ones, the date pickers and resetdate set the dates, and
     * the picture paths set UserImage.
     */
    String UserId, UserName, UserNumber, UserEmail, UserLocation = "", UserAddhar = "", UserPan = "", UserDob = "", UserAnniversary = "",
            UserDeathAnniversary = "", UserFcm = "", UserImage = "", SetImage = "";

    int USER_ROLE;

    Calendar calendar;
    DatePickerDialog datePicker;
    private static final String TAG = "ProfileFragment";

    /**
     * Index 0 is the media-images permission, checked first and requested through
     * activityResultLauncherImage. Index 1 is the camera permission, requested afterwards by
     * CameraPermission.
     */
    String[] IMAGE_PERMISSION = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};

    public ProfileFragment() {
        // Required empty public constructor
    }

    public ProfileFragment(String bloodGroup) {

    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Granting media access goes on to the camera check, so the two
     * permissions are asked one after the other; a denial ends the flow with no message.
     */
    private final ActivityResultLauncher<String> activityResultLauncherImage = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
    {
        if (isGranted) {
            CameraPermission();
        }
    });

    /**
     * Last step of the permission chain: once the camera is granted, the photo chooser opens.
     */
    private final ActivityResultLauncher<String> activityResultLauncherCamera = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
    {
        if (isGranted) {
            selectImage();
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Preferences must be loaded before initView, because initView reads the ids and cached
        // values from them at once.
        sharedPreferences = SharedPref.getSharedPref(requireActivity());
        initView(view);

        return view;
    }

    private void initView(View view) {

        USER_ROLE = sharedPreferences.getInt("USER_ROLE", 0);
        USER_ID = sharedPreferences.getString("USER_ID", "");
        USER_TYPE = sharedPreferences.getString("USER_TYPE", "");
        // Cached token from an earlier run; it is what gets sent if Update is tapped before the
        // fresh token request below completes.
        UserFcm = sharedPreferences.getString("FCM_TOKEN", "");
        Log.e(TAG, "USER_ROLE : " + USER_ROLE);
        Log.e(TAG, "USER_TYPE : " + USER_TYPE);

        // Built once and reused: setSharePreferenceValue shows it at the start of every details
        // fetch and cancels it on every outcome.
        acProgressFlower = ConstanceMethod.ShowProgressDialog(requireActivity());

        linearLylBack = view.findViewById(R.id.linearLylBack);
        imgUserImage = view.findViewById(R.id.imgUserImage);
        imgEditInformation = view.findViewById(R.id.imgEditInformation);

        txtError = view.findViewById(R.id.txtError);
        edtName = view.findViewById(R.id.edtName);
        edtMobile = view.findViewById(R.id.edtMobile);
        edtEmail = view.findViewById(R.id.edtEmail);
        edtAddress = view.findViewById(R.id.edtAddress);
        edtDOB = view.findViewById(R.id.edtDOB);
        edtAddharCard = view.findViewById(R.id.edtAddharCard);
        edtPanCard = view.findViewById(R.id.edtPanCard);
        edtAnniversary = view.findViewById(R.id.edtAnniversary);
        edtDeathAnniversary = view.findViewById(R.id.edtDeathAnniversary);
        
        textInputBirthdateTitle = view.findViewById(R.id.textInputBirthdateTitle);
        textInputAnniversary = view.findViewById(R.id.textInputAnniversary);
        textInputDeathAnniversary = view.findViewById(R.id.textInputDeathAnniversary);
        txtResetDates = view.findViewById(R.id.txtResetDates);

        // Today's date is captured once here. Every picker opens on it rather than on the date
        // already in its field, so a picker opened on 5 March 2024 starts at year 2024, month 2
        // (zero-based), day 5.
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);

        btnUpdate = view.findViewById(R.id.btnUpdate);

        linearLylBack.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        imgEditInformation.setOnClickListener(this);
        imgUserImage.setOnClickListener(this);
        edtDOB.setOnClickListener(this);
        edtAnniversary.setOnClickListener(this);
        edtDeathAnniversary.setOnClickListener(this);
        txtResetDates.setOnClickListener(this);

        // Rejects the whole inserted chunk if any character in it is not a letter or digit.
        // Returning "" drops the insertion and returning null keeps it, so pasting "AB-12" inserts
        // nothing at all.
        InputFilter filter = new InputFilter() {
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
        // The length limit of 10 equals the length of the pattern in isValidPAN (5 letters, 4
        // digits, 1 letter), so longer text cannot be typed.
        edtPanCard.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        edtPanCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Convert input to uppercase
                String input = s.toString();
                // Text that is already upper case passes straight through. Otherwise the listener
                // is removed before setText, because setText would fire afterTextChanged again and
                // recurse. The caret is then moved to the end, so typing "abc1" ends up as "ABC1"
                // with the cursor after "1".
                if (!input.equals(input.toUpperCase())) {
                    String upperCaseInput = input.toUpperCase();
                    edtPanCard.removeTextChangedListener(this);
                    edtPanCard.setText(upperCaseInput);
                    edtPanCard.setSelection(upperCaseInput.length());
                    edtPanCard.addTextChangedListener(this);
                }
            }
        });

        // Order matters: the preference read must come first, because setSharePreferenceValue
        // sends UserId in its request.
        getSharePreferenceValue();
        setSharePreferenceValue();

        // Runs asynchronously. A successful result replaces UserFcm and is stored for the next
        // launch; a failure keeps the cached token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        UserFcm = task.getResult();

                        SharedPref.setString(sharedPreferences, "FCM_TOKEN", UserFcm);
                    }
                });
    }

    /**
     * Sends the values IsValidate just collected, plus the dates and UserImage, which hold
     * whatever the pickers, resetdate or the last details fetch left in them. The dialog blocks
     * further taps until a callback dismisses it.
     */
    private void UpdateInformation() {

        Log.e(TAG, "UpdateInformation: 1");

        ConfirmDialog = new Dialog(getActivity());
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();

        RetrofitClient.getInstance()
                .getApi().donor_update_profile(USER_TYPE, UserId, UserName, UserNumber, UserEmail, UserLocation,
                        UserAddhar, UserPan, UserDob, UserAnniversary, UserDeathAnniversary, UserImage, UserFcm)
                .enqueue(new Callback<MemberResponse>() {
                    @Override
                    public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {

                        Log.e(TAG, "UpdateInformation: 2");

                        if (response.body() != null) {
                            Log.e(TAG, "ProfileUpdateonResponse: " + response.body().getCode());
                            ConfirmDialog.dismiss();
                            // The success test is contains("1"), looser than the equals("1") test
                            // used for the details fetch. On success the record is fetched again,
                            // so the fields and cached preferences show what the server now holds.
                            if (response.body().getCode().contains("1")) {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                                setSharePreferenceValue();
                            } else {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            ConfirmDialog.dismiss();
                            ConstanceMethod.showAlertDialog("Error", response.message(), getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<MemberResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        ConfirmDialog.dismiss();
                        // The throwable's message is shown as the alert body, so network errors
                        // reach the user as raw exception text.
                        ConstanceMethod.showAlertDialog("Error", t.getMessage(), getActivity());
                    }
                });

    }

    /**
     * Copies the first member's id, name, mobile, email, profile and address into preferences. The
     * list must hold at least one element, or get(0) throws.
     */
    private void setMemberData(List<FamilyModel> memberList) {
        SharedPref.setString(sharedPreferences, "USER_ID", String.valueOf(memberList.get(0).getMemberId()));
        SharedPref.setString(sharedPreferences, "USER_NAME", memberList.get(0).getMemberName());
        SharedPref.setString(sharedPreferences, "USER_NUMBER", memberList.get(0).getMemberMobile());
        SharedPref.setString(sharedPreferences, "USER_EMAIL", memberList.get(0).getMemberEmail());
        SharedPref.setString(sharedPreferences, "USER_IMAGE", memberList.get(0).getMemberProfile());
        SharedPref.setString(sharedPreferences, "USER_ADDRESS", memberList.get(0).getMemberAddress());
    }

    /**
     * Fetches the member record for UserId and USER_TYPE and fills the form with it. The progress
     * dialog is cancelled on the null-body, success, error-code and failure paths.
     */
    private void setSharePreferenceValue() {
        acProgressFlower.show();

        RetrofitClient.getInstance()
                .getApi()
                .donor_details(UserId, USER_TYPE)
                .enqueue(new Callback<MemberResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<MemberResponse> call, @NonNull Response<MemberResponse> response) {
                        if (response.body() == null || !isAdded()) {
                            acProgressFlower.cancel();
                            return;
                        }
                        // Only the first entry of the donor list is read; code "1" is the only
                        // value treated as success.
                        if (response.body().getCode().equals("1")) {
                            List<FamilyModel> memberList = response.body().getDonor();
                            edtAddharCard.setText(memberList.get(0).getMemberAadhaar());
                            edtPanCard.setText(memberList.get(0).getMemberPanNo());
                            edtAddress.setText(memberList.get(0).getMemberAddress());
                            edtDOB.setText(memberList.get(0).getMemberBirthday());
                            edtAnniversary.setText(memberList.get(0).getMemberAnniversary());
                            edtDeathAnniversary.setText(memberList.get(0).getMemberDeathAnniversary());

                            edtEmail.setText(memberList.get(0).getMemberEmail());
                            edtMobile.setText(memberList.get(0).getMemberMobile());
                            edtName.setText(memberList.get(0).getMemberName());

                            // Dates, type and flag are cached; the next getSharePreferenceValue reads the dates
                            // back, and they are kept so an update that leaves them
                            // untouched sends them back unchanged.
                            SharedPref.setString(sharedPreferences, "USER_DOB", UserDob = memberList.get(0).getMemberBirthday());
                            SharedPref.setString(sharedPreferences, "USER_ANN", UserAnniversary = memberList.get(0).getMemberAnniversary());
                            SharedPref.setString(sharedPreferences, "USER_DEATH", UserDeathAnniversary = memberList.get(0).getMemberDeathAnniversary());
                            setMemberData(memberList);

                            String memberType = memberList.get(0).getMemberType();
                            SharedPref.setString(sharedPreferences, "USER_TYPE", memberType.toLowerCase().contains("trustee") || memberType.toLowerCase().contains("comittee") ? "Karobari" : memberType);
                            SharedPref.setString(sharedPreferences, "USER_FLAG", memberList.get(0).getDonor_member_flag());

                            // Birth and death dates exclude each other. A non-empty birthday hides
                            // the death-anniversary field. Failing that, a non-empty death date
                            // hides both the birthday and the anniversary fields. With both empty,
                            // all three stay as they were.
                            if (memberList != null && !memberList.isEmpty()) {
                                String BirthDate = memberList.get(0).getMemberBirthday();
                                String DeathDate = memberList.get(0).getMemberDeathAnniversary();
                                if (BirthDate != null && !BirthDate.equals("")) {
                                    textInputDeathAnniversary.setVisibility(View.GONE);
                                } else if (DeathDate != null && !DeathDate.equals("")) {
                                    textInputAnniversary.setVisibility(View.GONE);
                                    textInputBirthdateTitle.setVisibility(View.GONE);
                                }
                            }
                            // The stored profile value is a file name joined to the uploads path,
                            // and the full address replaces USER_IMAGE in preferences. The
                            // downloaded picture is turned into Base64 in UserImage, so an update
                            // with no new photo sends the current picture back.
                            if (memberList.get(0).getMemberProfile() != null && !memberList.get(0).getMemberProfile().isEmpty()) {
                                String ImageUrl = RetrofitClient.BASE_URL + "uploads/members/" + memberList.get(0).getMemberProfile();
                                SharedPref.setString(sharedPreferences, "USER_IMAGE", ImageUrl);
                                getBitmapFromURL(requireActivity(), ImageUrl, new BitmapCallback() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap) {
                                        UserImage = bitmapToBase64(bitmap);
                                        imgUserImage.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onBitmapFailed() {
                                    }
                                });
                            }
                            // The dialog is cancelled without waiting for the picture; the image
                            // load finishes later and fills the view on its own.
                            acProgressFlower.cancel();
                        } else {
                            acProgressFlower.cancel();
                            Toast.makeText(requireActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<MemberResponse> call, @NonNull Throwable t) {
                        acProgressFlower.cancel();
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(requireActivity(), t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Loads cached profile values into the fields sent on update. UserImage holds the stored
     * picture address, not Base64, until the details fetch or a picked photo replaces it.
     */
    private void getSharePreferenceValue() {
        UserId = sharedPreferences.getString("USER_ID", "");
        UserName = sharedPreferences.getString("USER_NAME", "");
        UserNumber = sharedPreferences.getString("USER_NUMBER", "");
        UserEmail = sharedPreferences.getString("USER_EMAIL", "");
        UserImage = sharedPreferences.getString("USER_IMAGE", "");
        UserLocation = sharedPreferences.getString("USER_ADDRESS", "");

        UserDob = sharedPreferences.getString("USER_DOB", "");
        UserAnniversary = sharedPreferences.getString("USER_ANN", "");
        UserDeathAnniversary = sharedPreferences.getString("USER_DEATH", "");

        Log.e(TAG, "getSharePreferenceValue: " + UserImage);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnUpdate) {
                if (IsValidate()) {
                    UpdateInformation();
                }
        } else if (id == R.id.imgEditInformation) {
                // The edit icon enables the fields and shows Update.
                for (View field : new View[]{edtName, edtMobile, edtEmail, edtAddress, edtAddharCard, edtPanCard, edtDOB, edtAnniversary, edtDeathAnniversary}) {
                    field.setEnabled(true);
                }
                btnUpdate.setVisibility(View.VISIBLE);
        } else if (id == R.id.imgUserImage) {
                // Photo editing is offered only while the Update button is visible.
                if (btnUpdate.getVisibility() == View.VISIBLE) {
                    getImagePermission();
                } else {
                    btnUpdate.getVisibility();
                }
        } else if (id == R.id.linearLylBack) {
                // Back opens the dashboard as a new activity rather than popping this fragment.
                startActivity(new Intent(getActivity(), DashboardActivity.class));
        } else if (id == R.id.edtDOB) {
                selectBirthDay();
        } else if (id == R.id.edtAnniversary) {
                selectAnniversary();
        } else if (id == R.id.edtDeathAnniversary) {
                selectDeathAnniversary();
        } else if (id == R.id.txtResetDates) {
                resetdate();
        }
    }

    /**
     * Clears the three date fields and the dates sent on update, and shows all three again,
     * undoing the hiding done by the pickers and the details fetch.
     */
    private void resetdate() {
        edtDeathAnniversary.setText("");
        edtDOB.setText("");
        edtAnniversary.setText("");
        UserDob = UserAnniversary = UserDeathAnniversary = "";
        textInputDeathAnniversary.setVisibility(View.VISIBLE);
        textInputAnniversary.setVisibility(View.VISIBLE);
        textInputBirthdateTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the trimmed field text into the User fields before checking anything, so they are
     * updated even when validation fails. Checks run in the order name, mobile, Aadhaar, PAN, and
     * only the first failure is reported.
     */
    private boolean IsValidate() {
        UserName = Objects.requireNonNull(edtName.getText()).toString().trim();
        UserNumber = Objects.requireNonNull(edtMobile.getText()).toString().trim();
        UserLocation = Objects.requireNonNull(edtAddress.getText()).toString().trim();
        UserEmail = Objects.requireNonNull(edtEmail.getText()).toString().trim();
        UserAddhar = Objects.requireNonNull(edtAddharCard.getText()).toString().trim();
        UserPan = Objects.requireNonNull(edtPanCard.getText()).toString().trim();

        boolean ValidateFlag = false;

        // An empty name is reported only through the txtError banner; an empty mobile also marks
        // the field and moves focus to it.
        if (UserName.isEmpty()) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(getResources().getString(R.string.error_empty_name));
        } else if (UserNumber.isEmpty()) {
            edtMobile.setError(getResources().getString(R.string.error_empty_number));
            edtMobile.requestFocus();
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(getResources().getString(R.string.error_empty_number));
        } else {
            // Aadhaar and PAN are optional: an empty value skips its format check. A bad value
            // marks its own field and leaves the banner as it was.
            if (!UserAddhar.isEmpty() && !isValidAadhaar(UserAddhar)) {
                edtAddharCard.setError(getResources().getString(R.string.error_invalid_aadhaar));
                edtAddharCard.requestFocus();
            } else if (!UserPan.isEmpty() && !isValidPAN(UserPan)) {
                edtPanCard.setError(getResources().getString(R.string.error_invalid_pan));
                edtPanCard.requestFocus();
            } else {
                ValidateFlag = true;
            }
        }

        // The banner is hidden only on success, so an earlier name or mobile message stays up
        // during later failures.
        if (ValidateFlag) {
            txtError.setVisibility(View.GONE);
        }
        return ValidateFlag;
    }

    /**
     * The chosen row is found by comparing its label, so renaming an option means changing the
     * matching equals test as well.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take Photo")) {
                    takePhoto();
                } else if (options[which].equals("Choose from Gallery")) {
                    pickImageFromGallery();
                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * matches() must match the whole string, so only exactly twelve digits pass. Trimming removes
     * spaces only at the ends, so "1234 5678 9012" fails.
     */
    private boolean isValidAadhaar(String aadhaar) {
        String regex = "\\d{12}";
        return aadhaar.matches(regex);
    }

    /**
     * Needs five capitals, four digits, then one capital. Lower-case input never reaches this
     * check because the text watcher upper-cases it, so "abcde1234f" is checked as "ABCDE1234F"
     * and passes.
     */
    private boolean isValidPAN(String pan) {
        String regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        return pan.matches(regex);
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera app returns only a small bitmap in the "data" extra,
     * which onActivityResult reads.
     */
    private void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    private void pickImageFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
    }

    /**
     * Results other than RESULT_OK, such as a cancelled camera or picker, are ignored and keep the
     * current picture. The request code picks the camera or gallery path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                // Capture photo success
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                UserImage = bitmapToBase64(photo);
                imgUserImage.setImageBitmap(photo);
            } else if (requestCode == GALLERY_REQUEST_CODE) {
                // Pick image from gallery success
                handleGalleryResult(data);
            }
        }
    }

    /**
     * Turns the picked content URI into a file path through the media DATA column, then decodes
     * the full file. The bitmap becomes both the shown picture and the Base64 UserImage sent on
     * the next update.
     */
    private void handleGalleryResult(Intent data) {
        Uri uri = data.getData();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = requireActivity().getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String imagePath = columnIndex == -1 ? null : cursor.getString(columnIndex);
        cursor.close();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        Log.w("path of image from gallery", String.valueOf(imagePath));
        // An item with no readable file path (a cloud or scoped-storage item) keeps the current
        // picture.
        if (bitmap == null) {
            return;
        }
        UserImage = bitmapToBase64(bitmap);
        imgUserImage.setImageBitmap(bitmap);
    }

    /**
     * With media access already granted, it goes on to the camera check. Otherwise an explanation
     * dialog leads to one of two requests. On Android 13 and later it starts the media launcher,
     * which goes on to the camera request. On older versions it requests storage and camera
     * together with code 100, answered in onRequestPermissionsResult.
     */
    private void getImagePermission() {

        if (IsImagePermissionDone()) {
            CameraPermission();
        } else {
            // Show a message indicating the need for permissions
            new AlertDialog.Builder(requireContext())
                    .setTitle("Permission Required")
                    .setMessage("This app needs permission to access your photos, media, and camera to allow you to select an image.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                activityResultLauncherImage.launch(IMAGE_PERMISSION[0]);
                            } else {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();

        }
    }

    /**
     * Checks only the media permission at index 0; the camera permission is checked later in
     * CameraPermission.
     */
    private boolean IsImagePermissionDone() {
        return ContextCompat.checkSelfPermission(requireActivity(), IMAGE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Second step of the Android 13+ chain: if the camera is already allowed, the chooser opens;
     * otherwise it is requested and activityResultLauncherCamera opens the chooser on grant.
     */
    private void CameraPermission() {

        if (ContextCompat.checkSelfPermission(requireActivity(), IMAGE_PERMISSION[1]) == PackageManager.PERMISSION_GRANTED) {
            selectImage();
        } else {
            activityResultLauncherCamera.launch(IMAGE_PERMISSION[1]);
        }

    }

    /**
     * Handles only code 100 from the pre-13 branch. grantResults follows the request order, so
     * indices 0 and 2 are read storage and camera; write storage is always denied from API 30 and
     * no step needs it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            }
        }

    }

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts line breaks
     * into the output. The string goes straight into the update request as UserImage.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Today's date, set in initView; month is zero-based as Calendar gives it.
     */
    int day, month, year;

    /**
     * Writes the date as day-month-year with no zero padding, adding 1 to the zero-based month, so
     * 5 March 2001 becomes "5-3-2001". Picking a birthday hides the death-anniversary field.
     */
    public void selectBirthDay() {

        datePicker = new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yearnow, int monthnow, int daynow) {
                edtDOB.setText(daynow + "-" + (monthnow + 1) + "-" + yearnow);
                UserDob = daynow + "-" + (monthnow + 1) + "-" + yearnow;
                textInputDeathAnniversary.setVisibility(View.GONE);
            }
        }, year, month, day);

        datePicker.show();
    }

    /**
     * Uses the same d-M-yyyy format as the birthday. Picking a death anniversary hides both the
     * birthday and the anniversary fields.
     */
    public void selectDeathAnniversary() {

        datePicker = new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yearnow, int monthnow, int daynow) {
                edtDeathAnniversary.setText(daynow + "-" + (monthnow + 1) + "-" + yearnow);
                UserDeathAnniversary = daynow + "-" + (monthnow + 1) + "-" + yearnow;
                textInputAnniversary.setVisibility(View.GONE);
                textInputBirthdateTitle.setVisibility(View.GONE);
            }
        }, year, month, day);

        datePicker.show();
    }

    /**
     * Uses the same format as the birthday. Picking an anniversary hides the death-anniversary
     * field, but the birthday field stays visible.
     */
    public void selectAnniversary() {

        datePicker = new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yearnow, int monthnow, int daynow) {
                edtAnniversary.setText(daynow + "-" + (monthnow + 1) + "-" + yearnow);
                UserAnniversary = daynow + "-" + (monthnow + 1) + "-" + yearnow;
                textInputDeathAnniversary.setVisibility(View.GONE);
            }
        }, year, month, day);

        datePicker.show();
    }

    /**
     * Glide downloads and decodes the image, then reports to the callback on success or failure.
     * The target keeps no reference of its own, so onLoadCleared has nothing to release.
     */
    public void getBitmapFromURL(Context context, String imageUrl, final BitmapCallback callback) {
        Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(bitmap);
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

    /**
     * Lets getBitmapFromURL return its asynchronous result. setSharePreferenceValue uses
     * onBitmapLoaded to fill the view and UserImage and ignores failures.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
        void onBitmapFailed();
    }
}
