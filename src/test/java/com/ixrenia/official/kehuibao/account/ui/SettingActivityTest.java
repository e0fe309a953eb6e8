/*
 * Drives the settings screen against the in-process backend in three scenarios. The first edits
 * the nickname and sex through dialogs and checks the address row's intent. It then deletes the
 * account and signs in again to see a new, blank user. The second passes a picked image through
 * the picture selector's static listener, waits for the upload and the saved avatar URL, saves the
 * picker's date as the birthday, and logs out to the home screen. The third passes an empty image
 * and checks that the failed upload closes its dialog and changes nothing.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import backend.AccountPart;
import backend.Backend;
import backend.UploadPart;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The profile is shown; nickname and sex are changed through their dialogs and saved; the address row
     * opens the address screen with the old address; deleting the account ends its token and signs out;
     * signing in again makes a new, empty account.
     */
    @Test
    public void editsProfileAndDeletesAccount() {
        Backend.User me = Steps.signIn("13800002011");
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The nickname is shown only after the profile request returns, so the screen is polled
        // until it shows the backend's name.
        Steps.waitFor(() -> me.name.equals(Steps.text(a, R.id.tv_setting_nickname)));

        a.findViewById(R.id.ll_setting_nickname).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.et_dialog_changenickname)).setText("小明");
        nick.findViewById(R.id.btn_dialog_dochangenickname).performClick();
        Steps.waitFor(() -> "小明".equals(Steps.text(a, R.id.tv_setting_nickname)));
        // The User held by the test is the backend's own record, so its name shows the saved
        // nickname.
        assertEquals("小明", me.name);

        a.findViewById(R.id.ll_setting_sex).performClick();
        // Item 1 in the sex list is stored as sex "1" and shown as 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Steps.waitFor(() -> "女".equals(Steps.text(a, R.id.tv_setting_sex)));
        assertEquals("1", Steps.part().profile(me).sex);

        a.findViewById(R.id.ll_setting_address).performClick();
        Intent address = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangeAddressActivity.class.getName(), address.getComponent().getClassName());
        // This user has no address yet, so an empty string is passed as the old address.
        assertEquals("", address.getStringExtra("oldaddress"));

        // The token is kept so the test can check afterwards that the backend no longer knows it.
        String token = CommUtils.getPreference("token");
        a.findViewById(R.id.ll_setting_deleteaccount).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirm click's work run before polling for the cleared
        // token.
        shadowOf(Looper.getMainLooper()).idle();
        Steps.waitFor(() -> CommUtils.getPreference("token").isEmpty());
        assertNull(Backend.userByToken(token));
        // Signing in with the same phone after the deletion creates an account again.
        TestSteps.signIn("13800002011");
        // A different stored connumber shows that this is not the deleted account.
        assertNotEquals(AccountPart.conNum(me), CommUtils.getPreference("connumber"));
        // The new account gets the default name ending in 2011, the phone's last four digits, and
        // has no sex set.
        assertEquals("用户2011", Backend.findUser("13800002011").name);
        assertNull(Steps.part().profile(Backend.findUser("13800002011")).sex);
    }

    /**
     * The avatar picked is uploaded and its served URL saved; the date picked is saved as the birthday;
     * log out signs out and reopens the home screen.
     */
    @Test
    public void uploadsAvatarSavesBirthdayAndLogsOut() throws Exception {
        Backend.User me = Steps.signIn("13800002012");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Steps.waitFor(() -> me.name.equals(Steps.text(a, R.id.tv_setting_nickname)));

        // Writes seven bytes: the JPEG start marker, three filler bytes and the end marker. The
        // upload needs only a non-empty file, unlike the empty file in the third test.
        File jpeg = new File(a.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        TestSteps.forgetPickerTap();
        a.findViewById(R.id.iv_headiconsetting).performClick();
        LocalMedia picked = new LocalMedia();
        picked.setCut(true);
        picked.setCutPath(jpeg.getPath());
        // The avatar click sets PictureSelectionConfig.listener, and calling onResult directly
        // replaces choosing in the picker, with the cut path as the picked file.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        // Waits until exactly one file is stored and the user's avatar URL ends with that file's
        // key.
        Steps.waitFor(() -> Backend.part(UploadPart.class).files.size() == 1 && me.avatar != null
                && me.avatar.endsWith(Backend.part(UploadPart.class).files.keySet().iterator().next()));
        // The avatar URL must start with the file domain from the app's string resources, and a
        // failure prints the URL.
        assertTrue(me.avatar, me.avatar.startsWith(a.getString(R.string.qiniu_file_domain)));

        a.findViewById(R.id.ll_setting_birthday).performClick();
        // Confirming the date picker without changes saves its starting date, which the next lines
        // expect to be today.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_customdatepicker_ok).performClick();
        // Zero-padded year-month-day, the format compared against the stored birthDate.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Steps.waitFor(() -> today.equals(Steps.part().profile(me).birthDate));

        a.findViewById(R.id.btn_logout).performClick();
        // Idling lets the logout confirm dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出账号", shadowOf(logout).getTitle().toString());
        logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", CommUtils.getPreference("token"));
        // After logging out, the next started intent opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** An avatar upload that fails (the picked file came out empty) closes the upload dialog and keeps the old avatar. */
    @Test
    public void failedAvatarUploadClosesTheDialog() throws Exception {
        Backend.User me = Steps.signIn("13800002013");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Steps.waitFor(() -> me.name.equals(Steps.text(a, R.id.tv_setting_nickname)));

        File empty = new File(a.getCacheDir(), "empty.jpg");
        // A zero-byte file makes the upload fail.
        new FileOutputStream(empty).close();
        TestSteps.forgetPickerTap();
        a.findViewById(R.id.iv_headiconsetting).performClick();
        LocalMedia picked = new LocalMedia();
        picked.setCut(true);
        picked.setCutPath(empty.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        // Read right after onResult, the latest dialog is the upload progress dialog.
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(uploading.isShowing());
        Steps.waitFor(() -> !uploading.isShowing());
        // The failure leaves the avatar unset and the backend's stored files empty.
        assertNull(me.avatar);
        assertTrue(Backend.part(UploadPart.class).files.isEmpty());
    }
}
