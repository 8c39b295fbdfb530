/*
 * Backs a member spinner whose search runs through ItemFilter: each pass reads the snapshot
 * originalItems, and publishResults rewrites filteredItems, which getCount, getItem and both view
 * methods read. The list given to ArrayAdapter is left as it is, so ArrayAdapter's add, remove or
 * clear change neither what is counted nor what is searched.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.model.FamilyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Member spinner with name and mobile search. It counts, gives and draws rows from its own filtered
 * copy, not from the list it passes to ArrayAdapter.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<FamilyModel> implements Filterable {

    /**
     * Copied in the constructor; every search starts from it.
     */
    private List<FamilyModel> originalItems;
    private List<FamilyModel> filteredItems;
    private ItemFilter itemFilter = new ItemFilter();

    public CustomSpinnerAdapter(Context context, List<FamilyModel> items) {
        super(context, R.layout.spinner_item, items);
        this.originalItems = new ArrayList<>(items);
        this.filteredItems = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public FamilyModel getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, inflating spinner_item only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.spinner_text);
        if (position >= 0 && position < filteredItems.size()) {
            // An item with both name and mobile null draws as "--- Select Member ---"; otherwise
            // it is name-mobile, and a single null prints as null, so name A with no mobile shows
            // A-null.
            if (filteredItems.get(position).getMemberName() == null && filteredItems.get(position).getMemberMobile() == null) {
                textView.setText("--- Select Member ---");
            } else {
                textView.setText(filteredItems.get(position).getMemberName() + "-" + filteredItems.get(position).getMemberMobile());
            }
        } else {
            // Set default text if position is out of range
            textView.setText("");
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same text as the closed spinner.
        return getView(position, convertView, parent);
    }


    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<FamilyModel> filteredList = new ArrayList<>();

            // Only null or zero length means no filter: a query of one space trims to an empty
            // pattern, which every non-null name or mobile contains, so only items with both
            // fields null drop out.
            if (constraint == null || constraint.length() == 0) {
                // If no filter, return all items
                filteredList.addAll(originalItems);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (FamilyModel item : originalItems) {
                    if (item.getMemberName() != null && item.getMemberName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    } else if (item.getMemberMobile() != null && item.getMemberMobile().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            filteredItems.clear();
            // This replaces the counted and drawn copy, and notifyDataSetChanged redraws the rows.
            filteredItems.addAll((List<FamilyModel>) results.values);
            notifyDataSetChanged();
        }
    }



}
