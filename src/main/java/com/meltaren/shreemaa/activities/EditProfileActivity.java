/*
 * Shows the user's name, number and location as a read-only form that the pencil icon switches
 * into edit mode, where the photo can also be changed. Name and number are loaded from shared
 * preferences into the class's string fields, which act as the form's model. Validation copies the
 * text boxes back into those fields. The update call sends them to the server, and on success it
 * writes name, number and address back to preferences. A photo tap in edit mode runs a permission
 * chain (media read, then camera) before a chooser starts the camera or gallery, and the picture
 * is kept as a Base64 JPEG in UserImage for the next update. A connectivity receiver is registered
 * in onStart and removed in onStop.
 */
package com.meltaren.shreemaa.activities;

import android.Manifest;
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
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

import com.google.android.material.textfield.TextInputEditText;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.network.NetworkChangeListener;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.model.MemberResponse;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout linearLylBack;
    ImageView imgUserImage, imgEditInformation;
    TextInputEditText edtUserName, edtUserNumber, edtLocation, edtDetails, edtUserHeight, edtUserWeight;
    AppCompatButton btnUpdate;
    Dialog acProgressFlower;
    TextView txtError;
    SharedPreferences sharedPreferences;
    NetworkChangeListener networkChangeListener = new NetworkChangeListener ();
    /**
     * Working copies of the form: getSharePreferenceValue fills UserName and UserNumber from
     * preferences, and IsValidate overwrites all three from the text boxes. UserLocation stays
     * null until the first validation, which is why setSharePreferenceValue checks it for null but
     * not the other two.
     */
    String UserName, UserNumber, UserLocation, UserHeight, UserWeight, UserDetails = "", FCM_TOKEN;
    private String USER_ID;
    /**
     * UserImage is the Base64 JPEG of the last picture taken or picked, and it is empty until
     * then. It is sent with every update, so an update without a new picture sends the empty
     * string.
     */
    String UserImage = "", SetImage;
    /**
     * onActivityResult uses these request codes to tell a camera result from a gallery result, so
     * the two must differ.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 2;
    /**
     * Position matters: index 0 (media read) is the first permission checked and index 1 (camera)
     * the second, and the methods below read them by index.
     */
    String[] IMAGE_PERMISSION = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = SharedPref.getSharedPref(this);
        ConstanceMethod.Fullscreen(sharedPreferences, this);
        setContentView(R.layout.activity_edit_profile);
        initView();
    }

    private void initView() {
        // An empty string here means no stored user, and it is still sent as the ID in the update
        // call.
        USER_ID = sharedPreferences.getString("USER_ID", "");
        acProgressFlower = ConstanceMethod.ShowProgressDialog(EditProfileActivity.this);
        linearLylBack = findViewById(R.id.linearLylBack);
        imgUserImage = findViewById(R.id.imgUserImage);
        imgEditInformation = findViewById(R.id.imgEditInformation);
        edtUserName = findViewById(R.id.edtUserName);
        edtUserNumber = findViewById(R.id.edtUserNumber);
        edtLocation = findViewById(R.id.edtLocation);

        txtError = findViewById(R.id.txtError);
        btnUpdate = findViewById(R.id.btnUpdate);

        linearLylBack.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        imgEditInformation.setOnClickListener(this);
        imgUserImage.setOnClickListener(this);

        // getSharePreferenceValue must run first, because setSharePreferenceValue calls isEmpty on
        // UserName and UserNumber, which are null until loaded; setEditDisable then starts the
        // screen in view mode.
        getSharePreferenceValue();
        setSharePreferenceValue();
        setEditDisable();
    }

    private void setEditDisable() {
        edtUserName.setEnabled(false);
        edtUserNumber.setEnabled(false);
        edtLocation.setEnabled(false);
        // Leaving edit mode reloads the fields from the fields of this class, which throws away
        // any text typed in since the last validation.
        setSharePreferenceValue();
        btnUpdate.setVisibility(View.GONE);
    }

    /**
     * The update button's visibility is the only edit-mode flag: onClick reads VISIBLE as editing
     * and GONE as viewing.
     */
    private void setEditEnable() {
        edtUserName.setEnabled(true);
        edtUserNumber.setEnabled(true);
        edtLocation.setEnabled(true);
        btnUpdate.setVisibility(View.VISIBLE);
    }

    /**
     * An empty or null value leaves whatever text the box already holds, so this never clears a
     * box.
     */
    private void setSharePreferenceValue() {
        if (!UserName.isEmpty()) {
            edtUserName.setText(UserName);
        }
        if (!UserNumber.isEmpty()) {
            edtUserNumber.setText(UserNumber);
        }
        if (UserLocation != null && !UserLocation.isEmpty()) {
            edtLocation.setText(UserLocation);
        }

        if (SetImage != null && !SetImage.isEmpty()) {
            String imageUrl = RetrofitClient.BASE_URL + SetImage;
        }
    }

    private void getSharePreferenceValue() {
        UserName = sharedPreferences.getString("USER_NAME", "");
        UserNumber = sharedPreferences.getString("USER_NUMBER", "");
    }

    @Override
    public void onClick(View view) {
        // The update button calls the server only once validation passes.
        if (view.getId() == R.id.linearLylBack) {
            onBackPressed();
        } else if (view.getId() == R.id.btnUpdate) {
            if (IsValidate()) {
                UpdateInformation();
            }
        } else if (view.getId() == R.id.imgEditInformation) {
            // The pencil toggles the mode by reading the update button's visibility.
            if (btnUpdate.getVisibility() == View.VISIBLE) {
                setEditDisable();
            } else if (btnUpdate.getVisibility() == View.GONE) {
                setEditEnable();
            }
        } else if (view.getId() == R.id.imgUserImage) {
            // A photo can be picked only in edit mode; in view mode a tap on the picture does
            // nothing.
            if (btnUpdate.getVisibility() == View.VISIBLE) {
                getImagePermission();
            } else if (btnUpdate.getVisibility() == View.GONE) {

            }
        }
    }

    /**
     * Copies the trimmed text of the three boxes into the fields before checking, so the fields
     * change even when validation fails. Checks stop at the first empty value, in the order name,
     * number, location; for example, a name of three spaces trims to "" and shows
     * error_empty_name.
     */
    private boolean IsValidate() {
        UserName = Objects.requireNonNull(edtUserName.getText()).toString().trim();
        UserNumber = Objects.requireNonNull(edtUserNumber.getText()).toString().trim();
        UserLocation = Objects.requireNonNull(edtLocation.getText()).toString().trim();

        if (UserName.isEmpty()) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(getResources().getString(R.string.error_empty_name));
        } else if (UserNumber.isEmpty()) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(getResources().getString(R.string.error_empty_number));
        } else if (UserLocation.isEmpty()) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(getResources().getString(R.string.error_empty_location));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sends the name, number, location (as the address) and photo with the stored values for the
     * rest; Aadhaar and PAN are not stored, so they are left out (null) and the server keeps them.
     * On success the new values are stored and edit mode ends.
     */
    private void UpdateInformation() {
        // Shown here and cancelled in both callbacks, so each outcome of the call closes it.
        acProgressFlower.show();
        RetrofitClient.getInstance().getApi().donor_update_profile(sharedPreferences.getString("USER_TYPE", ""), USER_ID,
                        UserName, UserNumber, sharedPreferences.getString("USER_EMAIL", null), UserLocation, null, null,
                        sharedPreferences.getString("USER_DOB", null), sharedPreferences.getString("USER_ANN", null),
                        sharedPreferences.getString("USER_DEATH", null), UserImage, sharedPreferences.getString("FCM_TOKEN", null))
                .enqueue(new Callback<MemberResponse>() {
                    @Override
                    public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                        acProgressFlower.cancel();
                        // A null body (an HTTP error status) cancels the dialog with no message
                        // and keeps edit mode open.
                        if (response.body() != null) {
                            Toast.makeText(EditProfileActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            // contains is a substring test, so any code holding the digit 1, such
                            // as "1" or "10", counts as success.
                            if (response.body().getCode().contains("1")) {
                                SharedPref.setString(sharedPreferences, "USER_NAME", UserName);
                                SharedPref.setString(sharedPreferences, "USER_NUMBER", UserNumber);
                                SharedPref.setString(sharedPreferences, "USER_ADDRESS", UserLocation);
                                // Edit mode ends only on success; otherwise the typed values stay
                                // open for another try.
                                setEditDisable();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MemberResponse> call, Throwable t) {
                        acProgressFlower.cancel();
                        // Network and parsing errors land here and are shown with their message in
                        // an alert.
                        ConstanceMethod.showAlertDialog("Error", t.getMessage(), EditProfileActivity.this);
                    }
                });
    }

    private void selectImage() {
        // The chosen item is matched by its label text, so these labels and the comparisons below
        // must change together.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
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
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no output URI given, the camera app returns a small thumbnail Bitmap in the "data"
        // extra, and onActivityResult reads that extra.
        startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
    }

    private void pickImageFromGallery() {
        // The result carries a content URI for the chosen image, which handleGalleryResult
        // resolves to a file path.
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhotoIntent, GALLERY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or gallery leaves UserImage and the picture as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // The photo reaches the server only with the next update call.
                UserImage = bitmapToBase64(photo);
                imgUserImage.setImageBitmap(photo);
            } else if (requestCode == GALLERY_REQUEST_CODE) {
// Handle the selected image from the gallery
                handleGalleryResult(data);
            }
        }
    }

    /**
     * Resolves the URI to a file path through the media store DATA column and decodes that file at
     * full size.
     */
    private void handleGalleryResult(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();

        // getColumnIndex gives -1 when the column is absent, which turns into a null path here.
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = columnIndex == -1 ? null : cursor.getString(columnIndex);
        cursor.close();
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        Log.w("path of image from gallery", String.valueOf(picturePath));
        // An item with no readable file path (a cloud or scoped-storage item) keeps the current
        // picture.
        if (bitmap == null) {
            return;
        }
        UserImage = bitmapToBase64(bitmap);
        imgUserImage.setImageBitmap(bitmap);
    }

    /**
     * Asks for media read permission first, then camera permission in CameraPermission, and only
     * then opens the chooser. From API 33 the media permission goes through
     * activityResultLauncherImage; below that, the legacy storage and camera set is requested with
     * code 100 and answered in onRequestPermissionsResult.
     */
    private void getImagePermission() {
        if (IsImagePermissionDone()) {
            CameraPermission();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activityResultLauncherImage.launch(IMAGE_PERMISSION[0]);
            } else {
                ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        }, 100);
            }
        }
    }

    private boolean IsImagePermissionDone() {
        return ContextCompat.checkSelfPermission(this, IMAGE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires; a denial ends the chain with no message.
     */
    private final ActivityResultLauncher<String> activityResultLauncherImage =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Handle the result
                if (isGranted) {
                    CameraPermission();
                }
            });

    /**
     * If the camera is already granted this opens the chooser at once; otherwise it asks, and the
     * launcher callback opens the chooser.
     */
    private void CameraPermission() {
        if (ContextCompat.checkSelfPermission(this, IMAGE_PERMISSION[1]) == PackageManager.PERMISSION_GRANTED){
            selectImage();
        } else {
            activityResultLauncherCamera.launch(IMAGE_PERMISSION[1]);
        }
    }

    private final ActivityResultLauncher<String> activityResultLauncherCamera =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Handle the result
                if (isGranted) {
                    selectImage();
                }
            });

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code of the legacy request in getImagePermission.
        if (requestCode == 100) {
            // This reads grantResults[0] (read storage) and grantResults[2] (camera); write storage
            // is always denied from API 30 and no step needs it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            }
        }
    }

    /**
     * Quality 100 gives the highest-quality and largest JPEG, and Base64.DEFAULT inserts line
     * breaks into the output string.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    @Override
    protected void onStart() {
        // This registration pairs with unregisterReceiver in onStop, which throws for a receiver
        // that is not registered, so the two must stay paired. The flag argument exists only from
        // API 33, hence the version check.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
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
}
