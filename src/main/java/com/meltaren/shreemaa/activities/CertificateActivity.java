/*
 * Shows the certificate gallery: a horizontal list of certificates fetched from the server, with
 * one certificate enlarged above it. initView binds the views and starts the request in
 * setListData. A successful, non-empty reply fills the shared list, builds the adapter with this
 * activity as its item-click listener and shows the first entry. An empty reply or a failure shows
 * the no-certificate placeholder instead. Tapping a list item calls back into onClick with that
 * model to swap the large image and caption, and a pinch scales the large image.
 */
package com.meltaren.shreemaa.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.CertificateAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.constance.ZoomableImageView;
import com.meltaren.shreemaa.model.certificate.CertificateDetailsModel;
import com.meltaren.shreemaa.model.certificate.CertificateResponseModel;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificateActivity extends AppCompatActivity implements View.OnClickListener, CertificateAdapter.ItemClickListener {

    ImageView certificateImage, scrollLeftButton, scrollRightButton;
    CertificateAdapter certificateAdapter;
    RecyclerView recyclerViewMainCertificate;
    RelativeLayout relativeCertificate;
    LinearLayout linearLylBack, linerLylNoCertificate;
    SharedPreferences sharedPreferences;
    TextView txtCertificate, txtNoCertificate;
    String user_id, user_name;
    /**
     * Cleared and refilled in place on each successful response. The adapter is given this same
     * list object.
     */
    List<CertificateDetailsModel> certificateDetailsModels = new ArrayList<>();
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    /**
     * Receives every touch that reaches the activity. Its ScaleListener changes the scale of the
     * large image.
     */
    private ScaleGestureDetector scaleGestureDetector;
    ZoomableImageView recyclerImage;

    /**
     * Running zoom of the large certificate image. It carries over from one pinch gesture to the
     * next rather than resetting for each one.
     */
    private float mScaleFactor = 1.0f;
    private Dialog ConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);

        initView();

        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());


    }

    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPreferences = SharedPref.getSharedPref(this);
        ConstanceMethod.Fullscreen(sharedPreferences, this);

        user_id = sharedPreferences.getString("USER_ID", "");
        user_name = sharedPreferences.getString("USER_NAME", "");

        recyclerViewMainCertificate = findViewById(R.id.recyclerViewMainCertificate);
        relativeCertificate = findViewById(R.id.relativeCertificate);
        recyclerImage = findViewById(R.id.recyclerImage);

        certificateImage = findViewById(R.id.certificateImage);
        txtCertificate = findViewById(R.id.txtCertificate);
        txtNoCertificate = findViewById(R.id.txtNoCertificate);
        linerLylNoCertificate = findViewById(R.id.linerLylNoCertificate);
        linearLylBack = findViewById(R.id.linearLylBack);
        scrollLeftButton = findViewById(R.id.scrollLeftButton);
        scrollRightButton = findViewById(R.id.scrollRightButton);

        // The placeholder starts visible and stays on screen until a non-empty gallery arrives. A
        // null response body never hides it.
        linerLylNoCertificate.setVisibility(View.VISIBLE);
        linearLylBack.setOnClickListener(this);

        // The request starts before the layout manager is set. This order works because the
        // adapter is only attached later, inside the response callback.
        setListData();
        // Tells RecyclerView that changes in adapter contents do not change its own size, so it
        // can skip a full re-layout when items change.
        recyclerViewMainCertificate.setHasFixedSize(true);
        recyclerViewMainCertificate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        ConstanceMethod.ValidateLogin(this);

        // Each arrow tap scrolls the horizontal list by 100 pixels, negative to the left and
        // positive to the right.
        scrollLeftButton.setOnClickListener(v -> recyclerViewMainCertificate.smoothScrollBy(-100, 0));

        scrollRightButton.setOnClickListener(v -> recyclerViewMainCertificate.smoothScrollBy(100, 0));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach the activity. Returning true marks each
        // such event as handled.
        scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Multiplies the running scale by each step's factor, so the zoom compounds. For example,
     * starting from 1.0, steps of 1.5 and then 2.0 give 3.0, and a further step of 4.0 would give
     * 12.0, which is clamped to 10.0.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            // Applying the same factor to both axes keeps the aspect ratio. Only certificateImage
            // is scaled, not the list or recyclerImage.
            certificateImage.setScaleX(mScaleFactor);
            certificateImage.setScaleY(mScaleFactor);
            return true;
        }
    }

    private void setListData() {

        // The dialog is created here, before the request, because both callbacks dismiss this
        // instance. It is non-cancelable, so the screen stays blocked until a reply or a failure
        // arrives.
        ConfirmDialog = new Dialog(this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();

        Call<CertificateResponseModel> call = RetrofitClient.getInstance().getApi().get_certificates();
        call.enqueue(new Callback<CertificateResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<CertificateResponseModel> call, @NonNull Response<CertificateResponseModel> response) {
                // A null body, which Retrofit returns for a non-success HTTP status, only closes
                // the dialog and leaves the placeholder state set in initView.
                if (response.body() != null) {
                    // Success is any code that contains the digit 1, which is the same rule the
                    // about screen uses, with at least one gallery item; an empty gallery shows
                    // the no-certificate message.
                    if (response.body().getCode().contains("1") && !response.body().getGallery().isEmpty()) {

                        relativeCertificate.setVisibility(View.VISIBLE);
                        txtNoCertificate.setVisibility(View.GONE);
                        linerLylNoCertificate.setVisibility(View.GONE);

                        certificateDetailsModels.clear();
                        certificateDetailsModels.addAll(response.body().getGallery());
                        // The activity is passed as both the context and the item-click listener,
                        // so taps on list items come back to onClick(CertificateDetailsModel).
                        certificateAdapter = new CertificateAdapter(CertificateActivity.this, certificateDetailsModels, CertificateActivity.this);

                        // The first certificate is shown by default; the check above makes sure
                        // index 0 exists.
                        String certificate_url = RetrofitClient.BASE_URL + "uploads/about/" + certificateDetailsModels.get(0).getImage();
                        String certificate_String = certificateDetailsModels.get(0).getName();
                        PicassoClient.showImage(CertificateActivity.this, certificate_url, certificateImage);
                        txtCertificate.setText(certificate_String);

                        recyclerViewMainCertificate.setAdapter(certificateAdapter);

                        ConfirmDialog.dismiss();
                    } else {
                        ConfirmDialog.dismiss();
                        // onFailure makes the same three visibility changes, so both paths end
                        // with the gallery hidden and the placeholder and its text shown.
                        relativeCertificate.setVisibility(View.GONE);
                        txtNoCertificate.setVisibility(View.VISIBLE);
                        linerLylNoCertificate.setVisibility(View.VISIBLE);
                    }
                } else {
                    ConfirmDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CertificateResponseModel> call, @NonNull Throwable t) {
                ConfirmDialog.dismiss();
                relativeCertificate.setVisibility(View.GONE);
                txtNoCertificate.setVisibility(View.VISIBLE);
                linerLylNoCertificate.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onStart() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the receiver is registered with an explicit export flag. Earlier
            // versions use the overload without the flag.
            this.registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the back row uses this View listener. List taps arrive through the model overload
        // below.
        if (v == linearLylBack) {
            onBackPressed();
        }
    }


    /**
     * Builds the URL the same way as the first-item display in setListData, then replaces the
     * large image and its caption. The zoom factor is left unchanged, so a newly picked
     * certificate keeps the current scale.
     */
    @Override
    public void onClick(CertificateDetailsModel certificateDetailsModel) {
        String certificate_url = RetrofitClient.BASE_URL + "uploads/about/" + certificateDetailsModel.getImage();
        String certificate_String = certificateDetailsModel.getName();
        PicassoClient.showImage(CertificateActivity.this, certificate_url, certificateImage);
        txtCertificate.setText(certificate_String);
    }

}
