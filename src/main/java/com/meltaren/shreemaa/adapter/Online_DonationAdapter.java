/*
 * Backs a ListView of online donations. The caller's list is what getView shows, and a copy taken
 * at construction is what the single filter instance searches; the filter's matches replace the
 * shown list in place. Each row shows the receipt number, amount, date and name. Its two buttons
 * open the greeting screen with the order id or ask the owning fragment to produce the receipt,
 * unless the donation counts as cancelled.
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
import com.meltaren.shreemaa.fragments.Online_Donations_Fragment;
import com.meltaren.shreemaa.model.DonationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for online donation records with search filtering, receipt downloads and greeting
 * links, like the UPI, cheque and cash adapters.
 */
public class Online_DonationAdapter extends BaseAdapter {
    private final List<DonationModel> donationList;
    private final List<DonationModel> originalList;
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * The row buttons send their receipt requests to this fragment.
     */
    Online_Donations_Fragment donationFragment;

    public Online_DonationAdapter(Context context, List<DonationModel> data, Online_Donations_Fragment donationFragment) {
        donationList = data;
        this.context = context;
        this.donationFragment = donationFragment;
        // Unfiltered snapshot; every filter pass reads from it.
        originalList = new ArrayList<>(data);
        layoutInflater = LayoutInflater.from(context);
    }

    public Filter filterAndSort() {
        // Every call returns the same filter object, created along with the adapter.
        return nameFilter;
    }

    /**
     * originalList is read only when filtering runs, so this field initializer can refer to it
     * even though the constructor assigns it later.
     */
    private final Filter nameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<DonationModel> filterList = new ArrayList<>();
            String query = constraint == null ? "" : constraint.toString().toLowerCase().trim();
            for (DonationModel item : originalList) {
                // A null or blank query keeps every donation. Otherwise any digit anywhere in the
                // query chooses the next branch, so "ram 5" searches only the amount and the
                // receipt number and never the names.
                if (query.isEmpty()) {
                    filterList.add(item);
                } else if (query.matches(".*\\d.*")) {
                    // A digit searches the amount and the receipt number.
                    if ((item.getTotalAmount() != null && item.getTotalAmount().contains(query))
                            || (item.getOrderNum() != null && item.getOrderNum().contains(query))) {
                        filterList.add(item);
                    }
                } else {
                    // A query with no digit is checked against the two names, the member name and
                    // the receipt number. break stops at the first hit, so a donation is added
                    // only once.
                    for (String field : new String[]{item.getBname(), item.getMemberName(), item.getOrderNum(), item.getCname()}) {
                        if (field != null && field.toLowerCase().contains(query)) {
                            filterList.add(item);
                            break;
                        }
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filterList;
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is refilled in place because it belongs to the caller, and
            // notifyDataSetChanged makes the ListView redraw from it.
            donationList.clear();
            donationList.addAll((List<DonationModel>) results.values);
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
        // The position serves as the id, so ids change when the filter reorders or drops rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.donation_layout, parent, false);
        DonationModel donation = donationList.get(position);

        TextView cancelTxt = view.findViewById(R.id.cancelTxt);
        TextView receiptnumTxt = view.findViewById(R.id.receiptnumTxt);
        TextView selfonbehalfTxt = view.findViewById(R.id.selfonbehalfTxt);
        TextView amtTxt = view.findViewById(R.id.amtTxt);
        TextView receiptdateTxt = view.findViewById(R.id.receiptdateTxt);
        TextView onbehalfnameTxt = view.findViewById(R.id.onbehalfnameTxt);
        AppCompatButton receiptBtn = view.findViewById(R.id.receiptBtn);
        AppCompatButton txtViewGreeting = view.findViewById(R.id.txtViewGreeting);

        receiptnumTxt.setText(donation.getOrderNum());
        // The rs string comes before the amount, which is shown as stored.
        amtTxt.setText(context.getResources().getString(R.string.rs) + donation.getTotalAmount());
        selfonbehalfTxt.setText(donation.getOb());
        receiptdateTxt.setText(donation.getOrder_date());
        // A null status counts as cancelled, just like "Cancel". The label below appears only for
        // "Cancel", though, so a null status blocks both buttons without showing the label.
        boolean cancelled = donation.getDonor_status() == null || donation.getDonor_status().equals("Cancel");
        cancelTxt.setVisibility("Cancel".equals(donation.getDonor_status()) ? View.VISIBLE : View.GONE);
        // For "Self" the name falls back from bname to cname.
        String name = donation.getBname();
        if ("Self".equals(donation.getOb()) && (name == null || name.isEmpty())) {
            name = donation.getCname();
        }
        // A non-Self entry with no bname, and a Self entry whose cname is also null, show an empty
        // name.
        onbehalfnameTxt.setText(name != null ? name : "");

        txtViewGreeting.setOnClickListener(v -> {
            if (cancelled) {
                Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(context, Greetings_Activity.class);
                intent.putExtra("order_id", donation.getoId());
                context.startActivity(intent);
            }
        });
        // The receipt request passes the order id, the receipt number and the stored receipt file
        // to the fragment, which decides how to produce the receipt.
        receiptBtn.setOnClickListener(v -> {
            if (cancelled) {
                Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();
            } else {
                donationFragment.generateReceipt(donation.getoId(), donation.getOrderNum(), donation.getReceipt_file());
            }
        });
        return view;
    }
}
