/*
 * Shows the transaction ID and amount passed in the launching intent as the int extras "tran_id"
 * and "amount", with a button that returns to DashboardActivity.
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

public class Success_Activity extends AppCompatActivity {
    TextView tranidTxt, amountTxt;
    AppCompatButton btnReceipt, btnHome;
    int tran_id, amount;
    private static final String TAG = "Success_Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // A missing extra reads as 0, so the screen would show "Transaction ID : 0" and an amount
        // of 0.
        tran_id = intent.getIntExtra("tran_id", 0);
        amount = intent.getIntExtra("amount", 0);
        tranidTxt = findViewById(R.id.tranidTxt);
        amountTxt = findViewById(R.id.amountTxt);
        btnReceipt = findViewById(R.id.btnReceipt);
        btnHome = findViewById(R.id.btnHome);

        tranidTxt.setText("Transaction ID : "+tran_id);
        // The R.string.rs resource comes before the number, so an amount of 500 shows that text
        // followed by 500.
        amountTxt.setText("Amount : "+ getResources().getString(R.string.rs) + amount);

        btnReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished, so it stays on the back stack beneath the
                // dashboard.
                Intent intent = new Intent(Success_Activity.this, DashboardActivity.class);
                startActivity(intent);

            }
        });


    }
}
