/*
 * Shows the signed-in member's donations in a searchable list fetched from the server, and builds
 * server URLs for a donation's receipt PDF or greeting page. onCreate reads the member id and role
 * from shared preferences, binds the views and starts getDonationList, whose Retrofit callback
 * fills donationList and builds the DonationAdapter that the search box filters. generateReceipt
 * and viewGreeting are public entry points that build URLs from RetrofitClient.BASE_URL;
 * generateReceipt passes its URL to downloadPdf, which queues a DownloadManager download and also
 * offers the URL to a PDF viewer. downloadPdf reuses the loading dialog created in
 * getDonationList, so that method must have run first, and a connectivity receiver is registered
 * in onStart and removed in onStop.
 */
package com.meltaren.shreemaa.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.Receiver.DownloadCompleteReceiver;
import com.meltaren.shreemaa.adapter.DonationAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.DonationModel;
import com.meltaren.shreemaa.model.DonationResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DonationList_Activity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "DonationList_Activity";

    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate from the USER_ID and USER_NAME keys, defaulting to empty strings;
     * user_id is sent with the list request and placed in receipt URLs.
     */
    String user_id, user_name;
    /**
     * Defaults to 0 when no USER_ROLE is stored; it is logged and passed to getDonationList.
     */
    int user_role;
    ListView donationLV;
    /**
     * Loading dialog built in getDonationList and shown again by downloadPdf; it stays null until
     * getDonationList has run.
     */
    private Dialog ConfirmDialog;
    /**
     * Registered for connectivity broadcasts in onStart and unregistered in onStop, so it is only
     * active between those two callbacks.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place on each successful
     * response rather than replaced.
     */
    List<DonationModel> donationList = new ArrayList<>();
    DonationAdapter donationAdapter;
    ImageView backbtn;
    EditText edtSearch;
    ImageView imgSearch;
    LinearLayout linerLylSearch;
    TextView emptydonationtext;
    LinearLayout linearLylBack,linerLylNoDonation;
    private long downloadId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(DonationList_Activity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, DonationList_Activity.this);
        user_id = sharedPreferences.getString("USER_ID", "");
        user_name = sharedPreferences.getString("USER_NAME", "");
        user_role = sharedPreferences.getInt("USER_ROLE", 0);
        Log.e(TAG, "user_id : " + user_id);
        Log.e(TAG, "user_role : " + user_role);

        edtSearch = findViewById(R.id.edtSearch);
        imgSearch = findViewById(R.id.imgSearch);
        backbtn = findViewById(R.id.backbtn);
        donationLV = findViewById(R.id.donationLV);
        linerLylSearch = findViewById(R.id.linerLylSearch);
        emptydonationtext = findViewById(R.id.emptydonationtext);
        linearLylBack = findViewById(R.id.linearLylBack);
        linerLylNoDonation = findViewById(R.id.linerLylNoDonation);
        linearLylBack.setOnClickListener(this);
        // Both the search bar and the empty-state block start hidden; the response callback later
        // shows one or the other.
        linerLylSearch.setVisibility(View.GONE);
        linerLylNoDonation.setVisibility(View.GONE);
        // The request is asynchronous, so onCreate finishes and attaches the listeners below
        // before any data arrives.
        getDonationList(user_id, user_role);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts DashboardActivity as a new activity without finishing this one.
                Intent intent = new Intent(DonationList_Activity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });
        imgSearch.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // donationAdapter exists only after a successful response, which is also the only
                // path that makes the search bar visible; each change re-runs the adapter's filter
                // with the whole current text.
                donationAdapter.filterAndSort().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No-op
            }
        });
        ConstanceMethod.ValidateLogin(DonationList_Activity.this);
    }

    private void getDonationList(String user_id, int user_role) {
        // A new dialog is built on every call and stored in the field, replacing any earlier one;
        // it cannot be cancelled, so it stays up until a callback dismisses it.
        ConfirmDialog = new Dialog(DonationList_Activity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();
        // Only user_id is sent; Retrofit runs the call off the main thread and delivers the
        // callbacks on the main thread on Android, so views are changed directly in them.
        Call<DonationResponse> call = RetrofitClient.getInstance().getApi().donation_list(user_id);
        call.enqueue(new Callback<DonationResponse>() {
            @Override
            public void onResponse(Call<DonationResponse> call, Response<DonationResponse> response) {
                // A null body, as with an unsuccessful HTTP status, only dismisses the dialog and
                // leaves the views as they were, so on first load both the list area and the empty
                // state stay hidden.
                if (response.body() != null) {
                    Log.e(TAG, "CartonResponse: " + response.body().getCode());
                    // Success is any code string containing "1"; that branch swaps the empty-state
                    // views for the list and search bar.
                    if (response.body().getCode().contains("1")) {
                        donationLV.setVisibility(View.VISIBLE);
                        linerLylSearch.setVisibility(View.VISIBLE);
                        emptydonationtext.setVisibility(View.GONE);
                        linerLylNoDonation.setVisibility(View.GONE);
                        donationList.clear();
                        donationList.addAll(response.body().getDonation());
                        // A new adapter over the same donationList replaces the previous one on
                        // each success; this activity is passed both as the context and as a third
                        // argument.
                        donationAdapter = new DonationAdapter(DonationList_Activity.this, donationList, DonationList_Activity.this);
                        donationLV.setAdapter(donationAdapter);
                        ConfirmDialog.dismiss();
                    } else {
                        ConfirmDialog.dismiss();
                        donationLV.setVisibility(View.GONE);
                        linerLylSearch.setVisibility(View.GONE);
                        emptydonationtext.setVisibility(View.VISIBLE);
                        linerLylNoDonation.setVisibility(View.VISIBLE);
                    }
                } else {
                    ConfirmDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<DonationResponse> call, Throwable t) {
                // Network or parsing failures end in the same empty state as a non-success code.
                Log.e(TAG, "onFailure: " + t.getMessage());
                ConfirmDialog.dismiss();
                donationLV.setVisibility(View.GONE);
                linerLylSearch.setVisibility(View.GONE);
                emptydonationtext.setVisibility(View.VISIBLE);
                linerLylNoDonation.setVisibility(View.VISIBLE);
            }
        });
    }

    public void generateReceipt(String orderid, String receiptno, String donationType) {
        // For example, order 42 gives BASE_URL + "App_Api/generateReceipt?member_id=" + user_id +
        // "&order_id=42"; receiptno only names the saved file.
        String url = RetrofitClient.BASE_URL + "App_Api/generateReceipt?member_id=" + user_id + "&order_id=" + orderid;
        downloadPdf(this, url, receiptno);
    }

    public void viewGreeting(String orderId, String member_id) {
        Log.e(TAG, "viewGreeting: " + orderId);
        Log.e(TAG, "viewGreeting: " + member_id);
        // Unlike generateReceipt, the member id comes from the caller rather than the logged-in
        // user, and the URL is handed to whatever app handles ACTION_VIEW instead of being
        // downloaded.
        String url = RetrofitClient.BASE_URL + "App_Api/generateGreeting?member_id=" + member_id + "&order_id=" + orderId;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    private void downloadPdf(Context context, String url, String receiptno) {

        Log.e(TAG, "downloadPdf: " + url);
        // The dialog is cancelled again a few steps below once the download is queued, not when it
        // completes.
        ConfirmDialog.show();
        // The indefinite snackbar stays until dismissed; it is passed with the download id to
        // DownloadCompleteReceiver.
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), "Download started", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("Downloading PDF");
        request.setDescription("Please wait...");
        // A slash would be read as a folder separator, so receipt number R/12/7 is saved as
        // R-12-7.pdf in the public Downloads folder.
        String modifiedReceiptNo = receiptno.replace("/", "-");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, modifiedReceiptNo + ".pdf");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/pdf");
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the download id at once; the file itself is fetched in the background by
        // the system.
        long enqueuedId = downloadManager.enqueue(request);
        Log.e(TAG, "downloadPdfrequest: " + request);
        DownloadCompleteReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(enqueuedId, snackbar);
        // From API 33 a runtime receiver registration must state whether the receiver is exported,
        // hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), context.RECEIVER_EXPORTED);
        }

        ConfirmDialog.cancel();
        // Independently of the download, the same server URL is offered to PDF viewers through a
        // chooser; FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user
        // leaves it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent chooserIntent = Intent.createChooser(intent, "Open PDF with");
        startActivity(chooserIntent);
    }

    private void openPdf() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "example.pdf");
        Log.e(TAG, "openPdf: " + file);
        if (file.exists()) {
            Uri pdfUri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(pdfUri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "No application to view PDF", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "PDF file does not exist", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity, then DashboardActivity is started as a fresh activity.
        super.onBackPressed();
        Intent back = new Intent(DonationList_Activity.this, DashboardActivity.class);
        startActivity(back);
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart; on API 33 and above the receiver is registered as exported,
        // below that without a flag.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeListener, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkChangeListener, filter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Balances the registration made in onStart, one unregister for each register.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
            // Sends taps on the back row through the same path as the system back button.
            if (v == linearLylBack) {
               onBackPressed();
            }
        }

}
