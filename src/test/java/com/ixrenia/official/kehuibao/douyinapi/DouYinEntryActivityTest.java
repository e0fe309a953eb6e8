/*
 * Launches the Douyin callback screen with a response type and error code in its intent. It then
 * checks that the screen is finishing and that it toasted the matching outcome.
 */
package com.ixrenia.official.kehuibao.douyinapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DouYinEntryActivityTest {
    /**
     * Each call builds and sets up a new activity from an intent carrying the type and code under
     * the SDK's extra keys, so every answer is handled by a fresh instance.
     */
    private static DouYinEntryActivity start(int type, int errorCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DouYinEntryActivity.class)
                .putExtra(DouYinOpenApi.EXTRA_TYPE, type).putExtra(DouYinOpenApi.EXTRA_ERROR_CODE, errorCode);
        return Robolectric.buildActivity(DouYinEntryActivity.class, intent).setup().get();
    }

    /**
     * Douyin's share answer is handled and the screen closes (shared, cancelled); a failed
     * authorization is told and the screen closes too.
     */
    @Test
    public void handlesDouyinAnswersAndCloses() {
        // Type 4 with code 0 must toast a successful share, and code -2 a cancelled one.
        assertTrue(start(4, 0).isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(start(4, -2).isFinishing());
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        // Type 2 with code -1 must toast a failed authorization and still close the screen.
        assertTrue(start(2, -1).isFinishing());
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }
}
