/*
 * Shows seva and donation types as cards in a RecyclerView, each with type name, description and
 * an image fetched from the server's seva_donation_type uploads folder. Tapping a card starts
 * Donation_Activity with the type's id, name and event date as extras. The two constructors differ
 * only in which owner they record, a HomeFragment or a DonationList_Activity; binding itself uses
 * just the context and the list.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.activities.DonationList_Activity;
import com.meltaren.shreemaa.activities.Donation_Activity;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.fragments.HomeFragment;
import com.meltaren.shreemaa.model.EventTypeModel;
import com.meltaren.shreemaa.api.RetrofitClient;

import java.util.List;

public class EventTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AssignedAdapter";
    private final Context context;
    private final List<EventTypeModel> eventTypeList;
    DonationList_Activity donationListActivity;
    HomeFragment homeFragment;

    private static final int ITEM_VIEW = 0;

    /**
     * Each constructor sets only one owner field, leaving the other null.
     */
    public EventTypeAdapter(Context context, List<EventTypeModel> eventTypeList, HomeFragment homeFragment) {
        this.context = context;
        this.eventTypeList = eventTypeList;
        this.homeFragment = homeFragment;
    }

    public EventTypeAdapter(Context context, List<EventTypeModel> eventTypeList, DonationList_Activity donationListActivity) {
        this.context = context;
        this.eventTypeList = eventTypeList;
        this.donationListActivity = donationListActivity;
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type, onCreateViewHolder always takes the inflate branch and the null
        // return is never reached.
        return ITEM_VIEW; // Return ITEM_VIEW for all positions
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e(TAG, "AssignedAdapter: 2");
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM_VIEW) {
            View view = inflater.inflate(R.layout.event_type_layout, parent, false);
            return new MainViewHolder(view);
        } else {
            return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Log.e(TAG, "AssignedAdapter: 3");
        // The cast holds because onCreateViewHolder only ever builds MainViewHolder for ITEM_VIEW.
        if (holder.getItemViewType() == ITEM_VIEW) {
            ((MainViewHolder) holder).bindData(eventTypeList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        Log.e(TAG, "getItemCount: " + eventTypeList.size());
        // Read live from the caller's list, so the caller's changes show only after it notifies
        // the adapter.
        return eventTypeList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        TextView event_typeTxt, event_typeDesc;
        LinearLayout LinerLylDonationEvent;
        ImageView eventimg;


        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            LinerLylDonationEvent = itemView.findViewById(R.id.LinerLylDonationEvent);
            event_typeTxt = itemView.findViewById(R.id.event_typeTxt);
            eventimg = itemView.findViewById(R.id.eventimg);
            event_typeDesc = itemView.findViewById(R.id.event_typeDesc);

        }

        private void bindData(EventTypeModel eventType, int position) {

            // The URL is BASE_URL, then the fixed folder, then the image name; image "a.png" gives
            // BASE_URL + "uploads/seva_donation_type/a.png".
            String imageURL = RetrofitClient.BASE_URL + "uploads/seva_donation_type/" + eventType.getSevaDonationImage();

            event_typeTxt.setText(eventType.getSevaDonationType());
            event_typeDesc.setText(eventType.getSevaDonationDescription());
            Log.e(TAG, "bindData: "+imageURL );

            // Loading and placing the image into eventimg is left to PicassoClient.showImage.
            PicassoClient.showImage(context, imageURL, eventimg);

            // The listener is set again on every bind, so a recycled holder opens the type it
            // currently shows, not one it showed before.
            LinerLylDonationEvent.setOnClickListener(view -> {
                Intent intent = new Intent(context, Donation_Activity.class);
                intent.putExtra("event_type_id", eventType.getSevaDonationTypeId());
                intent.putExtra("event_type", eventType.getSevaDonationType());
                intent.putExtra("event_date", eventType.getEventDate());
                context.startActivity(intent);
            });

        }
    }
}
