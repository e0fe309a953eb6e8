/*
 * Robolectric tests of the three quick-post screens (text, photos, video) against a local Backend,
 * reading published moments back from its MomentPart. The first test posts text, then photos, then
 * a video. Each screen finishes with RESULT_OK and a "finish" extra of "refresh", and the stored
 * title, keywords, image URL or video URL is checked. The moments list is fetched once and grows
 * across the three posts, so its indexes follow publish order. The second test opens the photo
 * screen with no images, sees the refusal, delivers a picked image through the selector's static
 * listener and publishes.
 */
package com.ixrenia.official.kehuibao.pengyouquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import backend.Backend;
import backend.MomentPart;
import backend.UploadPart;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Quick posts of text, photos and a video (uploaded first) are published and return finish = refresh. */
@RunWith(RobolectricTestRunner.class)
public class QuickPostTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        TestSteps.forgetPickerTap();
    }

    @Test
    public void postsTextPhotosAndVideo() throws Exception {
        Backend.User me = TestSteps.signIn("13800006101");
        Activity a = Robolectric.buildActivity(AddTextActivity.class, new Intent()).setup().get();
        // With empty content, publishing is refused with a toast and the screen stays open.
        a.findViewById(R.id.tv_addtextact_publish).performClick();
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_addtextact_content)).setText("春天到了");
        ((EditText) a.findViewById(R.id.et_addtextact_keywords)).setText("购物卡，礼品卡");
        // The keywords were typed with a full-width comma, but the stored value uses an ASCII
        // comma, so the separator is normalised before the post.
        a.findViewById(R.id.tv_addtextact_publish).performClick();
        TestSteps.idleUntil(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("refresh", result.getStringExtra("finish"));
        // Besides the refresh extra, the result intent names AccountVideoActivity as its
        // component.
        assertEquals(AccountVideoActivity.class.getName(), result.getComponent().getClassName());
        // This same list object is read again after the later posts: index 1 is the photo moment
        // and index 2 the video.
        List<MomentPart.Moment> moments = Backend.part(MomentPart.class).moments;
        assertEquals(1, moments.size());
        assertEquals(me, moments.get(0).user);
        assertEquals("春天到了", moments.get(0).title);
        assertEquals("购物卡,礼品卡", moments.get(0).keywords);

        // A real 60x40 PNG is written to the cache directory, so the photo screen has a readable
        // file to upload.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        File png = new File(a.getCacheDir(), "spring.png");
        try (FileOutputStream out = new FileOutputStream(png)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setRealPath(png.getPath());
        Activity photos = Robolectric.buildActivity(AddPhotosActivity.class, new Intent()
                .putParcelableArrayListExtra("imgs", new ArrayList<>(Collections.singletonList(media)))).setup().get();
        ((EditText) photos.findViewById(R.id.et_addphotos_content)).setText("花开了");
        photos.findViewById(R.id.tv_addphotosact_publish).performClick();
        TestSteps.idleUntil(photos::isFinishing);
        assertEquals("refresh", shadowOf(photos).getResultIntent().getStringExtra("finish"));
        // The moment keeps its images as a JSON array string. Its first URL must end with a key of
        // an uploaded file, which shows the image went through the upload before the moment was
        // added.
        String url = JSON.parseArray(moments.get(1).imagesUrl, String.class).get(0);
        assertTrue(url, Backend.part(UploadPart.class).files.keySet().stream().anyMatch(url::endsWith));

        File clip = new File(a.getCacheDir(), "clip.mp4");
        // The clip is 4096 zero bytes; only the .mp4 ending of the stored video URL is checked.
        try (FileOutputStream out = new FileOutputStream(clip)) { out.write(new byte[4096]); }
        Activity video = Robolectric.buildActivity(AddVideoActivity.class, new Intent().putExtra("url", clip.getPath())).setup().get();
        ((EditText) video.findViewById(R.id.et_addvideoact_content)).setText("一段视频");
        video.findViewById(R.id.tv_addvideoact_publish).performClick();
        TestSteps.idleUntil(video::isFinishing);
        assertEquals("refresh", shadowOf(video).getResultIntent().getStringExtra("finish"));
        // Type 1 marks a video moment, as opposed to type 2 used for the text and photo posts in
        // these tests.
        assertEquals(1, moments.get(2).type);
        assertTrue(moments.get(2).videoUrl, moments.get(2).videoUrl.endsWith(".mp4"));
    }

    /** Opened without chosen photos (as by its intent alone), the grid offers the add cell; a photo added there is published. */
    @Test
    public void photosOpenedWithoutPicturesAddsOneAndPublishes() throws Exception {
        TestSteps.signIn("13800006102");
        Activity photos = Robolectric.buildActivity(AddPhotosActivity.class, new Intent()).setup().get();
        RecyclerView grid = photos.findViewById(R.id.recyclerview_addphotos);
        // With no "imgs" extra, the grid holds one item, the add cell.
        assertEquals(1, grid.getAdapter().getItemCount());
        ((EditText) photos.findViewById(R.id.et_addphotos_content)).setText("花开了");
        photos.findViewById(R.id.tv_addphotosact_publish).performClick();
        // The refusal toast is shown at once, with no wait, because nothing is sent.
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());

        File png = new File(photos.getCacheDir(), "bloom.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the add cell opens the picture selector, which keeps its result listener in
        // PictureSelectionConfig.listener. Calling onResult directly delivers the chosen media to
        // the screen.
        TestSteps.row(grid, 0).findViewById(R.id.rl_image).performClick();
        LocalMedia media = new LocalMedia();
        // Only the real path is set here, so publishing must work from the real path alone.
        media.setRealPath(png.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        grid = photos.findViewById(R.id.recyclerview_addphotos);
        // Two items now: the picked photo plus the add cell.
        assertEquals(2, grid.getAdapter().getItemCount());
        photos.findViewById(R.id.tv_addphotosact_publish).performClick();
        TestSteps.idleUntil(photos::isFinishing);
        List<MomentPart.Moment> moments = Backend.part(MomentPart.class).moments;
        assertEquals("花开了", moments.get(0).title);
        assertEquals(1, JSON.parseArray(moments.get(0).imagesUrl, String.class).size());
    }
}
