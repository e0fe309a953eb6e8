/*
 * Checks RegisterActivity's form validation and the code button's resend countdown with
 * Robolectric, reading results from the latest toast and the button label. The countdown test
 * advances the main looper's clock with idleFor instead of waiting in real time.
 */
package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The form is checked in order; the password must be 6-16 letters and digits with upper, lower case and a digit. */
    @Test
    public void formChecksPasswordRule() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With an empty form the name is the first thing refused.
        a.findViewById(R.id.btn_doregister).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_username, "张三");
        type(a, R.id.et_phone_number, "13800000000");
        type(a, R.id.et_input_code, "123456");
        // The passwords differ ("abc123" and "abc124"); the mismatch is reported before the
        // password rule is applied.
        type(a, R.id.et_input_password, "abc123");
        type(a, R.id.et_re_password, "abc124");
        a.findViewById(R.id.btn_doregister).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // Now matching, but with no upper-case letter, so the rule message appears.
        type(a, R.id.et_re_password, "abc123");
        a.findViewById(R.id.btn_doregister).performClick();
        assertEquals("密码长度在6到16位且包含大小写字母及数字", ShadowToast.getTextOfLatestToast());

        // Only the phone is wrong now: ten digits starting with 2, refused while the password
        // passes the rule.
        type(a, R.id.et_phone_number, "2380000000");
        type(a, R.id.et_input_password, "Abc123");
        type(a, R.id.et_re_password, "Abc123");
        a.findViewById(R.id.btn_doregister).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    /** A valid phone starts the 60 s resend countdown on the code button; it counts down and comes back. */
    @Test
    public void getCodeRunsCountdown() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView getCode = a.findViewById(R.id.tv_get_code);
        // Seven digits are refused before any countdown starts, leaving the label unchanged.
        type(a, R.id.et_phone_number, "1380000");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", getCode.getText().toString());

        type(a, R.id.et_phone_number, "13800000000");
        getCode.performClick();
        // Idling runs the first tick, which shows 60 seconds.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60秒后重发", getCode.getText().toString());
        // After 20 s of looper time the label reads 40, so it drops by one each second from 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("40秒后重发", getCode.getText().toString());
        // 41 more seconds, 61 in total, runs past the end of the countdown and the label is
        // restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals("获取验证码", getCode.getText().toString());
    }
}
