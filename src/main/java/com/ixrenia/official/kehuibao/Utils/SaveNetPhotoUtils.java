/*
 * Downloads remote images and files on background threads, writes them to shared external storage,
 * and sends a media scanner broadcast for saved files so the gallery can index them. The
 * image-saving entry points store their inputs in static fields and then start a parameterless
 * Runnable. That worker reads the fields, saves, sets mSaveMessage and posts to messageHandler,
 * which shows the text as a Toast and may dismiss the shared progress dialog; a call made while an
 * earlier worker still runs overwrites the fields that worker reads. The file-download entry
 * points give each worker its own ProgressDialog and stream the response in 1 KB reads, counting
 * progress in KB; the cancellable variants interrupt the worker and delete the partial file under
 * Kehuidownload. Helpers place a CodeUtils.createQRCode bitmap in an image's lower-right corner,
 * draw text on a bitmap, build share intents through a FileProvider and delete files or directory
 * trees.
 */
package com.ixrenia.official.kehuibao.Utils;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ixrenia.official.kehuibao.BitmapUtil;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.ZXing.CodeUtils;
import com.ixrenia.official.kehuibao.filepicker.content.RecentMediaStorage;
import com.ixrenia.official.kehuibao.filepicker.openfile.OpenFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 保存图片的工具类
 */
public class SaveNetPhotoUtils {

    /**
     * Context shared by the image-saving entry points, their workers and messageHandler. Each of
     * those entry points replaces it before starting a thread, and the worker reads it later to
     * load images, send broadcasts and resolve strings, as does the Toast in messageHandler.
     */
    private static Context contexts;
    /**
     * Single image URL, set by both savePhoto overloads and savePhotoWithcode, and read by
     * saveFileRunnable, saveFileWithcodeRunnable and saveFileRunnable2.
     */
    private static String photoUrls;
    /**
     * URL that only saveFileTowechatRunnable reads.
     */
    private static String fileUrl;
    /**
     * Text passed to getZxingBitmap when the with-code workers build the code bitmap; it is not
     * downloaded.
     */
    private static String codePicUrl;
    /**
     * File name for saveFileRunnable2, handed unchanged to saveFile(Bitmap, String).
     */
    private static String photoNames;
    /**
     * URL list for the multi-image workers; its size also becomes the progress dialog maximum.
     */
    private static List<String> picurls;
    /**
     * View that saveFileWithBitmap renders to a bitmap; the reference stays here until the next
     * savePhotoWithView call replaces it.
     */
    private static View saveView;

    /**
     * Dialog of the most recent multi-image call. The workers advance it once per image and
     * messageHandler dismisses it. Only new dialogs are ever assigned, so after the first
     * multi-image call this field is never null again.
     */
    private static ProgressDialog progressDialogPics;
    /**
     * Result text that a worker sets just before posting to messageHandler. It also acts as a
     * signal, because messageHandler compares it with the savesuccesstowechat resource string to
     * decide whether to call GoWechatUtils.goWechat().
     */
    private static String mSaveMessage = "保存失败！";

    private static Bitmap picBitmap;
    private static Bitmap codeBitmap;
    /**
     * Carries a decoded or composed bitmap from the decode step to saveFile in several workers.
     * Being shared, it holds whatever the most recent worker stored.
     */
    private static Bitmap publicCodeBitmap;

    //保存图片方法
    public static void savePhoto(Context context, String photoUrl) {
        contexts = context;
        photoUrls = photoUrl;
        // The thread starts only after both fields are written, because the Runnable takes no
        // parameters and reads them when it runs.
        new Thread(saveFileRunnable).start();
    }

    //保存文件到微信
    public static void saveFileTowechat(Context context, String photoUrl) {
        contexts = context;
        fileUrl = photoUrl;
        // Same download-and-copy flow as savePhoto. The success text is the savesuccesstowechat
        // string, which is what makes messageHandler call GoWechatUtils.goWechat() when a progress
        // dialog is showing.
        new Thread(saveFileTowechatRunnable).start();
    }

    //加二维码后保存图片
    public static void savePhotoWithcode(Context context, String photoUrl, String codePicUrl) {
        contexts = context;
        photoUrls = photoUrl;
        // The class name is needed because the parameter hides the static field of the same name.
        SaveNetPhotoUtils.codePicUrl = codePicUrl;
        new Thread(saveFileWithcodeRunnable).start();
    }

    //把View转成图片后保存
    public static void savePhotoWithView(Context context, View view) {
        contexts = context;
        saveView = view;
        // The View is read from saveView on the worker thread, after this method has returned.
        new Thread(saveFileWithBitmap).start();
    }

    //多个图片
    public static void savePhotoS(Context context, List<String> photoUrls) {
        //保存多图片文件
        contexts = context;
        picurls = photoUrls;
        // Each call creates a new dialog and puts it in the shared field, so the worker and
        // messageHandler act on this instance.
        progressDialogPics = new ProgressDialog(contexts);
        progressDialogPics.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialogPics.setMessage("图片下载中...");
        // The dialog fills this with String.format using progress and max. %1d and %2d are minimum
        // widths of 1 and 2, so with 3 URLs the text after the first image is "1  / 3 ".
        progressDialogPics.setProgressNumberFormat("%1d  /%2d ");
        progressDialogPics.setCancelable(false);
        progressDialogPics.show();
        progressDialogPics.setCanceledOnTouchOutside(false);
        // The maximum is the URL count, so progress counts images, not bytes. An empty list gives
        // a maximum of 0 and the worker skips its loop.
        progressDialogPics.setMax(picurls.size());
        progressDialogPics.show();
        // The worker reads picurls and progressDialogPics from the static fields set above.
        new Thread(saveFileRunnable3).start();
    }

