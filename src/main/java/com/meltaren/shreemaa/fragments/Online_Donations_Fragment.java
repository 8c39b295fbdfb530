/*
 * Shows one member's online donations in a list and lets the user narrow it by date range and by
 * search text. onCreateView reads the user id from the arguments, binds the views, builds a
 * non-cancelable loading dialog and wires clicks and the search box. Every onResume fetches the
 * full list. The filter button fetches a date-bounded list. Both requests refill the shared
 * donationList and switch between the list and the empty-state views. The adapter is given this
 * fragment, and the public generateReceipt and viewGreeting turn an order into a server URL, one
 * for a PDF download and one for an external viewer.
 */
package com.meltaren.shreemaa.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.Receiver.DownloadCompleteReceiver;
import com.meltaren.shreemaa.adapter.Online_DonationAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.model.DonationModel;
import com.meltaren.shreemaa.model.DonationResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so a single onClick serves both date fields, the filter search
 * button and the filter toggle.
 */
public class Online_Donations_Fragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "KarobariDonations_Fragm";
    /**
     * Built anew by each full load in getKarobari_DonationList; FilterReceipt builds one only when
     * none exists yet, otherwise it reuses this one.
     */
    Online_DonationAdapter donationAdapter;
    EditText edtSearch;
    ImageView imgSearch;
    ListView donationLV;
    LinearLayout linerLylSearch, linerLylNoDonation, linerLylFilter, linearLylBack;
    TextView emptydonationtext,txtHideShowFilter;
    EditText edtStartDate, edtEndDate;
    ImageButton imgButtonSearch;
    /**
     * Bounds for the date filter: startDate supplies the end picker's minimum, and both start at
     * the moment the view is created.
     */
    private Calendar startDate, endDate;
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
/**
 * Single list that both loaders clear and refill in place rather than replace.
 */
