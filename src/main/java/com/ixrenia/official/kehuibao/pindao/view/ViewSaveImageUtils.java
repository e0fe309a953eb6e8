/*
 * savePhotoToSDCard draws a view into an ARGB_8888 bitmap and writes it to a PNG file, reporting
 * on the calling thread. onStart comes first, then onSucceed or onFailure, and the finally block
 * calls onFinish once the try block has been entered.
 */
package com.ixrenia.official.kehuibao.pindao.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Saves what a view shows as a PNG picture in the app's pictures folder. */
public class ViewSaveImageUtils {

    public interface OnSaveListEner {
        void onStart();

        void onSucceed(String path);

        void onFailure(String msg);

        void onFinish();
    }

    public static void savePhotoToSDCard(View view, OnSaveListEner listener) {
        listener.onStart();
        try {
            // A view that has not been laid out yet is measured without bounds and laid out at its
            // natural size.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            // If the view still has no size, the save fails before any bitmap is made, because
            // createBitmap rejects a width or height of zero.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                listener.onFailure("view has no size");
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The app-specific pictures folder on external storage; it is null when that storage
            // is unavailable, and the internal files folder is used instead.
            File dir = view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = view.getContext().getFilesDir();
            }
            dir.mkdirs();
            // The file is named after the current time in milliseconds.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect; try-with-resources
                // closes the stream even when compress fails.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            listener.onSucceed(file.getAbsolutePath());
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null".
            listener.onFailure(String.valueOf(e.getMessage()));
        } finally {
            listener.onFinish();
        }
    }
}
