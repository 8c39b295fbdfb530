/*
 * Feeds a ViewPager its onboarding pages, inflating one slider layout per item and filling it with
 * that item's image, title and text.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.model.ScreenItemModel;

import java.util.List;

/**
 * The onboarding slides: one layout_slider_screen page per ScreenItemModel.
 */
public class IntroViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<ScreenItemModel> screenItems;

    public IntroViewPagerAdapter(Context context, List<ScreenItemModel> screenItems) {
        this.context = context;
        this.screenItems = screenItems;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is inflated without attaching, so that it is added to the container exactly
        // once, below.
        View screen = LayoutInflater.from(context).inflate(R.layout.layout_slider_screen, container, false);
        ScreenItemModel item = screenItems.get(position);
        ImageView imgIntro = screen.findViewById(R.id.imgIntro);
        TextView txtTitle = screen.findViewById(R.id.txtTitle);
        TextView txtIntroDescription = screen.findViewById(R.id.txtIntroDescription);
        imgIntro.setImageResource(item.getScreenImg());
        txtTitle.setText(item.getTitle());
        txtIntroDescription.setText(item.getDescription());
        container.addView(screen);
        // The page view itself serves as the key object. That is why isViewFromObject compares by
        // identity and destroyItem can cast the key back to a View.
        return screen;
    }

    @Override
    public int getCount() {
        return screenItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the page here pairs with addView in instantiateItem; the pager calls this for
        // pages it drops from its offscreen range.
        container.removeView((View) object);
    }
}
