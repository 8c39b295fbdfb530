/*
 * Feeds a list of donation rows, each inflated from one layout with receipt number, amount, date,
 * a self or on-behalf label and a name, plus a greeting and a receipt button. Text search goes
 * through the Filter, which rebuilds the matches from a snapshot taken in the constructor and
 * writes them back into the list the adapter shows, so the caller's list object changes in place.
 * Only a status of exactly "Cancel" shows the cancelled marker, but a null status or "Cancel"
 * makes both buttons show a toast. Otherwise the greeting button opens Greetings_Activity and the
 * receipt button passes the order details to the fragment.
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
import com.meltaren.shreemaa.fragments.Cash_Donations_Fragment;
import com.meltaren.shreemaa.model.DonationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Cash_DonationAdapter extends BaseAdapter {
    private static final String TAG = "DonationAdapter";

    int total_amt, new_qty;

    private final Context context;
    /**
     * The list that is counted and drawn; it is the caller's own object, so each filter pass
     * clears and refills the caller's list too.
     */
    private final List<DonationModel> donationList;
    private final LayoutInflater layoutInflater;
    /**
     * Receives the generateReceipt call from the receipt button of every row.
     */
    Cash_Donations_Fragment donationFragment;


    public Cash_DonationAdapter(Context context, List<DonationModel> donationList, Cash_Donations_Fragment donationFragment) {
        this.donationList = donationList;
        this.context = context;
        this.donationFragment = donationFragment;
        this.originalList = new ArrayList<>(donationList); // Initialize with all donations initially
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Snapshot taken at construction; every search starts from it, so donations added to
     * donationList afterwards are dropped by the next filter pass.
     */
    private final List<DonationModel> originalList;


    /**
     * Hands out the one shared filter; matches keep the snapshot's order, since nothing here
     * reorders them.
     */
    public Filter filterAndSort() {
        return NameFilter;
    }


    Filter NameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<DonationModel> filteredList = new ArrayList<>();

            // A null, empty or all-space query restores the whole snapshot.
            if (constraint == null || constraint.toString().trim().isEmpty()) {
                filteredList.addAll(Cash_DonationAdapter.this.originalList);
            } else {
                // Lowercased and trimmed, so a query of "  ABC " searches for "abc".
                String filterPattern = constraint.toString().toLowerCase().trim();
                // Patterns with digits match the amount or the receipt number
                if (filterPattern.matches(".*\\d.*")) {
                    for (DonationModel booking : Cash_DonationAdapter.this.originalList) {
                        // Amount and order number are tested as stored, without lowercasing, and a
                        // query mixing letters and digits lands here, so names are not searched. A
                        // query "501" keeps a row with amount "1501" or an order number containing
                        // 501; the else-if adds a row once even when both match.
                        if (booking.getTotalAmount() != null && booking.getTotalAmount().contains(filterPattern)) {
                            filteredList.add(booking);
                        } else if (booking.getOrderNum() != null && booking.getOrderNum().contains(filterPattern)) {
                            filteredList.add(booking);
                        }
                    }
                } else {
                    for (DonationModel donation : Cash_DonationAdapter.this.originalList) {
                        // Null fields become empty strings so contains never sees null; a query
                        // "sha" keeps a row if any of the four lowercased fields contains it.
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
            // Runs on the UI thread after the background performFiltering; clearing first makes
            // the result replace the shown rows instead of being appended to them.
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
        // Ids are positions in the current filtered list, so the same donation gets a different id
        // after a search.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row is inflated on every call and v is not reused, so each row gets fresh
        // listeners bound to this position's donation.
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
        // Prefixes the rs string resource; a null amount is concatenated as the text null.
        amtTxt.setText(context.getResources().getString(R.string.rs) + donations.getTotalAmount());
        selfonbehalfTxt.setText(donations.getOb());

        if (donations != null) {
            if (donations.getDonor_status() == null) {
                cancelTxt.setVisibility(View.GONE);
            } else {
                // The match is exact and case-sensitive, so "cancel" or any other status hides the
                // marker.
                if (donations.getDonor_status().equals("Cancel")) {
                    cancelTxt.setVisibility(View.VISIBLE);

                } else {
                    cancelTxt.setVisibility(View.GONE);

                }
            }
            // For "Self" the bname is shown, falling back to cname when bname is null or empty;
            // "On Behalf" and every other value show bname or an empty string.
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

        // The stored date string is shown as it is.
        receiptdateTxt.setText(donations.getOrder_date());



        // The status is read at click time from the bound donation; a null status is handled like
        // "Cancel" and only shows the toast.
        greetingBtn.setOnClickListener(view->{
            if (donations.getDonor_status() == null) {
                Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();
            } else {
                if (donations.getDonor_status().equals("Cancel")) {
                    Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();
                } else {
                    // Greetings_Activity receives the donation's oId under the key order_id.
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
                    // The fragment builds the receipt from the donation's oId, order number and
                    // receipt file.
                    donationFragment.generateReceipt(donations.getoId(), donations.getOrderNum(), donations.getReceipt_file());
                }
            }

        });


        return vi;
    }


    }
