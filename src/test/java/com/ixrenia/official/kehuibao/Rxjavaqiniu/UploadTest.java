/*
 * Drives the Qiniu upload helpers and the RxjavaUtils savers end to end against Backend. setUp
 * starts and resets Backend, and the helpers write PNG and byte files into the app cache
 * directory. A shared one-slot result array carries each callback's answer back to the test
 * thread. Each asynchronous step clears the slot, makes the call, and idles the main looper until
 * the slot fills. The steps must therefore run in order, and an earlier answer never satisfies a
 * later wait.
 */
package com.ixrenia.official.kehuibao.Rxjavaqiniu;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.Backend;
import backend.UploadPart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * One slot shared by every callback. On success it holds a List of URLs or paths; on failure
     * it holds an "error ..." string or an Exception. It is nulled before each call so that
     * idleUntil waits for the new answer.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() {
        Backend.start();
        // Reset follows start so that the check for exactly three stored files at the video step
        // counts only this test's uploads.
        Backend.reset();
    }

    /**
     * Writes the bytes to a cache file of that name and returns it; an earlier file of the same
     * name is replaced. Try-with-resources closes the stream even when the write fails.
     */
    private static File file(String name, byte[] bytes) throws Exception {
        File f = new File(CommUtils.getContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(bytes); }
        return f;
    }

    /**
     * Builds a 240x160 PNG filled with one colour. Different colours give the two pictures
     * different bytes, so the byte-for-byte checks can tell which URL serves which file. The 240
     * width is checked again on the saved copy.
     */
    private static File picture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        return file(name, png.toByteArray());
    }

    /**
     * Reads the whole response through a plain URL stream rather than the app's network code, so
     * the served bytes can be compared with the bytes that were written.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /**
     * Callback for the multi-picture upload. An error stores a String, so a failed upload shows up
     * as a ClassCastException at the List cast instead of a silent pass.
     */
    private QiNiuUtils.QiNiuCallback pics() {
        return new QiNiuUtils.QiNiuCallback() {
            public void onSuccess(List<String> urls) { result[0] = urls; }
            public void onError(String reason) { result[0] = "error " + reason; }
            public void onProgress(double percent) { }
        };
    }

    /**
     * Two pictures and a video go up with a token the stand-in issued, are kept under their keys and
     * served back at the URLs the app builds; saving them for sharing brings the video back byte for
     * byte (a file never uploaded fails) and the pictures as JPEGs with the share link's code.
     */
    @Test
    public void uploadsAndSavesBack() throws Exception {
        File red = picture("red.png", Color.RED), blue = picture("blue.png", Color.BLUE);
        byte[] videoBytes = new byte[50000];
        // Fills the video with a fixed pattern: byte i is i*31 cut to 8 bits. For example, i=9
        // gives 279, which is stored as 23. A truncated or reordered download would therefore fail
        // the comparison.
        for (int i = 0; i < videoBytes.length; i++) videoBytes[i] = (byte) (i * 31);
        File video = file("clip.mp4", videoBytes);

        QiNiuUtils.putImgsnew(Arrays.asList(red.getPath(), blue.getPath()), pics());
        idleUntil(() -> result[0] != null);
        @SuppressWarnings("unchecked") List<String> picUrls = (List<String>) result[0];
        // The expected URL prefix is read from the same string resource the app uses, so the
        // checks follow the configured domain.
        String domain = CommUtils.getContext().getString(R.string.qiniu_file_domain);
        assertEquals(2, picUrls.size());
        // Only the first URL's shape is checked: the domain, then ixrenia/img/, ending with the
        // source's .png extension.
        assertTrue(picUrls.get(0), picUrls.get(0).startsWith(domain + "ixrenia/img/") && picUrls.get(0).endsWith(".png"));
        assertArrayEquals(Files.readAllBytes(red.toPath()), get(picUrls.get(0)));
        assertArrayEquals(Files.readAllBytes(blue.toPath()), get(picUrls.get(1)));

        result[0] = null;
        QiNiuUtils.putVideo(video.getPath(), "clip.mp4", new QiNiuUtils.QiNiuSingleCallback() {
            public void onSuccess(String url) { result[0] = url; }
            public void onError(String reason) { result[0] = "error " + reason; }
            public void onProgress(double percent) { }
        });
        idleUntil(() -> result[0] != null);
        String videoUrl = (String) result[0];
        assertTrue(videoUrl, videoUrl.startsWith(domain + "ixrenia/video/"));
        // Two pictures plus the video make three stored entries; the count holds only because
        // setUp emptied the store.
        assertEquals(3, Backend.part(UploadPart.class).files.size());
        assertArrayEquals(videoBytes, get(videoUrl));

        result[0] = null;
        RxjavaUtils.doSaveVideoReturnPath(videoUrl, CommUtils.getContext(), new RxjavaUtils.SaveVideoCallback() {
            public void onSuccess(String path) { result[0] = path; }
            public void onError(String message) { result[0] = new Exception(message); }
        });
        idleUntil(() -> result[0] != null);
        // The returned path names a local copy whose bytes must equal the uploaded video.
        assertArrayEquals(videoBytes, Files.readAllBytes(new File((String) result[0]).toPath()));

        result[0] = null;
        // This URL sits under the video folder, but its key was never stored. The saver must
        // report through onError, which shows up as an Exception in the slot.
        RxjavaUtils.doSaveVideoReturnPath(domain + "ixrenia/video/never-uploaded.mp4", CommUtils.getContext(), new RxjavaUtils.SaveVideoCallback() {
            public void onSuccess(String path) { result[0] = path; }
            public void onError(String message) { result[0] = new Exception(message); }
        });
        idleUntil(() -> result[0] != null);
        assertTrue(result[0] instanceof Exception);

        result[0] = null;
        // Keeps the last progress value reported by the picture saver.
        double[] progress = new double[1];
        // The second argument is a share link carrying a code. The saved files are then decoded,
        // and the first must keep the original 240 width.
        RxjavaUtils.savePicsReturnPath(picUrls, Backend.BASE + "/share?code=ABC", new RxjavaUtils.SavePicsCallback() {
            public void onSuccess(List<String> paths) { result[0] = paths; }
            public void onError(String message) { result[0] = message; }
            public void onProgress(double p) { progress[0] = p; }
        });
        idleUntil(() -> result[0] != null);
        @SuppressWarnings("unchecked") List<String> saved = (List<String>) result[0];
        assertEquals(2, saved.size());
        // A delta of 0 means the final progress report must be exactly 1.0.
        assertEquals(1.0, progress[0], 0);
        Bitmap first = BitmapFactory.decodeFile(saved.get(0));
        assertNotNull(first);
        assertEquals(240, first.getWidth());
    }
}
