/*
 * Draws service categories in a RecyclerView and keeps one of them highlighted. selectedPosition,
 * which starts at the first item, decides the colours on each bind. A tap moves it to the tapped
 * row, redraws every row so the old highlight is cleared, and then passes that category to the
 * listener.
 */
package com.meltaren.shreemaa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.model.service.ServiceTypeDetailsModel;

import java.util.List;

/**
 * The strip of service categories; the selected one (the first at start) is highlighted and a tap
 * selects another and hands it to the listener.
 */
public class ServiceTypeAdapter extends RecyclerView.Adapter<ServiceTypeAdapter.ServiceTypeView> {

    public interface ServiceTypeClickListener {
        void onServiceTypeClick(ServiceTypeDetailsModel serviceTypeDetailsModel);
    }

    private final List<ServiceTypeDetailsModel> serviceTypeList;
    private final Context context;
    private final ServiceTypeClickListener serviceTypeClickListener;
    /**
     * This is the index into serviceTypeList of the highlighted row. It stays 0 even when the list
     * is empty, in which case nothing is drawn.
     */
    private int selectedPosition = 0;

    public ServiceTypeAdapter(List<ServiceTypeDetailsModel> serviceTypeList, Context context, ServiceTypeClickListener serviceTypeClickListener) {
        this.serviceTypeList = serviceTypeList;
        this.context = context;
        this.serviceTypeClickListener = serviceTypeClickListener;
    }

    @NonNull
    @Override
    public ServiceTypeView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceTypeView(LayoutInflater.from(context).inflate(R.layout.layout_service_type, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ServiceTypeView holder, int position) {
        ServiceTypeDetailsModel model = serviceTypeList.get(position);
        holder.txtServiceTitle.setText(model.getCategoryName());
        boolean selected = position == selectedPosition;
        holder.txtServiceTitle.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.primaryColor : R.color.grayLight));
        // Both colours are set on every bind, in both branches, so a recycled row never keeps the
        // highlight of its previous item.
        holder.txtServiceTitle.setTextColor(selected ? Color.WHITE : 0xFF212121);
        holder.itemView.setOnClickListener(view -> {
            // The holder's current position is read at tap time, since the position bound earlier
            // can be stale after changes.
            selectedPosition = holder.getAdapterPosition();
            // A full redraw updates both the old and the new selected row.
            notifyDataSetChanged();
            serviceTypeClickListener.onServiceTypeClick(model);
        });
    }

    @Override
    public int getItemCount() {
        return serviceTypeList.size();
    }

    public static class ServiceTypeView extends RecyclerView.ViewHolder {
        TextView txtServiceTitle;

        public ServiceTypeView(@NonNull View itemView) {
            super(itemView);
            txtServiceTitle = itemView.findViewById(R.id.txtServiceTitle);
        }
    }
}
