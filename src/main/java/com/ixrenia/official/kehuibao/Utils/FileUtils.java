/*
 * Static helpers that move data between streams, bitmaps, strings and files, find storage folders,
 * and hand a file to another app for viewing. Most save methods come in pairs. One creates a
 * uniquely named temp file in a folder through File.createTempFile. The other writes to a file the
 * caller gives. The getFileByUri pair opens a content Uri and feeds its stream into the matching
 * saveStreamToFile, and those copy methods call deleteFile to discard a file after a failed copy.
 * Errors are logged through CommLogger and not thrown, so callers see a failure only as a null,
 * empty or unchanged return value.
 */
package com.ixrenia.official.kehuibao.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * action：文件处理类
 */
public class FileUtils {
    /**
     * File sizeBytes
     */
    public static final int SIZE_KB = 1024;

    /**
     * 1048576 bytes; like SIZE_KB it is meant as the divisor passed to getFileSize.
     */
    public static final int SIZE_MB = SIZE_KB * 1024;

    /**
     * Deletes a file, or a folder and everything under it depth first, because File.delete only
     * removes empty folders. Returns false for null or a path that does not exist. It stops at the
     * first child that cannot be deleted, leaving the remaining children and the folder in place.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                // listFiles returns null when the folder cannot be read; then only the folder
                // itself is tried.
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (!deleteFile(files[i]))
                            return false;
                    }
                }
            }
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * 保存文件到指定文件夹,sub位前缀，fix为后缀
     *
     * @param bitmap
     * @param fileDir
     * @param sub
     * @param fix
     * @return
     */
    public static File saveBitmapToFile(Bitmap bitmap, File fileDir, String sub,
                                        String fix) {
        File mFile = null;
        try {
            // createTempFile inserts a random part between sub and fix, so repeated calls do not
            // overwrite each other; sub needs at least three characters, and a null fix becomes
            // ".tmp".
            mFile = File.createTempFile(sub, fix, fileDir);
            OutputStream outStream = new FileOutputStream(mFile);
            // The output is JPEG at quality 50 whatever suffix fix gives the name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {

            CommLogger.d(e.toString());
        } catch (IOException e) {

            CommLogger.d(e.toString());
        }
        // Once createTempFile has succeeded, the file is returned even if the write then threw;
        // null comes only when the file could not be created.
        return mFile;
    }

