/*
 * Checks the full-screen picture viewer ShowImgActivity. It opens at a given index with one dot
 * per picture, the enabled dot follows the pager, and a long press offers to save the picture. A
 * group number makes the save go through Backend's share lookup. setUp starts Backend, grants
 * storage permissions and creates DCIM, so saved files land in DCIM/Camera, which saved() counts.
 * Each test then idles the main looper until one file exists and a toast has shown.
 */
package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ViewpagerFixed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;
import backend.ImModel;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ShowImgActivityTest {
    /**
     * A picture URL served by Backend with size parameters. The tests append &n=1, &n=2 and &n=3,
     * so the three pages get distinct URLs.
     */
    private static final String IMG = Backend.BASE + "/ad/img.png?w=8&h=8";

    private File camera;

    @Before
    public void setUp() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // a device has DCIM; the saver makes only its Camera folder
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Only DCIM is created here; the Camera folder is left for the saver to create.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
    }

    /**
     * File.list returns null while DCIM/Camera does not exist yet, and that case counts as 0 saved
     * files.
     */
    private int saved() {
        String[] names = camera.list();
        return names == null ? 0 : names.length;
    }

    private ShowImgActivity open(Intent intent) {
        // setup() runs create, start and resume, so the views and the pager adapter exist on
        // return.
        return Robolectric.buildActivity(ShowImgActivity.class, intent).setup().get();
    }

    /** Opens at "index", the dots follow a swipe, and a long press saves the picture. */
    @Test
    public void swipesAndSaves() {
        Intent intent = new Intent().putExtra("index", 1)
                .putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList(IMG + "&n=1", IMG + "&n=2", IMG + "&n=3")));
        ShowImgActivity activity = open(intent);
        ViewpagerFixed pager = activity.findViewById(R.id.vp_headview_showimgact);
        LinearLayout dots = activity.findViewById(R.id.ll_dot_group_showimgact);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The dot at the same index as the current page is the enabled one.
        assertTrue(dots.getChildAt(1).isEnabled());

        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());

        // The pager's first child serves for the long press. The wait holds off the press until
        // that view's image has loaded.
        PhotoView photo = (PhotoView) pager.getChildAt(0);
        TestSteps.idleUntil(() -> photo.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        // Only a DOWN event is sent, with no UP. Idling the looper for a second lets the
        // long-press timeout fire, which brings up the save dialog.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the save.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSteps.idleUntil(() -> saved() == 1 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    }

    /** With a group number the share lookup asks the backend and saves the picture with the group's QR. */
    @Test
    public void groupShareLookup() {
        // The lookup posts with the stored token, so a token is issued for the same user the group
        // is created for.
        CommUtils.savePreference("token", Backend.issueToken("13900000002"));
        Intent intent = new Intent().putExtra("no", ImModel.newGroup(Backend.user("13900000002"), "读书群").no)
                .putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList(IMG)));
        ShowImgActivity activity = open(intent);
        // Called directly with the picture URL. Success again means one file in Camera and the
        // success toast.
        activity.doGetInvitecodeGroup(IMG);
        TestSteps.idleUntil(() -> saved() == 1 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    }
}
