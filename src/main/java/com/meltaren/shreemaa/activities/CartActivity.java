/*
 * Shows the signed-in user's donation cart, keeps its running total, and collects donor and
 * payment details in a bottom sheet before passing everything to PaymentActivity as intent extras.
 * onCreate reads the stored user id, type and cash flag, then builds one of three bottom-sheet
 * variants chosen by user_type. onResumeFragments reloads the cart and user status from the server
 * each time the screen resumes. Member search, family lists and cart edits run through Retrofit
 * callbacks that write shared fields such as familyid, onbehalfStr, paymentstr and totalAmt.
 * handleCheckout reads those fields, so the sheet must be built and the selections made before the
 * pay button calls it.
 */
package com.meltaren.shreemaa.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.CartAdapter;
import com.meltaren.shreemaa.adapter.CartRecycler_Adapter;
import com.meltaren.shreemaa.adapter.CustomSpinnerAdapter;
import com.meltaren.shreemaa.adapter.FamilySpinnerAdapter;
import com.meltaren.shreemaa.adapter.FamilyMemberAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.CartModel;
import com.meltaren.shreemaa.model.CartResponse;
import com.meltaren.shreemaa.model.FamilyModel;
import com.meltaren.shreemaa.model.FamilyResponse;
import com.meltaren.shreemaa.model.MemberResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The activity is its own spinner listener, where onItemSelected switches the donation mode. It is
 * also the click listener for the back row and the FamilyMemberAdapter.MemberClickListener, where
 * onMemberClick takes a searched member. CartAdapter receives this activity as a constructor
 * argument. updateCart and deleteCart are public, so code outside the class can reach them.
 */
public class CartActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, FamilyMemberAdapter.MemberClickListener {
    /**
     * Built once in setbottomSheetFPDialog from one of two layouts. payBtn shows it. getCartList
     * cancels it when the server reports no cart, and every checkout path cancels it before
     * starting PaymentActivity.
     */
    BottomSheetDialog bottomSheetFPDialog;
    LinearLayout bottomSheetRL, linearLylBack;
    Spinner optionSpinner, option1Spinner, behalfSpinner, optionSpinnerFamily;
    TextInputLayout OcassionLyt, BehalfLyt;
    TextInputEditText edtBehalf, edtOcassion, edtBankname, edtCheque, edtIfsc, edtChequedate, edtAccnum, edtTransID, edtBehalfName;
    CheckBox selfDonor;
    /**
     * Boxed, and null until a mode is chosen or the Karobari default at the end of
     * setbottomSheetFPDialog sets it. Both the mode spinner and the selfDonor checkbox write it,
     * so the last one to change wins when checkout sends it as an extra.
     */
    Boolean is_selfDonor;
    LinearLayout LinerLylAddMember, LinerLylKarobari_AddMember, BehalfLinearLyt;
    /**
     * Order matters because onItemSelected indexes this array with the spinner position: position
     * 0 is Self and 1 is On Behalf. option1Spinner's adapter is built from this same array, so the
     * two always line up.
     */
    String[] KarobariDonationOption = {"Self", "On Behalf"};
    RadioGroup radioGroupPayment;
    RadioButton paymentRadioButton, rdbCash, rdbCheque, rdbOnline, rdbUPI;
    ImageView chequeImage, upiImage;
    androidx.appcompat.app.AlertDialog searchDialog;
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private String[] suggestions = {"Apple", "Banana", "Cherry", "Date", "Elderberry", "Fig", "Grape"};
    AlertDialog alertDialogoptionSpinner;
    RelativeLayout spinnerFamilyLyt, linerLylBehalfSpinner;
    LinearLayout chequeLinearLyt, upiLinearLyt;
    CartAdapter cartAdapter;
    CartRecycler_Adapter cartRecyclerAdapter;
    FamilySpinnerAdapter familySpinnerAdapter, familySpinnerAdapter1;
    ListView cartLV;
    TextView totalTxt, emptycarttext, memberText, childText;
    AppCompatButton payBtn;
    LinearLayout linerLylNoCart;
    RecyclerView cartRV;
    RelativeLayout spinnerLyt;
    LinearLayout spinnerLyt1;
    /**
     * Holds the most recently captured or picked image, whether it came from the cheque slot or
     * the UPI slot. Both paths overwrite it, and handleCheckout writes whichever bitmap is current
     * to the cache file.
     */
    Bitmap ChecUpipayment = null;
    /**
     * paymentstr is one of Cash, Cheque, Online or UPI. It is set by the cash default in
     * setbottomSheetFPDialog, by the radio group and by the image results, and handleCheckout
     * compares it with equals, so the spellings must match. backpage is compared with home and
     * donation in onBackPressed.
     */
    String paymentstr, backpage;
    ImageView backbtn;
    TextView textview;
    String event_type, event_type_id;

    private String[] familyList1 = null;
    /**
     * Size of familyList after the last successful family load, including the blank first entry,
     * so three returned members give 4. It stays 0 until such a load succeeds, and handleCheckout
     * treats 0 as having no family members.
     */
    int FamiluMemberCount = 0;
    int countFam;
    /**
     * Keyed by FamilyModel so that a spinner item maps straight back to its id or name. Entries
     * are added on every family load and never removed, and lookups rely on FamilyModel's equality
     * and hashing.
     */
    private final HashMap<FamilyModel, String> stringHashMapFamilyID = new HashMap<>();
    private final HashMap<FamilyModel, String> stringHashMapFamilyName = new HashMap<>();
    private final HashMap<FamilyModel, String> stringHashMapFamilyChildID = new HashMap<>();
    private final HashMap<FamilyModel, String> stringHashMapFamilyChildName = new HashMap<>();


    /**
     * Hold the selected head member (id, name, mobile) and the selected family member (child id
     * and name). The search dialog, onMemberClick and the family spinners fill them, choosing On
     * Behalf clears them, and checkout copies them into the PaymentActivity intent.
     */
    String familyid = "", familystr = "", familymobile = "", familychildid = "", familychildstr = "";
    /**
     * Non-cancelable loading dialog shown around cart loads and checkout. deleteCart asks for
     * confirmation in a dialog of its own, so this field always holds the loading dialog.
     */
    Dialog ConfirmDialog;

    String event_date;


    CustomSpinnerAdapter adapter;
    private FamilyMemberAdapter memberAdapter;
    int year;
    int month;

    int day;
    DatePickerDialog datePicker;
    Calendar calendar;
    SharedPreferences sharedPreferences;
    /**
     * Registered in onStart and unregistered in onStop, so it only receives connectivity
     * broadcasts while the screen is visible.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    List<FamilyModel> familyList = new ArrayList<>();
    List<FamilyModel> memberList = new ArrayList<>();
    List<CartModel> cartList = new ArrayList<>();
    String UserImage = "", UPIImage = "";
    /**
     * IfscStr, BanknameStr and the other cheque strings are refilled from their fields on each
     * IsAllFillCheque call. onbehalfStr starts empty and becomes Self, On Behalf or Other once a
     * mode is picked. The pay buttons test it with contains before calling checkout.
     */
    String upiImageStr, IfscStr, AccnumStr, BanknameStr, ChequeStr, ChequedateStr, user_name, user_type,
            user_id, behalfnamestr, UPIidStr, onbehalfStr = "", cash_enable;
    /**
     * Donor mode options, indexed by optionSpinner's position in onItemSelected: 0 is Self, 1 is
     * On Behalf and 2 is Other.
     */
    String[] DonationOption = {"Self", "On Behalf", "Other"};
    /**
     * cart_total_amt is the figure just computed. totalAmt is the figure carried between calls:
     * getCartList sets it from a full sum, updateCart moves it by one item price, and checkout
     * sends it as the amount.
     */
    int totalAmt, cart_total_amt, user_role;
    int cart_amt1;

    //Permission
    String[] IMAGE_PERMISSION = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
    /**
     * The four request codes tell onActivityResult which image slot to fill: 1 and 2 are the
     * cheque camera and gallery, 11 and 22 the UPI camera and gallery. They must stay distinct
     * from each other.
     */
    private static final int CAMERAUPI_REQUEST_CODE = 11;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERYUPI_REQUEST_CODE = 22;
    private static final int GALLERY_REQUEST_CODE = 2;
    Uri imageUri = Uri.parse("");