    /**
     * 得到指定文件
     *
     * @param context
     * @param uri
     * @param fileDir
     * @param sub
     * @param fix
     * @return
     */
    public static File getFileByUri(Context context, Uri uri, File fileDir,
                                    String sub, String fix) {
        File mFile = null;
        // try-with-resources closes the Uri stream after saveStreamToFile returns, because
        // saveStreamToFile does not close its input.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            mFile = saveStreamToFile(inputStream, fileDir, sub, fix);
        } catch (IOException e) {

            CommLogger.d("getFileByUri" + e.toString());
        }
        return mFile;
    }

    /***
     * 得到指定文件
     *
     * @param context
     * @param uri
     * @param localFile
     * @return
     */
    public static File getFileByUri(Context context, Uri uri, File localFile) {
        // localFile must be non-null, since its path is read before anything else.
        CommLogger.d("localFile:" + localFile.getAbsolutePath());
        File mFile = localFile;
        // An existing file is treated as a cached copy and returned without opening the Uri, so
        // its content is not refreshed from the Uri.
        if (localFile.isFile() && localFile.exists()) {
            return localFile;
        } else {
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                mFile = saveStreamToFile(inputStream, localFile);
            } catch (IOException e) {

                CommLogger.d("getFileByUri" + e.toString());
            }
        }
        // If openInputStream itself fails, mFile is still localFile, which may not exist; null
        // comes only from the IOException handling inside saveStreamToFile.
        return mFile;
    }

    /**
     * 生成临时文件，从流获取数据
     *
     * @param inputStream
     * @param fileDir
     * @param sub
     * @param fix
     * @return
     */
    public static File saveStreamToFile(InputStream inputStream, File fileDir,
                                        String sub, String fix) {
        File mFile = null;
        try {
            mFile = File.createTempFile(sub, fix, fileDir);
            OutputStream outStream = new FileOutputStream(mFile);
            // Copies in 100 KB chunks (102400 bytes); only len bytes of each read are written,
            // because the last read usually fills the buffer only partly.
            byte[] buf = new byte[1024 * 100];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
                outStream.flush();
            }
            outStream.close();
        } catch (FileNotFoundException e) {

            // FileNotFoundException, a subclass of IOException, is caught first, so this case
            // keeps and returns the created but empty temp file.
            CommLogger.d(e.toString());
        } catch (IOException e) {

            CommLogger.d(e.toString());
            // A failed copy deletes the partly written temp file and returns null.
            deleteFile(mFile);
            mFile = null;
        }
        return mFile;
    }

    /**
     * 保存文件，从流
     *
     * @param inputStream
     * @param localFile
     * @return
     */
    public static File saveStreamToFile(InputStream inputStream, File localFile) {
        // FileOutputStream opens without append, so any earlier content of localFile is replaced;
        // the input stream is left open for the caller to close.
        File mFile = localFile;
        try {
            OutputStream outStream = new FileOutputStream(mFile);
            byte[] buf = new byte[1024 * 100];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
                outStream.flush();
            }
            outStream.close();
        } catch (FileNotFoundException e) {

            CommLogger.d(e.toString());
        } catch (IOException e) {

            CommLogger.d(e.toString());
            // On a read or write error the partial localFile is removed and null is returned.
            deleteFile(mFile);
            mFile = null;
        }
        return mFile;
    }

    /**
     * 保存文件，从内容
     *
     * @param content
     * @param fileDir
     * @param sub
     * @param fix
     * @return
     */
    public static File saveContentToFile(String content, File fileDir,
                                         String sub, String fix) {
        File mFile = null;
        try {
            mFile = File.createTempFile(sub, fix, fileDir);
            OutputStream outStream = new FileOutputStream(mFile);
            // getBytes uses the platform default charset (UTF-8 on Android) to encode content.
            outStream.write(content.getBytes());
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {

            CommLogger.d(e.toString());
        } catch (IOException e) {

            CommLogger.d(e.toString());
        }
        return mFile;
    }

    /**
     * Overwrites localFile with content; unlike the temp-file variant it returns nothing, so
     * failures show only in the log.
     */
    public static void saveContentToFile(String content, File localFile) {
        try {
            InputStream inputStream = new ByteArrayInputStream(content
                    .getBytes());
            OutputStream outStream = new FileOutputStream(localFile);
            // For non-empty content the buffer holds all of its bytes, so the first read takes
            // everything and the next returns -1, ending the loop.
            byte[] buf = new byte[inputStream.available()];
            while ((inputStream.read(buf)) != -1) {
                outStream.write(buf);
                outStream.flush();
            }
            outStream.close();
        } catch (FileNotFoundException e) {

            CommLogger.d(e.toString());
        } catch (IOException e) {

            CommLogger.d(e.toString());
        }
    }

    /**
     * 获取文件大小
     *
     * @param file
     * @param sizeType
     * @return
     */
    public static int getFileSize(File file, int sizeType) {
        // Integer division truncates: a 1500-byte file with SIZE_KB gives 1, and anything under 1
        // MB with SIZE_MB gives 0. sizeType must be non-zero.
        return (int) (file.length() / sizeType);
    }

    /**
     * 获取文件路径
     *
     * @param filePath
     */
    public static File getFile(String filePath) {
        // Returns null whenever external storage is not mounted, without looking at filePath.
        if (!isExistExternalStore()) {
            return null;
        }
        File file = new File(filePath);
        // filePath is treated as a folder: a missing path is created along with all its parents by
        // mkdirs, and null is returned if that fails.
        if (file.exists() || file.mkdirs()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * 获取文件内容
     *
     * @param filePath
     */
    public static String getFileContent(String filePath) {
        String fileContent = "";
        try {
            File file = new File(filePath);
            FileInputStream inputstream = new FileInputStream(file);
            // available() is taken as the file length, so one read loads the whole file, decoded
            // with the default charset; any exception, including a missing file, leaves the result
            // as an empty string.
            byte[] tempbyte = new byte[inputstream.available()];
            inputstream.read(tempbyte);

            fileContent = new String(tempbyte);
            inputstream.close();
        } catch (Exception e) {
            CommLogger.d("read file err :e:" + e.toString());
        }
        return fileContent;
    }

    /**
     * 根据文件uri，截取出文件名
     *
     * @param uri 文件uri
     * @return fileName
     */
    public static String getFileName(String uri) {
        int index = uri.lastIndexOf("/");
        String fileName = uri;
        if (index != -1) {
            fileName = uri.substring(index + 1, uri.length());
        }
        return fileName;
    }

    /**
     * 获取外部存储路径
     *
     * @return
     */
    public static String getExternalStorePath() {
        if (isExistExternalStore()) {
            // Returns null instead of a path when storage is not mounted, so callers must check
            // before building paths from it.
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    public static boolean isExistExternalStore() {
        // Only MEDIA_MOUNTED counts; storage mounted read-only reports a different state and
        // yields false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取app目录
     *
     * @param mContext 上下文
     * @return
     */
    public static String getAppContextPath(Context mContext) {
        // The app's internal files folder, which needs no storage permission.
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * 哈希二级目录
     *
     * @param path
     * @return
     */
    public static String getSecondLevelDirectory(String path) {
        // Builds a two-level folder path from the first four characters, e.g. "a1b2c3" becomes
        // "a1/b2" where the separator is a slash; null, empty or shorter input gives null.
        if (path != null && !TextUtils.isEmpty(path) && path.length() >= 4) {
            String firstpath = path.substring(0, 2);
            String end = path.substring(2, 4);
            return firstpath + File.separator + end;
        } else {
            return null;
        }
    }


    /**
     * Copies s to t with one FileChannel.transferTo call, replacing the content of t; errors are
     * printed and not thrown, so the caller gets no signal of a failed copy.
     */
    public static void fileChannelCopy(File s, File t) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(s);
            fo = new FileOutputStream(t);
            in = fi.getChannel();
            out = fo.getChannel();
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed before its channel; closing a stream also closes its channel,
            // and closing an already closed channel again has no effect.
            try {
                if (fi != null) fi.close();
                if (in != null) in.close();
                if (fo != null) fo.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件存储路径
     *
     * @return String 路径
     */
    public static String getAppPath() {
        // Builds "<external storage>/PDF/" with a trailing separator, so callers can append a file
        // name directly; the folder is created when missing.
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "PDF" + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath() + File.separator;
    }

    /**
     * Opens f in another app through an ACTION_VIEW intent that carries a FileProvider content
     * Uri. The authority is the package name plus ".fileprovider" and must match a provider
     * declared for the app, or getUriForFile throws. ActivityNotFoundException comes out when no
     * app accepts the type; a missing file only shows a toast.
     */
    public static void openFile(Context context, File f) throws ActivityNotFoundException {
        if (f.exists()) {
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", f);

            String path = f.toString().toLowerCase();
            Intent i = new Intent(Intent.ACTION_VIEW);

            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The type is chosen by substring tests on the lowercased path in this order, and the
            // first match wins: "a.docx" matches ".doc", and "b.pdf.txt" is sent as PDF because
            // ".pdf" is tested before ".txt".
            if (path.toLowerCase().contains(".doc")
                    || path.toLowerCase().contains(".docx")) {
                // Word document
                i.setDataAndType(uri, "application/msword");
            } else if (path.toLowerCase().contains(".pdf")) {
                // PDF file
                i.setDataAndType(uri, "application/pdf");
            } else if (path.toLowerCase().contains(".ppt")
                    || path.toLowerCase().contains(".pptx")
            ) {
                // Powerpoint file
                i.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (path.toLowerCase().contains(".xls")
                    || path.toLowerCase().contains(".xlsx")) {
                // Excel file
                i.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (path.toLowerCase().contains(".zip")
                    || path.toLowerCase().contains(".rar")
            ) {
                // ZIP file
                i.setDataAndType(uri, path.contains(".rar") ? "application/x-rar-compressed" : "application/zip");
            } else if (path.toLowerCase().contains(".rtf")) {
                // RTF file
                i.setDataAndType(uri, "application/rtf");
            } else if (path.toLowerCase().contains(".wav")
                    || path.toLowerCase().contains(".mp3")) {
                // WAV audio file
                i.setDataAndType(uri, "audio/*");
            } else if (path.toLowerCase().contains(".gif")) {
                // GIF file
                i.setDataAndType(uri, "image/gif");
            } else if (path.toLowerCase().contains(".jpg")
                    || path.toLowerCase().contains(".jpeg")
                    || path.toLowerCase().contains(".png")) {
                // JPG file
                i.setDataAndType(uri, "image/jpeg");
            } else if (path.toLowerCase().contains(".txt")) {
                // Text file
                i.setDataAndType(uri, "text/plain");
            } else if (path.toLowerCase().contains(".3gp")
                    || path.toLowerCase().contains(".mpg")
                    || path.toLowerCase().contains(".mpeg")
                    || path.toLowerCase().contains(".mpe")
                    || path.toLowerCase().contains(".mp4")
                    || path.toLowerCase().contains(".avi")) {
                // Video files
                i.setDataAndType(uri, "video/*");
            } else {
                // Unknown extension: let the user choose from all applications
                i.setDataAndType(uri, "*/*");
            }
            // Every app that can handle the intent is granted read and write access to the Uri
            // explicitly, on top of the read flag the intent carries.
            PackageManager pm = context.getPackageManager();
            //查询所有符合 intent 跳转目标应用类型的应用，注意此处的 Intent.FLAG_GRANT_READ_URI_PERMISSION
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            //然后全部授权
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // NEW_TASK allows starting the activity from a non-Activity context such as the
            // application context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
        }

    }

}
