/*
 * Shows one member's donations in a ListView, fetched through donationListCall on every resume and
 * through donationFilterCall when both dates are set and the search button is tapped. Both calls
 * go through showDonations, which shows a blocking loading dialog and then either fills
 * donationList and builds a fresh Cash_DonationAdapter over it, or switches to the empty panel.
 * KarobariDonations_Fragment reuses all of this by overriding only the two call methods. Typing in
 * the search box filters the loaded list through the adapter, and generateReceipt both downloads a
 * receipt PDF and offers to open it.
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
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.Receiver.DownloadCompleteReceiver;
import com.meltaren.shreemaa.adapter.Cash_DonationAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.model.DonationModel;
import com.meltaren.shreemaa.model.DonationResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lists the cash donations a Karobari recorded, with a text search over the loaded list, a
 * date-range filter fetched from the server, and receipt downloads that the adapter calls back into.
 */
public class Cash_Donations_Fragment extends Fragment implements View.OnClickListener {

    EditText edtSearch, edtStartDate, edtEndDate;
    ListView donationLV;
    LinearLayout linerLylSearch, linerLylNoDonation, linerLylFilter;
    TextView emptydonationtext, txtHideShowFilter;
    ImageButton imgButtonSearch;
    /**
     * One list object for the fragment's life; each successful reply clears and refills it, and a
     * new adapter is built over it.
     */
    List<DonationModel> donationList = new ArrayList<>();
    /**
     * Null until the first successful reply, so the search watcher must not touch it before then.
     */
    Cash_DonationAdapter donationAdapter;
    String user_id;
    /**
     * Non-cancelable loading dialog shown for the length of each list call.
     */
    private Dialog ConfirmDialog;
    /**
     * Holds the chosen start day and serves as the end picker's minimum; it starts as the moment
     * the view was created.
     */
    private Calendar startDate;

    /**
     * No-argument form the framework uses when it recreates the fragment; user_id then comes back
     * from the saved arguments.
     */
    public Cash_Donations_Fragment() {
    }

    /** Keeps the member id in the arguments, so a fragment the framework rebuilds has it too. */
    public Cash_Donations_Fragment(String user_ID) {
        Bundle args = new Bundle();
        args.putString("user_id", user_ID);
        setArguments(args);
    }

    /** The list this tab shows. */
    Call<DonationResponse> donationListCall(String member_id) {
        // Package-private so KarobariDonations_Fragment can return its own endpoint here;
        // showDonations only sees the resulting Call.
        return RetrofitClient.getInstance().getApi().karobari_cash_donation_list(member_id);
    }

    /** The same list between two dates. */
    Call<DonationResponse> donationFilterCall(String member_id, String sdate, String edate) {
        // Overridden the same way; sdate and edate arrive as the yyyy-M-d text the pickers write.
        return RetrofitClient.getInstance().getApi().karobari_cash_donation_list_filter(member_id, sdate, edate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cash_donations, container, false);
        // Without arguments, user_id stays null and is passed on to the calls as it is.
        if (getArguments() != null) {
            user_id = getArguments().getString("user_id");
        }
        edtSearch = root.findViewById(R.id.edtSearch);
        donationLV = root.findViewById(R.id.donationLV);
        linerLylSearch = root.findViewById(R.id.linerLylSearch);
        emptydonationtext = root.findViewById(R.id.emptydonationtext);
        linerLylNoDonation = root.findViewById(R.id.linerLylNoDonation);
        // Both panels start hidden; the first reply decides whether the list with its search bar
        // or the empty panel appears.
        linerLylSearch.setVisibility(View.GONE);
        linerLylNoDonation.setVisibility(View.GONE);

        txtHideShowFilter = root.findViewById(R.id.txtHideShowFilter);
        linerLylFilter = root.findViewById(R.id.linerLylFilter);
        edtStartDate = root.findViewById(R.id.edtStartDate);
        edtEndDate = root.findViewById(R.id.edtEndDate);
        imgButtonSearch = root.findViewById(R.id.imgButtonSearch);
        startDate = Calendar.getInstance();
        edtStartDate.setOnClickListener(this);
        edtEndDate.setOnClickListener(this);
        imgButtonSearch.setOnClickListener(this);
        txtHideShowFilter.setOnClickListener(this);

        ConfirmDialog = new Dialog(getActivity());
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is visible only after a successful load, which is also when
                // donationAdapter exists; after an empty or failed reply the typed text is
                // ignored.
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
        // Reloads the full list on every resume, so coming back from another screen, such as the
        // PDF chooser, replaces a date-filtered list with the unfiltered one.
        showDonations(donationListCall(user_id));
    }

