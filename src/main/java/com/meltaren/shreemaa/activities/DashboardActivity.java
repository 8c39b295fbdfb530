/*
 * Sets up the signed-in home screen. onCreate reads the user id and type from the shared
 * preferences, hides the drawer entries that do not fit that type, and wires the bottom bar to
 * swap fragments into fragment_container. Drawer taps reach onNavigationItemSelected, which maps
 * each menu id to an activity to start, or logs out. A connectivity receiver is registered in
 * onStart and removed in onStop, so it listens only while the screen is visible; the two calls
 * must stay paired, since unregistering a receiver that is not registered throws.
 */
package com.meltaren.shreemaa.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.fragments.EventFragment;
import com.meltaren.shreemaa.fragments.HomeFragment;
import com.meltaren.shreemaa.fragments.ProfileFragment;
import com.meltaren.shreemaa.network.NetworkChangeListener;

/**
 * The hub after login: the bottom bar switches between Home, Events and Profile, and the drawer
 * opens the trust's screens, the family and donation screens (the Karobari ones for a Karobari),
 * and logout.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer_layout;
    NavigationView nav_view;
    BottomNavigationView bottomNavigationView;
    SharedPreferences sharedPreferences;
    String user_id, user_type;
    /**
     * Created once with the activity and reused by each onStart and onStop pair.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        sharedPreferences = SharedPref.getSharedPref(this);
        // Sets the window full screen and applies the saved night-mode choice.
        ConstanceMethod.Fullscreen(sharedPreferences, this);
        // A missing user id or type reads as an empty string, and an empty type counts as not
        // Karobari below.
        user_id = sharedPreferences.getString("USER_ID", "");
        user_type = sharedPreferences.getString("USER_TYPE", "");

        drawer_layout = findViewById(R.id.drawer_layout);
        nav_view = findViewById(R.id.nav_view);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        ImageView iv_Menu = findViewById(R.id.iv_Menu);
        iv_Menu.setOnClickListener(view -> drawer_layout.openDrawer(GravityCompat.START));

        // Exactly one of the two donation lists is visible. A Karobari gets the Karobari list and
        // the member list, and anyone else gets the plain donation list. Calling equals on the
        // literal keeps an empty type from matching.
        boolean karobari = "Karobari".equals(user_type);
        Menu menu = nav_view.getMenu();
        menu.findItem(R.id.donation_list).setVisible(!karobari);
        menu.findItem(R.id.karobari_donation_list).setVisible(karobari);
        menu.findItem(R.id.MemberList).setVisible(karobari);
        nav_view.setNavigationItemSelectedListener(this);

        // Any item other than events and profile, home included, shows a new HomeFragment, and
        // each tap builds a fresh fragment instead of reusing one.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.events) {
                showFragment(new EventFragment(user_id));
            } else if (id == R.id.profile) {
                showFragment(new ProfileFragment());
            } else {
                showFragment(new HomeFragment());
            }
            return true;
        });
        // On recreation the fragment manager restores the fragment it already held, so the home
        // fragment is added only on a first start.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is already in the container, so only one shows at a
        // time. The transaction is not added to the back stack, so back leaves the activity
        // instead of returning to an earlier tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes on every tap, including logout and ids that match no branch.
        drawer_layout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        Class<?> screen = null;
        if (id == R.id.about_us) {
            screen = AboutUs_Activity.class;
        } else if (id == R.id.trusteegroup) {
            screen = Trustee_Activity.class;
        } else if (id == R.id.testomonial) {
            screen = TestimonialActivity.class;
        } else if (id == R.id.news) {
            screen = NewsActivity.class;
        } else if (id == R.id.certificate) {
            screen = CertificateActivity.class;
        } else if (id == R.id.gallery) {
            screen = VideoGalleryActivity.class;
        } else if (id == R.id.services) {
            screen = Services_Activity.class;
        } else if (id == R.id.Events) {
            screen = EventsActivity.class;
        } else if (id == R.id.notification) {
            screen = NotificationActivity.class;
        } else if (id == R.id.iv_EditProfileButton) {
            screen = EditProfileActivity.class;
        } else if (id == R.id.family_list) {
            screen = FamilyMemberActivity.class;
        } else if (id == R.id.donation_list) {
            screen = DonationList_Activity.class;
        } else if (id == R.id.karobari_donation_list) {
            screen = Karobari_DonationList_Activity.class;
        } else if (id == R.id.MemberList) {
            screen = Member_List_Activity.class;
        } else if (id == R.id.term_and_condition) {
            screen = TermConditionActivity.class;
        } else if (id == R.id.logout) {
            // Logout starts the login screen and finishes this one itself, so screen stays null
            // and nothing more is started here.
            ConstanceMethod.Logout(this);
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
        // Returning true marks the tapped item as handled and shows it as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only a later press reaches the default handling.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        // CONNECTIVITY_ACTION is the system broadcast for network changes. On Android 13
        // (TIRAMISU) and later registerReceiver takes an export flag; older versions use the
        // two-argument form.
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
