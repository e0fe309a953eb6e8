/*
 * Scales ViewPager pages by distance from the centre, so a page at position 0 is drawn at 1.2× and
 * one at ±1 at 1.0×; pages past 1 are reset to normal size.
 */
package com.ixrenia.official.kehuibao.myviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 1.2f;

    @Override
    public void transformPage(View page, float position) {
        // Positions below -1 also land here and shrink below MIN_SCALE: position -2 gives 1 + (1 -
        // 2) × 0.2 = 0.8.
        if (position <= 1) { // [-Infinity,1]
            // Enlarge the page the closer it is to the center
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scaleFactor);
            if (position > 0) {
                page.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                page.setTranslationX(scaleFactor * 2);
            }
            page.setScaleY(scaleFactor);
        }else{
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
        }
    }

}
