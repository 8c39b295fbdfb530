/*
 * Shows donation rows inflated from one shared layout, each with receipt number, amount, date, a
 * self or on-behalf label, a name, and greeting and receipt buttons. Searching runs through the
 * Filter, which matches against a snapshot copied in the constructor and then rewrites the shown
 * list, the same object the caller passed in. Exactly "Cancel" shows the cancelled marker; a null
 * status or "Cancel" makes both buttons only show a toast. Any other status lets the greeting
 * button start Greetings_Activity and the receipt button ask the fragment for a receipt.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.activities.Greetings_Activity;
import com.meltaren.shreemaa.fragments.Cheque_Donations_Fragment;
import com.meltaren.shreemaa.model.DonationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Cheque_DonationAdapter extends BaseAdapter {
    private static final String TAG = "DonationAdapter";

    int total_amt, new_qty;

    private final Context context;
    /**
     * Counted and drawn list, held by reference, so filter passes change the caller's list as
     * well.
     */
    private final List<DonationModel> donationList;
    private final LayoutInflater layoutInflater;
    /**
     * Target of the receipt button's generateReceipt call for every row.
     */
    Cheque_Donations_Fragment donationFragment;


    public Cheque_DonationAdapter(Context context, List<DonationModel> donationList, Cheque_Donations_Fragment donationFragment) {
        this.donationList = donationList;
        this.context = context;
        this.donationFragment = donationFragment;
        this.originalList = new ArrayList<>(donationList); // Initialize with all donations initially
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copy made in the constructor and the base of every search; rows later added to donationList
     * vanish at the next filter pass.
     */
    private final List<DonationModel> originalList;


    /**
     * Returns the single filter instance; results stay in snapshot order, as no step sorts them.
     */
    public Filter filterAndSort() {
        return NameFilter;
    }


    Filter NameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<DonationModel> filteredList = new ArrayList<>();

            // No query, an empty one or only spaces brings back the full snapshot.
            if (constraint == null || constraint.toString().trim().isEmpty()) {
                filteredList.addAll(Cheque_DonationAdapter.this.originalList);
            } else {
                // Trimmed and lowercased: "  XYZ " becomes "xyz".
                String filterPattern = constraint.toString().toLowerCase().trim();
                // Patterns with digits match the amount or the receipt number
                if (filterPattern.matches(".*\\d.*")) {
                    for (DonationModel booking : Cheque_DonationAdapter.this.originalList) {
                        // Any digit sends the query here, even one with letters, and names are
                        // then not checked. Amount and order number are compared as stored, not
                        // lowercased: "250" keeps a row with amount "1250" or an order number
                        // holding 250, and the else-if adds it only once.
                        if (booking.getTotalAmount() != null && booking.getTotalAmount().contains(filterPattern)) {
                            filteredList.add(booking);
                        } else if (booking.getOrderNum() != null && booking.getOrderNum().contains(filterPattern)) {
                            filteredList.add(booking);
                        }
                    }
                } else {
                    for (DonationModel donation : Cheque_DonationAdapter.this.originalList) {
                        // Missing fields turn into empty strings; a query "dev" keeps a row if the
                        // lowercased bname, member name, order number or cname contains it.
                        String bname = donation.getBname() != null ? donation.getBname().toLowerCase() : "";
                        String mname = donation.getMemberName() != null ? donation.getMemberName().toLowerCase() : "";
                        String onum = donation.getOrderNum() != null ? donation.getOrderNum().toLowerCase() : "";
                        String cname = donation.getCname() != null ? donation.getCname().toLowerCase() : "";

                        if (bname.contains(filterPattern) || mname.contains(filterPattern) || onum.contains(filterPattern) || cname.contains(filterPattern)) {
                            filteredList.add(donation);
                        }
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the UI thread with the background pass's result; the clear makes the
            // result replace the shown rows rather than extend them.
            donationList.clear();
            if (results.values != null) {
                donationList.addAll((List<DonationModel>) results.values);
            }
            notifyDataSetChanged();
        }
    };


    @Override
    public int getCount() {
        return donationList.size();
    }

    @Override
    public Object getItem(int position) {
        return donationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position in the filtered list, so it changes for the same donation
        // when a search changes the list.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A fresh row is inflated each time and v is ignored, so listeners are always bound to the
        // donation at this position.
        View vi = layoutInflater.inflate(R.layout.donation_layout, parent, false);
        final DonationModel donations = donationList.get(position);

        TextView cancelTxt = vi.findViewById(R.id.cancelTxt);
        TextView receiptnumTxt = vi.findViewById(R.id.receiptnumTxt);
        TextView selfonbehalfTxt = vi.findViewById(R.id.selfonbehalfTxt);
        TextView amtTxt = vi.findViewById(R.id.amtTxt);
        TextView receiptdateTxt = vi.findViewById(R.id.receiptdateTxt);
        TextView onbehalfnameTxt = vi.findViewById(R.id.onbehalfnameTxt);

        AppCompatButton receiptBtn = vi.findViewById(R.id.receiptBtn);
        AppCompatButton greetingBtn = vi.findViewById(R.id.txtViewGreeting);

        receiptnumTxt.setText(donations.getOrderNum());
        // The rs string resource comes first; if the amount is null, the text null is appended.
        amtTxt.setText(context.getResources().getString(R.string.rs) + donations.getTotalAmount());
        selfonbehalfTxt.setText(donations.getOb());

        if (donations != null) {
            if (donations.getDonor_status() == null) {
                cancelTxt.setVisibility(View.GONE);
            } else {
                // Case-sensitive exact match; null, "cancel" or any other status keeps the marker
                // hidden.
                if (donations.getDonor_status().equals("Cancel")) {
                    cancelTxt.setVisibility(View.VISIBLE);

                } else {
                    cancelTxt.setVisibility(View.GONE);

                }
            }
            // "Self" shows bname, or cname when bname is null or empty, or nothing; "On Behalf"
            // and all other values show bname or an empty string.
            if ("Self".equals(donations.getOb())) {
                onbehalfnameTxt.setVisibility(View.VISIBLE);
                String bname = donations.getBname();
                String cname = donations.getCname();

                if (bname != null && !bname.isEmpty()) {
                    onbehalfnameTxt.setText(bname);
                } else if (cname != null && !cname.isEmpty()) {
                    onbehalfnameTxt.setText(cname);
                } else {
                    // Handle case when both bname and cname are null or empty
                    onbehalfnameTxt.setText("");
                }
            } else if ("On Behalf".equals(donations.getOb())) {
                onbehalfnameTxt.setVisibility(View.VISIBLE);
                onbehalfnameTxt.setText(donations.getBname() != null ? donations.getBname() : "");
            } else {
                onbehalfnameTxt.setVisibility(View.VISIBLE);
                onbehalfnameTxt.setText(donations.getBname() != null ? donations.getBname() : "");
            }
        } else {
            onbehalfnameTxt.setVisibility(View.GONE);
        }


        // Create SimpleDateFormat objects for input and output formats
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

        // The order date string is displayed unchanged.
        receiptdateTxt.setText(donations.getOrder_date());



        // The status is checked when clicked; a null status gets the same toast as "Cancel" and
        // nothing opens.
        greetingBtn.setOnClickListener(view->{
            if (donations.getDonor_status() == null) {
                Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();
            } else {
                if (donations.getDonor_status().equals("Cancel")) {
                    Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();
                } else {
                    // The donation's oId travels to Greetings_Activity as the order_id extra.
                    Intent intent = new Intent(context, Greetings_Activity.class);
                    intent.putExtra("order_id", donations.getoId());
                    context.startActivity(intent);
                }
            }
        });

        receiptBtn.setOnClickListener(view -> {
            if (donations.getDonor_status() == null) {
                Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();
            } else {
                if (donations.getDonor_status().equals("Cancel")) {
                    Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();
                } else {
                    // Receipt creation is left to the fragment, given the oId, order number and
                    // receipt file.
                    donationFragment.generateReceipt(donations.getoId(), donations.getOrderNum(), donations.getReceipt_file());
                }
            }

        });








        return vi;
    }


}