List<DonationModel> donationList=new ArrayList<>();
String user_id;
    /**
     * Loading dialog shown while a request runs and dismissed on every response and failure path.
     */
    private Dialog ConfirmDialog;

    /**
     * Empty constructor the system uses when it recreates the fragment; user_id then comes back
     * from the saved arguments.
     */
    public Online_Donations_Fragment() {
    }

    // Constructor to accept the user ID, kept in the arguments so a rebuilt fragment has it too
    public Online_Donations_Fragment(String user_id) {
        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_online_donations, container, false);
        // Without arguments user_id stays null and is still sent as the member id in the list
        // requests.
        if (getArguments() != null) {
            user_id = getArguments().getString("user_id");
        }


        edtSearch = itemView.findViewById(R.id.edtSearch);
        imgSearch = itemView.findViewById(R.id.imgSearch);
        donationLV = itemView.findViewById(R.id.donationLV);
        linerLylSearch = itemView.findViewById(R.id.linerLylSearch);
        emptydonationtext = itemView.findViewById(R.id.emptydonationtext);
        linerLylNoDonation = itemView.findViewById(R.id.linerLylNoDonation);


        // Search bar and empty state stay hidden until a response decides which one to show.
        linerLylSearch.setVisibility(View.GONE);
        linerLylNoDonation.setVisibility(View.GONE);

        txtHideShowFilter = itemView.findViewById(R.id.txtHideShowFilter);
        linerLylFilter = itemView.findViewById(R.id.linerLylFilter);
        edtStartDate = itemView.findViewById(R.id.edtStartDate);
        edtEndDate = itemView.findViewById(R.id.edtEndDate);
        imgButtonSearch = itemView.findViewById(R.id.imgButtonSearch);


        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();


        edtStartDate.setOnClickListener(this);
        edtEndDate.setOnClickListener(this);
        imgButtonSearch.setOnClickListener(this);


        txtHideShowFilter.setOnClickListener(this);

        // Built once per view, so every show and dismiss in this class acts on this same instance.
        ConfirmDialog = new Dialog(getActivity());
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so the user cannot close it while a request is pending; each callback
        // branch closes it instead.
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        imgSearch.setOnClickListener(this);

        // Add a TextWatcher to listen for changes in the search input
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The success branches always set an adapter when they make the list visible, so
                // filtering runs only once results are on screen.
                if (donationLV.getVisibility() == View.VISIBLE) {
                    donationAdapter.filterAndSort().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No action needed here
            }
        });
        return itemView;
    }


    @Override
    public void onResume() {
        super.onResume();


            // Runs on every resume, so returning to this screen replaces any date-filtered results
            // with the full list and a fresh adapter.
            getKarobari_DonationList(user_id);

    }
    private void getKarobari_DonationList(String user_id) {


                    ConfirmDialog.show();
                        Call<DonationResponse> call = RetrofitClient
                                .getInstance()
                                .getApi()
                                .karobari_online_donation_list(user_id);
                        call.enqueue(new Callback<DonationResponse>() {
                            @Override
                            public void onResponse(Call<DonationResponse> call, Response<DonationResponse> response) {
                                // A null body, as on an HTTP error, is shown as a failure.
                                if (response.body() != null) {
                                    Log.e(TAG, "CartonResponse: " + response.body().getCode());
                                    // Success is any code containing the character 1, so both "1"
                                    // and "10" show the list, while "0" shows the empty state.
                                    if (response.body().getCode().contains("1")) {

                                        donationLV.setVisibility(View.VISIBLE);
                                        linerLylSearch.setVisibility(View.VISIBLE);
                                        emptydonationtext.setVisibility(View.GONE);
                                        linerLylNoDonation.setVisibility(View.GONE);
                                        // Cleared first so that a reload replaces the entries
                                        // instead of appending duplicates.
                                        donationList.clear();

                                        donationList.addAll(response.body().getDonation());
                                        // Passes this fragment so the adapter can call
                                        // generateReceipt and viewGreeting.
                                        donationAdapter = new Online_DonationAdapter(getActivity(), donationList,Online_Donations_Fragment.this);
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
                                    // A null body, such as on an HTTP error status, goes down the
                                    // failure path, so the user sees the same empty state as after
                                    // a network error.
                                    onFailure(call, new HttpException(response));
                                }
                            }

                            @Override
                            public void onFailure(Call<DonationResponse> call, Throwable t) {
                                // Leaves the previous donationList contents in place and only
                                // hides the list behind the empty-state views.
                                Log.e(TAG, "onFailure: " + t.getMessage());
                                ConfirmDialog.dismiss();
                                donationLV.setVisibility(View.GONE);
                                linerLylSearch.setVisibility(View.GONE);
                                emptydonationtext.setVisibility(View.VISIBLE);
                                linerLylNoDonation.setVisibility(View.VISIBLE);

                            }
                        });

    }

    public void generateReceipt(String order_id, String payment_id, String transaction_id) {
Log.e(TAG, "generateReceipt: "+order_id );
        // The receipt URL always uses this fragment's user_id as member_id; order 42 gives
        // BASE_URL + "App_Api/generateReceipt?member_id=<user_id>&order_id=42".
        String fileUrl = RetrofitClient.BASE_URL + "App_Api/generateReceipt?member_id="+user_id+"&order_id=" + order_id;
        Log.e(TAG, "generateReceipt: "+fileUrl );
        // The payment id, not the transaction id, is passed on and becomes the saved file name.
        downloadPdf(getActivity(), fileUrl,payment_id);
    }

    public void viewGreeting(String order_id,String memberID) {
        Log.e(TAG, "viewGreeting: "+order_id);
        String member_id = memberID;
        Log.e(TAG, "viewGreeting: "+member_id);
        // Unlike generateReceipt, the member id comes from the caller, and the URL goes to
        // whatever app handles ACTION_VIEW instead of DownloadManager.
        String fileUrl = RetrofitClient.BASE_URL + "App_Api/generateGreeting?member_id="+member_id+"&order_id=" + order_id;


// Creating an Intent with ACTION_VIEW action
        Intent intent = new Intent(Intent.ACTION_VIEW);
// Setting the Uri for the Intent
        intent.setData(Uri.parse(fileUrl));
// Starting the activity
        startActivity(intent);

    }

    private void downloadPdf(Context context, String fileUrl,String transaction_id) {
        Log.e(TAG, "downloadPdf: "+fileUrl );

        ConfirmDialog.show();

        // The context is cast to Activity to find its content view, so callers must pass an
        // Activity, as generateReceipt does with getActivity().
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                "Download started", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();

        // Create a download request
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setTitle("Downloading PDF");
        request.setDescription("Please wait...");

        // Set the destination for the downloaded file
        // Replace slashes in the fileName with dashes
        String sanitizedFileName = transaction_id.replace("/", "-");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizedFileName + ".pdf");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Set the MIME type of the file
        request.setMimeType("application/pdf");

        // Enqueue the download
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue lets the completion receiver match the broadcast for this
        // particular download.
        long downloadId = downloadManager.enqueue(request);

        // Register a broadcast receiver to listen for the completion of the download
        Log.e(TAG, "downloadPdfrequest: "+request );
        // The receiver is given the download id and the indefinite snackbar, which nothing else in
        // this method dismisses.
        BroadcastReceiver onComplete = new DownloadCompleteReceiver(downloadId, snackbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED);
        }
        // Cancelled in the same call that showed it, right after the download is queued, so it
        // never waits for the download to finish.
        ConfirmDialog.cancel();
