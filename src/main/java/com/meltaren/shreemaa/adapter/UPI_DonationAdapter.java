/*
 * Lists a donor's UPI donations in a ListView and searches them with a Filter. donationList is the
 * caller's list and the filter refills it in place, while originalList is a copy taken at
 * construction that every search starts from. Each row shows the order number, amount, self or
 * on-behalf type, a beneficiary name, the order date and a cancelled label. The greeting and
 * receipt buttons open Greetings_Activity or ask the UPI_Donations_Fragment for a receipt, but
 * only for a donation whose status is set and is not "Cancel".
 */
package com.meltaren.shreemaa.adapter;

import android.annotation.SuppressLint;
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
import com.meltaren.shreemaa.fragments.UPI_Donations_Fragment;
import com.meltaren.shreemaa.model.DonationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UPI_DonationAdapter extends BaseAdapter {
    private static final String TAG = "DonationAdapter";
    private final List<DonationModel> donationList;
    private final List<DonationModel> originalList;
    private final Context context;

    private final LayoutInflater layoutInflater;
    int total_amt, new_qty;
    UPI_Donations_Fragment donationFragment;

    public UPI_DonationAdapter(Context context, List<DonationModel> data, UPI_Donations_Fragment donation_fragment) {
        donationList = data;
        this.context = context;
        donationFragment = donation_fragment;
        // The snapshot is taken once and every search runs against it, so clearing the query
        // restores the list as it was at construction.
        originalList = new ArrayList<>(data);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the single shared filter instance.
     */
    public Filter filterAndSort() {
        return NameFilter;
    }


    Filter NameFilter = new Filter()
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults filterResults = new FilterResults();
            List<DonationModel> filterList = new ArrayList<DonationModel>();


            // A null or blank query brings back every item.
            if (constraint == null || constraint.toString().trim().isEmpty()) {
                filterList.addAll(originalList);
            }
            else {
                // Normalised once, e.g. " ABC " becomes "abc", so every comparison below sees the
                // same text.
                constraint = constraint.toString().toLowerCase().trim();


                // Any digit sends the query to the amount and order-number search, e.g. "500"
                // matches a total of "1500"; a mixed query such as "ab12" also lands here, so
                // names are not searched for it.
                if (constraint.toString().matches(".*\\d.*")) {
                    for (final DonationModel item : originalList) {
                        // Check if the item matches the total amount or the order number
                        if (item.getTotalAmount() != null && item.getTotalAmount().contains(constraint.toString())) {
                            filterList.add(item);
                        }
                        else if(item.getOrderNum() != null && item.getOrderNum().contains(constraint.toString())){
                            filterList.add(item);
                        }
                    }
                }else {
                    for (final DonationModel item : originalList) {

                        // Convert the donation attributes to lowercase for case-insensitive matching
                        String donationName = item.getBname() != null ? item.getBname().toLowerCase() : "";
                        String memberName = item.getMemberName() != null ? item.getMemberName().toLowerCase() : "";
                        String orderNum = item.getOrderNum() != null ? item.getOrderNum().toLowerCase() : "";
                        String cname = item.getCname() != null ? item.getCname().toLowerCase() : "";

                        // Check if the donation attributes contain the constraint (case-insensitive)
                        if (donationName.contains(constraint.toString())
                                || memberName.contains(constraint.toString())
                                || orderNum.contains(constraint.toString())
                                || cname.contains(constraint.toString())) {
                            filterList.add(item);
                        }
                    }
                }
            }
            filterResults.values = filterList;
            return filterResults;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Clearing first means a null result leaves the list empty; the refill also changes
            // the caller's list.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on each call and convertView is ignored, so the click listeners
        // set below belong to this row alone.
        View convertViews = layoutInflater.inflate(R.layout.donation_layout,parent,false);

        DonationModel donations = donationList.get(position);



        TextView cancelStatus = (TextView) convertViews.findViewById(R.id.cancelTxt);
        TextView recnum = (TextView) convertViews.findViewById(R.id.receiptnumTxt);
        TextView selfbehalf = (TextView) convertViews.findViewById(R.id.selfonbehalfTxt);
        TextView amt = (TextView) convertViews.findViewById(R.id.amtTxt);
        TextView recdate = (TextView) convertViews.findViewById(R.id.receiptdateTxt);
        TextView onbehalfname = (TextView) convertViews.findViewById(R.id.onbehalfnameTxt);
        AppCompatButton receiptBtn = (AppCompatButton) convertViews.findViewById(R.id.receiptBtn);
        AppCompatButton txtViewGreeting = (AppCompatButton)convertViews.findViewById(R.id.txtViewGreeting);

        recnum.setText(donations.getOrderNum());
        // The amount is shown as the currency string followed by the model's total text.
        amt.setText(context.getResources().getString(R.string.rs) + donations.getTotalAmount());
        selfbehalf.setText(donations.getOb());

        // Check if the donation's status is "Cancel" and set the visibility accordingly
        if (donations != null) {

            // Only an exact "Cancel" status shows the cancelled label; a null status hides it.
            if(donations.getDonor_status()==null)
            {
                cancelStatus.setVisibility(View.GONE);
            }

            else if(donations.getDonor_status().equals("Cancel")){

                cancelStatus.setVisibility(View.VISIBLE);

            }else{
                cancelStatus.setVisibility(View.GONE);
            }

            // For "Self" the name falls back from bname to cname to empty, e.g. an empty bname
            // with a set cname shows cname; "On Behalf" and any other value show bname, or empty
            // when it is null.
            if ("Self".equals(donations.getOb())) {
                onbehalfname.setVisibility(View.VISIBLE);
                String bname = donations.getBname();
                String cname = donations.getCname();

                if (bname != null && !bname.isEmpty()) {
                    onbehalfname.setText(bname);
                } else if (cname != null && !cname.isEmpty()) {
                    onbehalfname.setText(cname);
                } else {
                    onbehalfname.setText("");
                }
            } else if ("On Behalf".equals(donations.getOb())) {
                onbehalfname.setVisibility(View.VISIBLE);
                onbehalfname.setText(donations.getBname() != null ? donations.getBname() : "");
            } else {
                onbehalfname.setVisibility(View.VISIBLE);
                onbehalfname.setText(donations.getBname() != null ? donations.getBname() : "");
            }
        } else {
            onbehalfname.setVisibility(View.GONE);
        }

        // Set the donation date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

        // The order date string is shown exactly as the model holds it.
        recdate.setText(donations.getOrder_date());

        txtViewGreeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null status gets the same cancelled message as "Cancel"; only a non-null
                // status other than "Cancel" opens the greeting, passing the order id under the
                // "order_id" extra.
                if (donations.getDonor_status() == null) {
                    Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();
                } else if (donations.getDonor_status().equals("Cancel")) {

                    Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();

                } else {

                    Intent i = new Intent(context, Greetings_Activity.class);
                    i.putExtra("order_id", donations.getoId());
                    context.startActivity(i);
                }

            }
        });


        receiptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (donations.getDonor_status() == null) {
                    Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();
                } else if (donations.getDonor_status().equals("Cancel")) {

                    Toast.makeText(context, "This receipt is cancelled, for more details contact admin.", Toast.LENGTH_LONG).show();

                } else {
                    // Same gate as the greeting button; the fragment receives the order id, the
                    // order number and the receipt file value to produce the receipt.
                    donationFragment.generateReceipt(donations.getoId(),donations.getOrderNum(),donations.getReceipt_file());
                }
            }
        });



        return convertViews;
    }



}
