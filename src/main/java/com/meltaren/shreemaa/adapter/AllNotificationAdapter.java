/*
 * Shows notification cards in a RecyclerView and filters them by message text. The constructor
 * keeps two lists: the caller's list, which rows are drawn from and which the filter clears and
 * refills in place, and a snapshot taken once at construction, which every filter pass searches.
 * Binding sets the title and message, loads the image from a greetings path under the API base
 * URL, and opens a popup dialog with that image on tap.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.activities.ImagePopupDialog;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.model.NotificationModel;
import com.meltaren.shreemaa.api.RetrofitClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AllNotificationAdapter extends RecyclerView.Adapter<AllNotificationAdapter.AppointmentView> {
    private static final String TAG = "AllNotificationAdapter";
    /**
     * Rows are drawn from this list, and it is the caller's own list, so publishResults changes it
     * for the caller too.
     */
    private List<NotificationModel> notificationModelList;
    private Context context;
    /**
     * Copy taken in the constructor; items added to the shown list later are not in it, so the
     * next filter pass drops them.
     */
    private List<NotificationModel> originalList;


    public AllNotificationAdapter(List<NotificationModel> notificationModelList, Context context) {
        this.notificationModelList = notificationModelList;
        this.originalList = new ArrayList<>(notificationModelList);
        this.context = context;
    }


    @NonNull
    @Override
    public AppointmentView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification, parent, false);
        return new AppointmentView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppointmentView holder, int position) {
        final NotificationModel notificationModel = notificationModelList.get(position);
        holder.txtNotification.setText(notificationModel.getNotificationMsg());
        holder.txtNotificationTitle.setText(notificationModel.getNotificationTitle());
        // The image file name from the model is appended to the greetings folder under the base
        // URL.
        String imgurl = RetrofitClient.BASE_URL + "uploads/greetings/" + notificationModel.getNotificationImage();
        Log.e(TAG, "getViewimgurl : " + imgurl);

        PicassoClient.showImage(context, imgurl, holder.imgNotification);
        holder.imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePopupDialog imagePopupDialog = new ImagePopupDialog();
                imagePopupDialog.setImageUrl(imgurl);
                // The cast requires the adapter's context to be an AppCompatActivity; any other
                // context throws ClassCastException on the first tap.
                imagePopupDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "ImagePopup");

            }
        });
    }

    /**
     * A Filter runs performFiltering off the main thread and publishResults on it, so the shown
     * list is only changed on the UI thread.
     */
    Filter NameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<NotificationModel> filter_list = new ArrayList<>();
            // An empty query returns every item of the snapshot, in its original order.
            if (charSequence.toString().isEmpty()) {
                filter_list.addAll(originalList);
            } else if (charSequence.toString().contains("1") || charSequence.toString().contains("2") || charSequence.toString().contains("3") ||
                    charSequence.toString().contains("4") || charSequence.toString().contains("5") || charSequence.toString().contains("6") ||
                    charSequence.toString().contains("7") || charSequence.toString().contains("8") || charSequence.toString().contains("9") || charSequence.toString().contains("0")) {
                // When the query holds a digit, both sides are lowercased too, so "Puja 2"
                // matches a message containing "Puja 2".
                for (NotificationModel object : originalList) {
                    if (object.getNotificationMsg().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filter_list.add(object);
                    }
                }

            } else {
                // Case-insensitive substring match on the message only, not the title; for example
                // "puja" matches "Evening PUJA". Each message must be non-null, since toLowerCase
                // is called on it.
                for (NotificationModel object : originalList) {
                    if (object.getNotificationMsg().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filter_list.add(object);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filter_list;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clearing and refilling the shown list, rather than replacing it, keeps the single
            // list that getItemCount and the caller both use.
            notificationModelList.clear();
            notificationModelList.addAll((Collection<? extends NotificationModel>) filterResults.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Returns the same filter instance on every call; it filters but does not reorder.
     */
    public Filter filterTextAndSort() {
        return NameFilter;
    }

    @Override
    public int getItemCount() {
        return notificationModelList.size();
    }

    /**
     * Caches the row's three views so binding skips findViewById.
     */
    public class AppointmentView extends RecyclerView.ViewHolder {
        TextView txtNotification, txtNotificationTitle;
        ImageView imgNotification;

        public AppointmentView(@NonNull View itemView) {
            super(itemView);
            txtNotification = itemView.findViewById(R.id.txtNotification);
            txtNotificationTitle = itemView.findViewById(R.id.txtNotificationTitle);
            imgNotification = itemView.findViewById(R.id.imgNotification);
        }
    }
}
