package com.meltaren.shreemaa.adapter;

import android.content.Context;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.model.FamilyModel;

import java.util.List;

/**
 * The Karobari's list of all members: the family list's search and taps, in layout_member_list
 * rows that also show the e-mail.
 */
public class MemberListAdapter extends Family_MemberListAdapter {

    public interface MemberClickListener extends Family_MemberListAdapter.MemberClickListener {
    }

    public MemberListAdapter(Context context, List<FamilyModel> memberList, MemberClickListener memberClickListener) {
        super(context, memberList, memberClickListener);
    }

    @Override
    int rowLayout() {
        return R.layout.layout_member_list;
    }
}
