/*
 * Shows a member's cheque donations in a list, with a text search, a start/end date filter,
 * receipt download and greeting view. Each resume reloads the full list from the API, and the
 * filter button fetches the chosen range. Both paths refill the shared donationList and switch the
 * same list, search bar and empty-state views, behind one non-cancelable loading dialog. The
 * adapter receives this fragment as a reference, and generateReceipt and viewGreeting each take an
 * order id. The start date has to be picked first, because picking a start clears the end and the
 * end picker cannot go earlier than the start.
 */
package com.meltaren.shreemaa.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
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

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.Receiver.DownloadCompleteReceiver;
import com.meltaren.shreemaa.adapter.Cheque_DonationAdapter;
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

public class Cheque_Donations_Fragment extends Fragment implements View.OnClickListener {

    EditText edtSearch;
    ImageView imgSearch;
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    ListView donationLV;
    LinearLayout linerLylSearch, linerLylNoDonation;
    private static final String TAG = "KarobariDonations_Fragm";
    TextView emptydonationtext;
    /**
     * The same list instance is shared with the adapter, and loads clear and refill it in place
     * rather than replace it, so an existing adapter shows the new rows after
     * notifyDataSetChanged.
     */
    List<DonationModel> donationList = new ArrayList<>();
    /**
     * Stays null until the first successful load or filter, which is why the search watcher waits
     * for the list view to be visible.
     */
    Cheque_DonationAdapter donationAdapter;
    /**
     * Read from the arguments, and null if the fragment was built without them; it is passed as it
     * is to both list requests and to the receipt URL.
     */
    String user_id;
    /**
     * One loading dialog is used by the full load, the filter and the download, so each path has
     * to close it on every outcome.
     */
    private Dialog ConfirmDialog;
    LinearLayout linearLylBack, linerLylFilter;
    EditText edtStartDate, edtEndDate;
    /**
     * These hold the picked dates and set the day each picker opens on; startDate's millis also
     * become the end picker's earliest day.
     */
    private Calendar startDate, endDate;
    ImageButton imgButtonSearch;
    TextView txtHideShowFilter;

    public Cheque_Donations_Fragment() {
        // Required empty public constructor
    }

    /**
     * The member id is kept in the arguments, which the framework restores when it rebuilds the
     * fragment through the no-argument constructor, and read back into user_id in onCreateView.
     */
    public Cheque_Donations_Fragment(String user_ID) {
        Bundle args = new Bundle();
        args.putString("user_id", user_ID);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_cheque_donations, container, false);
        // Absent when the no-argument constructor was used, and user_id then stays null.
        if (getArguments() != null) {
            user_id = getArguments().getString("user_id");
        }

        edtSearch = root.findViewById(R.id.edtSearch);
        imgSearch = root.findViewById(R.id.imgSearch);
        donationLV = root.findViewById(R.id.donationLV);
        linerLylSearch = root.findViewById(R.id.linerLylSearch);
        emptydonationtext = root.findViewById(R.id.emptydonationtext);
        linerLylNoDonation = root.findViewById(R.id.linerLylNoDonation);
        // Both stay hidden until a response decides whether the list or the empty state is shown.
        linerLylSearch.setVisibility(View.GONE);
        linerLylNoDonation.setVisibility(View.GONE);

        txtHideShowFilter = root.findViewById(R.id.txtHideShowFilter);
        linerLylFilter = root.findViewById(R.id.linerLylFilter);
        edtStartDate = root.findViewById(R.id.edtStartDate);
        edtEndDate = root.findViewById(R.id.edtEndDate);
        imgButtonSearch = root.findViewById(R.id.imgButtonSearch);
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        edtStartDate.setOnClickListener(this);
        edtEndDate.setOnClickListener(this);
        imgButtonSearch.setOnClickListener(this);
        txtHideShowFilter.setOnClickListener(this);

        ConfirmDialog = new Dialog(getActivity());
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back presses cannot close it while a request is in flight.
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        imgSearch.setOnClickListener(this);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The list is made visible only in the success branches, which also create the
                // adapter, so this check keeps the filter from running before any data has loaded.
                if (donationLV.getVisibility() == View.VISIBLE) {

                    donationAdapter.filterAndSort().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the PDF viewer or the greeting page reloads
        // the full list and replaces any filtered result.
        getKarobari_DonationList(user_id);
    }

