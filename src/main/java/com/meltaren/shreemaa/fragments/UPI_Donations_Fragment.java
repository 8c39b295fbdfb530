/*
 * Shows a member's UPI donations in a list and fetches them from the server every time the
 * fragment resumes. A date-range filter sends the same member id plus two dates to a second
 * endpoint. Both loads write into the shared donationList and drive the same views: a success code
 * fills the list and shows the search row, while any other code or a failure hides them and shows
 * the empty-state views. A non-cancelable loading dialog opens before each request and every
 * callback branch closes it. generateReceipt downloads a receipt PDF through DownloadManager, and
 * viewGreeting opens a greeting URL in another app.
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
import com.meltaren.shreemaa.adapter.UPI_DonationAdapter;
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

public class UPI_Donations_Fragment extends Fragment implements View.OnClickListener {
    private static final String TAG="KarobariDonations_Fragm";
    LinearLayout linerLylSearch,linerLylNoDonation;
    LinearLayout linearLylBack;
    /**
     * One list instance is reused by every load; it is cleared and refilled in place rather than
     * replaced.
     */
    List<DonationModel> donationList = new ArrayList<>();
    TextView emptydonationtext;
    EditText edtSearch;
    String user_id;
    NetworkChangeListener networkChangeListener=new NetworkChangeListener();
    UPI_DonationAdapter donationAdapter;
    ImageView imgSearch;
    /**
     * Built once per view and reused by both loads and by downloadPdf; because it cannot be
     * cancelled by the user, each response path must dismiss it or the screen stays blocked.
     */
    private Dialog ConfirmDialog;
    ListView donationLV;
    TextView txtHideShowFilter;
    LinearLayout linerLylFilter;
    /**
     * Both begin at the moment the view is created; startDate's millis later become the earliest
     * day the end picker allows.
     */
    private Calendar startDate;
    private Calendar endDate;
    EditText edtStartDate,edtEndDate;
    ImageButton imgButtonSearch;
    /**
     * Used when the framework recreates the fragment; user_id is then read back from the arguments
     * in onCreateView.
     */
    public UPI_Donations_Fragment() {
    }
    // The member id is kept in the arguments, so a fragment the framework rebuilds has it too.
    public UPI_Donations_Fragment(String user_id) {
        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        setArguments(args);
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_u_p_i__donations_, container, false);
        // Without arguments user_id stays null and is passed to the API calls unchanged.
        if (getArguments() != null) {
            user_id = getArguments().getString("user_id");
        }
        edtSearch =view.findViewById(R.id.edtSearch);
        imgSearch=view.findViewById(R.id.imgSearch);
        donationLV=view.findViewById(R.id.donationLV);
        linerLylSearch=view.findViewById(R.id.linerLylSearch);
        emptydonationtext=view.findViewById(R.id.emptydonationtext);
        linerLylNoDonation=view.findViewById(R.id.linerLylNoDonation);
        // Search and empty-state rows stay hidden until the first response decides which set to
        // show.
        linerLylSearch.setVisibility(View.GONE);
        linerLylNoDonation.setVisibility(View.GONE);

        txtHideShowFilter=view.findViewById(R.id.txtHideShowFilter);
        linerLylFilter=view.findViewById(R.id.linerLylFilter);
        edtStartDate=view.findViewById(R.id.edtStartDate);
        edtEndDate=view.findViewById(R.id.edtEndDate);
        imgButtonSearch=view.findViewById(R.id.imgButtonSearch);

        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();



        edtStartDate.setOnClickListener(this);
        edtEndDate.setOnClickListener(this);
        imgButtonSearch.setOnClickListener(this);
        txtHideShowFilter.setOnClickListener(this);
        // Needs an attached activity, so it is created here rather than in the constructor.
        ConfirmDialog = new Dialog(getActivity());
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        imgSearch.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // donationAdapter is assigned only in success branches, which also make the list
                // visible, while failure branches hide the list; after a failed first load this
                // check keeps typing from reaching an adapter that was never created.
                if (donationLV.getVisibility() == View.VISIBLE){
                    donationAdapter.filterAndSort().filter(s);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return  view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means coming back from the PDF chooser or a greeting viewer
        // reloads the full list, replacing any date-filtered results and creating a new adapter.
        getKarobari_DonationList(user_id);
    }

    private  void getKarobari_DonationList(String user_id){
        // Shown before enqueue; the callbacks run later on the main thread, where each branch
        // dismisses it.
        ConfirmDialog.show();
        Call<DonationResponse> Call=  RetrofitClient.getInstance().getApi().karobari_upi_donation_list(user_id);
        Call.enqueue(new Callback<DonationResponse>() {
            @Override
            public void onResponse(Call<DonationResponse> call, Response<DonationResponse> response) {
                if(response.body() != null){
                    Log.e(TAG, "CartonResponse: " + response.body().getCode() );
                    // Success is any code string containing the character 1, so "1" and "10" both
                    // take this branch while "0" does not.
                    if(response.body().getCode().contains("1")){
                        donationLV.setVisibility(View.VISIBLE);
                        linerLylSearch.setVisibility(View.VISIBLE);
                        emptydonationtext.setVisibility(View.GONE);
                        linerLylNoDonation.setVisibility(View.GONE);
                        // Clearing first keeps repeated resumes from appending the same donations
                        // again.
                        donationList.clear();
                        donationList.addAll(response.body().getDonation());
                        // A fresh adapter is made on each successful load, so earlier search
                        // filtering is not carried over even if text remains in the search box.
                        donationAdapter=new UPI_DonationAdapter(getActivity(),donationList,UPI_Donations_Fragment.this);
                        donationLV.setAdapter(donationAdapter);
                        ConfirmDialog.dismiss();
                    }

                    else{
                        ConfirmDialog.dismiss();

                        donationLV.setVisibility(View.GONE);
                        linerLylSearch.setVisibility(View.GONE);
                        emptydonationtext.setVisibility(View.VISIBLE);
                        linerLylNoDonation.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A missing body is wrapped in an HttpException and routed through onFailure,
                    // so that one handler sets the empty-state UI for both transport errors and
                    // bad responses.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<DonationResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage() );
                ConfirmDialog.dismiss();
                // Old entries stay in donationList but are hidden, and the search row goes with
                // them.
                donationLV.setVisibility(View.GONE);
                linerLylSearch.setVisibility(View.GONE);
                emptydonationtext.setVisibility(View.VISIBLE);
                linerLylNoDonation.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * The URL uses this fragment's user_id, not a member id from the caller, and the receipt
     * number becomes the saved file's name; for order id 55 the query ends in "member_id=" +
     * user_id + "&order_id=55".
     */
    public void generateReceipt(String order_id,String recetpno,String txttotal_amoutn) {
        Log.e(TAG, "generateReceipt: "+order_id);
        String pdfUrl = RetrofitClient.BASE_URL + "App_Api/generateReceipt?member_id="+user_id+"&order_id="+order_id;
        Log.e(TAG, "generateReceipt: "+pdfUrl);
        downloadPdf(getActivity(), pdfUrl,recetpno);
    }
    /**
     * Unlike generateReceipt, the member id comes from the caller; the URL is handed to whatever
     * app handles ACTION_VIEW, and startActivity throws ActivityNotFoundException if none does.
     */
    public  void viewGreeting(String orderid,String memberID) {

        Log.e(TAG, "viewGreeting: "+orderid);
        Log.e(TAG, "viewGreeting: "+memberID);
        String url = RetrofitClient.BASE_URL + "App_Api/generateGreeting?member_id="+memberID+"&order_id="+orderid;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);

    }

    /**
     * context is cast to Activity for the snackbar's root view, so callers must pass an Activity.
     */
    private void downloadPdf(Context context, String url, String title) {
        Log.e(TAG, "downloadPdf: "+url);
        ConfirmDialog.show();

        // LENGTH_INDEFINITE keeps the snackbar up until dismissed, so it is handed to the receiver
        // together with the download id.
        Snackbar snackbar = Snackbar.make(
                ((Activity) context).findViewById(android.R.id.content),
                "Download started",
                Snackbar.LENGTH_INDEFINITE
        );
        snackbar.show();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("Downloading PDF");
        request.setDescription("Please wait...");
        // A slash would act as a directory separator under Downloads, so receipt number "R/12/7"
        // is saved as "R-12-7.pdf".
        String modifiedFileName=title.replace("/","-");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, modifiedFileName + ".pdf");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/pdf");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // enqueue returns at once; the id lets the receiver pick this download's completion
        // broadcast out of any others.
        long downloadId = manager.enqueue(request);
        Log.e(TAG, "downloadPdfrequest: " + request);
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(downloadId, snackbar);

        // Both branches register the receiver the same way for DownloadManager's completion
        // broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        }
        // The dialog closes right after queuing; progress is then shown only by the system
        // notification and the snackbar.
        ConfirmDialog.cancel();

        // The viewer is given the remote URL, not the downloaded file, so it opens alongside the
        // download instead of waiting for it.
        Intent viewPdfIntent = new Intent(Intent.ACTION_VIEW);
        viewPdfIntent.setDataAndType(Uri.parse(url), "application/pdf");
        // FLAG_ACTIVITY_NO_HISTORY keeps the viewer activity out of the back stack once the user
        // leaves it.
        viewPdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(Intent.createChooser(viewPdfIntent, "Open PDF with"));

    }

    @Override
    public void onClick(View v) {
        // The picker opens without blocking, so the end field is cleared and endDate reset at the
        // tap, before any start date is chosen; this keeps an end date earlier than a new start
        // from lingering.
        if (v == edtStartDate) {
            showDatePickerDialog(startDate, edtStartDate);
            edtEndDate.setText("");
            endDate = Calendar.getInstance();


        }
        else if (v == edtEndDate) {
            // If no start date was picked, startDate still holds the view-creation time and the
            // maximum is now, so only today can be chosen.
            showDatePickerDialogTo(endDate, edtEndDate, startDate.getTimeInMillis());
        }
        else if (v == imgButtonSearch) {
            FilterReceipt();
        }
        else if (v == txtHideShowFilter) {
            // Toggles the filter panel and keeps the label naming the action the next tap will
            // perform.
            if(linerLylFilter.getVisibility()==View.VISIBLE){
                txtHideShowFilter.setText("Show Filter");
                linerLylFilter.setVisibility(View.GONE);
            }

            else   {
                txtHideShowFilter.setText("Hide Filter");
                linerLylFilter.setVisibility(View.VISIBLE);
            }
        }

    }

    private  void FilterReceipt(){

      // The dates are sent exactly as the pickers wrote them, year-month-day without zero padding,
      // so the third day of the second month appears as "-2-3".
      String  StartDate=   edtStartDate.getText().toString();
      String  EndDate=   edtEndDate.getText().toString();

        // Only emptiness is checked here; the order of the two dates is kept by the end picker's
        // minimum date.
        if (!StartDate.isEmpty() && !EndDate.isEmpty() ){
            ConfirmDialog.show();
            Call<DonationResponse> Call=  RetrofitClient.getInstance().getApi().karobari_upi_donation_list_filter(user_id,StartDate,EndDate);
            Call.enqueue(new Callback<DonationResponse>() {
                @Override
                public void onResponse(Call<DonationResponse> call, Response<DonationResponse> response) {
                    if(response.body() != null){
                        Log.e(TAG, "CartonResponse: " + response.body().getCode() );
                        if(response.body().getCode().contains("1")){
                            donationLV.setVisibility(View.VISIBLE);
                            linerLylSearch.setVisibility(View.VISIBLE);
                            emptydonationtext.setVisibility(View.GONE);
                            linerLylNoDonation.setVisibility(View.GONE);
                            // Refilled in place so an existing adapter can be notified instead of
                            // rebuilt.
                            donationList.clear();
                            donationList.addAll(response.body().getDonation());
                            // The initial load may have returned no donations, leaving no adapter yet
                            if (donationAdapter == null) {
                                donationAdapter=new UPI_DonationAdapter(getActivity(),donationList,UPI_Donations_Fragment.this);
                                donationLV.setAdapter(donationAdapter);
                            } else {
                                // Only notified, not replaced, so search filtering applied earlier
                                // is not reset the way a new adapter on resume resets it.
                                donationAdapter.notifyDataSetChanged();
                            }
                            ConfirmDialog.dismiss();
                        }
                        else
                        {
                            ConfirmDialog.dismiss();
                            // An empty or failed filter result hides the whole list, search row
                            // included, until the next resume reloads it.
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
                    Log.e(TAG, "onFailure: " + t.getMessage() );
                    ConfirmDialog.dismiss();
                    donationLV.setVisibility(View.GONE);
                    linerLylSearch.setVisibility(View.GONE);
                    emptydonationtext.setVisibility(View.VISIBLE);
                    linerLylNoDonation.setVisibility(View.VISIBLE);
                }
            });
        }
        else {
            Toast.makeText(requireContext(), "Select Proper Date", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The dialog starts on the calendar's current date and writes the picked day back into that
     * same Calendar and the field, which is how startDate reaches the end picker.
     */
    private void showDatePickerDialog(final Calendar calendar, final EditText editText) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                requireContext(),
                (view, year1, month1, dayOfMonth) -> {
                    calendar.set(Calendar.YEAR, year1);
                    calendar.set(Calendar.MONTH, month1);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // DatePicker months are zero-based, so month index 0 and day 9 are written as
                    // year + "-1-9".
                    editText.setText(year1 + "-" + (month1 + 1) + "-" + dayOfMonth);
                },
                year,
                month,
                day
        );

        // The maximum is taken when the dialog opens, so the current day stays the latest
        // selectable day.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()); // Disable future dates

        datePickerDialog.show();
    }

    /**
     * Works like showDatePickerDialog but also applies a lower bound.
     */
    private void showDatePickerDialogTo(final Calendar calendar, final EditText editText, Long minDate) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                requireContext(),
                (view, year1, month1, dayOfMonth) -> {
                    calendar.set(Calendar.YEAR, year1);
                    calendar.set(Calendar.MONTH, month1);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    editText.setText(year1 + "-" + (month1 + 1) + "-" + dayOfMonth);

                    if (editText == edtStartDate) {
                        startDate.set(Calendar.YEAR, year1);
                        startDate.set(Calendar.MONTH, month1);
                        startDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }
                },
                year,
                month,
                day
        );

        // Set the minimum date for endDate based on the startDate
        if (minDate != null) {
            // The only caller passes a primitive long that is autoboxed, so minDate is never null
            // there and the bound is always applied.
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()); // Disable future dates

        datePickerDialog.show();
    }


}
