/*
 * Shows two groups fetched from the server, trustees and committee members, in one GridView, with
 * tabs to switch between them depending on the stored user type. initView reads the user id, name
 * and type, sets the tab visibility and title, binds the views and then enqueues two independent
 * requests in setListData. The trustee reply fills trusteeModels and shows it in the grid. The
 * committee reply only fills committeearraylist, which appears when the committee tab is tapped.
 * Both callbacks share one loading dialog, and onClick swaps the grid's adapter between the two
 * lists.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.TrusteeAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.TrusteeModel;
import com.meltaren.shreemaa.model.TrusteeResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Trustee_Activity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "Trustee_Activity";
    RecyclerView  recyclerViewTrustee;
    GridView TrusteegridView;
    /**
     * Trustee list from the first request; the trustee tab reuses this same list reference to
     * rebuild the adapter.
     */
    List<TrusteeModel> trusteeModels = new ArrayList<>();
    TrusteeAdapter trusteeAdapter;
    SharedPreferences sharedPreferences;
    LinearLayout linearLylBack,linerLylNoTrustee;
    TextView txtCertificate,txtNoTrustee;
    /**
     * One loading dialog is shared by both requests, and whichever callback runs first dismisses
     * it.
     */
    private Dialog ConfirmDialog;
    ImageView recyclerImage;
    String user_id,user_name,user_type;
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    TextView txtInfoTitle,txtCommiteeGroup,txtTrusteeGroup;

    /**
     * Committee members; the list stays empty until the committee request succeeds, so tapping the
     * committee tab before then shows an empty grid.
     */
    List<TrusteeModel> committeearraylist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trustee);
        initView();
    }

    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(Trustee_Activity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, Trustee_Activity.this);
        user_id = sharedPreferences.getString("USER_ID", "");
        user_name= sharedPreferences.getString("USER_NAME", "");
        // USER_TYPE decides whether the trustee and committee tabs are offered.
        user_type= sharedPreferences.getString("USER_TYPE", "");

        TrusteegridView = findViewById(R.id.TrusteegridView);
        recyclerViewTrustee = findViewById(R.id.recyclerViewTrustee);
        recyclerImage = findViewById(R.id.recyclerImage);
        txtCertificate = findViewById(R.id.txtCertificate);
        txtInfoTitle = findViewById(R.id.txtInfoTitle);
        txtNoTrustee = findViewById(R.id.txtNoTrustee);
        linerLylNoTrustee = findViewById(R.id.linerLylNoTrustee);
        linearLylBack = findViewById(R.id.linearLylBack);
        txtCommiteeGroup = findViewById(R.id.txtCommiteeGroup);
        txtTrusteeGroup = findViewById(R.id.txtTrusteeGroup);

        // Donor users see only trustees: both tabs are hidden and the title reads Trustee Group.
        // Karobari and any other value, including the empty default, get both tabs and the
        // combined title, because the last two branches set the same state.
        if (user_type.equals("Donor")) {
            txtCommiteeGroup.setVisibility(View.GONE);
            txtTrusteeGroup.setVisibility(View.GONE);
            txtInfoTitle.setText("Trustee Group");
        } else if (user_type.equals("Karobari")) {
            txtCommiteeGroup.setVisibility(View.VISIBLE);
            txtTrusteeGroup.setVisibility(View.VISIBLE);
            txtInfoTitle.setText("Trustee and Committee Group");
        } else {
            txtCommiteeGroup.setVisibility(View.VISIBLE);
            txtTrusteeGroup.setVisibility(View.VISIBLE);
            txtInfoTitle.setText("Trustee and Committee Group");
        }

        // The empty-state panel stays visible until the trustee request succeeds.
        linerLylNoTrustee.setVisibility(View.VISIBLE);



        linearLylBack.setOnClickListener(this);
        // setting group data
        setListData();


        recyclerViewTrustee.setHasFixedSize(true);
        // The horizontal recycler is configured, but a successful trustee reply hides it and shows
        // the GridView instead.
        recyclerViewTrustee.setLayoutManager(new LinearLayoutManager(Trustee_Activity.this, RecyclerView.HORIZONTAL, false));

        ConstanceMethod.ValidateLogin(Trustee_Activity.this);
        txtCommiteeGroup.setOnClickListener(this);
        txtTrusteeGroup.setOnClickListener(this);

    }


    private void setListData() {
        ConfirmDialog = new Dialog(Trustee_Activity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        Objects.requireNonNull(ConfirmDialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        Objects.requireNonNull(ConfirmDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();

        // trustee
        RetrofitClient.getInstance().getApi().trustee_list().enqueue(new Callback<TrusteeResponse>() {
            @Override
            public void onResponse(Call<TrusteeResponse> call, Response<TrusteeResponse> response) {
                if (response.body() != null) {
                    // Uses contains, so "1" or any code holding that digit shows the grid; other
                    // codes switch to the empty state.
                    if (response.body().getCode().contains("1")) {
                        TrusteegridView.setVisibility(View.VISIBLE);
                        recyclerViewTrustee.setVisibility(View.GONE);
                        txtNoTrustee.setVisibility(View.GONE);
                        linerLylNoTrustee.setVisibility(View.GONE);
                        // Cleared before adding so a repeated response does not duplicate
                        // trustees.
                        trusteeModels.clear();
                        trusteeModels.addAll(response.body().getTrustee());
                        // The grid starts on the trustee list, and neither tab colour is changed
                        // here.
                        trusteeAdapter= new TrusteeAdapter(Trustee_Activity.this, trusteeModels);
                        TrusteegridView.setAdapter(trusteeAdapter);
                        ConfirmDialog.dismiss();
                    } else {
                        ConfirmDialog.dismiss();
                        TrusteegridView.setVisibility(View.GONE);
                        recyclerViewTrustee.setVisibility(View.GONE);
                        txtNoTrustee.setVisibility(View.VISIBLE);
                        linerLylNoTrustee.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With a null body only the dialog closes, so the empty state set in initView
                    // stays shown.
                    ConfirmDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<TrusteeResponse> call, Throwable t) {
                ConfirmDialog.dismiss();
                // A transport failure hides both list views and shows the no-trustee text and
                // panel.
                TrusteegridView.setVisibility(View.GONE);
                recyclerViewTrustee.setVisibility(View.GONE);
                txtNoTrustee.setVisibility(View.VISIBLE);
                linerLylNoTrustee.setVisibility(View.VISIBLE);
            }
        });



        // committee
        RetrofitClient.getInstance().getApi().committee_list().enqueue(new Callback<TrusteeResponse>() {
            @Override
            public void onResponse(Call<TrusteeResponse> call, Response<TrusteeResponse> response) {
                if (response.body() != null) {
                    // Committee results are only stored, and nothing is displayed until the
                    // committee tab is clicked. A non-success code or a failure leaves the list as
                    // it was.
                    if (response.body().getCode().contains("1")) {

                        committeearraylist.clear();
                        committeearraylist.addAll(response.body().getTrustee());
                        // Dialog.dismiss does nothing on a dialog that is no longer showing, so
                        // each callback can close it whichever reply came first.
                        ConfirmDialog.dismiss();
                    } else {
                        ConfirmDialog.dismiss();
                    }
                } else {
                    ConfirmDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<TrusteeResponse> call, Throwable t) {
                ConfirmDialog.dismiss();

            }
        });



    }

    //==============================Check Network Is ON/Off===========================================
    protected void onStart() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver must be registered with an explicit exported flag.
            registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    protected void onStop() {
        // Paired with onStart, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
    //============================================================================================

    @Override
    public void onClick(View v) {
        if (v ==linearLylBack)
        {
            onBackPressed();
        } else  if (v ==txtTrusteeGroup){
            // The selected tab gets the accentColor background and the other grayLight; neither
            // tab is highlighted until the first click.
            txtCommiteeGroup.setBackgroundColor(ContextCompat.getColor(this, R.color.grayLight));
            txtTrusteeGroup.setBackgroundColor(ContextCompat.getColor(this, R.color.accentColor));
            // Builds a new adapter over the stored list, so switching tabs always redraws from the
            // list's current contents.
            trusteeAdapter= new TrusteeAdapter(Trustee_Activity.this, trusteeModels);
            TrusteegridView.setAdapter(trusteeAdapter);
        } else if (v ==txtCommiteeGroup){
            txtCommiteeGroup.setBackgroundColor(ContextCompat.getColor(this, R.color.accentColor));
            txtTrusteeGroup.setBackgroundColor(ContextCompat.getColor(this, R.color.grayLight));
            // The same adapter type renders committee members, because both lists hold
            // TrusteeModel items.
            trusteeAdapter= new TrusteeAdapter(Trustee_Activity.this, committeearraylist);
            TrusteegridView.setAdapter(trusteeAdapter);
        }
    }
}
