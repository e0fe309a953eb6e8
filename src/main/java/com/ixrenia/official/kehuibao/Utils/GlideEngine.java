/*
 * Implements PictureSelector's ImageEngine with Glide. Most loads go straight into the given
 * ImageView, with folder covers and grid cells cropped to fixed squares. The preview load decodes
 * a bitmap so that it can pick, by the picture's shape, between the plain ImageView and a tiled
 * SubsamplingScaleImageView, and it reports loading start and end to an optional callback. One
 * lazily created instance is handed out by the synchronized factory, and the class keeps no other
 * state.
 */
package com.ixrenia.official.kehuibao.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loader, done with Glide. One shared instance.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Edge length in pixels for grid thumbnails: override plus centerCrop gives a 200 by 200
     * square cut from the middle of the picture; folder covers get 180 by 180 the same way.
     */
    private static final int GRID_SIZE = 200;
    private static final int FOLDER_SIZE = 180;
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Synchronized, so two threads asking at the same time for the first time still get one shared
     * instance.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) instance = new GlideEngine();
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** The preview: a very long picture goes to the tiled longImageView, any other to imageView. */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // asBitmap makes the decoded width and height available to the long-picture test; the
        // CustomViewTarget binds the request to imageView, so Glide ties its lifetime to that
        // view.
        Glide.with(context).asBitmap().load(url).into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
            @Override
            protected void onResourceLoading(@Nullable Drawable placeholder) {
                // The callback is optional and every use is null-checked; loading and failure map
                // to showing and hiding the indicator.
                if (callback != null) callback.onShowLoading();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) callback.onHideLoading();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) callback.onHideLoading();
                // With no longImageView, isLong is false, so the bitmap always lands in imageView;
                // otherwise MediaUtils.isLongImg decides from the bitmap's width and height alone.
                boolean isLong = longImageView != null && MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                // Exactly one of the two views is left visible, so a row reused for a different
                // picture switches back correctly.
                if (longImageView != null) longImageView.setVisibility(isLong ? View.VISIBLE : View.GONE);
                imageView.setVisibility(isLong ? View.GONE : View.VISIBLE);
                if (isLong) {
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setImage(ImageSource.cachedBitmap(bitmap));
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }

            // Left empty: neither view is changed when Glide clears this request.
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // No placeholder or error drawable is set, so a failed load leaves whatever the view
        // showed before.
        Glide.with(context).load(url).override(FOLDER_SIZE, FOLDER_SIZE).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).override(GRID_SIZE, GRID_SIZE).centerCrop().into(imageView);
    }
}
