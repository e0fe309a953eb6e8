/*
 * ViewPager calls instantiateItem to build an ImageView for each page it needs and destroyItem to
 * take it away again. The view itself serves as the page key, and isViewFromObject compares keys
 * by identity. Glide fetches each picture by URL into its view, and taps go through the optional
 * listener.
 */
package com.ixrenia.official.kehuibao.myviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of pictures loaded from their URLs; a tap on a page reports its position.
 */
public class BannerAdapter extends PagerAdapter {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Kept so the current page can be read at tap time.
     */
    private final ViewPager viewPager;
    private final List<String> urls;
    private ItemClickListener itemClickListener;

    public BannerAdapter(Context context, ViewPager viewPager, List<String> urls) {
        this.context = context;
        this.viewPager = viewPager;
        this.urls = urls;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Requests are tied to the context passed to the constructor.
        Glide.with(context).load(urls.get(position)).into(image);
        image.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after the pages were created still
            // receives taps.
            if (itemClickListener != null) {
                // The reported position comes from the pager when the tap happens, not from the
                // position argument of instantiateItem.
                itemClickListener.onItemClick(viewPager.getCurrentItem());
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added and returned as the page key.
        container.removeView((View) object);
    }
}
