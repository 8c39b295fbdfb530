/*
 * Shows the member list fetched from the server and opens a registration screen on behalf of the
 * tapped member. onCreate reads the signed-in user's details from shared preferences, binds the
 * views in a no-members state and starts getMembers. That method's callback either fills
 * memberModelList and attaches a new MemberListAdapter or keeps the empty state. The search box
 * then drives the adapter's filter, and the back row opens the cart screen. A connectivity
 * receiver is registered in onStart and unregistered in onStop, so it is live only while the
 * screen is visible.
 */
package com.meltaren.shreemaa.activities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.MemberListAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.FamilyModel;
import com.meltaren.shreemaa.model.MemberResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Member_List_Activity extends AppCompatActivity implements View.OnClickListener, MemberListAdapter.MemberClickListener {

    private static final String TAG = "Member_List_Activity";
    RecyclerView MemberList;
    ImageView imgSearch;
    EditText edtSearch;
    TextView emptyMember;
    LinearLayout linerLylNoFamilyMember, linearLylBack, linerLylSearch;
    private Dialog ConfirmDialog;
    MemberListAdapter memberListAdapter;
    SharedPreferences sharedPreferences;
    String user_name, user_id, user_type, UserImage, cash_enable;
    int user_role;
    /**
     * Backing list for the adapter. Each successful response clears it and adds the returned
     * donors before a new adapter is built over it, so repeated loads don't pile up entries.
     */
    List<FamilyModel> memberModelList = new ArrayList<>();
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    public Member_List_Activity() {
        UserImage = "";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(Member_List_Activity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, Member_List_Activity.this);
        user_id = sharedPreferences.getString("USER_ID", "");
        user_name = sharedPreferences.getString("USER_NAME", "");
        user_type = sharedPreferences.getString("USER_TYPE", "");
        cash_enable = sharedPreferences.getString("CASH_ENABLE", "");
        user_role = sharedPreferences.getInt("USER_ROLE",0);


        edtSearch = findViewById(R.id.edtSearch);
        imgSearch = findViewById(R.id.imgSearch);
        MemberList = findViewById(R.id.MemberList);
        emptyMember = findViewById(R.id.emptyMember);
        linerLylNoFamilyMember = findViewById(R.id.linerLylNoFamilyMember);
        linearLylBack = findViewById(R.id.linearLylBack);
        linerLylSearch = findViewById(R.id.linerLylSearch);
        // Until the response arrives, the search row is hidden and the no-members panel is shown;
        // getMembers switches them according to the outcome.
        linerLylSearch.setVisibility(GONE);
        linerLylNoFamilyMember.setVisibility(VISIBLE);

        linearLylBack.setOnClickListener(this);

        // The request is asynchronous, so the layout manager set just below is already in place
        // when the callback attaches an adapter.
        getMembers();

        MemberList.setHasFixedSize(true);
        MemberList.setLayoutManager(new GridLayoutManager(this, 1));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // An emptied box restores the adapter's full list instead of filtering on an empty
                // query; any other text goes to the name-and-number filter. memberListAdapter is
                // assigned only in the success branch of getMembers.
                if (query.toString().isEmpty()) {
                    memberListAdapter.restoreOriginalList();
                } else {
                    memberListAdapter.filterNameNumberAndSort().filter(query);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ConstanceMethod.ValidateLogin(Member_List_Activity.this);
    }

    private void getMembers() {
        // Each call builds a new non-cancelable loading dialog. Only the response callbacks
        // dismiss it, so it blocks the screen until the request finishes.
        ConfirmDialog = new Dialog(Member_List_Activity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi().member_list().enqueue(new Callback<MemberResponse>() {
            public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                if (response.body() != null) {
                    Log.e(TAG, "MemberonResponse: "+response.body().getCode() );
                    ConfirmDialog.dismiss();
                    // Success is any code string that contains "1"; it shows the list and the
                    // search row and hides both empty views.
                    if (response.body().getCode().contains("1")) {
                        MemberList.setVisibility(VISIBLE);
                        linerLylSearch.setVisibility(VISIBLE);
                        emptyMember.setVisibility(GONE);
                        linerLylNoFamilyMember.setVisibility(GONE);
                        memberModelList.clear();
                        memberModelList.addAll(response.body().getDonor());
                        // Each success creates and attaches a fresh adapter, so the search watcher
                        // always works against the latest list.
                        memberListAdapter = new MemberListAdapter(Member_List_Activity.this, memberModelList, Member_List_Activity.this);
                        MemberList.setAdapter(memberListAdapter);
                    } else {
                        ConfirmDialog.dismiss();
                        MemberList.setVisibility(GONE);
                        linerLylSearch.setVisibility(GONE);
                        emptyMember.setVisibility(VISIBLE);
                        linerLylNoFamilyMember.setVisibility(VISIBLE);
                    }
                } else {
                    // A missing body becomes a Throwable carrying the HTTP status message and is
                    // handled by onFailure, which logs that message and shows the empty state.
                    onFailure(call, new Throwable(response.message()));
                }
            }

            // A network or parse failure, or an HTTP error status, shows the same empty state as
            // a non-success code.
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: "+t.getMessage() );
                ConfirmDialog.dismiss();
                MemberList.setVisibility(GONE);
                linerLylSearch.setVisibility(GONE);
                emptyMember.setVisibility(VISIBLE);
                linerLylNoFamilyMember.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    protected void onStart() {
        // On API 33 and higher the export flag is passed explicitly. Context.RECEIVER_EXPORTED
        // does not exist below that level, so older versions use the two-argument form.
        IntentFilter intentFilter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Paired with the registration in onStart. Unregistering a receiver that isn't registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v == linearLylBack) {
            // The back row starts CartActivity as a new screen rather than finishing this one.
            Intent intent = new Intent(Member_List_Activity.this, CartActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onMemberClick(FamilyModel model) {
        Intent intent = new Intent(Member_List_Activity.this, Family_Registration_Activity.class);
         // The tapped member's id goes over as "head_member_id", with the type fixed to
         // "Karobari", on behalf of that member; saving returns to the family list.
         intent.putExtra("head_member_id", model.getMemberId());
         intent.putExtra("type", "Karobari");
         intent.putExtra("onbehalfStr", "On Behalf");
         intent.putExtra("backpage", "home");
         startActivity(intent);

    }

}
