/*
 * Shows the amount passed in the "amount" int extra, after the R.string.rs symbol, and offers one
 * button that opens CartActivity.
 */
package com.meltaren.shreemaa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.meltaren.shreemaa.R;

public class Fail_Activity extends AppCompatActivity {

    TextView amountTxt;
    AppCompatButton btnHome;
    int amount;
    private static final String TAG = "Fail_Activity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A missing extra gives 0; an amount of 250 shows as "Amount : ", then the rs string, then
        // 250.
        amount = getIntent().getIntExtra("amount",0);

        amountTxt = findViewById(R.id.amountTxt);
        btnHome = findViewById(R.id.btnHome);

        amountTxt.setText("Amount : "+getResources().getString(R.string.rs)+amount);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens CartActivity without finishing this screen.
                Intent intent = new Intent(Fail_Activity.this, CartActivity.class);
                startActivity(intent);
            }
        });
    }
}
