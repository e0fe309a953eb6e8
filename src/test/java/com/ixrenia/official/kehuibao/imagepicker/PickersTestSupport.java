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
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.LoginBean;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.filepicker.FileChooseDialogFragment;
import com.ixrenia.official.kehuibao.imagepicker.model.Image;
import com.ixrenia.official.kehuibao.imagepicker.ui.ImagePickerFragment;
import com.ixrenia.official.kehuibao.mediachoose.MediaChooseFragment;
import com.ixrenia.official.kehuibao.mediachoose.frag.MediachooseFileFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the pickers tests (not a test): the device's media (files on the shadowed storage,
 * listed by a MediaStore provider kept in SQLite), a host screen that takes the pickers' callbacks,
 * signing in through the backend stand-in, waiting.
 */
public final class PickersTestSupport {
    private PickersTestSupport() {}

    /** The device's media store: images and videos rows, queried as MediaStore is. */
    public static class DeviceMedia extends ContentProvider {
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER, duration INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().contains("video") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** A file of the given size on the device's storage. */
    public static File file(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** A picture on storage, registered in the media store (as the media scanner would). */
    public static File picture(File dir, String name, String mime, long dateAdded) throws IOException {
        File f = file(dir, name, 64);
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("date_added", dateAdded);
        v.put("mime_type", mime);
        v.put("_size", f.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    /** A video on storage, registered in the media store. */
    public static File video(File dir, String name, long durationMs, long dateAdded) throws IOException {
        File f = file(dir, name, 128);
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("date_added", dateAdded);
        v.put("mime_type", "video/mp4");
        v.put("_size", f.length());
        v.put("duration", durationMs);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    /** A screen that shows the pickers and keeps what they hand back. */
    public static class Host extends AppCompatActivity implements ImagePickerFragment.SendImageCallback,
            MediaChooseFragment.MediachooseCallback, MediachooseFileFragment.CallBackListener,
            FileChooseDialogFragment.CallBackListener {
        public final List<String> chosenFiles = new ArrayList<>();
        public String sentContent;
        public ArrayList<Image> sentImages;
        public int cameraOpened;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            android.widget.FrameLayout root = new android.widget.FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }

        @Override
        public void sendphotos(String content, String imagepath, ArrayList<Image> selectedImageList) {
            sentContent = content;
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

    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the list out (as a frame would) and returns its row at the position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the list's row at the position. */
    public static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in with an SMS code as LoginActivity does and stores what it stores. */
    public static Backend.User signIn(String phone) {
        Map<String, String> p = new HashMap<>();
        p.put("goods_user_name", phone);
        p.put("send_type", "login");
        post("/goods/code/v2/send_check_code", null, p);
        p.put("sms_code", Backend.lastCode(phone));
        LoginBean login = JSON.parseObject(post("/goods/user/v2/user_register_login", null, p).getString("resultInfo"), LoginBean.class);
        CommUtils.savePreference("token", login.getGoodsUserToken());
        CommUtils.savePreference("userkey", login.getGoodsUserKey());
        CommUtils.savePreference("username", login.getGoodsUserName());
        CommUtils.savePreference("connumber", login.getConNum());
        return Backend.userByToken(login.getGoodsUserToken());
    }

    /** A blocking form POST with the token; the answer's envelope. */
    public static JSONObject post(String path, String token, Map<String, String> params) {
        return JSON.parseObject(NetRequest.postFormRequestwithHeadtongbu(UrlContainer.getRequestUrl(path), token, params));
    }
}
