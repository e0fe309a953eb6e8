/*
 * Drives ShareTopengyouquanUtils from a bare FragmentActivity against a local Backend and checks
 * the moments it creates. A photo post gets type 2, with its escaped title stored unescaped and
 * its JSON image array kept as given. A video post gets type 1. An empty call is refused with a
 * toast and stores nothing.
 */
package com.ixrenia.official.kehuibao.pengyouquan;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.ixrenia.official.kehuibao.TestSteps;

import backend.Backend;
import backend.MomentPart;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share helper publishes photos or a video as a moment of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ShareTopengyouquanUtilsTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void publishesPhotosAndVideoAndRefusesAnEmptyPost() {
        Backend.User me = TestSteps.signIn("13800006001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareTopengyouquanUtils utils = new ShareTopengyouquanUtils(host);
        List<MomentPart.Moment> moments = Backend.part(MomentPart.class).moments;

        utils.doAddPhotos("\\u6625\\u5929 spring", "[\"http://127.0.0.1:18089/a.jpg\"]");
        // The post is asynchronous, so the wait needs both the stored moment and a toast before
        // the toast text is checked.
        TestSteps.idleUntil(() -> moments.size() == 1 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        MomentPart.Moment photos = moments.get(0);
        assertEquals(me, photos.user);
        assertEquals(2, photos.type);
        assertEquals("春天 spring", photos.title);
        assertEquals("[\"http://127.0.0.1:18089/a.jpg\"]", photos.imagesUrl);

        utils.doAddVideo("my clip", "http://127.0.0.1:18089/v.mp4");
        // Two toasts in total means the video post's success toast followed the photo one.
        TestSteps.idleUntil(() -> moments.size() == 2 && ShadowToast.shownToastCount() == 2);
        assertEquals(1, moments.get(1).type);
        assertEquals("http://127.0.0.1:18089/v.mp4", moments.get(1).videoUrl);

        // Toasts are cleared so the refusal toast is the only one the wait can see.
        ShadowToast.reset();
        utils.doAddPhotos("", "");
        TestSteps.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写内容或者选择图片视频", ShadowToast.getTextOfLatestToast());
        // The refused call adds nothing, so the count stays at the two earlier posts.
        assertEquals(2, moments.size());
    }
}
