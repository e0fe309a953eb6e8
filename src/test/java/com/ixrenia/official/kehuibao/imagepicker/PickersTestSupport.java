/*
 * Simulates a device's media for the picker tests: files written to storage, rows for them in an
 * in-memory SQLite media store, and a host activity that records the pickers' callbacks.
 * deviceWithStorage must run first, since it grants the storage permissions and installs
 * DeviceMedia under MediaStore's authority, which creates the static database that picture and
 * video insert into through the content resolver. file writes the bytes, and picture and video
 * call it before adding a row whose columns mirror MediaStore's, so a picker's query finds them.
 * Host keeps what the pickers send back in public fields for the tests to assert on.
 */
package com.ixrenia.official.kehuibao.imagepicker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.filepicker.FileChooseDialogFragment;
import com.ixrenia.official.kehuibao.imagepicker.model.Image;
import com.ixrenia.official.kehuibao.imagepicker.ui.ImagePickerFragment;
import com.ixrenia.official.kehuibao.mediachoose.MediaChooseFragment;
import com.ixrenia.official.kehuibao.mediachoose.frag.MediachooseFileFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the pickers tests (not a test): the device's media (files on the shadowed storage,
 * listed by a MediaStore provider kept in SQLite), a host screen that takes the pickers' callbacks.
 */
public final class PickersTestSupport {
    /**
     * Only static helpers here, so no instances are made.
     */
    private PickersTestSupport() {}

    /** The device's media store: images and videos rows, queried as MediaStore is. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Shared by every provider instance and replaced on each install, so each
         * deviceWithStorage call starts with empty tables.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database, so nothing is written to disk.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER, duration INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            // Picks the table from the URI path: the video content URI (…/video/media) has a
            // "video" segment, while the images URI has none and falls to "images", as does any
            // other URI.
            return uri.getPathSegments().contains("video") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // No grouping or having clause; a null projection returns every column.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI, e.g. the third image row gives
            // …/images/media/3; a failed insert yields -1, which is appended the same way.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Grants storage access and installs the device's media store. */
    public static void deviceWithStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Both read and write are granted, so the pickers' permission checks succeed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // From here on, calls to the media authority reach DeviceMedia, whose onCreate makes a
        // fresh database.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** A file of the given size on the device's storage. */
    public static File file(File dir, String name, int size) throws IOException {
        // Creates any missing parent folders; an existing file of that name is truncated and
        // overwritten.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes size zero bytes, so the file's length is exactly size; 0 gives an empty file.
            out.write(new byte[size]);
        }
        return f;
    }

    /** A picture on storage, registered in the media store (as the media scanner would). */
    public static File picture(File dir, String name, String mime, long dateAdded) throws IOException {
        // Pictures are 64 bytes unless a size is given.
        return picture(dir, name, mime, dateAdded, 64);
    }

    /** A picture of the given size on storage, registered in the media store. */
    public static File picture(File dir, String name, String mime, long dateAdded, int size) throws IOException {
        File f = file(dir, name, size);
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("date_added", dateAdded);
        v.put("mime_type", mime);
        // Read from the written file, so it equals the size that was asked for.
        v.put("_size", f.length());
        // Goes through the content resolver, so deviceWithStorage must already have installed
        // DeviceMedia.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    /** A video on storage, registered in the media store. */
    public static File video(File dir, String name, long durationMs, long dateAdded) throws IOException {
        // Every video is 128 bytes and typed video/mp4; only name, duration and date vary.
        File f = file(dir, name, 128);
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("date_added", dateAdded);
        v.put("mime_type", "video/mp4");
        v.put("_size", f.length());
        // duration exists only in the video table; the images table has no such column.
        v.put("duration", durationMs);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    /** A screen that shows the pickers and keeps what they hand back. */
    public static class Host extends AppCompatActivity implements ImagePickerFragment.SendImageCallback,
            MediaChooseFragment.MediachooseCallback, MediachooseFileFragment.CallBackListener,
            FileChooseDialogFragment.CallBackListener {
        /**
         * Paths in the order the file choosers report them, duplicates included.
         */
        public final List<String> chosenFiles = new ArrayList<>();
        public String sentContent;
        /**
         * Null until sendphotos has been called.
         */
        public ArrayList<Image> sentImages;
        /**
         * Counts the openCamera calls.
         */
        public int cameraOpened;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            android.widget.FrameLayout root = new android.widget.FrameLayout(this);
            // One above android.R.id.content, so the root's id differs from the window's content
            // frame.
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }

        @Override
        public void sendphotos(String content, String imagepath, ArrayList<Image> selectedImageList) {
            sentContent = content;
            // Copied, so later changes to the picker's own list do not alter what was recorded.
            sentImages = new ArrayList<>(selectedImageList);
        }

        @Override
        public void openCamera(String msg) {
            cameraOpened++;
        }

        @Override
        public void closeFilechooseDialog(String filepath) {
            chosenFiles.add(filepath);
        }
    }
}
