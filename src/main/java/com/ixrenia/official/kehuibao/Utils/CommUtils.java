package com.ixrenia.official.kehuibao.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide helpers. initUitls (ModelApp.initData) stores the application context that the
 * preference, toast and path helpers use.
 */
public class CommUtils {
    private static final String PREF_NAME = "kehuibao";
    private static Context context;

    public static void initUitls(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Returns "" for a key never saved, so callers can call equals/length directly. */
    public static String getPreference(String key) {
        return prefs().getString(key, "");
    }

    public static void savePreference(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getPreferenceBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void savePreference(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Shows the toast on the main thread, whichever thread calls. */
    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static int dp2px(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** 6 to 16 letters and digits with at least one upper-case letter, lower-case letter and digit. */
    public static boolean isRightCode(String pass) {
        return pass != null && pass.matches("^(?=.*?[A-Z])(?=.*?[0-9])(?=.*?[a-z])[a-zA-Z0-9]{6,16}$");
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View v = activity.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardUseful(TextView v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** Slides a view in from below its place. */
    public static void slideToUp(View view) {
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        anim.setDuration(300);
        view.startAnimation(anim);
    }

    /** "mm:ss" for a length in seconds, "h:mm:ss" from one hour on. */
    public static String calculateTime(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static Date dateStr2Date(String str, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate2Str(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    private static int daysAgo(long millis) {
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        }
        if (then.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            while (then.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
                days += then.getActualMaximum(Calendar.DAY_OF_YEAR);
                then.add(Calendar.YEAR, 1);
            }
            return days;
        }
        return (int) ((now.getTimeInMillis() - millis) / 86400000L) + 1;
    }

    private static boolean sameYear(long millis) {
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }

    /** Chat time of a message (milliseconds): time today, "昨天" + time, else the date and time. */
    public static String descriptiveData(long millis) {
        int d = daysAgo(millis);
        Date date = new Date(millis);
        if (d == 0) return formatDate2Str(date, "HH:mm");
        if (d == 1) return "昨天 " + formatDate2Str(date, "HH:mm");
        return formatDate2Str(date, sameYear(millis) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /** Short time for a conversation row: time today, "昨天", else the date. */
    public static String descriptiveData2(long millis) {
        int d = daysAgo(millis);
        Date date = new Date(millis);
        if (d == 0) return formatDate2Str(date, "HH:mm");
        if (d == 1) return "昨天";
        return formatDate2Str(date, sameYear(millis) ? "MM-dd" : "yyyy-MM-dd");
    }

    /** descriptiveData for a "yyyy-MM-dd HH:mm:ss" text; other text is returned as it is. */
    public static String descriptiveDataStr(String time) {
        Date date = dateStr2Date(time, "yyyy-MM-dd HH:mm:ss");
        return date == null ? time : descriptiveData(date.getTime());
    }

    /** Age of a "yyyy-MM-dd HH:mm:ss" time: 刚刚 / n分钟前 / n小时前 / 昨天 / the date. */
    public static String fomatDate(String time) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60000L) return "刚刚";
        if (diff < 3600000L) return diff / 60000L + "分钟前";
        int d = daysAgo(date.getTime());
        if (d == 0) return diff / 3600000L + "小时前";
        if (d == 1) return "昨天";
        return formatDate2Str(date, sameYear(date.getTime()) ? "MM-dd" : "yyyy-MM-dd");
    }

    /** a / b rounded half-up to scale decimals. */
    public static double div(Integer a, int b, int scale) {
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String get8DoubleString(Double d) {
        return new BigDecimal(d).setScale(8, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getDoubleString(double d) {
        return new BigDecimal(d).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /** Splits "k1=v1&k2=v2" into a map. */
    public static Map<String, Object> getMap(String query) {
        Map<String, Object> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), pair.substring(i + 1));
        }
        return map;
    }

    /** The query of a scanned link (the part after its first '?') as a map; empty when it has none. */
    public static Map<String, Object> getQueryMap(String link) {
        String[] parts = link.split("\\?");
        return getMap(parts.length > 1 ? parts[1] : null);
    }

    /** Removes the first entry equal to keyName from a comma-terminated key list ("a,b," less "a" is "b,"). */
    public static String removeKey(String keyStr, String keyName) {
        String[] parts = keyStr.split(",", -1);
        StringBuilder sb = new StringBuilder();
        boolean removed = false;
        for (int i = 0; i < parts.length - 1; i++) {
            if (!removed && parts[i].equals(keyName)) {
                removed = true;
                continue;
            }
            sb.append(parts[i]).append(",");
        }
        return sb.toString();
    }

    /** True when item is one of the comma-separated entries of list. */
    public static boolean getisContained(String list, String item) {
        if (list == null || item == null) return false;
        for (String s : list.split(",")) {
            if (s.trim().equals(item)) return true;
        }
        return false;
    }

    /** The extension with its dot (".jpg"), or "" when the name has none. */
    public static String getFileLastName(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }

    private static String unique() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/" + System.currentTimeMillis() + GetRandomKey.getRandomnumber(4);
    }

    /** Upload keys: a folder per kind and day, then a unique name; callers append the extension. */
    public static String getIxreniaImgPath() {
        return "ixrenia/img/" + unique();
    }

    public static String getIxreniaVoicePath() {
        return "ixrenia/voice/" + unique();
    }

    public static String getIxreniaMusicPath() {
        return "ixrenia/music/" + unique();
    }

    public static String getIxreniaVideoPath() {
        return "ixrenia/video/" + unique();
    }

    public static String getIxreniaActPath(String actId) {
        return "ixrenia/act/" + actId + "/" + unique();
    }

    /** Callers append the file's own name. */
    public static String getIxreniaFilePath() {
        return "ixrenia/file/" + unique() + "/";
    }

    public static String getIxreniaFileName() {
        return "/" + unique() + "/";
    }

    public static String getDownloadDir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(context.getFilesDir(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getDownloadDirKehuibao() {
        File dir = new File(getDownloadDir(), "kehuibao");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** No IMEI is readable since Android 10; the ANDROID_ID stands for the device. */
    public static String getIMEI(Context c) {
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** {title, artist} of an audio file; null entries when it has no tags. */
    public static String[] getMusicInfo(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            return new String[]{r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE),
                    r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)};
        } catch (RuntimeException e) {
            return new String[]{null, null};
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** JPEG bytes of the bitmap, quality lowered until they fit in maxKb kilobytes; null for no bitmap (not loaded). */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxKb) {
        if (bmp == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** Downloads an image; blocking, so callers run it off the main thread. Null on failure. */
    public static Bitmap returnBitMap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            CommLogger.d("returnBitMap " + e);
            return null;
        }
    }

    public static Bitmap stringBase64toBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
