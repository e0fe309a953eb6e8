/*
 * Uploads local files to Qiniu cloud storage and returns their public URLs, each built as
 * FILE_DOMAIN followed by the storage key. An upload token comes from the app's server through
 * getToken and is passed with the file to the shared UploadManager. Each upload is wrapped in an
 * RxJava Observable whose emitter is fed by the SDK's completion handler; the Observable runs on
 * the io scheduler and is observed on the Android main thread, so the public methods call back on
 * the UI thread. Batch methods chain files with concatMap and report progress for the whole batch
 * through QiNiuCallback, while single-file methods report through QiNiuSingleCallback.
 */
package com.ixrenia.official.kehuibao.Rxjavaqiniu;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class QiNiuUtils {
    /**
     * One UploadManager is shared by every method and built when the class loads. Its zone is
     * fixed to the host in the qiniu_upload_host string resource, and HTTPS is off, so
     * CommUtils.getContext() must already return a context the first time this class is touched.
     */
    private static UploadManager uploadManager = new UploadManager(new Configuration.Builder()
            .zone(new FixedZone(new String[]{CommUtils.getContext().getString(R.string.qiniu_upload_host)}))
            .useHttps(false).build());
    /** Host serving the uploaded files (setting qiniu_file_domain): a file's URL is this followed by its key. */
    private static final String FILE_DOMAIN = CommUtils.getContext().getString(R.string.qiniu_file_domain);
    /**
     * Finished-file count for putMusic's progress; each call resets it to 0.
     */
    static int musicindex = 0;
    /**
     * 批量上传
     *
     * @param path  图片路径
     * @param callback 回调
     */
    public static void putImgs(List<String> path, QiNiuCallback callback) {
        // The token is fetched once, on the calling thread, before any upload starts, and the
        // whole batch shares it; getToken blocks until the server answers.
        final String token = getToken();
        final ArrayList<String> imgViewpath = new ArrayList<>();

        // concatMap subscribes to the next file's Observable only after the previous one
        // completes, so files go up one at a time and URLs arrive in the order of path. The first
        // failure ends the chain: later files are not uploaded and URLs already collected are not
        // delivered.
        Observable.fromIterable(path)
                .concatMap(key -> Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    // The key is a random UUID plus the text after the last dot, e.g.
                    // "/sdcard/DCIM/a.b.png" becomes "<uuid>.png".
                    String name = UUID.randomUUID().toString() + "." + key.substring(key.lastIndexOf('.') + 1);
                    // syncPut blocks until the upload finishes; this runs on an io thread because
                    // of the inner subscribeOn.
                    ResponseInfo info = uploadManager.syncPut(key, name, token, null);
                    if (info.isOK()) {
                        emitter.onNext(FILE_DOMAIN + name);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new IOException(info.error));
                    }
                }).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    imgViewpath.add(v);
                    // onSuccess fires once, when every file has produced a URL; with an empty path
                    // list nothing is emitted, so neither onSuccess nor onError is called.
                    if (imgViewpath.size() == path.size()) {
                        callback.onSuccess(imgViewpath);
                    }
                }, e -> {
                    CommLogger.e(e.getMessage());
                    // Only the message text reaches the caller, and it can be null.
                    callback.onError(e.getMessage());
                });
    }

    /**
     * 同步获取七牛token
     */
    public static String getToken() {
        // Starts empty and stays empty on any failure; callers pass the result straight to the SDK
        // without checking it.
        String nowtoken = "";
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("fffff", GetRandomKey.getRandomString(5));
        final String requestUrl = UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken");
        // The response body is returned directly, so this call holds its thread until the request
        // finishes.
        String resultStr = NetRequest.postFormRequestwithHeadtongbu(requestUrl, "", params);
        CommLogger.d("同步请求 返回结果");
        try {
            // A null or malformed response makes parsing or getResultCode throw, which the catch
            // turns into an empty token.
            ResultBean resultBean = JSON.parseObject(resultStr, ResultBean.class);
            // Only result code "0000" counts as success; the token is then carried in resultInfo.
            if (resultBean.getResultCode().equals("0000")) {
                nowtoken = resultBean.getResultInfo();
            }
        } catch (Exception e) {
            nowtoken = "";
        }
        return nowtoken;
    }

    /**
     * Batch upload under the image path prefix: each key is CommUtils.getIxreniaImgPath() plus
     * CommUtils.getFileLastName(key), a fresh token is fetched per file on the io thread, and
     * progress is a fraction of the whole batch.
     */
    public static void putImgsnew(List<String> path, QiNiuCallback qiNiuCallback) {
        // Each batch keeps its own finished-file counter, so progress starts again from 0
        // for each call.
        final int[] batchIndex = {0};

        final ArrayList<String> imgViewpath = new ArrayList<>();
        Observable.fromIterable(path)
                .concatMap(key -> Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    // A one-element array holds the key so the anonymous handlers below can read
                    // it.
                    final String[] name = new String[1];
                    name[0] = CommUtils.getIxreniaImgPath() + CommUtils.getFileLastName(key);
                    // put returns at once and reports through the handler; the inner Observable
                    // stays open until complete calls onComplete or onError, which keeps concatMap
                    // from starting the next file early.
                    uploadManager.put(key, name[0], getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                            CommLogger.d("qiniuresultinfo", String.valueOf(info));
                            if (info.isOK()) {
                                String backUrl = FILE_DOMAIN + name[0];
                                emitter.onNext(backUrl);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new IOException(info.error));
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            int imglenght = path.size();
                            // Progress callbacks with zero percent are ignored.
                            if (percent > 0) {
                                if (percent == 1.0) {
                                    // Finished files count as whole units plus the current file's
                                    // fraction, over the batch size: with 3 files, batchIndex 1
                                    // and percent 0.5, this gives (0.5 + 1) / 3 = 0.5.
                                    double nowProgress = (percent + batchIndex[0]) / imglenght;
                                    qiNiuCallback.onProgress(nowProgress);
                                    // The counter moves on only when a file reaches exactly 1.0,
                                    // so the next file's progress starts from the new base; e.g.
                                    // the second of 3 files at 1.0 reports 2/3 and then batchIndex
                                    // becomes 2.
                                    batchIndex[0]++;
                                } else {
                                    double nowProgress = (percent + batchIndex[0]) / imglenght;
                                    qiNiuCallback.onProgress(nowProgress);
                                }
                            }
                        }
                    }, null));
                }).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    imgViewpath.add(v);
                    // URLs are collected in upload order, so the list handed to onSuccess matches
                    // the order of path.
                    if (imgViewpath.size() == path.size()) {
                        qiNiuCallback.onSuccess(imgViewpath);
                    }
                }, e -> {
                    CommLogger.e(e.getMessage());
                    // The error message is handed over on the main thread because of observeOn.
                    qiNiuCallback.onError(e.getMessage());
                });

    }

    /**
     * Same flow as putImgsnew, but each key is CommUtils.getIxreniaActPath(actId) plus the file's
     * last name, so the files land under the path for that actId.
     */
    public static void putImgsnewWithAct(List<String> path, int onefile, final String actId, QiNiuCallback qiNiuCallback) {
        final int[] batchIndex = {0};

        final ArrayList<String> imgViewpath = new ArrayList<>();
        Observable.fromIterable(path)
                .concatMap(key -> Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    final String[] name = new String[1];
                    if (onefile == 1) {
                        name[0] = CommUtils.getIxreniaActPath(actId) + CommUtils.getFileLastName(key);
                    } else {
                        name[0] = CommUtils.getIxreniaActPath(actId) + CommUtils.getFileLastName(key);
                    }
                    // A new token is requested for each file, inside the io thread of its own
                    // inner Observable.
                    uploadManager.put(key, name[0], getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                            CommLogger.d("qiniuresultinfo", String.valueOf(info));
                            if (info.isOK()) {
                                String backUrl = FILE_DOMAIN + name[0];
                                emitter.onNext(backUrl);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new IOException(info.error));
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            int imglenght = path.size();
                            if (percent > 0) {
                                if (percent == 1.0) {
                                    // With 4 files, batchIndex 2 and percent 1.0, this reports
                                    // (1.0 + 2) / 4 = 0.75 before the counter becomes 3.
                                    double nowProgress = (percent + batchIndex[0]) / imglenght;
                                    qiNiuCallback.onProgress(nowProgress);
                                    batchIndex[0]++;
                                } else {
                                    double nowProgress = (percent + batchIndex[0]) / imglenght;
                                    qiNiuCallback.onProgress(nowProgress);
                                }
                            }
                        }
                    }, null));
                }).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    imgViewpath.add(v);
                    if (imgViewpath.size() == path.size()) {
                        // onSuccess receives one URL per entry of path, in the same order.
                        qiNiuCallback.onSuccess(imgViewpath);
                    }
                }, e -> {
                    CommLogger.e(e.getMessage());
                    qiNiuCallback.onError(e.getMessage());
                });

    }

    /**
     * Uploads two files in order, music first and then the image, and delivers both URLs as a
     * two-element list in that order.
     */
    public static void putMusic(String musicPath, String imgPath, QiNiuCallback qiNiuCallback) {
        final List<String> musicandpic = new ArrayList<>();
        musicandpic.add(musicPath);
        musicandpic.add(imgPath);
        // Resetting the static counter before the chain starts makes progress begin at 0 for this
        // call.
        musicindex = 0;

        final ArrayList<String> imgViewpath = new ArrayList<>();
        Observable.fromIterable(musicandpic)
                .concatMap(key -> Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    final String[] name = new String[1];
                    // The check is case-sensitive, so only a path ending in lower-case ".jpg"
                    // takes the image branch; its key is the image path prefix plus ".jpg", not
                    // the file's own name.
                    if (key.endsWith(".jpg")) {
                        name[0] = CommUtils.getIxreniaImgPath() + ".jpg";
                    } else {
                        // Anything else, including the music file, is stored under the music path
                        // prefix with its last name.
                        name[0] = CommUtils.getIxreniaMusicPath() + CommUtils.getFileLastName(key);
                    }
                    CommLogger.d("音乐上传文件的name===" + name[0]);
                    uploadManager.put(key, name[0], getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                            if (info.isOK()) {
                                String backUrl = FILE_DOMAIN + name[0];
                                emitter.onNext(backUrl);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new IOException(info.error));
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            int imglenght = musicandpic.size();
                            if (percent > 0) {
                                if (percent == 1.0) {
                                    // With two files, music half sent gives (0.5 + 0) / 2 = 0.25,
                                    // music done gives 0.5 and sets musicindex to 1, and the image
                                    // half sent gives (0.5 + 1) / 2 = 0.75.
                                    double nowProgress = (percent + musicindex) / imglenght;
                                    qiNiuCallback.onProgress(nowProgress);
                                    musicindex++;
                                } else {
                                    double nowProgress = (percent + musicindex) / imglenght;
                                    qiNiuCallback.onProgress(nowProgress);
                                }
                            }
                        }
                    }, null));
                }).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    imgViewpath.add(v);
                    // onSuccess waits until both URLs are in.
                    if (imgViewpath.size() == musicandpic.size()) {
                        qiNiuCallback.onSuccess(imgViewpath);
                    }
                }, e -> {
                    CommLogger.e(e.getMessage());
                    qiNiuCallback.onError(e.getMessage());
                });

    }


    /**
     * Single upload under the video path prefix, keyed by CommUtils.getIxreniaVideoPath() plus the
     * file's last name, with a token fetched on the io thread.
     */
    public static void putVideo(String path, String fileName, QiNiuSingleCallback qiNiuSingleCallback) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String name;
                name = CommUtils.getIxreniaVideoPath() + CommUtils.getFileLastName(path);
                uploadManager.put(path, name, getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                        CommLogger.d("qiniuresultinfo", String.valueOf(info));
                        if (info.isOK()) {
                            String backUrl = FILE_DOMAIN + name;
                            // Emitting then completing lets the one subscriber below receive
                            // exactly one URL.
                            emitter.onNext(backUrl);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IOException(info.error));
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        if (percent > 0) {
                            // Progress is the SDK's percent for this one file, passed through
                            // unchanged whenever it is above zero.
                            qiNiuSingleCallback.onProgress(percent);
                        }
                    }
                }, null));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> qiNiuSingleCallback.onSuccess((v.toString())), e -> {
                    CommLogger.e(e.getMessage());
                    qiNiuSingleCallback.onError(e.getMessage());
                });

    }

    /**
     * 单独上传一张图片
     */
    public static void putImageSingle(String path, QiNiuSingleCallback qiNiuSingleCallback) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String name;
                // The key is the image path prefix plus the file's last name, so two files with
                // the same last name map to the same key.
                name = CommUtils.getIxreniaImgPath() + CommUtils.getFileLastName(path);
                CommLogger.d("上传的图片后缀" + CommUtils.getFileLastName(path));
                uploadManager.put(path, name, getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                        CommLogger.d("qiniuresultinfo", String.valueOf(info));
                        if (info.isOK()) {
                            String backUrl = FILE_DOMAIN + name;
                            emitter.onNext(backUrl);
                            emitter.onComplete();
                        } else {
                            // The SDK's error text becomes the IOException message that onError
                            // later passes to the callback.
                            emitter.onError(new IOException(info.error));
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        if (percent > 0) {
                            qiNiuSingleCallback.onProgress(percent);
                        }
                    }
                }, null));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> qiNiuSingleCallback.onSuccess((v.toString())), e -> {
                    CommLogger.e(e.getMessage());
                    qiNiuSingleCallback.onError(e.getMessage());
                });

    }

    /**
     * Uploads one file under the file path prefix, keyed by the caller's fileName as given rather
     * than a name taken from filePath.
     */
    public static void putFile(String filePath, String fileName, QiNiuSingleCallback qiNiuSingleCallback) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String name;
                // Because fileName is used unchanged, calling twice with the same fileName
                // produces the same key.
                name = CommUtils.getIxreniaFilePath() + fileName;
                uploadManager.put(filePath, name, getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                        CommLogger.d("qiniuresultinfo", String.valueOf(info));
                        if (info.isOK()) {
                            String backUrl = FILE_DOMAIN + name;
                            emitter.onNext(backUrl);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IOException(info.error));
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        if (percent > 0) {
                            // Only progress above zero reaches the callback, as in the other
                            // single-file methods.
                            qiNiuSingleCallback.onProgress(percent);
                        }
                    }
                }, null));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> qiNiuSingleCallback.onSuccess((v.toString())), e -> {
                    CommLogger.e(e.getMessage());
                    qiNiuSingleCallback.onError(e.getMessage());
                });

    }

    /**
     * Uploads one file keyed by "video" plus CommUtils.getIxreniaFileName() plus fileName; only
     * progress reaches qiNiuSingleCallback, because the subscriber below handles nothing.
     */
    private void putText(String path, String fileName, final QiNiuSingleCallback qiNiuSingleCallback) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String name;

                // Unlike the other methods, the prefix here is the literal "video" joined with
                // CommUtils.getIxreniaFileName().
                name = "video" + CommUtils.getIxreniaFileName() + fileName;
                uploadManager.put(path, name, getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                        CommLogger.d("qiniuresultinfo", String.valueOf(info));
                        if (info.isOK()) {
                            String backUrl = FILE_DOMAIN + name;
                            emitter.onNext(backUrl);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IOException(info.error));
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        if (percent > 0) {
                            qiNiuSingleCallback.onProgress(percent);
                        }
                    }
                }, null));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String url) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Callback for batch uploads: onSuccess gets the URLs in input order, onProgress gets a
     * fraction of the whole batch from 0 to 1, and onError gets a message that can be null.
     */
    public interface QiNiuCallback {
        /**
         * Called once, on the main thread, after every file in the batch has uploaded.
         */
        public void onSuccess(List<String> pathStr);

        public void onError(String reason);

        /**
         * Values grow across files, because finished files are counted as whole units in the batch
         * methods above.
         */
        public void onProgress(double percent);

    }

    /**
     * Callback for single-file uploads, called on the main thread through observeOn.
     */
    public interface QiNiuSingleCallback {
        /**
         * Receives FILE_DOMAIN followed by the key the file was stored under.
         */
        public void onSuccess(String pathStr);

        public void onError(String reason);

        /**
         * Receives the SDK's own percent for the one file, only when it is above zero.
         */
        public void onProgress(double percent);

    }


}