// Create an intent to open the downloaded PDF file with available PDF readers
        Intent openPdfIntent = new Intent(Intent.ACTION_VIEW);
        // The chooser gets the same server URL handed to DownloadManager, so the picked viewer
        // loads it apart from the queued download.
        openPdfIntent.setDataAndType(Uri.parse(fileUrl), "application/pdf");
        openPdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent chooserIntent = Intent.createChooser(openPdfIntent, "Open PDF with");
        startActivity(chooserIntent);

    }


    // Date pickers, filter search and filter panel toggle
    @Override
    public void onClick(View view) {
        // Picking a new start date clears the end date and resets its calendar, so the user must
        // pick the end date again, on or after the new start.
        if (view == edtStartDate) {
            showDatePickerDialog(startDate, edtStartDate);
            edtEndDate.setText("");
            endDate = Calendar.getInstance();
        } else if (view == edtEndDate) {
            // The start date's millis become the end picker's minimum; if no start was picked,
            // that is the view's creation time, which leaves only today selectable.
            showDatePickerDialogTo(endDate, edtEndDate, startDate.getTimeInMillis());
        } else if (view == imgButtonSearch) {
            FilterReceipt();
        } else if (view == txtHideShowFilter) {
            // Toggles the filter panel and keeps the label naming the action the next tap will
            // perform.
            if (linerLylFilter.getVisibility() == View.VISIBLE) {
                txtHideShowFilter.setText("Show Filter");
                linerLylFilter.setVisibility(View.GONE);
            } else {
                txtHideShowFilter.setText("Hide Filter");
                linerLylFilter.setVisibility(View.VISIBLE);
            }
        }



    }

    private void FilterReceipt() {


            String stdat = edtStartDate.getText().toString();
            String enddt = edtEndDate.getText().toString();

            // A request is sent only when both fields hold text; the pickers fill them, so an
            // empty field means that date was not picked.
            if (!stdat.isEmpty() && !enddt.isEmpty()) {

                ConfirmDialog.show();
                Call<DonationResponse> call = RetrofitClient
                        .getInstance()
                        .getApi()
                        .karobari_online_donation_list_filter(user_id,stdat,enddt);
                call.enqueue(new Callback<DonationResponse>() {
                    @Override
                    public void onResponse(Call<DonationResponse> call, Response<DonationResponse> response) {
                        if (response.body() != null) {
                            Log.e(TAG, "CartonResponse: " + response.body().getCode());
                            if (response.body().getCode().contains("1")) {

                                donationLV.setVisibility(View.VISIBLE);
                                linerLylSearch.setVisibility(View.VISIBLE);
                                emptydonationtext.setVisibility(View.GONE);
                                linerLylNoDonation.setVisibility(View.GONE);
                                donationList.clear();

                                donationList.addAll(response.body().getDonation());
                                // Reuses the adapter from an earlier load when one exists and only
                                // creates one if the filter runs first.
                                if (donationAdapter == null) {
                                    donationAdapter = new Online_DonationAdapter(getActivity(), donationList,Online_Donations_Fragment.this);
                                    donationLV.setAdapter(donationAdapter);
                                }
                                // Called after the in-place refill so the list redraws with the
                                // filtered entries.
                                donationAdapter.notifyDataSetChanged();
                                ConfirmDialog.dismiss();

                            } else {

                                ConfirmDialog.dismiss();
                                donationLV.setVisibility(View.GONE);
                                linerLylSearch.setVisibility(View.GONE);
                                emptydonationtext.setVisibility(View.VISIBLE);
                                linerLylNoDonation.setVisibility(View.VISIBLE);
                            }
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<DonationResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        ConfirmDialog.dismiss();
                        donationLV.setVisibility(View.GONE);
                        linerLylSearch.setVisibility(View.GONE);
                        emptydonationtext.setVisibility(View.VISIBLE);
                        linerLylNoDonation.setVisibility(View.VISIBLE);

                    }
                });
            }
            else {
                // Shown when either date is missing; no request is made.
                Toast.makeText(requireContext(), "Select Proper Date", Toast.LENGTH_SHORT).show();
            }


    }


    /**
     * Writes the chosen day into the given Calendar itself, which is startDate at its only call
     * site, so the end picker's minimum follows it.
     */
    private void showDatePickerDialog(final Calendar calendar, final EditText editText) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(
                requireContext(),
                (view, selectedYear, selectedMonth, selectedDay) -> {
                    calendar.set(Calendar.YEAR, selectedYear);
                    calendar.set(Calendar.MONTH, selectedMonth);
                    calendar.set(Calendar.DAY_OF_MONTH, selectedDay);

                    // The picker's month is zero-based, hence the +1; nothing is zero-padded, so
                    // month index 2, day 5 is written as year-3-5.
                    String formattedDate = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
                    editText.setText(formattedDate);
                },
                year,
                month,
                day
        );
        // Caps the pick at the current time, so no future start date can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void showDatePickerDialogTo(final Calendar calendar, final EditText editText, Long minDate) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(
                requireContext(),
                (view, selectedYear, selectedMonth, selectedDay) -> {
                    calendar.set(Calendar.YEAR, selectedYear);
                    calendar.set(Calendar.MONTH, selectedMonth);
                    calendar.set(Calendar.DAY_OF_MONTH, selectedDay);

                    String formattedDate = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
                    editText.setText(formattedDate);
                    if (editText == edtStartDate) {

                        startDate.set(Calendar.YEAR, selectedYear);
                        startDate.set(Calendar.MONTH, selectedMonth);
                        startDate.set(Calendar.DAY_OF_MONTH, selectedDay);
                    }
                },
                year,
                month,
                day
        );

        // The minimum is set before the maximum; both bound the same picker, so the end date falls
        // between the start date and now.
        if (minDate != null) {
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

}
