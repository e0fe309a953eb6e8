package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * ACC-4: the profile is shown; nickname and sex are changed through their dialogs and saved; the address row
     * opens the address screen with the old address; deleting the account ends its token and signs out.
     */
    @Test
    public void editsProfileAndDeletesAccount() {
        Backend.User me = Steps.signIn("13800002011");
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Steps.waitFor(() -> me.name.equals(Steps.text(a, R.id.tv_setting_nickname)));

        a.findViewById(R.id.ll_setting_nickname).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.et_dialog_changenickname)).setText("小明");
        nick.findViewById(R.id.btn_dialog_dochangenickname).performClick();
        Steps.waitFor(() -> "小明".equals(Steps.text(a, R.id.tv_setting_nickname)));
        assertEquals("小明", me.name);

        a.findViewById(R.id.ll_setting_sex).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Steps.waitFor(() -> "女".equals(Steps.text(a, R.id.tv_setting_sex)));
        assertEquals("1", Steps.part().profile(me).sex);

        a.findViewById(R.id.ll_setting_address).performClick();
        Intent address = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangeAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("", address.getStringExtra("oldaddress"));

        String token = CommUtils.getPreference("token");
        a.findViewById(R.id.ll_setting_deleteaccount).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Steps.waitFor(() -> CommUtils.getPreference("token").isEmpty());
        assertNull(Backend.userByToken(token));
    }
}
