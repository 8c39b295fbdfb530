/*
 * Feeds a spinner of family members, one freshly inflated row per entry showing the member's name.
 * An entry with neither name nor mobile shows a "Select Family Member" prompt instead, which lets
 * the caller put a blank model in the list as a placeholder. BaseAdapter's default drop-down view
 * reuses getView, so the dropdown looks the same.
 */
package com.meltaren.shreemaa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.model.FamilyModel;

import java.util.List;

public class FamilySpinnerAdapter extends BaseAdapter {
    private static final String TAG = "FamilySpinnerAdapter";

    private final List<FamilyModel> memberList;
    private final Context context;
    private final LayoutInflater layoutInflater;

    public FamilySpinnerAdapter(List<FamilyModel> memberList, Context context) {
        this.memberList = memberList;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position.
        return i;
    }

    /**
     * The lint check is suppressed because every call inflates a new row instead of reusing
     * convertView.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate a new row for each position

        View v = layoutInflater.inflate(R.layout.spinnerlist_layout, parent, false);

        FamilyModel family = memberList.get(position);

        TextView spinnertext = v.findViewById(R.id.spinnertext);

        // The prompt needs both fields null; a null name with a mobile passes null to setText,
        // which leaves the row blank.
        if(memberList.get(position).getMemberName() == null && memberList.get(position).getMemberMobile() == null){
            spinnertext.setText("--- Select Family Member ---");
        }else  {
            spinnertext.setText(family.getMemberName());
        }

        return v;
    }

}
