/*
 * Tests the password screen in both of its modes. The forgot flow chains dialogs: the image
 * captcha, whose answer is read from the backend's captcha map, leads to an SMS code. A wrong SMS
 * code is refused, the right one hides the old-password row, and the new password is saved. A
 * second activity then changes the password using the old one, after first refusing a wrong old
 * password. The other test shows the screen's own checks rejecting input, leaving the profile
 * password null.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ixrenia.official.kehuibao.R;

import backend.AccountPart;
import backend.Backend;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetpassActivityTest {
    /**
     * Both tests sign in with this phone; Steps.signIn resets the backend each time, so the tests
     * share no state.
     */
    private static final String PHONE = "13800002002";

    /**
     * Fills a dialog's edit text and presses its button; both ids must exist in that dialog.
     */
    private static void fill(Dialog d, int edit, String text, int button) {
        ((EditText) d.findViewById(edit)).setText(text);
        d.findViewById(button).performClick();
    }

    /**
     * Forgot flow (image captcha, SMS code to the signed-in phone, a wrong code refused, the verify token sets
     * the password without the old one), then a change with the old password (a wrong old password refused).
     */
    @Test
    public void setsPasswordBySmsThenByOldPassword() {
        Backend.User me = Steps.signIn(PHONE);
        Activity a = Robolectric.buildActivity(SetpassActivity.class).setup().get();
        a.findViewById(R.id.tv_setpass_forget).performClick();
        Dialog captcha = ShadowDialog.getLatestDialog();
        // The map is live, so the wait below sees the captcha that the dialog has requested.
        Map<String, String> shown = Backend.part(AccountPart.class).captchas;
        Steps.waitFor(() -> shown.size() == 1);
        // With exactly one captcha stored, its only value is the answer to type.
        fill(captcha, R.id.et_dialogimagecode, shown.values().iterator().next(), R.id.btn_dialogimagecode);
        Steps.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(captcha.isShowing());

        Dialog sms = ShadowDialog.getLatestDialog();
        String code = Backend.lastCode(PHONE);
        // Chooses a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        fill(sms, R.id.et_dialog_smsverify, code.equals("000000") ? "111111" : "000000", R.id.btn_dialog_smsverify);
        Steps.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(sms, R.id.et_dialog_smsverify, code, R.id.btn_dialog_smsverify);
        // The hidden old-password row shows that the verify token now takes the place of the old
        // password in this flow.
        Steps.waitFor(() -> a.findViewById(R.id.ll_setpass_old).getVisibility() == View.GONE);

        Steps.type(a, R.id.et_setpass_newpass, "Abc12345");
        Steps.type(a, R.id.et_setpass_newpassre, "Abc12345");
        a.findViewById(R.id.btn_setpass).performClick();
        Steps.waitFor(a::isFinishing);
        // The backend keeps the password as it was sent, so the plain value is compared.
        assertEquals("Abc12345", Steps.part().profile(me).password);

        // A fresh activity shows the old-password row again, so this change needs the old
        // password.
        Activity b = Robolectric.buildActivity(SetpassActivity.class).setup().get();
        Steps.type(b, R.id.et_setpass_oldpass, "Wrong999");
        Steps.type(b, R.id.et_setpass_newpass, "Xyz98765");
        Steps.type(b, R.id.et_setpass_newpassre, "Xyz98765");
        b.findViewById(R.id.btn_setpass).performClick();
        Steps.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change keeps the screen open, so the same activity can retry below.
        assertFalse(b.isFinishing());
        Steps.type(b, R.id.et_setpass_oldpass, "Abc12345");
        b.findViewById(R.id.btn_setpass).performClick();
        Steps.waitFor(b::isFinishing);
        assertEquals("Xyz98765", Steps.part().profile(me).password);
    }

    /** The screen's own checks stop a mismatched or rule-breaking password before anything is sent. */
    @Test
    public void refusesBadNewPasswordLocally() {
        Backend.User me = Steps.signIn(PHONE);
        Activity a = Robolectric.buildActivity(SetpassActivity.class).setup().get();
        Steps.type(a, R.id.et_setpass_oldpass, "Abc12345");
        Steps.type(a, R.id.et_setpass_newpass, "Abc12345");
        Steps.type(a, R.id.et_setpass_newpassre, "Abc12346");
        a.findViewById(R.id.btn_setpass).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Both fields match here, so only the password rule can reject seven lowercase letters.
        Steps.type(a, R.id.et_setpass_newpass, "abcdefg");
        Steps.type(a, R.id.et_setpass_newpassre, "abcdefg");
        a.findViewById(R.id.btn_setpass).performClick();
        assertEquals("密码不符合规则", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the backend, so the profile still has no password.
        assertNull(Steps.part().profile(me).password);
    }
}