    /**
     * Requests the media-images permission on newer systems. When it is granted, CameraPermission
     * runs next, so the camera permission prompt follows the media prompt instead of both
     * appearing at once.
     */
    private final ActivityResultLauncher<String> activityResultLauncherImage = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
        if (result) {
            CameraPermission();
        }
    });
    private final ActivityResultLauncher<String> activityResultLauncherCamera = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
        if (result) {

        } else {

        }
    });
    private static final String TAG = "CartActivity";

    /**
     * Order matters in onCreate. user_type and cash_enable must be read from preferences before
     * setbottomSheetFPDialog, which picks the sheet layout and the default payment method from
     * them. ConfirmDialog must exist before any cart request tries to show it.
     */
    @SuppressLint({"MissingInflatedId", "SetTextI18n", "ResourceType", "RestrictedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        linearLylBack = findViewById(R.id.linearLylBack);
        linearLylBack.setOnClickListener(this);
        sharedPreferences = SharedPref.getSharedPref(CartActivity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, this);
        // Missing keys fall back to empty strings and 0. In that case user_type matches neither
        // Karobari nor Donor, and setbottomSheetFPDialog takes its third branch.
        user_id = sharedPreferences.getString("USER_ID", "");
        user_name = sharedPreferences.getString("USER_NAME", "");
        user_type = sharedPreferences.getString("USER_TYPE", "");
        cash_enable = sharedPreferences.getString("CASH_ENABLE", "");
        user_role = sharedPreferences.getInt("USER_ROLE", 0);
        Log.e(TAG, "user_type1 : " + user_type);
        Log.e(TAG, "user_type2 : " + cash_enable);
        cartLV = findViewById(R.id.cartLV);
        totalTxt = findViewById(R.id.totalTxt);
        emptycarttext = findViewById(R.id.emptycarttext);
        linerLylNoCart = findViewById(R.id.linerLylNoCart);
        payBtn = findViewById(R.id.payBtn);
        bottomLinearLayout = findViewById(R.id.bottomLinearLayout);

        // These extras are only passed along. onBackPressed uses backpage to decide where to
        // return. The event values go back to Donation_Activity, or into the new intent when
        // deleteCart restarts this screen.
        Intent intent = getIntent();
        backpage = intent.getStringExtra("backpage");
        event_type_id = intent.getStringExtra("event_type_id");
        event_type = intent.getStringExtra("event_type");
        event_date = intent.getStringExtra("event_date");

        // Not cancelable, so the user cannot close it with back or an outside tap; only code
        // dismisses it, in the cart callbacks and on checkout.
        ConfirmDialog = new Dialog(CartActivity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Must run after the user fields are read. The bottom bar then stays hidden until
        // getCartList finds items and shows it.
        setbottomSheetFPDialog();
        bottomLinearLayout.setVisibility(View.GONE);

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the cart, then shows the sheet right away. The request finishes after
                // show(), so when the reload reports no items its callback cancels the sheet that
                // was just opened.
                getCartList(user_id);
                bottomSheetFPDialog.show();
            }
        });


        ConstanceMethod.ValidateLogin(CartActivity.this);


    }

    /**
     * Runs on every resume. Returning from Family_Registration_Activity or any other screen
     * therefore refetches the user's cash flag and the cart, and recomputes the total from
     * scratch.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        getUserStatus(user_id);
        getCartList(user_id);

    }

    /**
     * Compresses to JPEG at quality 100 and encodes with Base64 default flags, which wrap the
     * output into lines. In this activity the result is only tested for emptiness by
     * handleCheckout, which writes the bitmap itself to a file.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * When the media permission is already held, the cheque photo chooser opens at once. Otherwise
     * a dialog explains the request, then OK asks through the launcher on API 33 and above, or for
     * the legacy storage and camera permissions with request code 100 below that.
     */
    private void getImagePermission() {
        if (IsImagePermissionDone()) {
            selectImage();
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("Permission Required")
                    .setMessage("This app needs permission to access your photos, media, and camera to allow you to select an image.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                activityResultLauncherImage.launch(IMAGE_PERMISSION[0]);
                            } else {

                                ActivityCompat.requestPermissions(
                                        CartActivity.this,
                                        new String[]{
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA
                                        },
                                        100
                                );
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

    /**
     * Same flow as getImagePermission, but ends in selectImageUpi, so the chosen image fills the
     * UPI slot instead of the cheque slot.
     */
    private void getUPIImagePermission() {
        if (IsImagePermissionDone()) {
            selectImageUpi();
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("Permission Required")
                    .setMessage("This app needs permission to access your photos, media, and camera to allow you to select an image.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                activityResultLauncherImage.launch(IMAGE_PERMISSION[0]);
                            } else {

                                ActivityCompat.requestPermissions(
                                        CartActivity.this,
                                        new String[]{
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA
                                        },
                                        100
                                );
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

    /**
     * Only the media permission is checked (below API 33, which has no media-images permission,
     * the storage read permission asked for there), so holding the camera permission alone does
     * not count as done.
     */
    private boolean IsImagePermissionDone() {
        int storagePermission = ContextCompat.checkSelfPermission(
                this,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? IMAGE_PERMISSION[0] : Manifest.permission.READ_EXTERNAL_STORAGE
        );

        return storagePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the camera only when it is not yet held, and is called only after the media
     * permission is granted.
     */
    private void CameraPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(CartActivity.this, IMAGE_PERMISSION[1]);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            activityResultLauncherCamera.launch(IMAGE_PERMISSION[1]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }

    /**
     * Options are matched by their text, so the labels in the array and in the comparisons must
     * change together. Take Photo and Choose from Gallery start the cheque camera or gallery with
     * codes 1 and 2.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CartActivity.this);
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
     * UPI counterpart of selectImage, starting the camera or gallery with codes 11 and 22 so the
     * result lands in the UPI slot.
     */
    private void selectImageUpi() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CartActivity.this);
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take Photo")) {
                    takePhotoUPi();
                } else if (options[which].equals("Choose from Gallery")) {
                    pickImageFromGalleryUpi();
                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * No output URI is supplied, so the camera app returns only a small bitmap in the result's
     * data extra, which onActivityResult reads.
     */
    private void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    private void takePhotoUPi() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERAUPI_REQUEST_CODE);
    }

    /**
     * ACTION_PICK on the external images collection returns a content URI, which
     * handleGalleryResult turns into a file path.
     */
    private void pickImageFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
    }

    private void pickImageFromGalleryUpi() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERYUPI_REQUEST_CODE);
    }

    /**
     * Results other than RESULT_OK are ignored. The request code alone decides whether the image
     * goes to the cheque fields (UserImage, chequeImage) or the UPI ones (UPIImage, upiImage).
     * Each branch also sets paymentstr to match the slot it filled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                paymentstr = "Cheque";
                // The camera thumbnail arrives as the data extra. It becomes the shared
                // ChecUpipayment, is encoded into UserImage, is previewed, and is also copied to
                // image.png.
                ChecUpipayment = (Bitmap) data.getExtras().get("data");
                UserImage = bitmapToBase64(ChecUpipayment);
                chequeImage.setImageBitmap(ChecUpipayment);
                imageUri = saveBitmapToFile1(ChecUpipayment);
            } else if (requestCode == GALLERY_REQUEST_CODE) {
                paymentstr = "Cheque";
                handleGalleryResult(data, paymentstr);
            } else if (requestCode == CAMERAUPI_REQUEST_CODE) {
                paymentstr = "UPI";
                ChecUpipayment = (Bitmap) data.getExtras().get("data");
                UPIImage = bitmapToBase64(ChecUpipayment);
                upiImage.setImageBitmap(ChecUpipayment);
                imageUri = saveBitmapToFile1(ChecUpipayment);
            } else if (requestCode == GALLERYUPI_REQUEST_CODE) {
                paymentstr = "UPI";
                handleGalleryResult(data, paymentstr);
            }
        }
    }

    /**
     * Resolves the picked URI to a file path through the MediaStore DATA column and decodes that
     * file into the shared bitmap. It then fills the UPI or cheque slot according to chequeOrUPi,
     * and paymentstr takes the same value.
     */
    private void handleGalleryResult(@Nullable Intent data, String chequeOrUPi) {
        Uri selectedImage = data.getData();

        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver()
                .query(selectedImage,
                        filePathColumn, null, null, null);
        cursor.moveToFirst();

        filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        cursor.close();

        ChecUpipayment = BitmapFactory.decodeFile(filePath);
        Log.w("path of image from gallery", filePath);
        // Uses contains rather than equals: any value containing UPI goes to the UPI slot, and
        // everything else goes to the cheque slot.
        if (chequeOrUPi.contains("UPI")) {
            UPIImage = bitmapToBase64(ChecUpipayment);
            upiImage.setImageBitmap(ChecUpipayment);
        } else {
            UserImage = bitmapToBase64(ChecUpipayment);
            chequeImage.setImageBitmap(ChecUpipayment);
        }
        imageUri = saveBitmapToFile1(ChecUpipayment);
        paymentstr = chequeOrUPi;

    }

    /**
     * Writes the bitmap as PNG to a fixed cheque_image.png in the external cache directory and
     * returns its absolute path, or null if writing throws. Cheque and UPI checkouts both use this
     * one name, so each call overwrites the previous file.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        try {
            File file = new File(getExternalCacheDir(), "cheque_image.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used only for the Other mode. It refreshes behalfnamestr from the trimmed name field and
     * returns false, with an inline error and focus, when the name is empty. A name of only spaces
     * counts as empty.
     */
    private boolean IsAllFill() {

        behalfnamestr = edtBehalf.getText().toString().trim();

        if (behalfnamestr.isEmpty()) {

            edtBehalf.setError(CartActivity.this.getResources().getString(R.string.error_empty_name));
            edtBehalf.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sets up member search. The RecyclerView gets a FamilyMemberAdapter over memberList with this
     * activity as click listener, and the search field's watcher drives filterMembers. It is
     * called once per sheet build, after searchEditText and recyclerView are found.
     */
    private void getMembers() {

        memberList.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new FamilyMemberAdapter(memberList, this);
        recyclerView.setAdapter(memberAdapter);
        Log.e(TAG, "MemberonResponseList: " + memberList);


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Only queries of three or more characters reach the server: Ra empties the result
                // list, while Ram starts a search. When onMemberClick sets this field's text, the
                // watcher fires again, so the chosen name and mobile start one more search.
                if (s.length() > 2) {
                    filterMembers(editable.toString());

                } else {
                    List<FamilyModel> list = new ArrayList<>();
                    list.clear();
                    memberAdapter.updateList(list);
                }
            }
        });


        // optionSpinner gets a CustomSpinnerAdapter over memberList. In the non-Donor sheets its
        // touch listener opens showSearchableDialog instead of the dropdown, so this adapter
        // mostly supplies the shown selection.
        adapter = new CustomSpinnerAdapter(CartActivity.this, memberList);
        optionSpinner.setAdapter(adapter);
    }

    /**
     * Builds a new dialog on every open, with its own CustomSpinnerAdapter over memberList. Typing
     * filters through the adapter's Filter, so click positions refer to the filtered rows. They
     * are mapped back to memberList with indexOf before optionSpinner is set.
     */
    private void showSearchableDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_searchable_spinner, null);
        SearchView searchView = dialogView.findViewById(R.id.search_view);
        ListView listView = dialogView.findViewById(R.id.list_view);
        ImageView close = dialogView.findViewById(R.id.cancel_dialog);

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(CartActivity.this, memberList);
        listView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });

        // Creating the AlertDialog
        alertDialogoptionSpinner = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FamilyModel selectedItem = adapter.getItem(position);
                if (selectedItem != null) {
                    // indexOf relies on FamilyModel equality. A result of -1 means the item is not
                    // in memberList, and then the spinner selection is left unchanged.
                    int actualPosition = memberList.indexOf(selectedItem);


                    familyid = selectedItem.getMemberId();
                    familystr = selectedItem.getMemberName();
                    familymobile = selectedItem.getMemberMobile();
                    Log.e(TAG, "showSearchableDialog1: " + familyid);
                    Log.e(TAG, "showSearchableDialog2: " + familystr);
                    Log.e(TAG, "showSearchableDialog3: " + selectedItem.getMemberEmail());
                    // The family request completes later. The adapter below is built over
                    // familyList now, and setFamilyMemberList attaches its selection listener and
                    // notifies it once the response arrives.
                    getFamilyMemberList(familyid);

                    familySpinnerAdapter1 = new FamilySpinnerAdapter(familyList, CartActivity.this);
                    optionSpinnerFamily.setAdapter(familySpinnerAdapter1);
                    childText.setVisibility(View.VISIBLE);
                    spinnerFamilyLyt.setVisibility(View.VISIBLE);


                    // Set the spinner selection if necessary
                    if (actualPosition != -1) {
                        optionSpinner.setSelection(actualPosition);
                        alertDialogoptionSpinner.dismiss();

                    }
                } else {
                    // When getItem returns null, the first adapter row is taken as the selection
                    // instead.
                    FamilyModel selectedItem1 = adapter.getItem(0);

                    familyid = selectedItem1.getMemberId();
                    familystr = selectedItem1.getMemberName();
                    familymobile = selectedItem1.getMemberMobile();
                }
                alertDialogoptionSpinner.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogoptionSpinner.dismiss();
            }
        });

        alertDialogoptionSpinner.show();
    }

    /**
     * Loads the signed-in Donor's own family for behalfSpinner. On success it rebuilds familyList
     * with a blank FamilyModel first, followed by the returned members, and refreshes the maps.
     * Any other code, or a failure, leaves the list as it was.
     */
    private void getFamilyList(String user_id) {
        RetrofitClient.getInstance().getApi().family_list(user_id).enqueue(new Callback<FamilyResponse>() {
            @Override
            public void onResponse(Call<FamilyResponse> call, Response<FamilyResponse> response) {
                if (response.body() != null) {
                    Log.e(TAG, "FamilyonResponse: " + response.body().getCode());

                    // The check uses contains, so any code string containing the character 1
                    // counts as success.
                    if (response.body().getCode().contains("1")) {
                        familyList.clear();
                        // The blank first entry gives the spinner a row with no member, so real
                        // members start at position 1. A reply of three members yields positions 1
                        // to 3 and a size of 4.
                        familyList.add(new FamilyModel());
                        familyList.addAll(response.body().getDonor());
                        setFamilyList();
                        FamiluMemberCount = familyList.size();
                        countFam++;
                    }

                }
            }

            @Override
            public void onFailure(Call<FamilyResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Sends the same request as getFamilyList but feeds optionSpinnerFamily, and the id passed is
     * the head member whose family is wanted. On a non-success code the list is emptied and the
     * family row hidden. FamiluMemberCount is left as it was.
     */
    private void getFamilyMemberList(String user_id) {
        RetrofitClient.getInstance().getApi().family_list(user_id).enqueue(new Callback<FamilyResponse>() {
            @Override
            public void onResponse(Call<FamilyResponse> call, Response<FamilyResponse> response) {
                if (response.body() != null) {
                    Log.e(TAG, "FamilyonResponse: " + response.body().getCode());

                    if (response.body().getCode().contains("1")) {
                        familyList.clear();
                        familyList.add(new FamilyModel());
                        familyList.addAll(response.body().getDonor());
                        setFamilyMemberList();
                        FamiluMemberCount = familyList.size();
                        countFam++;
                        childText.setVisibility(View.VISIBLE);
                        spinnerFamilyLyt.setVisibility(View.VISIBLE);

                    } else {
                        familyList.clear();
                        childText.setVisibility(View.GONE);
                        spinnerFamilyLyt.setVisibility(View.GONE);

                    }

                }
            }

            @Override
            public void onFailure(Call<FamilyResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Copies the ids into familyList1 and fills the id and name maps. It then sets behalfSpinner's
     * listener, which turns a selected position back into familyid and familystr through those
     * maps. familySpinnerAdapter is created in setbottomSheetFPDialog right after the request is
     * queued, so it exists before this callback runs.
     */
    private void setFamilyList() {
        Log.e(TAG, "setFamilyList: " + familyList.size());
        if (familyList.size() != 0) {
            familyList1 = new String[familyList.size()];
            int i = 0;
            for (FamilyModel familyModel : familyList) {
                familyList1[i] = familyModel.getMemberId();
                stringHashMapFamilyID.put(familyModel, familyModel.getMemberId());
                stringHashMapFamilyName.put(familyModel, familyModel.getMemberName());
                i++;

            }


            behalfSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    familyid = stringHashMapFamilyID.get((FamilyModel) familySpinnerAdapter.getItem(i));
                    familystr = stringHashMapFamilyName.get((FamilyModel) familySpinnerAdapter.getItem(i));
                    Log.e(TAG, "familyid : " + familyid);
                    Log.e(TAG, "familystr : " + familystr);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            familySpinnerAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Works like setFamilyList but for optionSpinnerFamily, and writes familychildid and
     * familychildstr. For Karobari in Self mode, a null id for the chosen entry shows the
     * add-member row, and any entry with an id hides it.
     */
    private void setFamilyMemberList() {
        Log.e(TAG, "setFamilyList: " + familyList.size());
        if (familyList.size() != 0) {
            familyList1 = new String[familyList.size()];
            int i = 0;
            for (FamilyModel familyModel : familyList) {
                familyList1[i] = familyModel.getMemberId();
                stringHashMapFamilyID.put(familyModel, familyModel.getMemberId());
                stringHashMapFamilyName.put(familyModel, familyModel.getMemberName());
                i++;

            }
            optionSpinnerFamily.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    familychildid = stringHashMapFamilyID.get((FamilyModel) familySpinnerAdapter1.getItem(i));
                    familychildstr = stringHashMapFamilyName.get((FamilyModel) familySpinnerAdapter1.getItem(i));
                    Log.e(TAG, "familychildid : " + familychildid);
                    Log.e(TAG, "familychildstr : " + familychildstr);
                    if (user_type.equals("Karobari")) {
                        if (onbehalfStr.equals("Self")) {
                            if (familychildid == null) {
                                LinerLylKarobari_AddMember.setVisibility(View.VISIBLE);
                            } else {
                                LinerLylKarobari_AddMember.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            familySpinnerAdapter1.notifyDataSetChanged();

        }

    }

    /**
     * Switches the sheet between donation modes. The branch follows user_type, and the option is
     * read from the array behind the spinner that fired: KarobariDonationOption for Karobari and
     * other types (option1Spinner), DonationOption for Donor (optionSpinner). Every option sets
     * onbehalfStr, which the pay buttons and handleCheckout read.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (user_type.equals("Karobari")) {
            if (KarobariDonationOption[i].equals("Self")) {
                // Self loads the user's own family so that one of its members can be chosen, and
                // hides the member search, since the user is the donor.
                onbehalfStr = "Self";
                selfDonor.setChecked(true);
                is_selfDonor = true;
                getFamilyMemberList(user_id);
                familySpinnerAdapter1 = new FamilySpinnerAdapter(familyList, CartActivity.this);
                optionSpinnerFamily.setAdapter(familySpinnerAdapter1);
                textview.setText("Add New Donor");
                memberText.setVisibility(View.GONE);
                spinnerLyt1.setVisibility(View.GONE);
                spinnerLyt.setVisibility(View.GONE);
                childText.setVisibility(View.VISIBLE);
                spinnerFamilyLyt.setVisibility(View.VISIBLE);
                BehalfLinearLyt.setVisibility(View.GONE);
            } else if (KarobariDonationOption[i].equals("On Behalf")) {
                // On Behalf clears any earlier member choice, family choice and search text. A new
                // member must therefore be searched and picked before the pay button's member
                // check passes.
                onbehalfStr = "On Behalf";
                selfDonor.setChecked(false);
                is_selfDonor = false;
                familyid = "";
                familystr = "";
                searchEditText.setText("");
                familychildid = "";
                familychildstr = "";
                textview.setText("Add New Donor");
                memberText.setVisibility(View.VISIBLE);
                // familyid was emptied just above, so the else branch runs here. The family row
                // stays hidden until onMemberClick loads a family.
                if (!familyid.isEmpty()) {
                    childText.setVisibility(View.VISIBLE);
                    spinnerFamilyLyt.setVisibility(View.VISIBLE);
                    spinnerLyt.setVisibility(View.GONE);
                } else {
                    childText.setVisibility(View.GONE);
                    spinnerFamilyLyt.setVisibility(View.GONE);
                    spinnerLyt.setVisibility(View.GONE);
                }

                spinnerLyt1.setVisibility(View.VISIBLE);
                BehalfLinearLyt.setVisibility(View.GONE);


            }
        } else if (user_type.equals("Donor")) {
            // Donor Self hides every behalf and occasion field; checkout then sends the stored
            // member fields as they are.
            if (DonationOption[i].equals("Self")) {
                onbehalfStr = "Self";
                behalfSpinner.setVisibility(View.GONE);
                linerLylBehalfSpinner.setVisibility(View.GONE);
                LinerLylAddMember.setVisibility(View.GONE);
                BehalfLyt.setVisibility(View.GONE);
                edtBehalf.setVisibility(View.GONE);
                OcassionLyt.setVisibility(View.GONE);
                edtOcassion.setVisibility(View.GONE);
                memberText.setVisibility(View.GONE);


            } else if (DonationOption[i].equals("On Behalf")) {
                // Donor On Behalf shows the family spinner and the add-member row. handleCheckout
                // later treats the visible spinner as the sign of this mode.
                onbehalfStr = "On Behalf";
                behalfSpinner.setVisibility(View.VISIBLE);
                linerLylBehalfSpinner.setVisibility(View.VISIBLE);
                LinerLylAddMember.setVisibility(View.VISIBLE);
                BehalfLyt.setVisibility(View.GONE);
                edtBehalf.setVisibility(View.VISIBLE);
                OcassionLyt.setVisibility(View.VISIBLE);
                edtOcassion.setVisibility(View.VISIBLE);
            } else if (DonationOption[i].equals("Other")) {
                // Donor Other asks for a typed name instead of a family member. The name field is
                // cleared here, and IsAllFill requires it at checkout.
                onbehalfStr = "Other";
                behalfSpinner.setVisibility(View.GONE);
                linerLylBehalfSpinner.setVisibility(View.GONE);
                LinerLylAddMember.setVisibility(View.GONE);
                BehalfLyt.setVisibility(View.GONE);
                edtBehalf.setVisibility(View.VISIBLE);
                OcassionLyt.setVisibility(View.VISIBLE);
                edtOcassion.setVisibility(View.VISIBLE);
                BehalfLyt.setVisibility(View.VISIBLE);
                edtBehalf.setText("");
            }
        } else {
            // Other user types follow the Karobari rules, except that On Behalf keeps any earlier
            // member, family choice and search text.
            if (KarobariDonationOption[i].equals("Self")) {
                onbehalfStr = "Self";
                selfDonor.setChecked(true);
                is_selfDonor = true;
                getFamilyMemberList(user_id);
                familySpinnerAdapter1 = new FamilySpinnerAdapter(familyList, this);
                optionSpinnerFamily.setAdapter(familySpinnerAdapter1);
                textview.setText("Add New Donor");
                memberText.setVisibility(View.GONE);
                spinnerLyt1.setVisibility(View.GONE);
                spinnerLyt.setVisibility(View.GONE);
                childText.setVisibility(View.VISIBLE);
                spinnerFamilyLyt.setVisibility(View.VISIBLE);
                BehalfLinearLyt.setVisibility(View.GONE);
            } else if (KarobariDonationOption[i].equals("On Behalf")) {
                onbehalfStr = "On Behalf";
                selfDonor.setChecked(false);
                is_selfDonor = false;
                textview.setText("Add New Donor");
                memberText.setVisibility(View.VISIBLE);
                childText.setVisibility(View.GONE);
                spinnerFamilyLyt.setVisibility(View.GONE);
                spinnerLyt.setVisibility(View.GONE);
                spinnerLyt1.setVisibility(View.VISIBLE);
                BehalfLinearLyt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes the cash flag from the first donor in the reply and stores it; a non-success code
     * stores 0. The sheet built in onCreate keeps the payment default it already chose, so the new
     * value only affects the next build.
     */
    public void getUserStatus(String user_id) {

        RetrofitClient.getInstance().getApi().get_user_status(user_id).enqueue(new Callback<MemberResponse>() {
            @Override
            public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                if (response.body() != null) {
                    Log.e(TAG, "memberResponse: " + response.body().getCode());

                    if (response.body().getCode().contains("1")) {

                        cash_enable = response.body().getDonor().get(0).getCash_enable();
                        SharedPref.setString(sharedPreferences, "CASH_ENABLE", response.body().getDonor().get(0).getCash_enable());

                    } else {
                        cash_enable = "0";
                        SharedPref.setString(sharedPreferences, "CASH_ENABLE", "0");
                    }

                }
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * Shows the loading dialog. On success it replaces cartList, sets a new CartAdapter and
     * recomputes the total. A non-success code, a reply with no body or a failure shows the
     * empty-cart views, and a non-success code also hides the bottom bar and cancels the sheet.
     */
    private void getCartList(String user_id) {
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi().cart_list(user_id).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                if (response.body() != null) {
                    Log.e(TAG, "CartonResponse: " + response.body().getCode());

                    if (response.body().getCode().contains("1")) {
                        bottomLinearLayout.setVisibility(View.VISIBLE);
                        cartLV.setVisibility(View.VISIBLE);
                        emptycarttext.setVisibility(View.GONE);
                        linerLylNoCart.setVisibility(View.GONE);
                        cartList.clear();
                        cartList.addAll(response.body().getCart());
                        // Set up the adapter
                        cartAdapter = new CartAdapter(CartActivity.this, cartList, CartActivity.this);
                        cartLV.setAdapter(cartAdapter);
                        Log.e(TAG, "CartSizeonResponse: " + cartList.size());

                        // Sums the item totals, truncating to int after each addition: items of
                        // 150.5 and 200 give 150, then 350. totalAmt then takes this value as the
                        // base for updateCart.
                        cart_total_amt = 0;
                        for (int i = 0; i < cartList.size(); i++) {
                            cart_total_amt = (int) (cart_total_amt + cartList.get(i).getTotalAmt());
                        }
                        totalTxt.setText(CartActivity.this.getResources().getString(R.string.rs) + cart_total_amt);
                        totalAmt = cart_total_amt;

                        ConfirmDialog.dismiss();

                    } else {
                        ConfirmDialog.dismiss();
                        bottomLinearLayout.setVisibility(View.GONE);
                        cartLV.setVisibility(View.GONE);
                        emptycarttext.setVisibility(View.VISIBLE);
                        linerLylNoCart.setVisibility(View.VISIBLE);
                        bottomSheetFPDialog.cancel();

                    }

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                ConfirmDialog.dismiss();
                cartLV.setVisibility(View.GONE);
                emptycarttext.setVisibility(View.VISIBLE);
                linerLylNoCart.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the new quantity and count to the server. On success it moves the total by one item
     * price instead of reloading: plus adds amt, and any other type subtracts it. With totalAmt
     * 350 and amt 99.9, plus gives 449 because of the int cast.
     */
    public void updateCart(String type, String svId, String svDonId, int qty, float amt, int count) {

        Log.e(TAG, "updateCart: " + count);

        RetrofitClient.getInstance().getApi().update_cart(user_id, svId, svDonId, qty, count).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                if (response.body() != null) {
                    if (response.body().getCode().contains("1")) {
                        if (type.equals("plus")) {
                            cart_total_amt = (int) (totalAmt + amt);
                            totalTxt.setText(CartActivity.this.getResources().getString(R.string.rs) + cart_total_amt);
                            totalAmt = cart_total_amt;
                        } else {
                            cart_total_amt = (int) (totalAmt - amt);
                            totalTxt.setText(CartActivity.this.getResources().getString(R.string.rs) + cart_total_amt);
                            totalAmt = cart_total_amt;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Asks for confirmation first. Yes sends the delete and, on success, shows the server message
     * and starts a new CartActivity in place of this one, with svId as event_type_id plus the
     * current backpage and event values. No only closes the dialog.
     */
    public void deleteCart(String svId, String svDonId) {

        // A dialog of its own: the loading dialog field stays the loading dialog.
        Dialog ConfirmDialog = new Dialog(CartActivity.this);
        ConfirmDialog.setContentView(R.layout.confirm_dialog_layout);
        ConfirmDialog.getWindow().setBackgroundDrawable(CartActivity.this.getDrawable(R.drawable.custom_dialog_background));
        ConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so only the Yes or No button closes the confirmation.
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button btnYes = ConfirmDialog.findViewById(R.id.btnYes);
        Button btnNo = ConfirmDialog.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.dismiss();

                RetrofitClient.getInstance().getApi().delete_cart(user_id, svId, svDonId).enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getCode().contains("1")) {
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(CartActivity.this, CartActivity.class);
                                intent.putExtra("backpage", backpage);
                                intent.putExtra("event_type_id", svId);
                                intent.putExtra("event_type", event_type);
                                intent.putExtra("event_date", event_date);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                    }
                });

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.dismiss();
            }
        });

        ConfirmDialog.show();
    }

    /**
     * super closes this screen first. A new dashboard or Donation_Activity is then started
     * according to backpage, and the donation case passes the event extras back so that screen
     * reopens the same event. Other backpage values, or none (the cart reopened by the payment,
     * family and member screens), only close this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if ("home".equals(backpage)) {
            Intent intent = new Intent(CartActivity.this, DashboardActivity.class);
            startActivity(intent);
        } else if ("donation".equals(backpage)) {
            Intent intent = new Intent(CartActivity.this, Donation_Activity.class);
            intent.putExtra("event_type_id", event_type_id);
            intent.putExtra("event_type", event_type);
            intent.putExtra("event_date", event_date);
            startActivity(intent);
        }

    }

    /**
     * Registers the connectivity receiver on each start. From API 33 a receiver needs an explicit
     * export flag, so the three-argument overload is used there. onStop unregisters it, so the two
     * calls must stay paired.
     */
    @Override
    protected void onStart() {

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeListener, intentFilter, RECEIVER_EXPORTED);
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

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The back row goes through onBackPressed, so it navigates exactly as the system back action
     * does.
     */
    @Override
    public void onClick(View view) {
        if (view == linearLylBack) {
            onBackPressed();
        }
    }

    /**
     * Builds the payment sheet once, in one of three shapes chosen by user_type. Karobari and
     * unknown types use karobari_donation_dialog_layout, with member search, a family spinner and
     * Cash, Cheque, Online and UPI choices. Donor uses donation_dialog_layout, with only the mode
     * spinner, the family spinner and the name and occasion fields. View fields not looked up in a
     * branch stay null for that user type.
     */
    public void setbottomSheetFPDialog() {

        if (user_type.equals("Karobari")) {
            bottomSheetFPDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
            View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.karobari_donation_dialog_layout, null);
            bottomSheetFPDialog.setContentView(bottomSheetView);
            bottomSheetFPDialog.setCancelable(true);
            bottomSheetFPDialog.setCanceledOnTouchOutside(true);
            optionSpinner = bottomSheetView.findViewById(R.id.optionSpinner);
            option1Spinner = bottomSheetView.findViewById(R.id.option1Spinner);
            optionSpinnerFamily = bottomSheetView.findViewById(R.id.optionSpinnerFamily);
            OcassionLyt = bottomSheetView.findViewById(R.id.OcassionLyt);
            edtOcassion = bottomSheetView.findViewById(R.id.edtOcassion);
            PayContinueBtn = bottomSheetView.findViewById(R.id.PayContinueBtn);
            ProgressBar bar = bottomSheetView.findViewById(R.id.progressBar);
            radioGroupPayment = bottomSheetView.findViewById(R.id.radioGroupPayment);
            rdbCash = bottomSheetView.findViewById(R.id.rdbCash);
            rdbCheque = bottomSheetView.findViewById(R.id.rdbCheque);
            rdbOnline = bottomSheetView.findViewById(R.id.rdbOnline);
            rdbUPI = bottomSheetView.findViewById(R.id.rdbUPI);

            chequeLinearLyt = bottomSheetView.findViewById(R.id.chequeLinearLyt);
            upiLinearLyt = bottomSheetView.findViewById(R.id.upiLinearLyt);
            edtBankname = bottomSheetView.findViewById(R.id.edtBankname);
            edtCheque = bottomSheetView.findViewById(R.id.edtCheque);
            edtIfsc = bottomSheetView.findViewById(R.id.edtIfsc);
            edtAccnum = bottomSheetView.findViewById(R.id.edtAccnum);
            edtChequedate = bottomSheetView.findViewById(R.id.edtChequedate);
            edtBehalf = bottomSheetView.findViewById(R.id.edtBehalf);
            BehalfLyt = bottomSheetView.findViewById(R.id.BehalfLyt);
            spinnerLyt = bottomSheetView.findViewById(R.id.spinnerLyt);
            spinnerLyt1 = bottomSheetView.findViewById(R.id.spinnerLyt1);
            spinnerFamilyLyt = bottomSheetView.findViewById(R.id.spinnerFamilyLyt);
            BehalfLinearLyt = bottomSheetView.findViewById(R.id.BehalfLinearLyt);
            chequeImage = bottomSheetView.findViewById(R.id.chequeImage);
            edtTransID = bottomSheetView.findViewById(R.id.edtTransID);
            memberText = bottomSheetView.findViewById(R.id.memberText);
            upiImage = bottomSheetView.findViewById(R.id.upiImage);
            selfDonor = bottomSheetView.findViewById(R.id.selfDonor);
            LinerLylKarobari_AddMember = bottomSheetView.findViewById(R.id.LinerLylKarobari_AddMember);
            searchEditText = bottomSheetView.findViewById(R.id.searchEditText);
            recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
            childText = bottomSheetView.findViewById(R.id.childText);
            textview = bottomSheetView.findViewById(R.id.textview);
            // Today's date is captured once here and used as the initial selection each time the
            // cheque date picker opens.
            calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DAY_OF_MONTH);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);

            // Returning true consumes every touch, so the spinner's own dropdown never opens.
            // Lifting the finger opens the searchable member dialog instead.
            optionSpinner.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSearchableDialog();
                }
                return true; // Consume the touch event
            });

            // Builds and installs a new filter after each edit. The filter rejects a whole
            // insertion when any character falls outside letters, digits, underscore, slash and
            // hyphen, so pasting ab#1 inserts nothing while ab/1 is kept.
            edtTransID.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    InputFilter filter = new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                            for (int i = start; i < end; i++) {
                                if (!"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_/-".contains(String.valueOf(source.charAt(i)))) {
                                    return "";
                                }
                            }

                            // Returning null means no changes are made
                            return null;
                        }
                    };
                    // Set filter
                    edtTransID.setFilters(new InputFilter[]{filter});
                }
            });
            edtChequedate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // monthOfYear is zero-based, hence the +1: picking the fifth day of the third
                    // month shows 5-3 followed by the year. The year, month and day fields only
                    // set where the picker opens.
                    datePicker = new DatePickerDialog(CartActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            edtChequedate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        }
                    }, year, month, day);
                    datePicker.show();

                }
            });
            // Strips anything that is not a letter, digit or whitespace, so A.B-C becomes ABC.
            // setText re-enters this watcher, but the second pass finds nothing to strip and stops
            // there. The cursor is then moved to the end.
            edtBehalf.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtBehalf.setText(filteredText);
                        edtBehalf.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            // The same stripping is applied to the occasion text, so punctuation typed there is
            // removed as it appears.
            edtOcassion.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtOcassion.setText(filteredText);
                        edtOcassion.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            // Bank name gets the same letter, digit and space rule; Bank-Name becomes BankName.
            edtBankname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtBankname.setText(filteredText);
                        edtBankname.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            // Cheque number keeps only letters, digits and spaces, so 00-12 becomes 0012.
            edtCheque.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtCheque.setText(filteredText);
                        edtCheque.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            // The same rule applies to the IFSC field, dropping punctuation and symbols while
            // keeping letters and digits.
            edtIfsc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtIfsc.setText(filteredText);
                        edtIfsc.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            // Account number keeps letters, digits and spaces, so 12.34 becomes 1234.
            edtAccnum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtAccnum.setText(filteredText);
                        edtAccnum.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            // Opens family registration with the current mode and the chosen head and family
            // member ids, tagged as Karobari coming from the cart. On return, onResumeFragments
            // reloads the cart.
            LinerLylKarobari_AddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CartActivity.this, Family_Registration_Activity.class);
                    intent.putExtra("onbehalfStr", onbehalfStr);
                    intent.putExtra("head_member_id", familyid);
                    intent.putExtra("family_member_id", familychildid);
                    intent.putExtra("type", "Karobari");
                    intent.putExtra("backpage", "cart");
                    startActivity(intent);
                }
            });
            // The checkbox writes is_selfDonor directly, so a manual change overrides the value
            // set by the mode spinner.
            selfDonor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    is_selfDonor = b;
                }
            });
            // Tapping the cheque preview goes through the permission check before the photo
            // chooser opens.
            chequeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getImagePermission();
                }
            });

            upiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getUPIImagePermission();
                }
            });
            // Cash is offered only when the stored flag is exactly 1. Otherwise the Cash button is
            // hidden and Cheque is preselected with its fields shown. paymentstr is set here as
            // well, because the group listener below is attached later and does not run for these
            // code-driven checks.
            if (cash_enable.equals("1")) {
                Log.e(TAG, "Payment : if");
                paymentstr = "Cash";
                rdbCash.setVisibility(View.VISIBLE);
                rdbCash.setChecked(true);
                chequeLinearLyt.setVisibility(View.GONE);

            } else {
                Log.e(TAG, "Payment : else");
                paymentstr = "Cheque";
                rdbCash.setVisibility(View.GONE);
                rdbCheque.setChecked(true);
                chequeLinearLyt.setVisibility(View.VISIBLE);

            }

            // Matches the checked button's label, so the layout texts must read Cash, Cheque,
            // Online and UPI exactly. Switching to Cheque or UPI also clears that slot's image
            // string and resets its preview, so a new image must be picked before a file is sent.
            radioGroupPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    paymentRadioButton = bottomSheetView.findViewById(checkedId);
                    Log.e(TAG, "onCheckedChanged: " + paymentRadioButton);
                    if (paymentRadioButton.getText().equals("Cash")) {
                        paymentstr = "Cash";
                        chequeLinearLyt.setVisibility(View.GONE);
                        upiLinearLyt.setVisibility(View.GONE);
                    } else if (paymentRadioButton.getText().equals("Cheque")) {
                        paymentstr = "Cheque";
                        chequeLinearLyt.setVisibility(View.VISIBLE);
                        upiLinearLyt.setVisibility(View.GONE);
                        UserImage = "";
                        chequeImage.setImageDrawable(getResources().getDrawable(R.drawable.goshala_logo));

                    } else if (paymentRadioButton.getText().equals("Online")) {
                        paymentstr = "Online";
                        chequeLinearLyt.setVisibility(View.GONE);
                        upiLinearLyt.setVisibility(View.GONE);
                    } else if (paymentRadioButton.getText().equals("UPI")) {
                        paymentstr = "UPI";
                        chequeLinearLyt.setVisibility(View.GONE);
                        upiLinearLyt.setVisibility(View.VISIBLE);
                        UPIImage = "";
                        upiImage.setImageDrawable(getResources().getDrawable(R.drawable.goshala_logo));
                    }
                }
            });
            // option1Spinner reports mode changes to onItemSelected, whose positions are read
            // against KarobariDonationOption.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, KarobariDonationOption);
            option1Spinner.setAdapter(adapter);
            option1Spinner.setOnItemSelectedListener(this);
            getMembers();

            // In On Behalf mode a member id is required before checkout; Self goes straight to
            // handleCheckout.
            PayContinueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (user_type.equals("Karobari")) {
                        if (onbehalfStr.contains("On Behalf")) {
                            if (familyid != null && !familyid.isEmpty()) {
                                handleCheckout();
                            } else {
                                Toast.makeText(CartActivity.this, "Select member", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            handleCheckout();
                        }
                    } else {
                        if (onbehalfStr.contains("On Behalf")) {
                            if (familyid != null && !familyid.isEmpty()) {
                                handleCheckout();
                            } else {
                                Toast.makeText(CartActivity.this, "Select member", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    Log.e(TAG, "PayContinueBtn1: " + familyid);
                    Log.e(TAG, "PayContinueBtn2: " + familystr);
                }
            });

        } else if (user_type.equals("Donor")) {


            // The Donor sheet has no payment-method choice; handleCheckout always sends Online for
            // Donor.
            bottomSheetFPDialog = new BottomSheetDialog(CartActivity.this, R.style.BottomSheetDialogTheme);
            View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.donation_dialog_layout, bottomSheetRL);
            bottomSheetFPDialog.setContentView(bottomSheetView);
            bottomSheetFPDialog.setCancelable(true);
            bottomSheetFPDialog.setCanceledOnTouchOutside(true);
            optionSpinner = bottomSheetView.findViewById(R.id.optionSpinner);
            behalfSpinner = bottomSheetView.findViewById(R.id.behalfSpinner);
            linerLylBehalfSpinner = bottomSheetView.findViewById(R.id.linerLylBehalfSpinner);
            LinerLylAddMember = bottomSheetView.findViewById(R.id.LinerLylAddMember);
            BehalfLyt = bottomSheetView.findViewById(R.id.BehalfLyt);
            memberText = bottomSheetView.findViewById(R.id.memberText);
            edtBehalf = bottomSheetView.findViewById(R.id.edtBehalf);
            OcassionLyt = bottomSheetView.findViewById(R.id.OcassionLyt);
            edtOcassion = bottomSheetView.findViewById(R.id.edtOcassion);
            PayContinueBtn = bottomSheetView.findViewById(R.id.PayContinueBtn);
            ProgressBar bar = bottomSheetView.findViewById(R.id.progressBar);

            edtBehalf.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtBehalf.setText(filteredText);
                        edtBehalf.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            edtOcassion.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtOcassion.setText(filteredText);
                        edtOcassion.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });

            // Here optionSpinner is a plain dropdown over DonationOption that reports to
            // onItemSelected. Only the other variants replace its touch handling with the search
            // dialog.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, DonationOption);
            optionSpinner.setAdapter(adapter);
            optionSpinner.setOnItemSelectedListener(this);
            // Donor registration passes only the type and the return page, with no member ids.
            LinerLylAddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CartActivity.this, Family_Registration_Activity.class);
                    intent.putExtra("type", "Donor");
                    intent.putExtra("backpage", "cart");
                    startActivity(intent);
                }
            });
            // Queues the family request, then immediately builds behalfSpinner's adapter over
            // familyList. The callback later refills the list and notifies this adapter in
            // setFamilyList.
            getFamilyList(user_id);
            familySpinnerAdapter = new FamilySpinnerAdapter(familyList, CartActivity.this);
            behalfSpinner.setAdapter(familySpinnerAdapter);
            // On Behalf needs a chosen family member. Self and Other go straight to
            // handleCheckout, which checks the Other name itself.
            PayContinueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onbehalfStr.contains("On Behalf")) {
                        if (familyid != null && !familyid.isEmpty()) {
                            handleCheckout();
                        } else {
                            Toast.makeText(CartActivity.this, "Select member", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        handleCheckout();
                    }

                }
            });

        } else {
            // Unknown user types get the Karobari layout and listeners, with three differences:
            // Cheque and UPI keep an earlier picked image, the option spinner's On Behalf keeps
            // earlier choices, and the pay button acts only in On Behalf mode.
            bottomSheetFPDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
            View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.karobari_donation_dialog_layout, bottomSheetRL);
            bottomSheetFPDialog.setContentView(bottomSheetView);
            bottomSheetFPDialog.setCancelable(true);
            bottomSheetFPDialog.setCanceledOnTouchOutside(true);
            optionSpinner = bottomSheetView.findViewById(R.id.optionSpinner);
            option1Spinner = bottomSheetView.findViewById(R.id.option1Spinner);
            optionSpinnerFamily = bottomSheetView.findViewById(R.id.optionSpinnerFamily);
            OcassionLyt = bottomSheetView.findViewById(R.id.OcassionLyt);
            edtOcassion = bottomSheetView.findViewById(R.id.edtOcassion);
            PayContinueBtn = bottomSheetView.findViewById(R.id.PayContinueBtn);
            ProgressBar bar = bottomSheetView.findViewById(R.id.progressBar);


            radioGroupPayment = bottomSheetView.findViewById(R.id.radioGroupPayment);
            rdbCash = bottomSheetView.findViewById(R.id.rdbCash);
            rdbCheque = bottomSheetView.findViewById(R.id.rdbCheque);
            rdbOnline = bottomSheetView.findViewById(R.id.rdbOnline);
            rdbUPI = bottomSheetView.findViewById(R.id.rdbUPI);

            chequeLinearLyt = bottomSheetView.findViewById(R.id.chequeLinearLyt);
            upiLinearLyt = bottomSheetView.findViewById(R.id.upiLinearLyt);
            edtBankname = bottomSheetView.findViewById(R.id.edtBankname);
            edtCheque = bottomSheetView.findViewById(R.id.edtCheque);
            edtIfsc = bottomSheetView.findViewById(R.id.edtIfsc);
            edtAccnum = bottomSheetView.findViewById(R.id.edtAccnum);
            edtChequedate = bottomSheetView.findViewById(R.id.edtChequedate);
            edtBehalf = bottomSheetView.findViewById(R.id.edtBehalf);
            BehalfLyt = bottomSheetView.findViewById(R.id.BehalfLyt);
            spinnerLyt = bottomSheetView.findViewById(R.id.spinnerLyt);
            spinnerLyt1 = bottomSheetView.findViewById(R.id.spinnerLyt1);
            spinnerFamilyLyt = bottomSheetView.findViewById(R.id.spinnerFamilyLyt);
            BehalfLinearLyt = bottomSheetView.findViewById(R.id.BehalfLinearLyt);
            chequeImage = bottomSheetView.findViewById(R.id.chequeImage);
            edtTransID = bottomSheetView.findViewById(R.id.edtTransID);
            upiImage = bottomSheetView.findViewById(R.id.upiImage);
            selfDonor = bottomSheetView.findViewById(R.id.selfDonor);
            LinerLylKarobari_AddMember = bottomSheetView.findViewById(R.id.LinerLylKarobari_AddMember);
            searchEditText = bottomSheetView.findViewById(R.id.searchEditText);
            recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
            memberText = bottomSheetView.findViewById(R.id.memberText);
            childText = bottomSheetView.findViewById(R.id.childText);
            textview = bottomSheetView.findViewById(R.id.textview);
            calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DAY_OF_MONTH);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);

            optionSpinner.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSearchableDialog();
                }
                return true; // Consume the touch event
            });


            // Same transaction-id character filter as the Karobari sheet: letters, digits,
            // underscore, slash and hyphen.
            edtTransID.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    InputFilter filter = new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                            for (int i = start; i < end; i++) {
                                if (!"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_/-".contains(String.valueOf(source.charAt(i)))) {
                                    return "";
                                }
                            }

                            // Returning null means no changes are made
                            return null;
                        }
                    };
                    // Set filter
                    edtTransID.setFilters(new InputFilter[]{filter});
                }
            });
            // Same date picker as the Karobari sheet, again adding 1 to the zero-based month.
            edtChequedate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    datePicker = new DatePickerDialog(CartActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            edtChequedate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        }
                    }, year, month, day);
                    datePicker.show();

                }
            });

            edtBehalf.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtBehalf.setText(filteredText);
                        edtBehalf.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            edtOcassion.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtOcassion.setText(filteredText);
                        edtOcassion.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            edtBankname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtBankname.setText(filteredText);
                        edtBankname.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            edtCheque.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtCheque.setText(filteredText);
                        edtCheque.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            edtIfsc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtIfsc.setText(filteredText);
                        edtIfsc.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            edtAccnum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String filteredText = s.toString().replaceAll("[^\\p{L}\\p{N}\\s]", "");
                    if (!s.toString().equals(filteredText)) {
                        edtAccnum.setText(filteredText);
                        edtAccnum.setSelection(filteredText.length()); // Set cursor at the end of the text
                    }
                }
            });
            // Registration is tagged Karobari here too, with the current mode and member ids.
            LinerLylKarobari_AddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CartActivity.this, Family_Registration_Activity.class);
                    intent.putExtra("onbehalfStr", onbehalfStr);
                    intent.putExtra("head_member_id", familyid);
                    intent.putExtra("family_member_id", familychildid);
                    intent.putExtra("type", "Karobari");
                    intent.putExtra("backpage", "cart");
                    startActivity(intent);
                }
            });
            selfDonor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    is_selfDonor = b;
                }
            });
            chequeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getImagePermission();
                }
            });

            upiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getUPIImagePermission();
                }
            });
            // Same cash rule as the Karobari sheet: only a flag of exactly 1 shows and preselects
            // Cash.
            if (cash_enable.equals("1")) {
                Log.e(TAG, "Payment : if");
                paymentstr = "Cash";
                rdbCash.setVisibility(View.VISIBLE);
                rdbCash.setChecked(true);
                chequeLinearLyt.setVisibility(View.GONE);

            } else {
                Log.e(TAG, "Payment : else");
                paymentstr = "Cheque";
                rdbCash.setVisibility(View.GONE);
                rdbCheque.setChecked(true);
                chequeLinearLyt.setVisibility(View.VISIBLE);

            }

            // Unlike the Karobari listener, switching to Cheque or UPI here keeps any earlier
            // image string and preview.
            radioGroupPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    paymentRadioButton = bottomSheetView.findViewById(checkedId);
                    Log.e(TAG, "onCheckedChanged: " + paymentRadioButton);
                    if (paymentRadioButton.getText().equals("Cash")) {
                        paymentstr = "Cash";
                        chequeLinearLyt.setVisibility(View.GONE);
                        upiLinearLyt.setVisibility(View.GONE);
                    } else if (paymentRadioButton.getText().equals("Cheque")) {
                        paymentstr = "Cheque";
                        chequeLinearLyt.setVisibility(View.VISIBLE);
                        upiLinearLyt.setVisibility(View.GONE);

                    } else if (paymentRadioButton.getText().equals("Online")) {
                        paymentstr = "Online";
                        chequeLinearLyt.setVisibility(View.GONE);
                        upiLinearLyt.setVisibility(View.GONE);
                    } else if (paymentRadioButton.getText().equals("UPI")) {
                        paymentstr = "UPI";
                        chequeLinearLyt.setVisibility(View.GONE);
                        upiLinearLyt.setVisibility(View.VISIBLE);
                    }
                }
            });
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, KarobariDonationOption);
            option1Spinner.setAdapter(adapter);
            option1Spinner.setOnItemSelectedListener(this);
            getMembers();

            // Only On Behalf with a chosen member reaches checkout. In Self mode this button does
            // nothing beyond logging.
            PayContinueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e(TAG, "PayContinueBtn1: " + familyid);
                    Log.e(TAG, "PayContinueBtn2: " + familystr);
                    if (onbehalfStr.contains("On Behalf")) {
                        if (familyid != null && !familyid.isEmpty()) {
                            handleCheckout();
                        } else {
                            Toast.makeText(CartActivity.this, "Select member", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }

        // Karobari sheets open in On Behalf mode. The spinner moves to position 1, and the state
        // onItemSelected would set is applied directly, so the sheet is consistent before any
        // selection callback runs.
        if (user_type.equals("Karobari")) {
            option1Spinner.setSelection(1);
            onbehalfStr = "On Behalf";
            selfDonor.setChecked(false);
            is_selfDonor = false;
            textview.setText("Add New Donor");
            memberText.setVisibility(View.VISIBLE);
            childText.setVisibility(View.GONE);
            spinnerFamilyLyt.setVisibility(View.GONE);
            spinnerLyt.setVisibility(View.GONE);
            spinnerLyt1.setVisibility(View.VISIBLE);
            BehalfLinearLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the sheet and forwards it to PaymentActivity. For Karobari and other types it
     * branches on paymentstr: Cheque requires bank name, number and date and attaches the saved
     * image path; UPI requires a transaction id and attaches its image path; Cash and Online send
     * only the common fields. Donor always sends Online and branches on whether the family spinner
     * is shown and on the Other mode.
     */
    public void handleCheckout() {
        if (user_type.equals("Karobari")) {
            if (paymentstr.equals("Cheque")) {
                if (IsAllFillCheque()) {
                    Log.e(TAG, "handleCheckout: " + UserImage);
                    ConfirmDialog.show();
                    String imagePath = "";
                    // An empty UserImage means no cheque image is current, so the path extra stays
                    // empty and no file is written. Otherwise the shared bitmap is written to the
                    // cache file and its path is sent.
                    if (!UserImage.isEmpty()) {
                        imagePath = saveBitmapToFile(ChecUpipayment);
                    }

                    Intent chequeintent = new Intent(CartActivity.this, PaymentActivity.class);
                    chequeintent.putExtra("user_role", user_role);
                    chequeintent.putExtra("user_type", user_type);
                    // amount is totalAmt, the total kept current by getCartList and updateCart.
                    chequeintent.putExtra("amount", totalAmt);
                    chequeintent.putExtra("familyid", familyid);
                    chequeintent.putExtra("familystr", familystr);
                    chequeintent.putExtra("familychildid", familychildid);
                    chequeintent.putExtra("familychildstr", familychildstr);
                    chequeintent.putExtra("onbehalfStr", onbehalfStr);
                    chequeintent.putExtra("ocassionStr", edtOcassion.getText().toString());
                    chequeintent.putExtra("paymentstr", paymentstr);
                    chequeintent.putExtra("bankname", edtBankname.getText().toString());
                    chequeintent.putExtra("chequenum", edtCheque.getText().toString());
                    chequeintent.putExtra("ifsccode", edtIfsc.getText().toString());
                    chequeintent.putExtra("accnum", edtAccnum.getText().toString());
                    chequeintent.putExtra("chequedate", edtChequedate.getText().toString());
                    chequeintent.putExtra("chequeimage", imagePath);
                    chequeintent.putExtra("behalfname", edtBehalf.getText().toString());
                    chequeintent.putExtra("is_selfDonor", is_selfDonor);
                    // Closes the sheet and the loading dialog before leaving, so neither is still
                    // showing when the user returns.
                    bottomSheetFPDialog.cancel();
                    ConfirmDialog.cancel();
                    startActivity(chequeintent);

                }
            } else if (paymentstr.equals("UPI")) {
                Log.e(TAG, "handleCheckout: " + UPIImage);
                if (IsAllFillUPI()) {
                    ConfirmDialog.show();
                    String imagePath = "";
                    // As with cheque, the UPI bitmap is written only when an image string is
                    // present; otherwise an empty path is sent.
                    if (!UPIImage.isEmpty()) {

                        imagePath = saveBitmapToFile(ChecUpipayment);
                    }
                    Intent chequeintent = new Intent(CartActivity.this, PaymentActivity.class);
                    chequeintent.putExtra("user_role", user_role);
                    chequeintent.putExtra("user_type", user_type);
                    chequeintent.putExtra("amount", totalAmt);
                    chequeintent.putExtra("familyid", familyid);
                    chequeintent.putExtra("familystr", familystr);
                    chequeintent.putExtra("familychildid", familychildid);
                    chequeintent.putExtra("familychildstr", familychildstr);
                    chequeintent.putExtra("onbehalfStr", onbehalfStr);
                    chequeintent.putExtra("ocassionStr", edtOcassion.getText().toString());
                    chequeintent.putExtra("paymentstr", paymentstr);
                    chequeintent.putExtra("transid", edtTransID.getText().toString());
                    chequeintent.putExtra("upiimage", imagePath);
                    chequeintent.putExtra("behalfname", edtBehalf.getText().toString());
                    chequeintent.putExtra("is_selfDonor", is_selfDonor);
                    bottomSheetFPDialog.cancel();
                    ConfirmDialog.hide();
                    startActivity(chequeintent);
                }
            } else {
                // Cash and Online need no extra checks and carry no bank, transaction or image
                // extras.
                ConfirmDialog.show();
                Intent paymentintent = new Intent(CartActivity.this, PaymentActivity.class);
                paymentintent.putExtra("user_role", user_role);
                paymentintent.putExtra("user_type", user_type);
                paymentintent.putExtra("amount", totalAmt);
                paymentintent.putExtra("familyid", familyid);
                paymentintent.putExtra("familystr", familystr);
                paymentintent.putExtra("familychildid", familychildid);
                paymentintent.putExtra("familychildstr", familychildstr);
                paymentintent.putExtra("onbehalfStr", onbehalfStr);
                paymentintent.putExtra("ocassionStr", edtOcassion.getText().toString());
                paymentintent.putExtra("paymentstr", paymentstr);
                paymentintent.putExtra("behalfname", edtBehalf.getText().toString());
                paymentintent.putExtra("is_selfDonor", is_selfDonor);
                bottomSheetFPDialog.cancel();
                ConfirmDialog.hide();
                startActivity(paymentintent);
            }

        } else if (user_type.equals("Donor")) {
            // A visible behalf spinner means On Behalf was chosen. While no family load has
            // succeeded, the count is 0 and the user is offered family registration instead of
            // payment.
            if (linerLylBehalfSpinner.getVisibility() == View.VISIBLE) {
                if (FamiluMemberCount == 0) {
                    new AlertDialog.Builder(CartActivity.this)
                            .setTitle("No Family Members")
                            .setMessage("You don't have any family members. Please add a family member.")
                            .setPositiveButton("Add Family Member", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Redirect to the page where you can add family members
                                    Intent intent = new Intent(CartActivity.this, Family_Registration_Activity.class);
                                    intent.putExtra("backpage", "cart");
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .show();
                } else {
                    ConfirmDialog.show();
                    Intent paymentintent = new Intent(CartActivity.this, PaymentActivity.class);
                    paymentintent.putExtra("amount", totalAmt);
                    // Other sends the typed name; any other mode sends the chosen member id and
                    // name.
                    if (onbehalfStr.equals("Other")) {
                        if (IsAllFill()) {
                            paymentintent.putExtra("behalfname", edtBehalf.getText().toString());

                        } else {
                            new AlertDialog.Builder(CartActivity.this)
                                    .setTitle("Incomplete Form")
                                    .setMessage("Please fill in all required fields.")
                                    .setPositiveButton("OK", null)
                                    .show();
                            return;
                        }
                    } else {
                        paymentintent.putExtra("familyid", familyid);
                        paymentintent.putExtra("familystr", familystr);
                    }
                    paymentintent.putExtra("onbehalfStr", onbehalfStr);
                    paymentintent.putExtra("user_type", user_type);
                    paymentintent.putExtra("ocassionStr", edtOcassion.getText().toString());
                    paymentintent.putExtra("paymentstr", "Online");
                    bottomSheetFPDialog.cancel();
                    ConfirmDialog.hide();
                    startActivity(paymentintent);
                }
            } else {
                // Self and Other reach this point. Other needs the typed name, while Self sends
                // the stored member fields, which may still be empty.
                if (onbehalfStr.equals("Other")) {
                    if (IsAllFill()) {
                        ConfirmDialog.show();
                        Intent paymentintent = new Intent(CartActivity.this, PaymentActivity.class);
                        paymentintent.putExtra("amount", totalAmt);
                        paymentintent.putExtra("behalfname", edtBehalf.getText().toString());
                        paymentintent.putExtra("onbehalfStr", onbehalfStr);
                        paymentintent.putExtra("ocassionStr", edtOcassion.getText().toString());
                        paymentintent.putExtra("paymentstr", "Online");
                        paymentintent.putExtra("user_type", user_type);
                        bottomSheetFPDialog.cancel();
                        ConfirmDialog.hide();
                        startActivity(paymentintent);
                    } else {
                        new AlertDialog.Builder(CartActivity.this)
                                .setTitle("Incomplete Form")
                                .setMessage("Please fill in all required fields.")
                                .setPositiveButton("OK", null)
                                .show();
                    }

                } else {
                    ConfirmDialog.show();
                    Intent paymentintent = new Intent(CartActivity.this, PaymentActivity.class);
                    paymentintent.putExtra("user_role", user_role);
                    paymentintent.putExtra("user_type", user_type);
                    paymentintent.putExtra("amount", totalAmt);
                    paymentintent.putExtra("familyid", familyid);
                    paymentintent.putExtra("familystr", familystr);
                    paymentintent.putExtra("onbehalfStr", onbehalfStr);
                    paymentintent.putExtra("ocassionStr", edtOcassion.getText().toString());
                    paymentintent.putExtra("paymentstr", "Online");
                    bottomSheetFPDialog.cancel();
                    ConfirmDialog.hide();
                    startActivity(paymentintent);
                }
            }

        } else {
            // Unknown user types follow the same cheque, UPI and other branches as Karobari.
            if (paymentstr.equals("Cheque")) {
                if (IsAllFillCheque()) {
                    Log.e(TAG, "handleCheckout: " + UserImage);
                    ConfirmDialog.show();
                    String imagePath = "";
                    if (!UserImage.isEmpty()) {
                        imagePath = saveBitmapToFile(ChecUpipayment);
                    }

                    Intent chequeintent = new Intent(CartActivity.this, PaymentActivity.class);
                    chequeintent.putExtra("user_role", user_role);
                    chequeintent.putExtra("user_type", user_type);
                    chequeintent.putExtra("amount", totalAmt);
                    chequeintent.putExtra("familyid", familyid);
                    chequeintent.putExtra("familystr", familystr);
                    chequeintent.putExtra("familychildid", familychildid);
                    chequeintent.putExtra("familychildstr", familychildstr);
                    chequeintent.putExtra("onbehalfStr", onbehalfStr);
                    chequeintent.putExtra("ocassionStr", edtOcassion.getText().toString());
                    chequeintent.putExtra("paymentstr", paymentstr);
                    chequeintent.putExtra("bankname", edtBankname.getText().toString());
                    chequeintent.putExtra("chequenum", edtCheque.getText().toString());
                    chequeintent.putExtra("ifsccode", edtIfsc.getText().toString());
                    chequeintent.putExtra("accnum", edtAccnum.getText().toString());
                    chequeintent.putExtra("chequedate", edtChequedate.getText().toString());
                    chequeintent.putExtra("chequeimage", imagePath);
                    chequeintent.putExtra("behalfname", edtBehalf.getText().toString());
                    chequeintent.putExtra("is_selfDonor", is_selfDonor);
                    bottomSheetFPDialog.cancel();
                    ConfirmDialog.hide();
                    startActivity(chequeintent);

                }
            } else if (paymentstr.equals("UPI")) {
                Log.e(TAG, "handleCheckout: " + UPIImage);
                if (IsAllFillUPI()) {
                    ConfirmDialog.show();
                    String imagePath = "";
                    if (!UPIImage.isEmpty()) {

                        imagePath = saveBitmapToFile(ChecUpipayment);
                    }
                    Intent chequeintent = new Intent(CartActivity.this, PaymentActivity.class);
                    chequeintent.putExtra("user_role", user_role);
                    chequeintent.putExtra("user_type", user_type);
                    chequeintent.putExtra("amount", totalAmt);
                    chequeintent.putExtra("familyid", familyid);
                    chequeintent.putExtra("familystr", familystr);
                    chequeintent.putExtra("familychildid", familychildid);
                    chequeintent.putExtra("familychildstr", familychildstr);
                    chequeintent.putExtra("onbehalfStr", onbehalfStr);
                    chequeintent.putExtra("ocassionStr", edtOcassion.getText().toString());
                    chequeintent.putExtra("paymentstr", paymentstr);
                    chequeintent.putExtra("transid", edtTransID.getText().toString());
                    chequeintent.putExtra("upiimage", imagePath);
                    chequeintent.putExtra("behalfname", edtBehalf.getText().toString());
                    chequeintent.putExtra("is_selfDonor", is_selfDonor);
                    bottomSheetFPDialog.cancel();
                    ConfirmDialog.hide();
                    startActivity(chequeintent);
                }
            } else {
                ConfirmDialog.show();
                Intent paymentintent = new Intent(CartActivity.this, PaymentActivity.class);
                paymentintent.putExtra("user_role", user_role);
                paymentintent.putExtra("user_type", user_type);
                paymentintent.putExtra("amount", totalAmt);
                paymentintent.putExtra("familyid", familyid);
                paymentintent.putExtra("familystr", familystr);
                paymentintent.putExtra("familychildid", familychildid);
                paymentintent.putExtra("familychildstr", familychildstr);
                paymentintent.putExtra("onbehalfStr", onbehalfStr);
                paymentintent.putExtra("ocassionStr", edtOcassion.getText().toString());
                paymentintent.putExtra("paymentstr", paymentstr);
                paymentintent.putExtra("behalfname", edtBehalf.getText().toString());
                paymentintent.putExtra("is_selfDonor", is_selfDonor);
                bottomSheetFPDialog.cancel();
                ConfirmDialog.hide();
                startActivity(paymentintent);
            }
        }

    }

    /**
     * Writes the bitmap as PNG to a fixed image.png in the app's external files directory and
     * returns a file Uri, or null if writing throws. Each call overwrites the previous file.
     */
    private Uri saveBitmapToFile1(Bitmap bitmap) {
        try {
            File file = new File(getExternalFilesDir(null), "image.png");

            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks bank name, cheque number and date in that order, and marks only the first empty one
     * with an error and focus. IFSC and account number are read into fields but not required.
     */
    private boolean IsAllFillCheque() {

        BanknameStr = edtBankname.getText().toString().trim();
        ChequeStr = edtCheque.getText().toString().trim();
        IfscStr = edtIfsc.getText().toString().trim();
        ChequedateStr = edtChequedate.getText().toString().trim();
        AccnumStr = edtAccnum.getText().toString().trim();

        if (BanknameStr.isEmpty()) {

            edtBankname.setError("Enter Bank Name");
            edtBankname.requestFocus();
        } else if (ChequeStr.isEmpty()) {
            edtCheque.setError("Cheque No. cannot be empty");
            edtCheque.requestFocus();
        } else if (ChequedateStr.isEmpty()) {
            edtChequedate.setError("Date cannot be empty");
            edtChequedate.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Requires a non-blank transaction id; the image is optional, since checkout sends an empty
     * path when none was picked.
     */
    private boolean IsAllFillUPI() {

        UPIidStr = edtTransID.getText().toString().trim();

        if (UPIidStr.isEmpty()) {

            edtTransID.setError("UPI Transactino ID cannot be empty");
            edtTransID.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Searches members on the server and replaces memberAdapter's list with the reply. The watcher
     * already blocks queries shorter than three characters, so the empty-string check here is a
     * second guard.
     */
    private void filterMembers(String query) {
        if (!query.equals("")) {

            RetrofitClient.getInstance().getApi().member_list_seach(query).enqueue(new Callback<MemberResponse>() {
                @Override
                public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                    if (response.body() != null) {
                        Log.e(TAG, "MemberonResponse: " + response.body().getCode());
                        if (response.body().getCode().contains("1")) {
                            List<FamilyModel> list = new ArrayList<>();
                            list.clear();
                            list = response.body().getDonor();

                            memberAdapter.updateList(list);
                        }
                    }
                }

                @Override
                public void onFailure(Call<MemberResponse> call, Throwable t) {
                    Log.e(TAG, "onFailure: " + t.getMessage());
                }
            });

        }
    }

    /**
     * Records the picked member as head and writes the name and mobile into the search field,
     * which runs the search watcher again. In On Behalf mode the member's family is fetched into
     * optionSpinnerFamily; in other modes the family row is hidden.
     */
    @Override
    public void onMemberClick(FamilyModel member) {
        familyid = member.getMemberId();
        familystr = member.getMemberName();
        searchEditText.setText(member.getMemberName() + " " + member.getMemberMobile());
        if (onbehalfStr.equals("On Behalf")) {
            getFamilyMemberList(familyid);
            familySpinnerAdapter1 = new FamilySpinnerAdapter(familyList, CartActivity.this);
            optionSpinnerFamily.setAdapter(familySpinnerAdapter1);
        } else {
            childText.setVisibility(View.GONE);
            spinnerFamilyLyt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Declared here but assigned in onCreate. bottomLinearLayout stays hidden until getCartList
     * loads a cart with items. PayContinueBtn is looked up in each sheet variant.
     */
    LinearLayout bottomLinearLayout;
    Button PayContinueBtn;
}
