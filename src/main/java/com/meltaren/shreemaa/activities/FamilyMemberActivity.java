/*
 * Lists family members fetched from the server by the user ID stored in preferences, in a
 * single-column RecyclerView, with a search box that filters the adapter. A loading dialog that
 * can't be cancelled covers the fetch. On success the list and search row appear; on a code
 * without "1", a null body or a failure, the empty-state views show instead. Tapping a member
 * opens EditFamilyActivity with that member's model, and the connectivity receiver is registered
 * in onStart and removed in onStop.
 */
package com.meltaren.shreemaa.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.Family_MemberListAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.FamilyModel;
import com.meltaren.shreemaa.model.FamilyResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FamilyMemberActivity extends AppCompatActivity implements View.OnClickListener, Family_MemberListAdapter.MemberClickListener {
    SharedPreferences sharedPreferences;
    RecyclerView MemberList;
    Family_MemberListAdapter memberListAdapter;
    TextView emptyMember;
    LinearLayout linearLylBack;
    EditText edtSearch;
    ImageView imgSearch;
    /**
     * A loading dialog that can't be cancelled, covering the fetch in setListData.
     */
    private Dialog ConfirmDialog;
    LinearLayout linerLylNoFamilyMember, linerLylSearch;
    /**
     * Backing list handed to the adapter and cleared before each refill.
     */
    List<FamilyModel> familyModelList = new ArrayList<>();
    String user_id, user_name;
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_family_member);
        initView();
    }

    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(this);
        ConstanceMethod.Fullscreen(sharedPreferences, this);
        user_id = sharedPreferences.getString("USER_ID", "");
        user_name = sharedPreferences.getString("USER_NAME", "");

        edtSearch = findViewById(R.id.edtSearch);
        imgSearch = findViewById(R.id.imgSearch);
        MemberList = findViewById(R.id.MemberList);
        emptyMember = findViewById(R.id.emptyMember);
        linerLylNoFamilyMember = findViewById(R.id.linerLylNoFamilyMember);
        linearLylBack = findViewById(R.id.linearLylBack);
        linerLylSearch = findViewById(R.id.linerLylSearch);
        // The search row stays hidden and the empty state stays visible until a successful
        // response replaces them.
        linerLylSearch.setVisibility(View.GONE);

        linerLylNoFamilyMember.setVisibility(View.VISIBLE);
        linearLylBack.setOnClickListener(this);
        // The call is asynchronous and its callback runs on the main thread after initView
        // returns, so the layout manager set below is in place before the adapter is attached.
        setListData();

        MemberList.setHasFixedSize(true);
        // A span count of one makes the grid a single-column list.
        MemberList.setLayoutManager(new GridLayoutManager(this, 1));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text restores the full list instead of filtering on an empty string. Both
                // branches use memberListAdapter, which is null until the first successful
                // response.
                if (charSequence.toString().isEmpty()) {
                    memberListAdapter.restoreOriginalList();
                } else {
                    memberListAdapter.filterNameNumberAndSort().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ConstanceMethod.ValidateLogin(this);
    }

    private void setListData() {
        ConfirmDialog = new Dialog(this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        // The window layout is set after setContentView so the dialog spans the full width.
        ConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();
        // USER_ID is an empty string when none is stored.
        RetrofitClient.getInstance().getApi().family_list(user_id).enqueue(new Callback<FamilyResponse>() {
            @Override
            public void onResponse(Call<FamilyResponse> call, Response<FamilyResponse> response) {
                // A null body (an HTTP error status) is handled as a failure, so the dialog is
                // dismissed either way.
                if (response.body() != null) {
                    // This is a substring test: any code containing 1 counts as success, and other
                    // codes show the empty state.
                    if (response.body().getCode().contains("1")) {
                        MemberList.setVisibility(View.VISIBLE);
                        linerLylSearch.setVisibility(View.VISIBLE);
                        emptyMember.setVisibility(View.GONE);
                        linerLylNoFamilyMember.setVisibility(View.GONE);
                        familyModelList.clear();
                        familyModelList.addAll(response.body().getDonor());
                        // The activity is passed as the click listener, so a tap on a row reaches
                        // onMemberClick.
                        memberListAdapter = new Family_MemberListAdapter(FamilyMemberActivity.this, familyModelList, FamilyMemberActivity.this);
                        MemberList.setAdapter(memberListAdapter);
                        ConfirmDialog.dismiss();
                    } else {
                        ConfirmDialog.dismiss();
                        MemberList.setVisibility(View.GONE);
                        linerLylSearch.setVisibility(View.GONE);
                        emptyMember.setVisibility(View.VISIBLE);
                        linerLylNoFamilyMember.setVisibility(View.VISIBLE);
                    }
                } else {
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<FamilyResponse> call, Throwable t) {
                // Shows the same empty state as a non-success code.
                ConfirmDialog.dismiss();
                MemberList.setVisibility(View.GONE);
                linerLylSearch.setVisibility(View.GONE);
                emptyMember.setVisibility(View.VISIBLE);
                linerLylNoFamilyMember.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    protected void onStart() {

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);//register broadcast
        // Paired with unregisterReceiver in onStop, which throws when no matching registration
        // exists; the flag argument exists only from API 33.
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

    @Override
    public void onClick(View view) {
        // Compared by identity, since linearLylBack is the only view given this listener.
        if (view == linearLylBack) {
            onBackPressed();
        }
    }

    @Override
    public void onMemberClick(FamilyModel familyModel) {
        Intent editFamily = new Intent(FamilyMemberActivity.this, EditFamilyActivity.class);
        // putExtra takes an object only as Parcelable or Serializable, so FamilyModel must be one
        // of them.
        editFamily.putExtra("familyModel", familyModel);
        startActivity(editFamily);
    }
}
