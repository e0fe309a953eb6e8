/*
 * Tests the moments feed screen against the Backend's moment store. Accounts are signed in and
 * moments posted through TestSteps and MomentsTestSupport, then the screen is opened and rows are
 * found by their content text. The tests cover sharing as text and as pictures with a QR code,
 * opening a chat with the poster, and deleting one's own moment. They also cover a refresh after
 * the last moment is removed and the retry of a page that failed to load. The 2000dp tall screen
 * lets the list lay out more rows at once, since rows can only be found among the views it has
 * created.
 */
package com.ixrenia.official.kehuibao.pengyouquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import backend.Backend;
import backend.MomentPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The older moments feed lists everyone's moments under its header; share one, contact its poster, delete my own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AccountVideoActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void listsSharesAndDeletes() {
        // This account is the viewer; its stored token is used to post its own moment below.
        TestSteps.signIn("13800006201");
        MomentsTestSupport.postAs("13800006202", "/goods/dynamic/add", "type", "2", "title", "邻居的动态");
        TestSteps.post("/goods/dynamic/add", com.ixrenia.official.kehuibao.Utils.CommUtils.getPreference("token"),
                TestSteps.params("type", "2", "title", "我的动态"));
        MomentPart part = Backend.part(MomentPart.class);

        Activity a = Robolectric.buildActivity(AccountVideoActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_accountvideos);
        // Both rows load asynchronously and must exist as views before any check.
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "邻居的动态") != null
                && MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "我的动态") != null);
        View theirs = MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "邻居的动态");
        View mine = MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "我的动态");
        // A moment from another account has no delete button.
        assertEquals(View.GONE, theirs.findViewById(R.id.tv_itemaccountvideo_delete).getVisibility());

        theirs.findViewById(R.id.tv_itemaccountvideo_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_pengyouquanshare_haoyou).performClick();
        // Sharing to a friend first copies the title and toasts that it was copied. With no WeChat
        // installed a second toast follows and becomes the latest.
        assertTrue(ShadowToast.showedToast("已复制，请粘贴分享"));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邻居的动态", clip.getPrimaryClip().getItemAt(0).getText().toString());

        theirs.findViewById(R.id.iv_itemaccountvideo_icon).performClick();
        TestSteps.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Tapping the poster's icon opens a chat whose account extra is the poster's phone number.
        assertEquals("13800006202", chat.getStringExtra("account"));

        mine.findViewById(R.id.tv_itemaccountvideo_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the Backend store has dropped to one moment and the row has left the list.
        TestSteps.idleUntil(() -> part.moments.size() == 1
                && MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "我的动态") == null);
        assertEquals("邻居的动态", part.moments.get(0).title);
        assertNotNull(MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "邻居的动态"));
    }

    /** After another account signs in, its own moment shows the delete button. */
    @Test
    public void newAccountCanDeleteOwnMoment() {
        TestSteps.signIn("13800006209");
        // The screen is first opened under another account, so the later check covers a second
        // opening after the account switch.
        Robolectric.buildActivity(AccountVideoActivity.class).setup();
        TestSteps.signIn("13800006210");
        TestSteps.post("/goods/dynamic/add", com.ixrenia.official.kehuibao.Utils.CommUtils.getPreference("token"),
                TestSteps.params("type", "2", "title", "我的动态"));

        Activity a = Robolectric.buildActivity(AccountVideoActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_accountvideos);
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "我的动态") != null);
        assertEquals(View.VISIBLE, MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "我的动态")
                .findViewById(R.id.tv_itemaccountvideo_delete).getVisibility());
    }

    /** The only moment is deleted by its poster; a pull to refresh empties the feed and shows the no-data view. */
    @Test
    public void refreshAfterLastMomentGoneEmptiesFeed() {
        TestSteps.signIn("13800006205");
        MomentsTestSupport.postAs("13800006206", "/goods/dynamic/add", "type", "2", "title", "邻居的动态");
        // The neighbour's moment is the only one, so index 0 holds its id.
        int id = Backend.part(MomentPart.class).moments.get(0).id;

        Activity a = Robolectric.buildActivity(AccountVideoActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_accountvideos);
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "邻居的动态") != null);
        // The poster deletes it on the Backend while the screen still shows it.
        assertEquals("0000", MomentsTestSupport.postAs("13800006206", "/goods/dynamic/del", "id", String.valueOf(id)));

        View refresh = a.findViewById(R.id.smartrefreshlayout_accountvideos);
        long t = SystemClock.uptimeMillis();
        // A press at y 100 released at y 900 is the downward pull that starts a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        TestSteps.idleUntil(() -> a.findViewById(R.id.rl_nodata_accountvideo).getVisibility() == View.VISIBLE);
        View gone = MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "邻居的动态");
        // The row may have been recycled away or only hidden; either counts as gone.
        assertTrue(gone == null || !gone.isShown());
    }

    /** A further page that fails to load comes with the next pull-up. */
    @Test
    public void pullUpLoadsAPageThatFailedOnce() {
        TestSteps.signIn("13800006207");
        // Eleven moments from another account; the final check expects exactly one row more than
        // the first load shows.
        for (int i = 0; i < 11; i++) MomentsTestSupport.postAs("13800006208", "/goods/dynamic/add", "type", "2", "title", "动态" + i);

        Activity a = Robolectric.buildActivity(AccountVideoActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_accountvideos);
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "动态10") != null);
        int shown = list.getAdapter().getItemCount();
        // From here every list request fails with status 503 and an empty body, so the next page
        // load fails.
        Backend.register("/goods/dynamic/list", c -> {
            c.status = 503;
            return "";
        });
        View more = a.findViewById(R.id.smartrefreshlayout_accountvideos);
        for (int i = 0; i < 2; i++) {
            // The list is scrolled to its end first, because the pull-up only loads more from
            // there.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestSteps.idleUntil(() -> !list.canScrollVertically(1));
            long t = SystemClock.uptimeMillis();
            // A press at y 900 released at y 100 is the upward drag that asks for the next page.
            more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
            more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
            // The dialog shown during the load must close before the next pass, whether the load
            // failed or not.
            TestSteps.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Registers the part's own handlers again in place of the 503 one, so the second pass
            // reaches the normal list.
            Backend.part(MomentPart.class).register();
        }
        // Exactly one more row: the failed first pass added nothing and the retry brought the one
        // remaining moment.
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }

    /** Sharing a picture moment saves each picture with the QR code of the sharer's link in its corner. */
    @Test
    public void sharesPicturesWithLinkQr() throws Exception {
        Backend.User me = TestSteps.signIn("13800006203");
        // The picture is served by the Backend at 300 by 300 and is sent as a JSON array with one
        // entry.
        MomentsTestSupport.postAs("13800006204", "/goods/dynamic/add", "type", "2", "title", "邻居的照片",
                "images_url", "[\"" + Backend.BASE + "/ad/img.png?w=300&h=300\"]");
        // Saving to the gallery needs both storage permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.getParentFile().mkdirs(); // a device has DCIM

        Activity a = Robolectric.buildActivity(AccountVideoActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_accountvideos);
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "邻居的照片") != null);
        MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "邻居的照片")
                .findViewById(R.id.tv_itemaccountvideo_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pengyouquanshare_haoyou).performClick();
        TestSteps.idleUntil(() -> ShadowToast.showedToast("已保存，请到微信分享"));

        // One picture in the moment gives exactly one saved file.
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        Bitmap b = BitmapFactory.decodeFile(saved[0].getPath());
        int[] px = new int[100 * 100];
        // Copies the bottom-right 100 by 100 square, where the QR code is drawn.
        b.getPixels(px, 0, 100, b.getWidth() - 100, b.getHeight() - 100, 100, 100);
        // The QR code must hold the invite link with the signed-in sharer's code, not the
        // poster's.
        assertEquals(Backend.BASE + "/share/invite?code=" + me.code, new MultiFormatReader()
                .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(100, 100, px)))).getText());
    }
}
