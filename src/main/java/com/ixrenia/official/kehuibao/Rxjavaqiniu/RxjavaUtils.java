package com.ixrenia.official.kehuibao.Rxjavaqiniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MyConversationList;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * RxJava helpers beside QiNiuUtils, in the same style: the work runs on the io thread and the callback is
 * called on the main thread. Saving files for sharing (a served video, pictures stamped with the share
 * link's QR code) returns their local paths; the sign-up phone checks ask the server; the conversation of
 * a contact is read from the local conversation table.
 */
public class RxjavaUtils {

    /**
     * Downloads the video at url into the app's download folder; onSuccess gets the local path.
     */
    public static void doSaveVideoReturnPath(String url, Context context, SaveVideoCallback callback) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String suffix = CommUtils.getFileLastName(url);
            File file = new File(CommUtils.getDownloadDirKehuibao(), UUID.randomUUID().toString()
                    + (suffix.isEmpty() ? ".mp4" : suffix));
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
            emitter.onNext(file.getAbsolutePath());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> {
                    CommLogger.e(e.getMessage());
                    callback.onError(e.getMessage());
                });
    }

    /**
     * Downloads each picture, stamps the QR code of shareurl on its bottom-right corner and saves it as a
     * JPEG; onProgress gets the fraction saved, onSuccess the local paths in the order of the URLs.
     */
    public static void savePicsReturnPath(List<String> urls, String shareurl, SavePicsCallback callback) {
        final ArrayList<String> paths = new ArrayList<>();
        // made on the calling (main) thread, where SaveNetPhotoUtils sets up its handler
        final Bitmap code = SaveNetPhotoUtils.getZxingBitmap(shareurl);
        Observable.fromIterable(urls)
                .concatMap(url -> Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    Bitmap bitmap;
                    try (InputStream in = new URL(url).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap == null) throw new IOException("not a picture: " + url);
                    Bitmap coded = SaveNetPhotoUtils.combineBitmap(bitmap, code);
                    File file = new File(CommUtils.getDownloadDirKehuibao(), UUID.randomUUID().toString() + ".jpg");
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                        coded.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    emitter.onNext(file.getAbsolutePath());
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    paths.add(path);
                    callback.onProgress((double) paths.size() / urls.size());
                    if (paths.size() == urls.size()) {
                        callback.onSuccess(paths);
                    }
                }, e -> {
                    CommLogger.e(e.getMessage());
                    callback.onError(e.getMessage());
                });
    }

    /**
     * Asks whether the sign-up phone of an activity is verified already; onSuccess gets the server's
     * resultInfo ({"pass", "token"}).
     */
    public static void dogetActPhoneVerify(String activityId, String phone, VerifyCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("spn", phone);
        post(UrlContainer.POST_GETVERIFYPHONE, map, callback);
    }

    /**
     * Verifies the sign-up phone with the SMS code; onSuccess gets the server's resultInfo ({"token"}).
     */
    public static void dogetVerifyPhone(String activityId, String phone, String code, VerifyCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("spn", phone);
        map.put("smscode", code);
        post("/api/micro/activity/phone/confirm", map, callback);
    }

    private static void post(String path, Map<String, String> params, VerifyCallback callback) {
        final String token = CommUtils.getPreference("token");
        Observable.create((ObservableOnSubscribe<ResultBean>) emitter -> {
            String result = NetRequest.postFormRequestwithHeadtongbu(UrlContainer.getRequestUrl(path), token, params);
            if (result.isEmpty()) throw new IOException("网络连接失败");
            emitter.onNext(JSON.parseObject(result, ResultBean.class));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultBean -> {
                    if ("0000".equals(resultBean.getResultCode())) {
                        callback.onSuccess(resultBean.getResultInfo());
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                        callback.onError(resultBean.getResultMsg());
                    }
                }, e -> callback.onError(e.getMessage()));
    }

    /**
     * The stored conversation with a Kehuibao account (kh_account), or null when there is none.
     */
    public static void getConversationWithkhaccount(String khAccount, GetConversationCallback callback) {
        Observable.create((ObservableOnSubscribe<List<MyConversationList.Conversation>>) emitter -> {
            List<MyConversationList.Conversation> found = new ArrayList<>();
            for (MyConversationList.Conversation c : UserApp.getInstanceUserapp().getAppDB().conversationDao().getAllWodehuihuaBean()) {
                if (khAccount != null && khAccount.equals(c.getKh_account())) {
                    found.add(c);
                    break;
                }
            }
            emitter.onNext(found);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> callback.onSuccess(found.isEmpty() ? null : found.get(0)),
                        e -> callback.onError(e.getMessage()));
    }

    public interface SavePicsCallback {
        void onSuccess(List<String> paths);

        void onError(String message);

        void onProgress(double progress);
    }

    public interface SaveVideoCallback {
        void onSuccess(String path);

        void onError(String message);
    }

    public interface VerifyCallback {
        void onSuccess(String json);

        void onError(String message);
    }

    public interface GetConversationCallback {
        void onSuccess(MyConversationList.Conversation conversation);

        void onError(String message);
    }
}