    /**
     * Fetches all cheque donations for the member, showing the dialog first and closing it on
     * every outcome; a success shows the list and the search bar, and anything else, including a
     * network failure, shows the empty state.
     */
    private void getKarobari_DonationList(String member_id) {
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi().karobari_cheque_donation_list(member_id)
                .enqueue(new Callback<com.meltaren.shreemaa.model.DonationResponse>() {
                    @Override
                    public void onResponse(Call<com.meltaren.shreemaa.model.DonationResponse> call, Response<com.meltaren.shreemaa.model.DonationResponse> response) {
                        // A null body, as on an HTTP error, is shown as a failure.
                        if (response.body() != null) {
                            Log.e(TAG, "CartonResponse: " + response.body().getCode());

                            // Success is any code whose text contains 1.
                            if (response.body().getCode().contains("1")) {
                                donationLV.setVisibility(View.VISIBLE);
                                linerLylSearch.setVisibility(View.VISIBLE);
                                emptydonationtext.setVisibility(View.GONE);
                                linerLylNoDonation.setVisibility(View.GONE);

                                // Cleared before adding, so repeated resumes do not duplicate
                                // rows.
                                donationList.clear();
                                donationList.addAll(response.body().getDonation());
                                // A response can arrive after the fragment has detached; no
                                // adapter is built then, though the views and the list are still
                                // updated.
                                if (getActivity() != null) {
                                    donationAdapter = new Cheque_DonationAdapter(getActivity(), donationList, Cheque_Donations_Fragment.this);
                                    donationLV.setAdapter(donationAdapter);
                                }
                                ConfirmDialog.dismiss();
                            } else {
                                ConfirmDialog.dismiss();
                                donationLV.setVisibility(View.GONE);
                                linerLylSearch.setVisibility(View.GONE);
                                emptydonationtext.setVisibility(View.VISIBLE);
                                linerLylNoDonation.setVisibility(View.VISIBLE);
                            }


                        } else {
                            // A missing body goes through the same empty-state handling as a
                            // network failure.
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<com.meltaren.shreemaa.model.DonationResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        ConfirmDialog.dismiss();
                        donationLV.setVisibility(View.GONE);
                        linerLylSearch.setVisibility(View.GONE);
                        emptydonationtext.setVisibility(View.VISIBLE);
                        linerLylNoDonation.setVisibility(View.VISIBLE);
                    }
                });


    }

    /**
     * Builds the receipt URL from this fragment's member id and the row's order id, and saves the
     * file under the receipt number.
     */
    public void generateReceipt(String orderId, String receiptno, String name) {
        Log.e(TAG, "generateReceipt: " + orderId);
        String url = RetrofitClient.BASE_URL + "App_Api/generateReceipt?member_id=" + user_id + "&order_id=" + orderId;
        Log.e(TAG, "generateReceipt: " + url);
        downloadPdf(getActivity(), url, receiptno);
    }

    /**
     * Opens the greeting page in whatever app handles a web URL; unlike generateReceipt, it uses
     * the member id passed in rather than user_id.
     */
    public void viewGreeting(String orderId, String u_id) {
        Log.e(TAG, "viewGreeting: " + orderId);
        Log.e(TAG, "viewGreeting: " + u_id);

        String url = RetrofitClient.BASE_URL + "App_Api/generateGreeting?member_id=" + u_id + "&order_id=" + orderId;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri webpage = Uri.parse(url);
        intent.setData(webpage);
        startActivity(intent);
    }

    /**
     * Queues the PDF with DownloadManager into the public Downloads folder and, at the same time,
     * opens the same URL in a chosen PDF viewer. The context must be an Activity, because it is
     * cast to find the content view for the Snackbar.
     */
    private void downloadPdf(Context context, String pdfUrl, String name) {
        Log.e(TAG, "downloadPdf: " + pdfUrl);
        ConfirmDialog.show();

        // Stays until something dismisses it, and is handed to the receiver below together with
        // the download id.
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), "Download started", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();

        String title = "Downloading PDF";
        String description = "Please wait...";

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
        request.setTitle(title);
        request.setDescription(description);
        // A slash would act as a folder separator in the destination path, so a receipt number
        // such as A/17 is saved as A-17.pdf.
        String replaced = name.replace("/", "-");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, replaced + ".pdf");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/pdf");

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        Log.e(TAG, "downloadPdfrequest: " + request);

        DownloadCompleteReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(downloadId, snackbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        }
        // The dialog closes right after queuing; the download carries on in the system service.
        ConfirmDialog.cancel();

        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.parse(pdfUrl), "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        view.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The viewer reads the remote URL directly, not the file being downloaded.
        startActivity(Intent.createChooser(view, "Open PDF with"));
    }

    @Override
    public void onClick(View v) {
        // Opening the start picker clears the end date at once, even if the dialog is then
        // cancelled, so an end date never stays before a newly chosen start.
        if (v == edtStartDate) {
            showDatePickerDialog(startDate, edtStartDate);
            edtEndDate.setText("");
            // Reset so that the end picker opens on today.
            endDate = Calendar.getInstance();
        } else if (v == edtEndDate) {
            // The start date's millis become the end picker's minimum. If no start was picked,
            // startDate still holds the time of view creation, so only days from then up to today
            // are offered.
            showDatePickerDialogTo(endDate, edtEndDate, startDate.getTimeInMillis());
        } else if (v == imgButtonSearch) {
            FilterReceipt();
        } else if (v == txtHideShowFilter) {
            // Toggles the filter panel, and the label always names the next action.
            if (linerLylFilter.getVisibility() == View.VISIBLE) {
                txtHideShowFilter.setText("Show Filter");
                linerLylFilter.setVisibility(View.GONE);
            } else {
                txtHideShowFilter.setText("Hide Filter");
                linerLylFilter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both date fields must hold text. The year-month-day strings are sent exactly as the pickers
     * wrote them, and a success replaces the list contents in place.
     */
    private void FilterReceipt() {
        String sdate = edtStartDate.getText().toString();
        String edate = edtEndDate.getText().toString();

        if (sdate.isEmpty() || edate.isEmpty()) {
            Toast.makeText(requireContext(), "Select Proper Date", Toast.LENGTH_SHORT).show();
        } else {
            ConfirmDialog.show();
            RetrofitClient.getInstance().getApi().karobari_cheque_donation_list_filter(user_id, sdate, edate)
                    .enqueue(new Callback<com.meltaren.shreemaa.model.DonationResponse>() {
                        @Override
                        public void onResponse(Call<com.meltaren.shreemaa.model.DonationResponse> call, Response<com.meltaren.shreemaa.model.DonationResponse> response) {
                            if (response.body() != null) {
                                Log.e(TAG, "CartonResponse: " + response.body().getCode());

                                // As in the full load, any code whose text contains 1 counts as
                                // success.
                                if (response.body().getCode().contains("1")) {
                                    donationLV.setVisibility(View.VISIBLE);
                                    linerLylSearch.setVisibility(View.VISIBLE);
                                    emptydonationtext.setVisibility(View.GONE);
                                    linerLylNoDonation.setVisibility(View.GONE);

                                    donationList.clear();
                                    donationList.addAll(response.body().getDonation());

                                    // This reuses the existing adapter, and creates it when no
                                    // earlier full load has.
                                    if (donationAdapter == null) {
                                        donationAdapter = new Cheque_DonationAdapter(getActivity(), donationList, Cheque_Donations_Fragment.this);
                                        donationLV.setAdapter(donationAdapter);
                                    }
                                    // Needed because the list was changed in place under an
                                    // adapter that may already exist.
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
                                // A missing body ends in the empty state, the same as a network
                                // failure.
                                onFailure(call, new HttpException(response));
                            }
                        }

                        @Override
                        public void onFailure(Call<com.meltaren.shreemaa.model.DonationResponse> call, Throwable t) {
                            Log.e(TAG, "onFailure: " + t.getMessage());
                            ConfirmDialog.dismiss();
                            donationLV.setVisibility(View.GONE);
                            linerLylSearch.setVisibility(View.GONE);
                            emptydonationtext.setVisibility(View.VISIBLE);
                            linerLylNoDonation.setVisibility(View.VISIBLE);
                        }
                    });
        }


    }

    /**
     * Updates the given calendar and writes the field as year-month-day. The month is raised by
     * one because Calendar months start at 0, and no zero padding is added, so month index 2 and
     * day 5 are written as year-3-5.
     */
    private void showDatePickerDialog(Calendar startDate, EditText edtStartDate) {
        int year = startDate.get(Calendar.YEAR);
        int month = startDate.get(Calendar.MONTH);
        int day = startDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                requireContext(),
                (view, selectedYear, selectedMonth, selectedDay) -> {
                    startDate.set(Calendar.YEAR, selectedYear);
                    startDate.set(Calendar.MONTH, selectedMonth);
                    startDate.set(Calendar.DAY_OF_MONTH, selectedDay);
                    edtStartDate.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
                },
                year,
                month,
                day
        );
        // Days after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Works like showDatePickerDialog but takes an optional minimum day in millis, which the end
     * date uses so it cannot come before the start.
     */
    private void showDatePickerDialogTo(Calendar calendar, EditText editText, Long timeinMill) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                requireContext(),
                (view, selectedYear, selectedMonth, selectedDay) -> {
                    calendar.set(Calendar.YEAR, selectedYear);
                    calendar.set(Calendar.MONTH, selectedMonth);
                    calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                    editText.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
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
        // A null minimum leaves the picker open toward earlier days.
        if (timeinMill != null) {
            datePickerDialog.getDatePicker().setMinDate(timeinMill);
        }
        // As with the start date, no day after today can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }


}
