/*
 * Exercises the share screen of a published activity. setUp starts the backend and resets it
 * before each test, so each test begins from the reset state. A test then signs in, publishes
 * through Events and builds ActShareActivity from an intent carrying the activity id, plus the
 * poster address and title when they are needed. The QR image and the toasts arrive
 * asynchronously, so idleUntil keeps pumping until they appear instead of asserting at once.
 */
package com.ixrenia.official.kehuibao.activity;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.Backend;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Share an activity (QR poster saved; the WeChat card meets the WeChat stand-in, not installed). */
@RunWith(RobolectricTestRunner.class)
public class ActShareActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void showsQrSavesPosterAndSendsCardToWeChat() throws Exception {
        TestSteps.signIn("13800002001");
        // Publishes a free activity with one ticket type, whose id the share intent carries.
        String id = Events.publish("读书会", "普通票", "0", "1");
        // Only the DCIM parent is created, so the save itself has to create Camera; a count of one
        // file there then proves exactly one image was written.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.getParentFile().mkdirs(); // a device has DCIM
        // Storage permissions are granted up front so the save is not held up by a permission
        // request.
        shadowOf((Application) CommUtils.getContext()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity a = Robolectric.buildActivity(ActShareActivity.class, new Intent(CommUtils.getContext(), ActShareActivity.class)
                .putExtra("activityid", id).putExtra("poster", Backend.BASE + "/ad/img.png").putExtra("title", "读书会"))
                .setup().get();
        ImageView code = a.findViewById(R.id.iv_actshare_share);
        idleUntil(() -> code.getDrawable() != null);

        a.findViewById(R.id.tv_actshare_download).performClick();
        // Tapping download opens a confirmation dialog; only its positive button starts the save.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, camera.list().length);

        // WeChat is not installed under Robolectric, so the card path ends in the not-installed
        // toast instead of a share.
        a.findViewById(R.id.ll_actshare_wechat).performClick();
        idleUntil(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A foreign or unknown activity id gets the server's refusal and no code. */
    @Test
    public void unknownActivityShowsServerMessage() throws Exception {
        TestSteps.signIn("13800002002");
        // Nothing was published in this test, so A999 matches no activity; no poster or title
        // extras are passed.
        Activity a = Robolectric.buildActivity(ActShareActivity.class, new Intent(CommUtils.getContext(), ActShareActivity.class)
                .putExtra("activityid", "A999")).setup().get();
        idleUntil(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The image stays empty after the refusal toast, so the code is set only from a successful
        // reply.
        assertEquals(null, ((ImageView) a.findViewById(R.id.iv_actshare_share)).getDrawable());
    }
}
