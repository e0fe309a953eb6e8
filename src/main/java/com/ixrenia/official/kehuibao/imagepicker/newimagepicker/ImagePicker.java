package com.ixrenia.official.kehuibao.imagepicker.newimagepicker;

/**
 * Settings shared by the image picker's screens: how pictures are drawn and how many may be chosen.
 */
public class ImagePicker {
    private static ImagePicker mInstance;

    private ImageLoader imageLoader = new GlideImageLoader();
    private int selectLimit = 9;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getSelectLimit() {
        return selectLimit;
    }
}
