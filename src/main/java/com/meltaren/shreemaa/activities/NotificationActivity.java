/*
 * Shows the signed-in user's notifications with a text search. initView binds the views in an
 * empty state, attaches the search watcher, builds the loading dialog and then calls
 * getNotification. getNotification shows that dialog and requests notifications for user_id. It
 * then either attaches a new AllNotificationAdapter filtered by the current search text or keeps
 * the empty panel. The dialog must be built before getNotification runs, since that method only
 * shows it. A connectivity receiver is registered in onStart and unregistered in onStop.
 */
package com.meltaren.shreemaa.activities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.AllNotificationAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.NotificationModel;
import com.meltaren.shreemaa.model.NotificationResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recycleViewNotification;
    LinearLayout linerLylSearch, linearLylBack, linerLylNoFamilyMember;
    EditText edtSearch;
    private Dialog ConfirmDialog;

    SharedPreferences sharedPreferences;
    String user_name,user_id;
    private List<NotificationModel> notificationModelList;
    AllNotificationAdapter allNotificationAdapter;
    NetworkChangeListener networkChangeListener=new NetworkChangeListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initView();
    }

    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(NotificationActivity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, NotificationActivity.this);
        // A missing USER_ID yields an empty string, which is still sent as the request parameter.
        user_id = sharedPreferences.getString("USER_ID", "");

        linearLylBack = findViewById(R.id.linearLylBack);
        edtSearch = findViewById(R.id.edtSearch);
        linerLylSearch = findViewById(R.id.linerLylSearch);
        linerLylNoFamilyMember = findViewById(R.id.linerLylNoFamilyMember);
        recycleViewNotification = findViewById(R.id.recycleViewNotification);

        linearLylBack.setOnClickListener(this);
        // The search row is hidden here until a list arrives.
        linerLylSearch.setVisibility(GONE);
        // The list stays hidden and the empty panel shown until getNotification reports the
        // outcome.
        recycleViewNotification.setVisibility(GONE);
        linerLylNoFamilyMember.setVisibility(VISIBLE);

        recycleViewNotification.setHasFixedSize(true);
        recycleViewNotification.setLayoutManager(new GridLayoutManager(this, 1));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Delegates to the adapter's text filter once the list has arrived; text restored
                // before that is applied then.
                if (allNotificationAdapter != null) {
                    allNotificationAdapter.filterTextAndSort().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Built once here and reused by getNotification. setCancelable(false) keeps it on screen
        // until a callback cancels it.
        ConfirmDialog = new Dialog(NotificationActivity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ConstanceMethod.ValidateLogin(NotificationActivity.this);
        getNotification();
    }

    private void getNotification() {
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi().get_fcm_notification(user_id).enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                // Only a non-null body whose code equals "1" counts as success. Any other code, or
                // a null body, falls to the empty panel.
                if (response.body() != null && response.body().getCode().equals("1")) {
                    notificationModelList = new ArrayList<>();
                    notificationModelList = response.body().getDonation();
                    // The adapter gets the list from the response. The current search text is
                    // applied right away, so a query typed while loading takes effect on arrival.
                    allNotificationAdapter = new AllNotificationAdapter(notificationModelList,NotificationActivity.this);
                    recycleViewNotification.setAdapter(allNotificationAdapter);
                    allNotificationAdapter.filterTextAndSort().filter(edtSearch.getText());

                    linerLylSearch.setVisibility(View.VISIBLE);
                    recycleViewNotification.setVisibility(View.VISIBLE);
                    linerLylNoFamilyMember.setVisibility(View.GONE);
                } else {
                    linerLylSearch.setVisibility(View.GONE);
                    recycleViewNotification.setVisibility(View.GONE);
                    linerLylNoFamilyMember.setVisibility(View.VISIBLE);
                }
                // Both branches close the loader here; Dialog.cancel also dismisses the dialog.
                ConfirmDialog.cancel();
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                // A network or conversion failure closes the loader and shows the same empty state
                // as a non-success code.
                ConfirmDialog.cancel();
                linerLylSearch.setVisibility(View.GONE);
                recycleViewNotification.setVisibility(View.GONE);
                linerLylNoFamilyMember.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onStart() {
        IntentFilter intentFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // On API 33 and higher the export flag is passed explicitly; RECEIVER_EXPORTED does not
        // exist on older levels, which use the two-argument form.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            registerReceiver(networkChangeListener,intentFilter,RECEIVER_EXPORTED);
        }else {
            registerReceiver(networkChangeListener,intentFilter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Balances the registration in onStart. Unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v == linearLylBack) {
            // The back row behaves like the system back button and returns to the previous screen.
            onBackPressed();
        }
    }
}
