/*
 * Shows the terms layout with a back row that calls onBackPressed. A NetworkChangeListener
 * receives connectivity broadcasts only between onStart and onStop.
 */
package com.meltaren.shreemaa.activities;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.network.NetworkChangeListener;

public class TermConditionActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout linearLylBack;

    /**
     * One instance, so the receiver registered in onStart is the same one removed in onStop.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition);
       initView();
    }

    private void initView() {
        linearLylBack = findViewById(R.id.linearLylBack);
        linearLylBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view==linearLylBack){
            onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Context.RECEIVER_EXPORTED exists only from API 33, so earlier versions use the overload
        // without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(networkChangeListener, intentFilter, Context.RECEIVER_EXPORTED);}
        else {
            this.registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Balances the onStart registration; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
}
