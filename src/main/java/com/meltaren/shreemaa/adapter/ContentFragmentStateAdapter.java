/*
 * Supplies ViewPager2 pages: one page per tab title, each a ContentFragment built from its
 * position; the titles' text is not read here, only how many there are.
 */
package com.meltaren.shreemaa.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.meltaren.shreemaa.fragments.ContentFragment;

import java.util.List;

public class ContentFragmentStateAdapter extends FragmentStateAdapter {
    private final List<String> tabTitles;

    public ContentFragmentStateAdapter(FragmentActivity fragmentActivity, List<String> tabTitles) {
        super(fragmentActivity);
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment createFragment(int position) {
        // Position is the only input, so page 0 is ContentFragment.newInstance(0).
        return ContentFragment.newInstance(position);
    }

    @Override
    public int getItemCount() {
        return tabTitles.size();
    }
}
