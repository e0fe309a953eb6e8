package com.ixrenia.official.kehuibao.imagepicker.newimagepicker;

import android.content.Context;
import android.widget.ImageView;

/**
 * How the image picker draws a picture of the device into a view.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
