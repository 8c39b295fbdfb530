/*
 * newInstance stores the page position in the arguments, where it survives recreation, and
 * onCreateView shows it one-based in a single TextView.
 */
package com.meltaren.shreemaa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltaren.shreemaa.R;

/**
 * One page of ContentFragmentStateAdapter, built from its position alone.
 */
public class ContentFragment extends Fragment {

    private static final String ARG_POSITION = "position";

    public static Fragment newInstance(int position) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content, container, false);
        TextView txt = root.findViewById(R.id.txt);
        // Positions start at 0, so the first page reads "1"; requireArguments throws if the
        // fragment was made without newInstance.
        txt.setText(String.valueOf(requireArguments().getInt(ARG_POSITION) + 1));
        return root;
    }
}
