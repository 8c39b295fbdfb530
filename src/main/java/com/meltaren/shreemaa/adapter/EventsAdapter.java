/*
 * Lists events in a RecyclerView, one card per event with title, a date-and-time line, location
 * and an image from the server's events uploads folder. bindData turns the created date from
 * yyyy-MM-dd into dd-MM-yyyy and joins it with the start and end times. Each bind works only from
 * the model at that position and the caller's list, read live.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.fragments.HomeFragment;
import com.meltaren.shreemaa.model.EventsModel;
import com.meltaren.shreemaa.api.RetrofitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "EventsAdapter";

    String bookingStatus;

    private final Context context;

    private final List<EventsModel> eventsList;

    HomeFragment homeFragment;

    private static final int ITEM_VIEW = 0;

    public EventsAdapter(Context context, List<EventsModel> eventsList) {
        this.context = context;
        this.eventsList = eventsList;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all rows, so onCreateViewHolder always inflates events_layout.
        return ITEM_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e(TAG, "AssignedAdapter: 2");
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM_VIEW) {
            View view = inflater.inflate(R.layout.events_layout, parent, false);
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
            ((MainViewHolder) holder).bindData(eventsList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
            Log.e(TAG, "getItemCount: " + eventsList.size());
            return eventsList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        TextView eventtitleTxt, datetimeTxt, locationTxt;
        ImageView eventimg;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            eventtitleTxt = itemView.findViewById(R.id.eventtitleTxt);
            datetimeTxt = itemView.findViewById(R.id.datetimeTxt);
            locationTxt = itemView.findViewById(R.id.locationTxt);
            eventimg = itemView.findViewById(R.id.eventimg);

        }

        private void bindData(EventsModel events, int position) {

            eventtitleTxt.setText(events.getTitle());

            // Only the leading yyyy-MM-dd part is needed: parse(String) reads from the start and
            // ignores trailing text such as a time.
            String createdDate = events.getCreatedDate();

// Parse the created date and reformat it as dd-MM-yyyy
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // Starts empty so a ParseException leaves the date blank and the line begins with " at
            // ".
            String outputDateString = "";
            try {
                Date date = inputFormat.parse(createdDate);
                 outputDateString = outputFormat.format(date);
                System.out.println("Formatted Date: " + outputDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Produces "dd-MM-yyyy at start - end", with the start and end times inserted as the
            // model holds them.
            datetimeTxt.setText(outputDateString+" at "+events.getStartTime()+" - "+events.getEndTime());
            locationTxt.setText(events.getLocation());

            // The image name is appended to BASE_URL + "uploads/events/", and
            // PicassoClient.showImage places the result into eventimg.
            String imageImageUrl =  RetrofitClient.BASE_URL + "uploads/events/"+events.getImage();

            PicassoClient.showImage(context, imageImageUrl, eventimg);
        }
    }
}
