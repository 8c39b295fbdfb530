/*
 * Shows the organisation's about page. On creation it binds the views, opens a non-cancelable
 * loading dialog and requests the about data through the shared Retrofit client. A successful
 * response fills the title, the image and three HTML-rendered text blocks from the first returned
 * entry, and every outcome of the request closes the dialog. A connectivity receiver stays
 * registered while the activity is started. Taps on the contact rows open external mail, web and
 * store links through view intents.
 */
package com.meltaren.shreemaa.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.model.about.AboutDetailsModel;
import com.meltaren.shreemaa.model.about.AboutResponseModel;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUs_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Registered in onStart and unregistered in onStop. The two calls must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    LinearLayout linearLylBack, lylPlayStore, lylGmail, lylWebsite, lylFacebook, lylInstagram, lylYoutube;
    TextView txtVersion, txtAboutUsTitle, txtAboutUsDesc, txtVisionDesc, txtMissionDesc;
    ImageView imgMainImage;
    /**
     * Starts as an empty list so the field is not null before the request returns. A successful
     * response replaces it with the list from the response body.
     */
    private List<AboutDetailsModel> aboutUs = new ArrayList<>();
    /**
     * Loading dialog shown while the about request is in flight. setDetails closes it on success,
     * and the callbacks close it directly on every other outcome.
     */
    private Dialog ConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_about_us);

        linearLylBack = findViewById(R.id.linearLylBack);
        linearLylBack.setOnClickListener(this);

        lylGmail = findViewById(R.id.lylGmail);
        lylWebsite = findViewById(R.id.lylWebsite);

        lylFacebook = findViewById(R.id.lylFacebook);
        lylInstagram = findViewById(R.id.lylInstagram);
        lylPlayStore = findViewById(R.id.lylPlayStore);
        lylYoutube = findViewById(R.id.lylYoutube);

        txtVersion = findViewById(R.id.txtVersion);
        txtAboutUsTitle = findViewById(R.id.txtAboutUsTitle);
        txtAboutUsDesc = findViewById(R.id.txtAboutUsDesc);
        txtVisionDesc = findViewById(R.id.txtVisionDesc);
        txtMissionDesc = findViewById(R.id.txtMissionDesc);
        imgMainImage = findViewById(R.id.imgMainImage);


        txtVersion.setText("App Version \n");

        // Every clickable row routes to the single onClick below, which tells the rows apart by
        // view identity.
        lylGmail.setOnClickListener(this);
        lylWebsite.setOnClickListener(this);
        lylFacebook.setOnClickListener(this);
        lylInstagram.setOnClickListener(this);
        lylYoutube.setOnClickListener(this);
        lylPlayStore.setOnClickListener(this);


        // The dialog is built before CallDetails runs because the request callbacks dismiss this
        // same instance. Being non-cancelable, it blocks the screen until the request finishes.
        ConfirmDialog = new Dialog(this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ConstanceMethod.ValidateLogin(this);
        CallDetails();
    }

    private void CallDetails() {
        ConfirmDialog.show();
        // enqueue runs the request in the background and reports back through the callback, so
        // nothing here waits for the result.
        Call<AboutResponseModel> call = RetrofitClient.getInstance().getApi().about_us();
        call.enqueue(new Callback<AboutResponseModel>() {
            @Override
            public void onResponse(Call<AboutResponseModel> call, Response<AboutResponseModel> response) {
                // The code check is a substring test, so codes such as "1" and "10" both count as
                // success. A null body, which Retrofit returns for a non-success HTTP status, goes
                // to the else branch.
                if (response.body() != null && response.body().getCode().contains("1")) {
                    aboutUs = response.body().getAboutUs();
                    setDetails();
                } else {
                    // There is no data to show, so the dialog is closed and the views keep their
                    // layout defaults.
                    ConfirmDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AboutResponseModel> call, Throwable t) {
                ConfirmDialog.dismiss();
            }
        });
    }

    /**
     * Only the first entry of the list is read. The image URL is the client's base URL, then the
     * uploads/about/ folder, then the file name. Each HTML field is rendered to styled text and
     * then flattened to a plain String, which drops styling such as bold or links before setText.
     */
    private void setDetails() {
        PicassoClient.showImage(AboutUs_Activity.this, RetrofitClient.BASE_URL + "uploads/about/" + aboutUs.get(0).getImageName(), imgMainImage);

        String vision_String = String.valueOf(Html.fromHtml(aboutUs.get(0).getVision(), Html.FROM_HTML_MODE_LEGACY));
        String mission_String = String.valueOf(Html.fromHtml(aboutUs.get(0).getMission(), Html.FROM_HTML_MODE_LEGACY));
        String aboutUs_String = String.valueOf(Html.fromHtml(aboutUs.get(0).getAbout(), Html.FROM_HTML_MODE_LEGACY));
        txtAboutUsTitle.setText(aboutUs.get(0).getTitle());
        txtAboutUsDesc.setText(aboutUs_String);
        txtMissionDesc.setText(mission_String);
        txtVisionDesc.setText(vision_String);

        // The dialog is closed last so the screen stays blocked until every view is filled.
        ConfirmDialog.dismiss();
    }

    @Override
    protected void onStart() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The three-argument overload with an export flag exists from API 33. Older versions only
        // have the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields bound in onCreate.
        if (v == linearLylBack) {
            onBackPressed();
        } else if (v == lylGmail) {
            // If no app can handle the mailto link, the exception is swallowed and the tap does
            // nothing.
            try {
                Intent gmailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + "contact@trust.example"));
                startActivity(gmailIntent);
            } catch (ActivityNotFoundException ignored) {
            }
        } else if (v == lylWebsite) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust.example/"));
            startActivity(browserIntent);
        } else if (v == lylInstagram) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_trust/"));
            startActivity(browserIntent);
        } else if (v == lylYoutube) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=example"));
            startActivity(browserIntent);
        } else if (v == lylFacebook) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example_trust/"));
            startActivity(browserIntent);
        } else if (v == lylPlayStore) {
            // The link is built from getPackageName, so it points at this app's own store listing.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(browserIntent);
        }
    }
}
