/*
 * Shows the logged-in user's donations in five swipeable tabs, reading the user id, name and role
 * from shared preferences when created. A ViewPager2 adapter builds one fragment per tab and
 * passes each the user id, and a TabLayoutMediator titles each tab from the labels array by
 * position. Both the on-screen back control and the system back action start the dashboard. A
 * network-change receiver is registered in onStart and removed in onStop, so those two calls must
 * stay paired.
 */
package com.meltaren.shreemaa.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.fragments.Cash_Donations_Fragment;
import com.meltaren.shreemaa.fragments.Cheque_Donations_Fragment;
import com.meltaren.shreemaa.fragments.KarobariDonations_Fragment;
import com.meltaren.shreemaa.fragments.Online_Donations_Fragment;
import com.meltaren.shreemaa.fragments.UPI_Donations_Fragment;
import com.meltaren.shreemaa.network.NetworkChangeListener;

public class Karobari_DonationList_Activity extends AppCompatActivity {
    private static final String TAG = "Karobari_DonationList_A";


    String user_name, user_id;
    int user_role;
    SharedPreferences sharedPreferences;
    LinearLayout linearLylBack;

    NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    private TabLayout tabLayout;
    private ViewPager2 viewPager2;
    ViewPagerFragmentAdapter adapter;
    /**
     * The order here must match the cases in createFragment, and the array length sets the page
     * count, so a label added without a matching case gets the fallback fragment.
     */
    private String[] labels = new String[]{"All", "Cash", "Cheque", "Online", "UPI"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karobari_donation_list);

        // Setting FLAG_FULLSCREEN using code
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Get SharedPreferences instance
        sharedPreferences = SharedPref.getSharedPref(this);
        // Set full-screen mode
        ConstanceMethod.Fullscreen(sharedPreferences, Karobari_DonationList_Activity.this);
        // Get user details from SharedPreferences
        user_id = sharedPreferences.getString("USER_ID", "");
        user_name = sharedPreferences.getString("USER_NAME", "");
        // Missing keys fall back to an empty user id and role 0, so the fragments can receive an
        // empty id.
        user_role = sharedPreferences.getInt("USER_ROLE", 0);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager2 = findViewById(R.id.view_pager);

        linearLylBack = findViewById(R.id.linearLylBack);
        linearLylBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dashboard is started without finishing this activity, so this screen stays
                // on the back stack.
                Intent intent = new Intent(Karobari_DonationList_Activity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });

        // Check the login credential
        ConstanceMethod.ValidateLogin(Karobari_DonationList_Activity.this);

        Log.e(TAG, "onCreateView-user_id: " + user_id);

        adapter = new ViewPagerFragmentAdapter(Karobari_DonationList_Activity.this);
        viewPager2.setAdapter(adapter);

        // The mediator asks for each tab's title by page position, so tab i shows labels[i];
        // without attach the tabs neither appear nor follow swipes.
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> tab.setText(labels[position])).attach();

        // Passing false jumps to the first page without a smooth-scroll animation.
        viewPager2.setCurrentItem(0, false);
    }

    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {

        public ViewPagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    // FragmentStateAdapter calls this whenever a page is first shown or rebuilt,
                    // and each page gets the user id through its constructor.
                    return new KarobariDonations_Fragment(user_id);
                case 1:
                    return new Cash_Donations_Fragment(user_id);
                case 2:
                    return new Cheque_Donations_Fragment(user_id);
                case 3:
                    return new Online_Donations_Fragment(user_id);
                case 4:
                    return new UPI_Donations_Fragment(user_id);
            }
            // Reached only for a position outside 0 to 4, which getItemCount rules out; unlike the
            // cases above, this fragment gets no user id.
            return new KarobariDonations_Fragment();
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }
    }

    @Override
    public void onBackPressed() {
        // With no other back callbacks, super finishes this activity, and the dashboard is then
        // started as a new activity.
        super.onBackPressed();
        Intent i = new Intent(Karobari_DonationList_Activity.this, DashboardActivity.class);
        startActivity(i);
    }

    @Override
    protected void onStart() {

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 a receiver registered at runtime must state whether it is exported;
        // RECEIVER_EXPORTED lets system broadcasts such as CONNECTIVITY_ACTION reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeListener, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkChangeListener, filter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // must match the registration in onStart.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
}
