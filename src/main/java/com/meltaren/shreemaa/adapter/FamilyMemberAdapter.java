/*
 * Shows family members as search results in a RecyclerView, each row with name and mobile number.
 * No rows appear until updateList is first called; from then on the adapter shows whatever list
 * was last passed in. A row tap hands that row's member to the listener given at construction.
 */
package com.meltaren.shreemaa.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.model.FamilyModel;

import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.MemberViewHolder> {

    private List<FamilyModel> memberList;
    private FamilyMemberAdapter.MemberClickListener memberClickListener;

    /**
     * Gates getItemCount: false from construction, so the initial list is never shown, and set
     * true by the first updateList with nothing resetting it.
     */
    boolean search = false;

    // Interface for item click
    public interface MemberClickListener {
        void onMemberClick(FamilyModel member);
    }

    public FamilyMemberAdapter(List<FamilyModel> memberList,MemberClickListener memberClickListener) {
        this.memberList = memberList;
        this.memberClickListener = memberClickListener;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout for each item in the RecyclerView
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
        return new MemberViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        // Bind data to the ViewHolder (name and phone number)
        FamilyModel member = memberList.get(position);
        holder.memberName.setText(member.getMemberName());
        holder.memberMobile.setText(member.getMemberMobile());  // Display phone number

        // The lambda captures this row's member, so the listener gets the member the row shows
        // even after a list swap and rebind.
        holder.linerSelect.setOnClickListener(view -> {
            memberClickListener.onMemberClick(member);
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until a search has run, whatever memberList holds.
        if(search == true)
            return memberList.size();
        else
            return 0;
    }

    // Method to update the list based on search
    @SuppressLint("NotifyDataSetChanged")
    public void updateList(List<FamilyModel> newMemberList) {
        // Stores the given list by reference and redraws every row; later changes to that list
        // show on the next notify.
        search = true;
        this.memberList = newMemberList;
        notifyDataSetChanged();  // Notify the adapter that the data has changed
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView memberName;
        TextView memberMobile;
        LinearLayout linerSelect;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            memberName = itemView.findViewById(R.id.member_name);
            memberMobile = itemView.findViewById(R.id.member_mobile);  // Initialize TextView for phone number
            linerSelect = itemView.findViewById(R.id.linerSelect);  // Initialize clickable row layout
        }
    }
}
