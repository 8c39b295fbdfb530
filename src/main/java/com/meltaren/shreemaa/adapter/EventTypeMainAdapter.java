/*
 * Shows seva and donation types as compact cards in a RecyclerView, using the mini layout, with
 * name, description and an image from the server's seva_donation_type uploads folder. Each card
 * tap starts Donation_Activity directly with the type's id, name and event date as extras. The
 * caller's list is read live, and the category listener is held alongside it from construction.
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
import com.meltaren.shreemaa.activities.Donation_Activity;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.model.EventTypeModel;
import com.meltaren.shreemaa.api.RetrofitClient;

import java.util.List;

public class EventTypeMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AssignedAdapter";
    final Context context;
    private final OnCategoryClickListener categoryClickListener;
    final List<EventTypeModel> eventTypeList;

    private static final int ITEM_VIEW = 0;

    public EventTypeMainAdapter(Context context, OnCategoryClickListener categoryClickListener, List<EventTypeModel> eventTypeList) {
        this.context = context;
        this.categoryClickListener = categoryClickListener;
        this.eventTypeList = eventTypeList;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same type, so the null return in onCreateViewHolder is never
        // reached.
        return ITEM_VIEW; // Return ITEM_VIEW for all positions
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e(TAG, "AssignedAdapter: 2");
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM_VIEW) {
            View view = inflater.inflate(R.layout.event_type_layout_mini, parent, false);
            return new MainViewHolder(view);
        } else {
            return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Log.e(TAG, "AssignedAdapter: 3");
        // The cast holds because only MainViewHolder is created for ITEM_VIEW.
        if (holder.getItemViewType() == ITEM_VIEW) {
            ((MainViewHolder) holder).bindData(eventTypeList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        Log.e(TAG, "getItemCount: " + eventTypeList.size());
        // The count comes from the caller's list at call time; changes to it show after the caller
        // notifies the adapter.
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

            // With image "a.png" this yields BASE_URL + "uploads/seva_donation_type/a.png".
            String imageURL = RetrofitClient.BASE_URL + "uploads/seva_donation_type/" + eventType.getSevaDonationImage();

            event_typeTxt.setText(eventType.getSevaDonationType());
            event_typeDesc.setText(eventType.getSevaDonationDescription());
            Log.e(TAG, "bindData: "+imageURL );

            PicassoClient.showImage(context, imageURL, eventimg);

            // The listener is rebound on each bind so a recycled card carries the extras of the
            // type it now shows, under event_type_id, event_type and event_date.
            LinerLylDonationEvent.setOnClickListener(view -> {
                Intent intent = new Intent(context, Donation_Activity.class);
                intent.putExtra("event_type_id", eventType.getSevaDonationTypeId());
                intent.putExtra("event_type", eventType.getSevaDonationType());
                intent.putExtra("event_date", eventType.getEventDate());
                context.startActivity(intent);
            });

        }
    }
    /**
     * Callback contract for a category tap, receiving the tapped EventTypeModel; the
     * implementation is supplied to the constructor.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(EventTypeModel category);
    }
}