    /**
     * 多个图片直接分享到第三方
     *
     * @param context
     * @param photoUrls
     */
    public static void savePhotosToShareToOtherApps(Context context, List<String> photoUrls) {
        contexts = context;
        picurls = photoUrls;
        progressDialogPics = new ProgressDialog(contexts);
        progressDialogPics.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialogPics.setMessage("图片下载中...");
        progressDialogPics.setProgressNumberFormat("%1d  /%2d ");
        progressDialogPics.setCancelable(false);
        progressDialogPics.show();
        progressDialogPics.setCanceledOnTouchOutside(false);
        progressDialogPics.setMax(picurls.size());
        progressDialogPics.show();
        // Uses the same dialog setup as savePhotoS. Only the worker's success text differs;
        // neither this method nor saveFileRunnableToOtherApps starts a share intent.
        new Thread(saveFileRunnableToOtherApps).start();
    }

    //给多个图片加二维码
    public static void savePhotosWithCode(Context context, List<String> photoUrls, String codePicUrl) {
        //保存多图片文件
        contexts = context;
        picurls = photoUrls;
        // One code text serves the whole batch, so every saved image gets the same code.
        SaveNetPhotoUtils.codePicUrl = codePicUrl;
        progressDialogPics = new ProgressDialog(contexts);
        progressDialogPics.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialogPics.setMessage("图片下载中...");
        progressDialogPics.setProgressNumberFormat("%1d  /%2d ");
        progressDialogPics.setCancelable(false);
        progressDialogPics.show();
        progressDialogPics.setCanceledOnTouchOutside(false);
        progressDialogPics.setMax(picurls.size());
        progressDialogPics.show();
        // With the dialog showing, messageHandler waits one second and then dismisses it when the
        // worker reports back.
        new Thread(savePhotoswithcodeRunnable).start();
    }

    /**
     * Identical to savePhotosWithCode except for the worker. That worker's success text makes
     * messageHandler call GoWechatUtils.goWechat() after it dismisses the dialog.
     */
    public static void savePhotosWithCodeGowechat(Context context, List<String> photoUrls, String codePicUrl) {
        //保存多图片文件
        contexts = context;
        picurls = photoUrls;
        SaveNetPhotoUtils.codePicUrl = codePicUrl;
        progressDialogPics = new ProgressDialog(contexts);
        progressDialogPics.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialogPics.setMessage("图片下载中...");
        progressDialogPics.setProgressNumberFormat("%1d  /%2d ");
        progressDialogPics.setCancelable(false);
        progressDialogPics.show();
        progressDialogPics.setCanceledOnTouchOutside(false);
        progressDialogPics.setMax(picurls.size());
        progressDialogPics.show();
        new Thread(savePhotoswithcodeRunnableGowechat).start();
    }

    /**
     * Starts the same worker as savePhotosWithCode but leaves progressDialogPics as it is. The
     * worker and handler null-check that field, so with no earlier dialog the progress updates and
     * the wait-and-dismiss step are skipped.
     */
    public static void savePhotosWithCodeNodialog(Context context, List<String> photoUrls, String codePicUrl) {
        //保存多图片文件
        contexts = context;
        picurls = photoUrls;
        SaveNetPhotoUtils.codePicUrl = codePicUrl;
        new Thread(savePhotoswithcodeRunnable).start();
    }

    //保存图片方法2
    public static void savePhoto(Context context, String photoUrl, String photoName) {
        contexts = context;
        photoUrls = photoUrl;
        // The name is used exactly as given, with no .jpg added, although saveFile always writes
        // JPEG data.
        photoNames = photoName;
        new Thread(saveFileRunnable2).start();
    }

    /**
     * Lets callers post to the same handler. It ignores the message contents and always shows the
     * current mSaveMessage.
     */
    public static Handler getMessageHandler() {
        return messageHandler;
    }

