/*
 * Shows a three-slide intro pager once, then sends the user to the dashboard or the login screen
 * depending on stored flags. onCreate reads shared preferences first, and if the intro flag is
 * already set it starts the next screen and finishes. Otherwise initVIew fills the slide list,
 * binds it to the ViewPager and links the tab indicator. The activity then listens for button
 * clicks and tab changes. Reaching the last slide by either route swaps the controls for Get
 * Started, whose click saves the intro flag and leaves.
 */
package com.meltaren.shreemaa.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.IntroViewPagerAdapter;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.ScreenItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for the three buttons and for tab selection, so all navigation logic
 * lives in onClick and onTabSelected.
 */
public class OnBoardingScreenActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.BaseOnTabSelectedListener {
    AppCompatButton btnNext, btnGetStarted;
    TabLayout tabIndicator;
    Animation btnAnim;
    AppCompatButton btnSkip;
    IntroViewPagerAdapter introViewPagerAdapter;
    /**
     * The Next branch rereads this from the pager on each click, so swipes do not leave it stale
     * for that path.
     */
    int position = 0;
    private ViewPager viewpagerScreen;

    SharedPreferences sharedPreferences;

    /**
     * The order of slides added in initVIew fixes which index counts as last: with three slides,
     * index 2.
     */
    final List<ScreenItemModel> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = SharedPref.getSharedPref(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ConstanceMethod.Fullscreen(sharedPreferences,this);

        // The key is absent on first launch, so restorePrefData returns false and the intro is
        // shown.
        if(restorePrefData()){
            Intent mainActivity=null;
            if(sharedPreferences.getBoolean("IS_LOGIN", false)){
                int role = sharedPreferences.getInt("USER_ROLE", 0);
                Boolean isLogin = sharedPreferences.getBoolean("IS_LOGIN", false);
                mainActivity =new Intent(getApplicationContext(),DashboardActivity.class);
            }else{
                mainActivity =new Intent(getApplicationContext(),Login_Activity.class);
            }
            startActivity(mainActivity);
            finish();
        }

        setContentView(R.layout.activity_on_boarding_screen);

        initVIew();

    }

    private void initVIew() {
        btnNext = findViewById(R.id.btnNext);
        btnGetStarted = findViewById(R.id.btnGetStarted);
        tabIndicator = findViewById(R.id.tabIndicator);
        btnAnim= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_animation);
        btnSkip=findViewById(R.id.btnSkip);

        mList.add(new ScreenItemModel("","",R.drawable.slap1));
        mList.add(new ScreenItemModel("","",R.drawable.slap2));
        mList.add(new ScreenItemModel("","",R.drawable.slap3));


        viewpagerScreen=findViewById(R.id.viewpagerScreen);
        introViewPagerAdapter = new IntroViewPagerAdapter(this,mList);
        viewpagerScreen.setAdapter(introViewPagerAdapter);
        // setupWithViewPager keeps tab selection in step with the current page, which is what
        // makes onTabSelected fire on swipes.
        tabIndicator.setupWithViewPager(viewpagerScreen);

        btnNext.setOnClickListener(this);
        btnGetStarted.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        tabIndicator.addOnTabSelectedListener(this);
    }

    private boolean restorePrefData() {
        Boolean isIntroActivityOpnendBefore=sharedPreferences.getBoolean("IS_INTRO_OPENED",false);
        return isIntroActivityOpnendBefore;
    }


    private void  savePrefsData() {
        SharedPref.setBoolean(sharedPreferences, "IS_INTRO_OPENED",true);
    }

    /**
     * Both onClick and onTabSelected call this to switch to the final state.
     */
    private void  loadLastScreen() {
        btnNext.setVisibility(View.INVISIBLE);
        btnGetStarted.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.INVISIBLE);
        tabIndicator.setVisibility(View.INVISIBLE);
        //setup animation
        btnGetStarted.setAnimation(btnAnim);

    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnNext){
            position=viewpagerScreen.getCurrentItem();
            // Example with three slides: from item 1, position becomes 2, which equals size minus
            // one, so the last screen loads.
            if(position < mList.size()){
                position++;
                viewpagerScreen.setCurrentItem(position);
            }
            if(position == mList.size()-1){
                loadLastScreen();
            }
        }else if(view.getId() == R.id.btnSkip){
            // Requests the index equal to the slide count, one past the last slide. The Get
            // Started controls then come from onTabSelected once the indicator reaches the last
            // tab, not from this branch.
            viewpagerScreen.setCurrentItem(mList.size());
        }else if(view.getId() == R.id.btnGetStarted) {
            Intent mainActivity;
            if(sharedPreferences.getBoolean("IS_LOGIN", false)){
                 mainActivity =new Intent(getApplicationContext(),DashboardActivity.class);
            }else{
                mainActivity =new Intent(getApplicationContext(),Login_Activity.class);
            }
            startActivity(mainActivity);
            // Storing the flag makes later launches go straight to routing in onCreate.
            savePrefsData();
            finish();

        }
    }

    @Override
    public void onTabSelected(@NonNull TabLayout.Tab tab) {

        // Covers swipes and Skip, which reach the last slide without going through the Next
        // branch.
        if(tab.getPosition() == mList.size()-1){
            loadLastScreen();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
