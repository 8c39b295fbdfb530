/*
 * Shows the list of testimonials fetched from the server in a vertical list, with an empty-state
 * panel as the starting view. initView reads the stored user id and name, binds the views, starts
 * the request through setListData and then sets up the list's layout. A non-cancelable loading
 * dialog stays up until the Retrofit callback closes it. A success code fills the shared
 * TestimonialModels list and attaches a new TestimonialAdapter; the other outcomes keep or restore
 * the empty state. A network-change receiver is registered in onStart and removed in onStop.
 */
package com.meltaren.shreemaa.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.TestimonialAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.TestimonialModel;
import com.meltaren.shreemaa.model.TestimonialResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the click listener for its own back row, so onClick tells views apart by
 * reference.
 */
public class TestimonialActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "TestimonialActivity";
    RecyclerView  recyclerViewTestimonial;
    GridView TestimonialgridView;
    /**
     * Backing list handed to each new adapter; it is cleared before refilling so a repeated load
     * does not duplicate entries.
     */
    List<TestimonialModel> TestimonialModels = new ArrayList<>();
    TestimonialAdapter testimonialAdapter;
    SharedPreferences sharedPreferences;
    LinearLayout linearLylBack,linerLylNoTestimonial;
    TextView txtCertificate,txtNoTestimonial;
    /**
     * A new loading dialog is created for each request, and only the network callbacks close it.
     */
    private Dialog ConfirmDialog;
    ImageView recyclerImage;
    String user_id,user_name;
    /**
     * Created with the activity so the same instance is registered in onStart and unregistered in
     * onStop.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimonial);
        initView();
    }

    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(TestimonialActivity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, TestimonialActivity.this);
        user_id = sharedPreferences.getString("USER_ID", "");
        user_name= sharedPreferences.getString("USER_NAME", "");
        recyclerViewTestimonial = findViewById(R.id.recyclerViewTestimonial);
        recyclerImage = findViewById(R.id.recyclerImage);
        txtCertificate = findViewById(R.id.txtCertificate);
        txtNoTestimonial = findViewById(R.id.txtNoTestimonial);
        linerLylNoTestimonial = findViewById(R.id.linerLylNoTestimonial);
        linearLylBack = findViewById(R.id.linearLylBack);

        // The empty state is shown first so the screen is not blank while loading, and it stays if
        // the reply has no body.
        linerLylNoTestimonial.setVisibility(View.VISIBLE);



        linearLylBack.setOnClickListener(this);
        // loading testimonial list
        setListData();

        // The request above is only enqueued, and its callback runs later on the main thread after
        // initView returns, so this layout manager is in place before any adapter is attached.
        recyclerViewTestimonial.setHasFixedSize(true);
        recyclerViewTestimonial.setLayoutManager(new LinearLayoutManager(TestimonialActivity.this,RecyclerView.VERTICAL,false));


        ConstanceMethod.ValidateLogin(TestimonialActivity.this);

    }


    private void setListData() {
        ConfirmDialog = new Dialog(TestimonialActivity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        Objects.requireNonNull(ConfirmDialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        Objects.requireNonNull(ConfirmDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();

        // The call is asynchronous: onResponse fires for any HTTP reply, and onFailure fires for
        // transport errors such as no connection or a parse failure.
        RetrofitClient.getInstance().getApi().testimonial_list().enqueue(new Callback<TestimonialResponse>() {
            @Override
            public void onResponse(Call<TestimonialResponse> call, Response<TestimonialResponse> response) {
                // A null body (for example a non-2xx reply) only closes the loading dialog; the
                // empty-state panel set in initView stays visible.
                if (response.body() != null) {
                    // Uses contains rather than equals, so a code of "1" passes, as would any code
                    // holding that digit, such as "10"; every other code shows the empty state.
                    if (response.body().getCode().contains("1")) {
                        recyclerViewTestimonial.setVisibility(View.VISIBLE);
                        txtNoTestimonial.setVisibility(View.GONE);
                        linerLylNoTestimonial.setVisibility(View.GONE);
                        TestimonialModels.clear();
                        TestimonialModels.addAll(response.body().getTestimonial());
                        // A new adapter is built on each success instead of notifying an existing
                        // one.
                        testimonialAdapter= new TestimonialAdapter(TestimonialActivity.this, TestimonialModels);
                        recyclerViewTestimonial.setAdapter(testimonialAdapter);
                        ConfirmDialog.dismiss();
                    } else {
                        ConfirmDialog.dismiss();
                        recyclerViewTestimonial.setVisibility(View.GONE);
                        txtNoTestimonial.setVisibility(View.VISIBLE);
                        linerLylNoTestimonial.setVisibility(View.VISIBLE);
                    }
                } else {
                    ConfirmDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<TestimonialResponse> call, Throwable t) {
                // A transport failure hides the list and shows the no-testimonial text and panel.
                ConfirmDialog.dismiss();
                recyclerViewTestimonial.setVisibility(View.GONE);
                txtNoTestimonial.setVisibility(View.VISIBLE);
                linerLylNoTestimonial.setVisibility(View.VISIBLE);
            }
        });


        
    }

    //==============================Check Network Is ON/Off===========================================
    protected void onStart() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        // From API 33 (TIRAMISU) a receiver registered at runtime must state whether it is
        // exported; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    protected void onStop() {
        // Must stay paired with the registration in onStart, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
    //============================================================================================

    @Override
    public void onClick(View v) {
        // Reference comparison; the back row is the only view wired to this listener.
        if (v ==linearLylBack)
        {
            onBackPressed();
        }
    }
}