    /** Shows the donations of a list call, or the empty panel. */
    private void showDonations(Call<DonationResponse> call) {
        // Shown before the call is queued; both callbacks dismiss it first.
        ConfirmDialog.show();
        call.enqueue(new Callback<DonationResponse>() {
            @Override
            public void onResponse(Call<DonationResponse> call, Response<DonationResponse> response) {
                ConfirmDialog.dismiss();
                if (response.body() != null) {
                    // A body whose code contains "1" counts as success; any other code shows the
                    // empty panel.
                    if (response.body().getCode().contains("1")) {
                        donationLV.setVisibility(View.VISIBLE);
                        linerLylSearch.setVisibility(View.VISIBLE);
                        emptydonationtext.setVisibility(View.GONE);
                        linerLylNoDonation.setVisibility(View.GONE);
                        // Cleared before refilling, so a reload or a filter replaces the earlier
                        // rows instead of adding to them.
                        donationList.clear();
                        donationList.addAll(response.body().getDonation());
                        // The reply can arrive after the fragment is detached; then the list is
                        // updated but no adapter is built.
                        if (getActivity() != null) {
                            donationAdapter = new Cash_DonationAdapter(getActivity(), donationList, Cash_Donations_Fragment.this);
                            donationLV.setAdapter(donationAdapter);
                        }
                    } else {
                        showEmpty();
                    }
                } else {
                    // Retrofit gives a null body for a reply such as a non-2xx status; it is
                    // routed into onFailure, so the dialog is dismissed and the empty panel shown,
                    // the same as for a network error.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<DonationResponse> call, Throwable t) {
                ConfirmDialog.dismiss();
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        donationLV.setVisibility(View.GONE);
        linerLylSearch.setVisibility(View.GONE);
        emptydonationtext.setVisibility(View.VISIBLE);
        linerLylNoDonation.setVisibility(View.VISIBLE);
    }

    public void generateReceipt(String orderId, String receiptno, String name) {
        // The receipt is served from the same base URL the API uses, keyed by the member id and
        // the order id.
        String url = RetrofitClient.BASE_URL + "App_Api/generateReceipt?member_id=" + user_id + "&order_id=" + orderId;
        Context context = getActivity();
        // Indefinite, so it stays until something dismisses it; it is handed to
        // DownloadCompleteReceiver together with the download id.
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), "Download started", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("Downloading PDF");
        request.setDescription("Please wait...");
        // A slash in the receipt number would be read as a folder separator, so "R/12" is saved as
        // "R-12.pdf" in Downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, receiptno.replace("/", "-") + ".pdf");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/pdf");
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        // A new receiver is registered for each receipt, listening for download-complete
        // broadcasts.
        context.registerReceiver(new DownloadCompleteReceiver(downloadId, snackbar),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);

        // Independently of the download, the same URL is offered to a PDF viewer the user picks;
        // NO_HISTORY keeps that viewer out of the back stack once it is left.
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.parse(url), "application/pdf");
        view.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(Intent.createChooser(view, "Open PDF with"));
    }

    @Override
    public void onClick(View v) {
        if (v == edtStartDate) {
            pickDate(edtStartDate, null);
            // Choosing a new start day clears the end day, so an end day earlier than the new
            // minimum cannot remain.
            edtEndDate.setText("");
        } else if (v == edtEndDate) {
            // The end picker's minimum is the start day, or the view's creation time if no start
            // day has been picked.
            pickDate(edtEndDate, startDate.getTimeInMillis());
        } else if (v == imgButtonSearch) {
            String sdate = edtStartDate.getText().toString();
            String edate = edtEndDate.getText().toString();
            // The filter needs both days; if either is missing, only a toast is shown.
            if (sdate.isEmpty() || edate.isEmpty()) {
                Toast.makeText(requireContext(), "Select Proper Date", Toast.LENGTH_SHORT).show();
            } else {
                showDonations(donationFilterCall(user_id, sdate, edate));
            }
        } else if (v == txtHideShowFilter) {
            // The label flips to the action a tap would now do: after the panel is hidden it reads
            // "Show Filter".
            boolean shown = linerLylFilter.getVisibility() == View.VISIBLE;
            txtHideShowFilter.setText(shown ? "Show Filter" : "Hide Filter");
            linerLylFilter.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    /** A picker up to today (from minDate when given) that writes the day as yyyy-M-d. */
    private void pickDate(EditText editText, Long minDate) {
        // The picker opens on today.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            if (editText == edtStartDate) {
                // Only the start picker updates startDate, which the end picker later reads as its
                // minimum.
                startDate.set(year, month, day);
            }
            // DatePicker months count from 0, hence month + 1; nothing is zero-padded, so the
            // fourth day of the first month of a year y is written y-1-4.
            editText.setText(year + "-" + (month + 1) + "-" + day);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }
        // Days after today cannot be picked in either picker.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
}
