/*
 * Backs a list view of donation records, one freshly inflated row per position showing receipt
 * number, amount, payer type, on-behalf name, order date and a cancel marker, with buttons for a
 * greeting screen and a receipt. Searching goes through the Filter returned by filterAndSort:
 * performFiltering builds a new match list from the construction-time snapshot, and publishResults
 * rewrites the caller's list object in place before notifying the view. Receipt generation is
 * handed to the owning DonationList_Activity, so that activity must outlive the adapter's rows.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.activities.DonationList_Activity;
import com.meltaren.shreemaa.activities.Greetings_Activity;
import com.meltaren.shreemaa.model.DonationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for donation rows. donationList is the caller's list and is what the rows show;
 * originalList is a snapshot taken at construction and is the source every filter pass searches.
 */
public class DonationAdapter extends BaseAdapter {
   private static final String TAG = "DonationAdapter";
    private final List<DonationModel> donationList;
    private final List<DonationModel> originalList;
    private final Context context;
    private final LayoutInflater layoutInflater;

    DonationList_Activity donationActivity;
    int new_qty, total_amt;

    public DonationAdapter(Context context, List<DonationModel> donationList, DonationList_Activity donationActivity) {
        // The caller's list is kept by reference, so every published filter result clears and
        // refills that same object; items the caller adds after construction are missing from the
        // snapshot and never come back from a search.
        this.donationList = donationList;
        this.context = context;
        this.donationActivity = donationActivity;
        // Initialize the original list with the caller's list
        this.originalList = new ArrayList<>(donationList);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Always returns the same Filter instance; nothing is reordered, so results keep the
     * snapshot's order.
     */
    public Filter filterAndSort() {
        return NameFilter;
    }
    Filter NameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<DonationModel> filteredList = new ArrayList<>();

            // A null or whitespace-only query restores the whole snapshot; for example "   " trims
            // to empty and takes this branch.
            if (charSequence == null || charSequence.toString().trim().isEmpty()) {
                filteredList.addAll(DonationAdapter.this.originalList);
            } else {
                // Matching is a substring test against this lowercased, trimmed query.
                String filterPatternLowerCase = charSequence.toString().toLowerCase().trim();

                // Check if the filter pattern contains a number
                boolean isNumeric = filterPatternLowerCase.matches(".*\\d.*");

                // One digit anywhere routes the query here, so "Ram 5" is tested only against
                // amount and order number and never against names.
                if (isNumeric) {
                    // Perform filtering based on total amount and order number
                    for (DonationModel item : DonationAdapter.this.originalList) {
                        // The else-if adds an item at most once even when both fields match; "50"
                        // matches amounts "150" and "500" alike.
                        if (item.getTotalAmount() != null && item.getTotalAmount().contains(filterPatternLowerCase)) {
                            filteredList.add(item);
                        } else if (item.getOrderNum() != null && item.getOrderNum().contains(filterPatternLowerCase)) {
                            filteredList.add(item);
                        }
                    }
                } else {
                    // Perform filtering based on other fields
                    for (DonationModel item : DonationAdapter.this.originalList) {
                        // Null fields become empty strings, which cannot contain the non-empty
                        // query and so simply never match.
                        String bnameLowerCase = item.getBname() != null ? item.getBname().toLowerCase() : "";
                        String memberNameLowerCase = item.getMemberName() != null ? item.getMemberName().toLowerCase() : "";
                        String orderNumLowerCase = item.getOrderNum() != null ? item.getOrderNum().toLowerCase() : "";
                        String cnameLowerCase = item.getCname() != null ? item.getCname().toLowerCase() : "";
                        String obLowerCase = item.getOb() != null ? item.getOb().toLowerCase() : "";

                        // A match in any one of the five fields keeps the item.
                        if (bnameLowerCase.contains(filterPatternLowerCase) || memberNameLowerCase.contains(filterPatternLowerCase) ||
                                orderNumLowerCase.contains(filterPatternLowerCase) || cnameLowerCase.contains(filterPatternLowerCase) ||
                                obLowerCase.contains(filterPatternLowerCase)) {
                            filteredList.add(item);
                        }
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clearing first means an empty result leaves the list empty rather than stale, and
            // the notify makes getCount and getView read the new contents.
            donationList.clear();
            if (filterResults.values != null) {
                donationList.addAll((List<DonationModel>) filterResults.values);
            }
            notifyDataSetChanged();
        }
    };
    @Override
    public int getCount() {
        // Reflects the most recently published filter, not the snapshot.
        return donationList.size();
    }

    @Override
    public Object getItem(int position) {
        return donationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same donation can get a different id after a filter.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates a new row and binds new click listeners,
        // so no state carries over between rows.
        View v = layoutInflater.inflate(R.layout.donation_layout, parent, false);

        DonationModel donations = donationList.get(position);

        TextView txtCancel = v.findViewById(R.id.cancelTxt);
        TextView orderNum = v.findViewById(R.id.receiptnumTxt);
        TextView ob = v.findViewById(R.id.selfonbehalfTxt);
        TextView amt = v.findViewById(R.id.amtTxt);
        TextView orderdate = v.findViewById(R.id.receiptdateTxt);
        TextView txtOBName = v.findViewById(R.id.onbehalfnameTxt);
        AppCompatButton receiptdwldBtn = v.findViewById(R.id.receiptBtn);
        AppCompatButton txtgreeting = v.findViewById(R.id.txtViewGreeting);

        orderNum.setText(donations.getOrderNum());
        amt.setText(context.getResources().getString(R.string.rs) + donations.getTotalAmount());
        ob.setText(donations.getOb());
        if(donations != null) {
            Log.e(TAG, "getDonor_status: "+donations.getDonor_status() );
            // The cancel marker shows only for the exact, case-sensitive status "Cancel"; null or
            // any other status hides it.
            if (donations.getDonor_status() == null) {
                txtCancel.setVisibility(View.GONE);
            } else if (donations.getDonor_status().equals("Cancel")) {
                txtCancel.setVisibility(View.VISIBLE);
            } else {
                txtCancel.setVisibility(View.GONE);
            }
            // Only "Self" hides the on-behalf name; "On Behalf", any other value and a null payer
            // type all show Bname, or an empty string when it is null.
            if ("Self".equals(donations.getOb())) {
                txtOBName.setVisibility(View.GONE);
            } else if ("On Behalf".equals(donations.getOb())) {
                txtOBName.setVisibility(View.VISIBLE);
                txtOBName.setText(donations.getBname() != null ? donations.getBname() : "");
            } else {
                txtOBName.setVisibility(View.VISIBLE);
                txtOBName.setText(donations.getBname() != null ? donations.getBname() : "");
            }
        } else {
            txtOBName.setVisibility(View.GONE);
        }

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

        // The order date string is shown exactly as the model holds it.
        orderdate.setText(donations.getOrder_date());

        // The lambda captures this row's model, so the tap sends that donation's oId under the
        // "order_id" extra.
        txtgreeting.setOnClickListener(view -> {
            Intent intent = new Intent(context, Greetings_Activity.class);
            intent.putExtra("order_id", donations.getoId());
            context.startActivity(intent);
        });
        // Passes oId, order number and receipt file to the activity's generateReceipt, which does
        // the actual work.
        receiptdwldBtn.setOnClickListener(view -> {
            Log.e(TAG, "getReceipt_file: "+donations.getReceipt_file() );
            donationActivity.generateReceipt(donations.getoId(), donations.getOrderNum(), donations.getReceipt_file());
        });

        return v;
    }

}
