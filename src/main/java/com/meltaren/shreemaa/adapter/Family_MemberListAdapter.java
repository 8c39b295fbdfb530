/*
 * Shows family members in a RecyclerView and narrows them with a text filter. The constructor
 * keeps the caller's list as the shown list and takes a copy as the full set. The filter reads
 * that copy on a worker thread and writes its matches back into the shown list on the main thread,
 * and restoreOriginalList refills the shown list from the same copy. rowLayout lets a subclass
 * choose another row layout, and binding skips the views that layout lacks.
 */
package com.meltaren.shreemaa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.model.FamilyModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The family members of the logged-in donor, with a search by name or number; a tap hands the
 * member to the listener.
 */
public class Family_MemberListAdapter extends RecyclerView.Adapter<Family_MemberListAdapter.MemberView> {

    public interface MemberClickListener {
        void onMemberClick(FamilyModel familyModel);
    }

    private final Context context;
    /** The shown list, the caller's own; filtering changes it in place. */
    private final List<FamilyModel> memberList;
    /**
     * This copy is taken at construction. Filtering and restoring rebuild the shown list from it,
     * so members added to the caller's list afterwards do not appear after either.
     */
    private final List<FamilyModel> originalList;
    private final MemberClickListener memberClickListener;

    public Family_MemberListAdapter(Context context, List<FamilyModel> memberList, MemberClickListener memberClickListener) {
        this.context = context;
        this.memberList = memberList;
        this.originalList = new ArrayList<>(memberList);
        this.memberClickListener = memberClickListener;
    }

    /** The row layout. */
    int rowLayout() {
        // onCreateViewHolder reads this for each new row, and a subclass in this package overrides
        // it to inflate a different row.
        return R.layout.layout_family_list;
    }

    @NonNull
    @Override
    public MemberView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberView(LayoutInflater.from(context).inflate(rowLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MemberView holder, int position) {
        FamilyModel member = memberList.get(position);
        holder.txtMemberName.setText(member.getMemberName());
        holder.txtNumber.setText(member.getMemberMobile());
        // findViewById returns null when the row layout has no such view, so the e-mail and the
        // head label are set only where the layout holds them.
        if (holder.txtEmail != null) {
            holder.txtEmail.setText(member.getMemberEmail());
        }
        if (holder.txtFamilyHead != null) {
            // Only a head-member flag of exactly "1" shows the label. Any other value, null
            // included, hides it, which also resets a recycled row.
            holder.txtFamilyHead.setVisibility("1".equals(member.getIsHeadMember()) ? View.VISIBLE : View.GONE);
        }
        // The listener receives the member bound at this moment, not a position.
        holder.itemView.setOnClickListener(view -> memberClickListener.onMemberClick(member));
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void restoreOriginalList() {
        memberList.clear();
        memberList.addAll(originalList);
        notifyDataSetChanged();
    }

    /** Keeps the members whose name or number holds the text, sorted by name. */
    public Filter filterNameNumberAndSort() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lower-cased to match the lower-cased names, while numbers are
                // compared as stored. Every string contains an empty query, so blank text keeps
                // all members. For example, "98" keeps a member whose number is 9876543210.
                String query = constraint.toString().toLowerCase().trim();
                List<FamilyModel> found = new ArrayList<>();
                for (FamilyModel member : originalList) {
                    String name = member.getMemberName() == null ? "" : member.getMemberName().toLowerCase();
                    String mobile = member.getMemberMobile() == null ? "" : member.getMemberMobile();
                    if (name.contains(query) || mobile.contains(query)) {
                        found.add(member);
                    }
                }
                // Null names sort as empty, so they come first. List.sort is stable, so members
                // with equal names keep their order from the full set.
                found.sort(Comparator.comparing(member -> member.getMemberName() == null ? "" : member.getMemberName().toLowerCase()));
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is cleared and refilled in place because the same list object belongs
                // to the caller.
                memberList.clear();
                memberList.addAll((List<FamilyModel>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    public static class MemberView extends RecyclerView.ViewHolder {
        TextView txtMemberName, txtNumber, txtEmail, txtFamilyHead;

        public MemberView(@NonNull View itemView) {
            super(itemView);
            txtMemberName = itemView.findViewById(R.id.txtMemberName);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            txtEmail = itemView.findViewById(R.id.txtEmail);
            txtFamilyHead = itemView.findViewById(R.id.txtFamilyHead);
        }
    }
}