    //Runnable 负责在非主线程下载文件到本地
    private static Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // With an empty URL nothing is written, but the message is still set to success
                // below.
                if (!TextUtils.isEmpty(photoUrls)) {
                    // get() blocks this worker thread until Glide finishes. SIZE_ORIGINAL on both
                    // sides asks for the unscaled source, and downloadOnly returns the cached file
                    // itself rather than a decoded bitmap.
                    File file = Glide
                            .with(contexts)
                            .load(photoUrls)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    // A random UUID with a .jpg suffix, whatever the source format, because the
                    // bytes are copied unchanged.
                    String fileName = UUID.randomUUID().toString() + ".jpg";
                    File dirDoc = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
                    // mkdir creates only the last path element, Camera; it does nothing if DCIM
                    // itself is absent.
                    if (!dirDoc.exists()) {
                        dirDoc.mkdir();
                    }
                    File copyFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName);
                    copy(file, copyFile);//把Glide缓存文件复制到指定位置
                    // copy() logs and swallows its own I/O errors, so comparing lengths is the
                    // only failure check. A short or empty copy throws here and the message
                    // becomes failure.
                    if (copyFile.length() != file.length()) {
                        throw new IOException("复制失败: " + copyFile);
                    }
                    // The media scanner broadcast is sent only after the copy has passed the
                    // length check.
                    Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(copyFile);
                    mediaScannerIntent.setData(contentUri);
                    contexts.sendBroadcast(mediaScannerIntent);
                }
                // Set after the optional save, so reaching this line means no exception occurred.
                mSaveMessage = "保存成功！";
            } catch (Exception e) {
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            }
            //保存好了就发送个Message给Handler，让它去吐个司显示一下
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * Same flow as saveFileRunnable, applied to fileUrl. Only the success text, read from
     * resources, differs.
     */
    private static Runnable saveFileTowechatRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!TextUtils.isEmpty(fileUrl)) {
                    File file = Glide
                            .with(contexts)
                            .load(fileUrl)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    String fileName = UUID.randomUUID().toString() + ".jpg";
                    File dirDoc = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
                    if (!dirDoc.exists()) {
                        dirDoc.mkdir();
                    }
                    File copyFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName);
                    copy(file, copyFile);//把Glide缓存文件复制到指定位置
                    if (copyFile.length() != file.length()) {
                        throw new IOException("复制失败: " + copyFile);
                    }
                    Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(copyFile);
                    mediaScannerIntent.setData(contentUri);
                    contexts.sendBroadcast(mediaScannerIntent);
                }
                // messageHandler compares against this same string, so editing the resource
                // changes both the Toast text and the branch that calls goWechat.
                mSaveMessage = contexts.getResources().getString(R.string.savesuccesstowechat);
            } catch (Exception e) {
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            }
            //保存好了就发送个Message给Handler，让它去吐个司显示一下
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    private static Runnable saveFileWithcodeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!TextUtils.isEmpty(photoUrls)) {
                    URL url = new URL(photoUrls);
                    InputStream inputStream = url.openStream();
                    // Glide decodes with an 800 by 800 target. combineBitmap's 100-pixel offsets
                    // are therefore measured on the bitmap Glide returns, not on the source image.
                    Bitmap bitmap = Glide
                            .with(contexts)
                            .asBitmap()
                            .load(photoUrls)
                            .submit(800, 800)
                            .get();
                    Bitmap bitmapCode = getZxingBitmap(codePicUrl);
                    // The composed result goes into the shared publicCodeBitmap, which saveFile
                    // then writes as a UUID-named JPEG.
                    publicCodeBitmap = combineBitmap(bitmap, bitmapCode);
                    inputStream.close();
                }
                saveFile(publicCodeBitmap);
                mSaveMessage = "保存成功！";
            } catch (IOException e) {
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //保存好了就发送个Message给Handler，让它去吐个司显示一下
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    private static Runnable saveFileWithBitmap = new Runnable() {
        @Override
        public void run() {
            try {
                // The bitmap is produced from saveView on this worker thread and written with
                // saveFile's UUID naming.
                Bitmap bitmap = BitmapUtil.convertViewToBitmapByCanvas(saveView);
                saveFile(bitmap);
                mSaveMessage = "保存成功！";
            } catch (IOException e) {
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //保存好了就发送个Message给Handler，让它去吐个司显示一下
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    //Runnable负责在非主线程下载网络图片到本地
    private static Runnable saveFileRunnable2 = new Runnable() {
        @Override
        public void run() {
            try {
                if (!TextUtils.isEmpty(photoUrls)) {
                    URL url = new URL(photoUrls);
                    InputStream inputStream = url.openStream();
                    // BitmapFactory decodes the whole response into memory. saveFile then
                    // re-encodes it as JPEG at quality 80, unlike saveFileRunnable, which copies
                    // the downloaded bytes unchanged.
                    publicCodeBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                saveFile(publicCodeBitmap, photoNames);
                mSaveMessage = "保存成功！";
            } catch (IOException e) {
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //保存好了就发送个Message给Handler，让它去吐个司显示一下
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    //Runnable负责在非主线程下载网络图片到本地
    private static Runnable saveFileRunnable3 = new Runnable() {
        @Override
        public void run() {
            try {
                // The try surrounds the whole loop, so the first URL that throws ends the batch.
                // Images saved before it stay on disk.
                if (picurls.size() > 0) {
                    for (int i = 0; i < picurls.size(); i++) {
                        URL url = new URL(picurls.get(i));
                        InputStream inputStream = url.openStream();
                        // The finally closes each response stream even when decoding throws.
                        try {
                            publicCodeBitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        //模拟下载进度
                        progressDialogPics.setProgress(i + 1);
                        // setProgress has already run for this index, so if this save throws, the
                        // dialog has counted an image that was not written.
                        saveFile(publicCodeBitmap);
                    }
                }
                mSaveMessage = "保存成功！";
            } catch (IOException e) {
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //保存好了就发送个Message给Handler，让它去吐个司显示一下
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    //Runnable负责在非主线程下载网络图片到本地
    private static Runnable saveFileRunnableToOtherApps = new Runnable() {
        // Same per-URL loop as saveFileRunnable3, including the early stop on the first exception;
        // only the success text differs.
        @Override
        public void run() {
            try {
                if (picurls.size() > 0) {
                    for (int i = 0; i < picurls.size(); i++) {
                        URL url = new URL(picurls.get(i));
                        InputStream inputStream = url.openStream();
                        try {
                            publicCodeBitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        //模拟下载进度
                        progressDialogPics.setProgress(i + 1);
                        saveFile(publicCodeBitmap);
                    }
                }
                // Only a Toast follows; nothing in this worker or messageHandler opens a share
                // target.
                mSaveMessage = "保存成功，去分享";
            } catch (IOException e) {
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //保存好了就发送个Message给Handler，让它去吐个司显示一下
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    //多图片添加二维码
    private static Runnable savePhotoswithcodeRunnable = new Runnable() {
        // Serves both savePhotosWithCode and savePhotosWithCodeNodialog, which is why the progress
        // update below is null-checked.
        @Override
        public void run() {
            try {
                if (picurls.size() > 0) {
                    for (int i = 0; i < picurls.size(); i++) {
                        // Each image is fetched through Glide at an 800 by 800 target, and get()
                        // blocks this thread until it is ready.
                        Bitmap bitmap = Glide
                                .with(contexts)
                                .asBitmap()
                                .load(picurls.get(i))
                                .submit(800, 800)
                                .get();
                        //模拟下载进度
                        //没有进度对话框时不更新进度
                        if (progressDialogPics != null) {
                            progressDialogPics.setProgress(i + 1);
                        }

                        // A fresh code bitmap is generated for every image, even though codePicUrl
                        // is the same for the whole batch.
                        saveFile(combineBitmap(bitmap, getZxingBitmap(codePicUrl)));
                    }
                }
                mSaveMessage = "保存成功！";
            } catch (IOException e) {
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                // Unlike the single-image workers, this one sets the failure text for any
                // exception, not only IOException.
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            }
            //保存好了就发送个Message给Handler，让它去吐个司显示一下
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    //多图片添加二维码
    private static Runnable savePhotoswithcodeRunnableGowechat = new Runnable() {
        // Same as savePhotoswithcodeRunnable, but with the resource success text that makes
        // messageHandler call GoWechatUtils.goWechat().
        @Override
        public void run() {
            try {
                if (picurls.size() > 0) {
                    for (int i = 0; i < picurls.size(); i++) {
                        Bitmap bitmap = Glide
                                .with(contexts)
                                .asBitmap()
                                .load(picurls.get(i))
                                .submit(800, 800)
                                .get();
                        //模拟下载进度
                        //没有进度对话框时不更新进度
                        if (progressDialogPics != null) {
                            progressDialogPics.setProgress(i + 1);
                        }

                        saveFile(combineBitmap(bitmap, getZxingBitmap(codePicUrl)));
                    }
                }
                // This must equal the string messageHandler compares against, so both read the
                // same resource id.
                mSaveMessage = contexts.getResources().getString(R.string.savesuccesstowechat);
            } catch (IOException e) {
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                mSaveMessage = "保存失败！";
                e.printStackTrace();
            }
            //保存好了就发送个Message给Handler，让它去吐个司显示一下
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    //这个Handler其实就是在主线程更新UI啦，不过是利用Toast
    private static Handler messageHandler = new Handler() {
        // new Handler() binds to the Looper of the thread that first initialises this class, and
        // handleMessage runs there. Workers post to it so the Toast and the dialog dismissal run
        // on that thread instead of the worker.
        @Override
        public void handleMessage(Message msg) {
            // Without a showing dialog only the Toast appears, and goWechat is never reached from
            // here.
            if (progressDialogPics != null && progressDialogPics.isShowing()) {
                try {
                    // Blocks the handler's thread for one second, so the dialog stays up with its
                    // final count for that long before it closes.
                    Thread.sleep(1000);
                    progressDialogPics.dismiss(); //关闭ProgressDialog
                    // Branches on exact text. Only saveFileTowechatRunnable and
                    // savePhotoswithcodeRunnableGowechat set this resource string, so only their
                    // results lead to goWechat, and only when a dialog was showing.
                    if (mSaveMessage.equals(contexts.getResources().getString(R.string.savesuccesstowechat))) {
                        GoWechatUtils.goWechat();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Shows mSaveMessage as it is when the message is handled, which a later worker may
            // already have overwritten.
            Toast.makeText(contexts, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };

    //保存文件到指定路径
    public static void saveFile(Bitmap bm) throws IOException {
        // Writes bm as a JPEG at quality 80 into DCIM/Camera under a fresh UUID name, so repeated
        // saves never overwrite each other, then sends the scanner broadcast. Open or write errors
        // propagate as IOException to the calling worker.
        String savePath = "/DCIM/Camera/";

        String filePath;
        File dirDoc = new File(Environment.getExternalStorageDirectory().getPath() + savePath);
        if (!dirDoc.exists()) {
            dirDoc.mkdir();
        }
        String fileName = UUID.randomUUID().toString() + ".jpg";
        filePath = Environment.getExternalStorageDirectory().getPath() + savePath + fileName;

        File dirFile = new File(filePath);
        // FileOutputStream creates the file or truncates an existing one. If the directory is
        // absent it throws FileNotFoundException, which is an IOException.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dirFile));
        // compress re-encodes the pixels, and because JPEG has no alpha channel, any transparency
        // in bm does not survive.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(dirFile);
        mediaScannerIntent.setData(contentUri);
        // Uses the shared contexts field, so one of the image entry points must have set it before
        // the first call.
        contexts.sendBroadcast(mediaScannerIntent);
    }

    //保存文件到指定路径
    public static void saveFile(Bitmap bm, String name) throws IOException {
        // Like saveFile(Bitmap), but with a caller-given name, so a second save under the same
        // name replaces the first file.
        String savePath = "/DCIM/Camera/";

        String filePath;
        File dirDoc = new File(Environment.getExternalStorageDirectory().getPath() + savePath);
        if (!dirDoc.exists()) {
            dirDoc.mkdir();
        }
        filePath = Environment.getExternalStorageDirectory().getPath() + savePath + name;

        // resolveInside throws IOException for a name such as ../x.jpg that would land outside
        // DCIM/Camera, before any file is opened.
        File dirFile = resolveInside(dirDoc, name);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dirFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(dirFile);
        mediaScannerIntent.setData(contentUri);
        contexts.sendBroadcast(mediaScannerIntent);
    }

    public static void downMp4(final Context context, String url) {
        // Each call gets its own dialog, captured by the worker. This keeps it apart from the
        // shared progressDialogPics used by the image methods.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中...");
        // Filled with progress and max, both in whole KB as set by getFileFromServer.
        pd.setProgressNumberFormat("%1d Kb /%2d Kb");
        pd.setCancelable(true);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                File file = null;
                try {
                    // Blocks until the whole body is written under DCIM/Camera with a UUID .mp4
                    // name. If storage is not mounted, null comes back, file.getPath() below
                    // throws, and the catch shows the failure Toast.
                    file = getFileFromServer(url, pd);
                    //update the gallery
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                    // sleep(1000) keeps the finished dialog up for one second before it is
                    // dismissed.
                    sleep(1000);
                    pd.dismiss();

                    RecentMediaStorage recentMediaStorage = new RecentMediaStorage(context);
                    recentMediaStorage.saveUrlAsync(file.getPath());

                } catch (Exception e) {
                    e.printStackTrace();
                    // The dialog is dismissed on failure too, so an exception does not leave it on
                    // screen.
                    pd.dismiss();
                    CommUtils.showToast("保存失败！");
                }

            }
        }.start();
    }

    /**
     * The file is named songnameStr, a dash, singerStr and the URL's extension; for example, Song
     * and Artist with a URL ending in track.flac give Song-Artist.flac in DCIM/Music.
     */
    public static void downMp3(final Context context, final String url, final String songnameStr, final String singerStr) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中...");
        pd.setProgressNumberFormat("%1d Kb /%2d Kb");
        pd.setCancelable(true);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                File file = null;
                try {
                    // Unlike downMp4, this passes the song and singer strings through;
                    // getFileFromServerMp3 builds the file name from them.
                    file = getFileFromServerMp3(url, pd, songnameStr, singerStr);
                    //update the gallery
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                    sleep(1000);
                    pd.dismiss();

                    // getFileFromServerMp3 has already created this directory on the normal path,
                    // so this check usually finds it present.
                    File xxmediadir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Music/");
                    if (!xxmediadir.exists()) {
                        xxmediadir.mkdir();
                    }

                    String musicDirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Music/";
                    CommUtils.showToast("已保存文件到" + musicDirPath);

                    RecentMediaStorage recentMediaStorage = new RecentMediaStorage(context);
                    recentMediaStorage.saveUrlAsync(file.getPath());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    public static void downFile(final Context context, final String url, final String filename) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中...");
        pd.setProgressNumberFormat("%1d Kb /%2d Kb");
        pd.setCancelable(true);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        // A one-element array lets the cancel listener, created first, reach the thread assigned
        // after it, because an anonymous class may only capture effectively final locals.
        final Thread[] worker = new Thread[1];

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Sets the interrupt flag that getFileFromServerFile's read loop checks after each
                // chunk.
                worker[0].interrupt();
                CommLogger.d("下载文件对话框取消了");

                // Deletes by the same path getFileFromServerFile writes to: the Kehuidownload
                // directory plus filename.
                doDeleteFile(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + filename);
            }
        });
        pd.show();
        worker[0] = new Thread() {
            @Override
            public void run() {
                File file = null;
                try {
                    file = getFileFromServerFile(url, pd, filename);


                    //update the gallery
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                    sleep(1000);
                    pd.dismiss();

                    //打开文件然后预览
                    context.startActivity(Intent.createChooser(OpenFile.openFile(file.getPath(), context), "选择程序"));

                    RecentMediaStorage recentMediaStorage = new RecentMediaStorage(context);
                    recentMediaStorage.saveUrlAsync(file.getPath());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        worker[0].start();
    }

    public static void downFileCancancel(final Context context, final String url, final String filename) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中...");
        pd.setProgressNumberFormat("%1d Kb /%2d Kb");
        pd.setCancelable(true);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.show();


        // The thread is built before the listener so the listener can capture it, and it starts
        // only after the listener is set.
        MyThread myThread = new MyThread(url, filename, pd, context);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                // The interrupt takes effect at the sleep(1000) that follows the download. Because
                // sleep throws at once when the interrupt flag is already set, the worker lands in
                // its catch and skips dismissing, opening and recording the file. The read loop in
                // getFileFromServerFile also checks the flag, deletes the partial file and stops.
                myThread.interrupt();


                CommLogger.d("下载文件对话框取消了");

                doDeleteFile(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + filename);
            }
        });


        myThread.start();
    }

    /**
     * Worker shared by downFileCancancel, downFileOpen and downFileCancancelReturnPath. It
     * downloads into Kehuidownload, dismisses pd one second after the download ends, opens a
     * chooser built by OpenFile.openFile for the file and records the path with
     * RecentMediaStorage.
     */
    public static class MyThread extends Thread {
        private String url;
        private String filename;
        private ProgressDialog pd;

        private Context context;

        public MyThread(String url, String filename, ProgressDialog pd, Context context) {
            this.filename = filename;
            this.url = url;
            this.pd = pd;
            this.context = context;
        }

        @Override
        public void run() {
            File file = null;
            try {
                // A filename that resolves outside Kehuidownload makes this throw IOException
                // before any byte is written, and the catch only logs it.
                file = SaveNetPhotoUtils.getFileFromServerFile(url, pd, filename);


                //update the gallery
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                sleep(1000);
                pd.dismiss();

                //打开文件然后预览
                context.startActivity(Intent.createChooser(OpenFile.openFile(file.getPath(), context), "选择程序"));

                RecentMediaStorage recentMediaStorage = new RecentMediaStorage(context);
                recentMediaStorage.saveUrlAsync(file.getPath());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * flag is passed through as isShare. With false, the picture is only downloaded, scanned and
     * recorded.
     */
    public static void downPictureCancancelToOtherApps(boolean flag, final Context context, final String url, final String filename) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中...");
        pd.setProgressNumberFormat("%1d Kb /%2d Kb");
        pd.setCancelable(true);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.show();


        // The thread is created before the cancel listener so the listener can capture it, and
        // started after it.
        MyThreadSharePicToOtherApp myThread = new MyThreadSharePicToOtherApp(flag, url, filename, pd, context);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                myThread.interrupt();


                CommLogger.d("下载文件对话框取消了");

                doDeleteFile(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + filename);
            }
        });


        myThread.start();
    }

    /**
     * Same download as MyThread. When isShare is true it opens a share chooser with a content Uri of
     * the picture, and otherwise it only saves and records it.
     */
    public static class MyThreadSharePicToOtherApp extends Thread {
        private String url;
        private String filename;
        private ProgressDialog pd;
        private boolean isShare;
        private Context context;

        public MyThreadSharePicToOtherApp(boolean isShare, String url, String filename, ProgressDialog pd, Context context) {
            this.filename = filename;
            this.url = url;
            this.pd = pd;
            this.context = context;
            this.isShare = isShare;
        }

        @Override
        public void run() {
            File file = null;
            try {
                file = SaveNetPhotoUtils.getFileFromServerFile(url, pd, filename);

                //update the gallery
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                sleep(1000);
                pd.dismiss();
                if (isShare) {
                    // getUriForFile needs the file to lie under a path covered by the provider
                    // named by file_kehuiprovider_name. Otherwise it throws
                    // IllegalArgumentException, which the catch logs, and the steps after it are
                    // skipped.
                    SaveNetPhotoUtils.shareImg("分享到", FileProvider.getUriForFile(context, context.getString(R.string.file_kehuiprovider_name), file), context);
                }
                //这一句很重要！  否则在图库中看不到保存的图片
                Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScannerIntent.setData(contentUri);
                context.sendBroadcast(mediaScannerIntent);


                RecentMediaStorage recentMediaStorage = new RecentMediaStorage(context);
                recentMediaStorage.saveUrlAsync(file.getPath());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void downFileCancancelReturnPath(final Context context, final String url) {

        final String filename = url.substring(url.lastIndexOf("/") + 1, url.length()).toLowerCase();

        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中...");
        pd.setProgressNumberFormat("%1d Kb /%2d Kb");
        pd.setCancelable(true);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.show();


        MyThread myThread = new MyThread(url, filename, pd, context);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                myThread.interrupt();


                CommLogger.d("下载文件对话框取消了");

                doDeleteFile(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + filename);
            }
        });


        myThread.start();
    }

    public static void downFileCancancelGowechat(final Context context, final String url, final String filename) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中...");
        pd.setProgressNumberFormat("%1d Kb /%2d Kb");
        pd.setCancelable(true);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.show();


        // Same construction order as downFileCancancel; only the worker class differs.
        MyThreadGowechat myThread = new MyThreadGowechat(url, filename, pd, context);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                myThread.interrupt();


                CommLogger.d("下载文件对话框取消了");

                doDeleteFile(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + filename);
            }
        });


        myThread.start();
    }

    /**
     * Downloads like MyThread, then shows a Toast and calls GoWechatUtils.goWechat() instead of
     * opening the file.
     */
    public static class MyThreadGowechat extends Thread {
        private String url;
        private String filename;
        private ProgressDialog pd;
        private Context context;

        public MyThreadGowechat(String url, String filename, ProgressDialog pd, Context context) {
            this.filename = filename;
            this.url = url;
            this.pd = pd;
            this.context = context;
        }

        @Override
        public void run() {
            File file = null;
            try {
                file = SaveNetPhotoUtils.getFileFromServerFile(url, pd, filename);
                //update the gallery
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                sleep(1000);
                pd.dismiss();

                // Runs only after the download returned and the dialog was dismissed; a cancelled
                // download never reaches it.
                CommUtils.showToast("已保存，请到微信分享");

                GoWechatUtils.goWechat();

                RecentMediaStorage recentMediaStorage = new RecentMediaStorage(context);
                recentMediaStorage.saveUrlAsync(file.getPath());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void downFileOpen(final Context context, final String url, final String filename) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中...");
        pd.setProgressNumberFormat("%1d Kb /%2d Kb");
        pd.setCancelable(true);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.show();


        // Same setup as downFileCancancel, including the MyThread worker that opens the downloaded
        // file.
        MyThread myThread = new MyThread(url, filename, pd, context);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                myThread.interrupt();


                CommLogger.d("下载文件对话框取消了");

                doDeleteFile(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + filename);
            }
        });


        myThread.start();
    }

    public static void shareImg(String title, Uri imgUri, Context context) {
        // A null Uri returns without starting anything.
        if (imgUri == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        // Gives the receiving app read access to the content Uri for this send.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    public static void downFileToShare(final Context context, final String url, final String filename) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中...");
        pd.setProgressNumberFormat("%1d Kb /%2d Kb");
        pd.setCancelable(true);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.show();


        MyShareThread myShareThread = new MyShareThread(url, filename, pd, context);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                myShareThread.interrupt();


                CommLogger.d("下载文件对话框取消了");

                doDeleteFile(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + filename);
            }
        });


        myShareThread.start();

    }

    /**
     * Downloads like MyThread, then shares the file through shareFile instead of opening it.
     */
    public static class MyShareThread extends Thread {
        private String url;
        private String filename;
        private ProgressDialog pd;

        private Context context;

        public MyShareThread(String url, String filename, ProgressDialog pd, Context context) {
            this.filename = filename;
            this.url = url;
            this.pd = pd;
            this.context = context;
        }

        @Override
        public void run() {
            File file = null;
            try {
                file = SaveNetPhotoUtils.getFileFromServerFile(url, pd, filename);
                //update the gallery
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                sleep(1000);
                pd.dismiss();


                // shareFile builds its own FileProvider Uri from this path, so the file must lie
                // under a path the provider covers.
                SaveNetPhotoUtils.shareFile(file.getPath(), context);


                RecentMediaStorage recentMediaStorage = new RecentMediaStorage(context);
                recentMediaStorage.saveUrlAsync(file.getPath());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads like MyThread and passes the file to ShareUtils.shareWechatFriend.
     */
    public static class MyThreadShare extends Thread {
        private String url;
        private String filename;
        private ProgressDialog pd;

        private Context context;

        public MyThreadShare(String url, String filename, ProgressDialog pd, Context context) {
            this.filename = filename;
            this.url = url;
            this.pd = pd;
            this.context = context;
        }

        @Override
        public void run() {
            File file = null;
            try {
                file = SaveNetPhotoUtils.getFileFromServerFile(url, pd, filename);
                //update the gallery
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                sleep(1000);
                pd.dismiss();

                // Called only after the download succeeded and pd was dismissed.
                ShareUtils.shareWechatFriend(context, file);

                RecentMediaStorage recentMediaStorage = new RecentMediaStorage(context);
                recentMediaStorage.saveUrlAsync(file.getPath());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void shareFile(String path, Context context) {
        /* 建立一个用于发送的Intent */
        Intent intent = new Intent();
        /* 设置Intent Action属性 */
        intent.setAction(Intent.ACTION_SEND);
        // setFlags replaces every flag, so it has to come before addFlags, or it would drop the
        // read grant. NEW_TASK lets a non-Activity Context start the chooser.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getString(R.string.file_kehuiprovider_name), new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 设置Intent Type属性
        intent.setType("*/*");
        /* 调用系统的发送器 */
        context.startActivity(Intent.createChooser(intent, "将文件分享到"));
    }

    /**
     * 生成视频的媒体库信息
     *
     * @param file 视频文件
     * @return 视频资源内容
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timestamp) {
        // Fills MediaStore video columns for file. The MIME type is always video/3gp, the one
        // timestamp is used for taken, modified and added in whatever unit the caller passes, and
        // SIZE is the file length at call time.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * 从服务器中下载文件
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is limited, to 5000 ms. getContentLength below returns the
            // header length or -1 if it is unknown. Integer division then gives a max of 0 for -1,
            // while 2,500,000 bytes gives 2441.
            conn.setConnectTimeout(5 * 1000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength() / 1024);
            InputStream is = conn.getInputStream();

            String aimgfile = Environment.getExternalStorageDirectory().getPath()
                    + "/DCIM/Camera/";
            File mediaDir = new File(aimgfile);
            if (!mediaDir.exists()) {
                mediaDir.mkdir();
            }


            // A random UUID name with .mp4, so two downloads never share a file.
            File dirFile = new File(mediaDir, UUID.randomUUID().toString() + ".mp4");
            FileOutputStream fos = new FileOutputStream(dirFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                byte[] buffer = new byte[1024];

                int len;
                int total = 0;
                // Each read fills at most 1024 bytes. total is the running byte count and progress
                // is its whole KB; for example, 5000 bytes shows 4.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total / 1024);
                }
            } finally {
                // Runs on success and on failure, closing the file, the buffered stream, its
                // underlying stream and the connection.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }

            return dirFile;
        } else {
            // Returns null without connecting when external storage is not mounted.
            return null;
        }
    }

    /**
     * 从服务器中下载文件
     */
    public static File getFileFromServerMp3(String path, ProgressDialog pd, String songnameStr, String singerStr) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //获取到文件的大小
            conn.setConnectTimeout(5 * 1000);
            // The same size-to-KB step as getFileFromServer, giving 0 when the length is unknown.
            pd.setMax(conn.getContentLength() / 1024);
            InputStream is = conn.getInputStream();

            String aimgfile = Environment.getExternalStorageDirectory().getPath()
                    + "/DCIM/Music/";
            File mediaDir = new File(aimgfile);
            if (!mediaDir.exists()) {
                mediaDir.mkdir();
            }


            //后缀名称
            final String filelastName = getfilelastname(path);

            // The name is built from caller strings and checked with resolveInside, so a song or
            // singer value containing ../ that escapes DCIM/Music throws IOException.
            File dirFile = resolveInside(mediaDir, songnameStr + "-" + singerStr + filelastName);
            FileOutputStream fos = new FileOutputStream(dirFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                byte[] buffer = new byte[1024];

                int len;
                int total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total / 1024);
                }
            } finally {
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }

            return dirFile;
        } else {
            return null;
        }
    }

    public static String getfilelastname(String fileurl) {
        // String.split drops trailing empty parts, so a URL ending in album/ yields album as the
        // last segment.
        final List<String> stringList = Arrays.asList(fileurl.split("/"));
        final String lastname = stringList.get(stringList.size() - 1);

        // Keeps everything from the last dot, so track.mp3?x=1 gives .mp3?x=1. A last segment
        // without a dot falls back to .mp3.
        if (lastname.contains(".")) {
            return lastname.substring(lastname.lastIndexOf("."));
        } else {
            return ".mp3";
        }
    }

    /**
     * 从服务器中下载文件
     */
    public static File getFileFromServerFile(String path, ProgressDialog pd, String filename) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //获取到文件的大小
            conn.setConnectTimeout(5 * 1000);
            // KB maximum from the response length, as in getFileFromServer.
            pd.setMax(conn.getContentLength() / 1024);
            InputStream is = conn.getInputStream();

            String aimgfile = Environment.getExternalStorageDirectory().getPath()
                    + "/Kehuidownload/";
            File mediaDir = new File(aimgfile);
            if (!mediaDir.exists()) {
                mediaDir.mkdir();
            }

            // Throws IOException for a filename that resolves outside Kehuidownload, before the
            // output file is opened.
            File dirFile = resolveInside(mediaDir, filename);
            FileOutputStream fos = new FileOutputStream(dirFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                byte[] buffer = new byte[1024];

                int len;
                int total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    // Checked after each read, so a cancel is noticed within one chunk once the
                    // read returns. A read that is still blocked does not see the flag.
                    if (Thread.currentThread().isInterrupted()) {
                        // The stream is closed before the delete so the file is not held open. The
                        // finally closes it again, which FileOutputStream treats as a no-op.
                        fos.close();
                        dirFile.delete();
                        throw new InterruptedException();
                    }
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total / 1024);
                }
            } finally {
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }

            return dirFile;
        } else {
            return null;
        }
    }

    //在指定目录下解析文件名，结果必须位于该目录内
    private static File resolveInside(File dir, String name) throws IOException {
        // Resolves name against dir and refuses any result outside it, returning the
        // uncanonicalised target when it passes.
        File target = new File(dir, name);
        // The trailing separator makes the prefix test match whole path elements. Without it, a
        // sibling such as Camera2 would pass for Camera.
        String base = dir.getCanonicalPath() + File.separator;
        // Canonical paths resolve .. and symlinks. For dir /sdcard/Kehuidownload and name
        // ../a.txt, the target becomes /sdcard/a.txt and is rejected; a name of . resolves to dir
        // itself, which lacks the trailing separator and is rejected too.
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    //删除单个文件
    public static boolean deleteFile(String filePath) {
        // Returns true only when an existing regular file was deleted, and false for a directory
        // or a missing path.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Same check as deleteFile, but discards the result. The cancel listeners use it, where a
     * missing file is simply skipped.
     */
    public static void doDeleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    //删除文件夹及文件夹下面文件
    public boolean deleteDirectory(String dirPath) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {//判断目录是否存在
            return false;
        }
        // flag stays true unless a child deletion fails, and any failure makes the method return
        // false.
        boolean flag = true;
        //删除文件夹下所有子文件包括子目录
        File[] files = dir.listFiles();
        // Files go through the static deleteFile and subdirectories recurse depth first. The first
        // failure stops the loop and leaves the remaining entries in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        //删除空文件夹
        if (dir.delete()) {
            return true;
        } else {
            return false;
        }
    }

    //根据路径删除文件/文件夹
    public boolean DeleteFolder(String filePath) {
        // Dispatches to deleteFile for a regular file or deleteDirectory otherwise, and returns
        // false for a missing path.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteFile(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 合并Bitmap
     *
     * @return Bitmap
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        // A null background returns null before anything is drawn.
        if (background == null) {
            return null;
        }
        // The foreground's top-left corner goes 100 pixels left of and above the bottom-right
        // corner. With an 800 by 600 background it is drawn at (700, 500), so a foreground up to
        // 100 by 100 fits, and a larger one is clipped at the edges.
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        foreground.getWidth();
        foreground.getHeight();
        //create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        // The result is a new ARGB_8888 bitmap the size of the background, so neither input is
        // drawn on.
        Canvas cv = new Canvas(newmap);
        //draw bg into
        cv.drawBitmap(background, 0, 0, null);//在 0，0坐标开始画入bg
        //draw fg into
        cv.drawBitmap(foreground, bgWidth - 100, bgHeight - 100, null);//在 bgWidth - 100,bgHeight - 100开始画入fg ，可以从任意位置画入
        //save all clip
        cv.save();
        cv.restore();
        return newmap;
    }

    public static Bitmap drawText2Bitmap(String text, Bitmap bitmap, Context context) {
        try {
            Resources resources = context.getResources();
            // density scales both the text size and the final draw position; at density 2 the text
            // is 24 pixels high.
            float scale = resources.getDisplayMetrics().density;
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);
            // The canvas draws on the mutable copy, so the bitmap passed in is never changed.
            Canvas canvas = new Canvas(bitmap);
            // new antialised Paint
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color
            paint.setColor(Color.BLACK);
            // text size in pixels
            paint.setTextSize((int) (12 * scale));
            // text shadow
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // With a 600 by 400 bitmap, text bounds of 100 by 20 and density 2, x is 500 / 6 = 83
            // and y is 420 / 5 = 84. The text is then drawn at (166, 168) after the second
            // scaling.
            int x = (bitmap.getWidth() - bounds.width()) / 6;
            int y = (bitmap.getHeight() + bounds.height()) / 5;//居中偏下
            canvas.drawText(text, x * scale, y * scale, paint);
            return bitmap;
        } catch (Exception e) {
            // Any exception, for example from a null text or bitmap, returns null instead of a
            // bitmap.
            return null;
        }
    }

    public static Bitmap getZxingBitmap(String contentsString) {
        // The 100 passed here matches the 100-pixel offsets that combineBitmap uses to place the
        // result.
        return CodeUtils.createQRCode(contentsString, 100);
    }

    /***
     * 使用java IO类中的File文件拷贝功能进行实现
     * @param source-----原文件
     * @param dest-------目标文件
     */
    public static void copy(File source, File dest) {
        // Copies source to dest in 1 KB chunks, creating or truncating dest.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int len;
            // Loops until read returns a non-positive count. Exceptions are logged, not rethrown,
            // so the caller learns of a failure only from the resulting file, which
            // saveFileRunnable checks by length.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
