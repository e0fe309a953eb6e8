/*
 * Covers a developer's robots through the add, manage and edit screens, all backed by RobotPart in
 * the in-process Backend. A robot is created on AddRobotActivity once a logo has been handed back
 * through PictureSelectionConfig's listener. It then shows in MyRobotManageActivity as waiting for
 * the agreement, and is edited by building AddRobotActivity from the intent the list starts. Each
 * test resets the Backend and signs in first. The first helper reads the list's first row without
 * assuming it is laid out, so polling predicates can call it while the list is still loading.
 */
package com.ixrenia.official.kehuibao.robot.myrobot;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.robot.RobotServiceTest;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import backend.Backend;
import backend.RobotPart;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My robots: create one (title, description, notify URL, logo uploaded), accept its agreement, edit it. */
@RunWith(RobolectricTestRunner.class)
public class MyRobotsTest {
    /** The texts of the list's first row (empty while it is not laid out). */
    private static String first(RecyclerView rv) {
        // findViewByPosition gives null for a row that isn't laid out yet, which is why an empty
        // string is returned instead of reading texts.
        View v = rv.getLayoutManager().findViewByPosition(0);
        return v == null ? "" : texts(v);
    }

    @Test
    public void createAgreeAndEdit() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        RobotPart robots = Backend.part(RobotPart.class);

        Activity add = Robolectric.buildActivity(AddRobotActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_addrobot_name)).setText("快递查询");
        ((EditText) add.findViewById(R.id.et_addrobot_desc)).setText("输入单号查物流");
        ((EditText) add.findViewById(R.id.et_addrobot_callback)).setText("http://127.0.0.1:18089/notify");
        // Without a picked logo the submit is refused with a toast and nothing is created.
        add.findViewById(R.id.tv_addrobot_sure).performClick();
        assertEquals("请上传图标", ShadowToast.getTextOfLatestToast());
        // A small file written to the cache dir serves as the cropped image the picker hands back.
        File logo = new File(add.getCacheDir(), "logo.jpg");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        TestSteps.forgetPickerTap();
        add.findViewById(R.id.rl_addrobot_choosepic).performClick();
        LocalMedia picked = new LocalMedia();
        picked.setCut(true);
        picked.setCutPath(logo.getPath());
        // Calls the picker's result listener directly, as the picker would on return, with a
        // result marked as cropped and pointing at the cache file.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        add.findViewById(R.id.tv_addrobot_sure).performClick();
        waitFor(add::isFinishing);
        // After the reset the only robot is the one just made, so index 0 is it.
        RobotPart.Robot made = robots.robots.get(0);
        assertEquals(me, made.owner);
        assertEquals("输入单号查物流", made.app_describe);
        assertEquals("http://127.0.0.1:18089/notify", made.app_notify_url);
        // The stored logo is a URL, not the local cache path, which shows the file went through
        // the upload.
        assertTrue(made.app_logo.startsWith("http"));
        // Status 4 is what the list, in the next step, shows as waiting for the agreement.
        assertEquals("4", made.app_status);

        // the list shows it waiting for the agreement; agreeing makes it normal
        ActivityController<MyRobotManageActivity> ctl = Robolectric.buildActivity(MyRobotManageActivity.class).setup();
        MyRobotManageActivity list = ctl.get();
        RecyclerView rv = list.findViewById(R.id.rv_myrobotmanage);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rv, 0)).contains("待确认协议"));
        // Agreeing takes two taps: the row's button opens a dialog, and that dialog's agree button
        // confirms.
        row(rv, 0).findViewById(R.id.tv_itemmyrobot_agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_robotagreedialog_agree).performClick();
        // The status is polled on the model object because it changes asynchronously; 0 is the
        // value the row then shows as normal.
        waitFor(() -> "0".equals(made.app_status));
        waitFor(() -> first(rv).contains("正常"));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_itemmyrobot_agree).getVisibility());

        // edit: the screen comes back filled in; the logo already uploaded stays; 更新密钥 issues a new AppKey
        row(rv, 0).findViewById(R.id.tv_itemmyrobot_update).performClick();
        // The update button's started intent is captured and used to build AddRobotActivity, so
        // the extras that fill in the form reach the editor.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddRobotActivity.class.getName(), next.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(AddRobotActivity.class, next).setup().get();
        EditText desc = edit.findViewById(R.id.et_addrobot_desc);
        assertEquals("输入单号查物流", desc.getText().toString());
        desc.setText("输入单号查顺丰、中通物流");
        // Both values are saved before submitting, because made is updated in place by the edit.
        String logoUrl = made.app_logo, oldKey = made.app_key;
        // Asking for a new key is the only change besides the description; no new logo is picked.
        edit.findViewById(R.id.rb_addrobot_updatekey).performClick();
        edit.findViewById(R.id.tv_addrobot_sure).performClick();
        waitFor(edit::isFinishing);
        assertEquals("输入单号查顺丰、中通物流", made.app_describe);
        assertEquals(logoUrl, made.app_logo);
        assertNotEquals(oldKey, made.app_key);
        // Pausing and resuming makes the list load again, so the new description and key reach the
        // first row.
        ctl.pause().resume();
        waitFor(() -> first(rv).contains("中通物流") && first(rv).contains("应用AppKey:" + made.app_key));
    }

    /** The picked icon is gone when the robot is created: the upload fails, the user is told and the loading dialog closes. */
    @Test
    public void createWhenTheIconUploadFails() throws Exception {
        Backend.start();
        Backend.reset();
        ImTestSupport.signInApp("13800001111");
        Activity add = Robolectric.buildActivity(AddRobotActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_addrobot_name)).setText("快递查询");
        ((EditText) add.findViewById(R.id.et_addrobot_desc)).setText("输入单号查物流");
        TestSteps.forgetPickerTap();
        add.findViewById(R.id.rl_addrobot_choosepic).performClick();
        LocalMedia picked = new LocalMedia();
        // Only a real path to a file that was never written is set, so the upload has nothing to
        // send and fails.
        picked.setRealPath(new File(add.getCacheDir(), "deleted.jpg").getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        add.findViewById(R.id.tv_addrobot_sure).performClick();
        // The loading dialog is up right after the tap, before the upload result comes back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Because the upload failed, no robot reaches the backend.
        assertTrue(Backend.part(RobotPart.class).robots.isEmpty());
    }

    /** After a refresh that failed on the network, the next pull lists my robots again. */
    @Test
    public void refreshAfterAFailedOne() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        RobotPart robots = Backend.part(RobotPart.class);
        robots.newRobot(me, "快递查询", "", true);
        MyRobotManageActivity list = Robolectric.buildActivity(MyRobotManageActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_myrobotmanage);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View pull = list.findViewById(R.id.smartrefresh_myrobotmanage);
        // Replaces the robot-list route with one that answers 503 and an empty body, so the next
        // pull fails.
        Backend.register("/goods/userma/robot/robotList/v1", c -> {
            c.status = 503;
            return "";
        });
        RobotServiceTest.pull(pull, 400);
        // Registers RobotPart's routes again, so the second pull gets a normal answer.
        robots.register();
        RobotServiceTest.pull(pull, 400);
        // After the second pull the list again holds the one robot.
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
