/*
 * Pages through the Images passed in the "extra_image_list" Intent extra, one full-width ImageView
 * per page, and keeps the "n/total" label in step with the current page. A tap on the back view
 * closes the screen.
 */
package com.ixrenia.official.kehuibao.imagepicker.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.imagepicker.model.Image;
import com.ixrenia.official.kehuibao.imagepicker.newimagepicker.ImagePicker;

import java.util.ArrayList;

/**
 * Shows the chosen pictures ("extra_image_list") one page each, with "n/total" above them.
 */
public class ImagePreViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_imagepreview);
        // Null when the extra is missing; count below then becomes 0 and no page is built.
        final ArrayList<Image> images = getIntent().getParcelableArrayListExtra("extra_image_list");
        final TextView indexTv = findViewById(R.id.tv_imagepreview_index);
        ViewPager viewPager = findViewById(R.id.viewpager_imagepreview);
        findViewById(R.id.tv_imagepreview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The page count is read once, so the pager shows the list as it was when the screen
        // opened.
        final int count = images == null ? 0 : images.size();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is its own ImageView, so a view matches the object it was returned as.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePreViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Called only for positions below count, so images is not null here.
                ImagePicker.getInstance().getImageLoader().displayImage(ImagePreViewActivity.this, images.get(position).getPath(), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Drops the page's view when the pager lets go of it, so only the nearby pages
                // stay in memory.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0 but the label starts at 1: page 2 of 5 shows "3/5".
                indexTv.setText((position + 1) + "/" + count);
            }
        });
        // The first page does not fire onPageSelected, so the label is set here: "1/5" with five
        // pictures, "0/0" with none.
        indexTv.setText((count == 0 ? 0 : 1) + "/" + count);
    }
}
