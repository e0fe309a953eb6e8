/*
 * Checks real-name verification. An unverified user sees "未实名" and is led to the check form. The
 * form first needs a name, and a short ID number comes back from the server with a format error. A
 * well-formed number creates a certify record, but the face check does not pass, so the form stays
 * open and the profile's ID card stays unset.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ixrenia.official.kehuibao.R;

import backend.Backend;
import backend.ProfilePart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /**
     * An unverified user sees "未实名" and is led to the check; a bad ID number is refused by the server; a
     * good one gets a certifyId whose face check (stand-in) does not pass, so nothing is confirmed and the status stays.
     */
    @Test
    public void faceCheckThatDoesNotPassLeavesUserUnverified() {
        Backend.User me = Steps.signIn("13800002003");
        Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The status loads after a request, so the test waits for it before reading the hidden
        // name row.
        Steps.waitFor(() -> "未实名".equals(Steps.text(auth, R.id.tv_authact_state)));
        assertEquals(View.GONE, auth.findViewById(R.id.ll_authact_name).getVisibility());
        auth.findViewById(R.id.ll_authact_state).performClick();
        assertEquals(DoAuthActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());

        Activity a = Robolectric.buildActivity(DoAuthActivity.class).setup().get();
        a.findViewById(R.id.tv_doauthact_sure).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        Steps.type(a, R.id.et_doauthact_name, "张 三");
        // This ID number is too short, and the server answers with a format error.
        Steps.type(a, R.id.et_doauthact_idcardno, "1101051990");
        a.findViewById(R.id.tv_doauthact_sure).performClick();
        Steps.waitFor(() -> "身份证号格式错误".equals(ShadowToast.getTextOfLatestToast()));

        // Spaces in the name and the ID number do not stop the request from reaching the face
        // check.
        Steps.type(a, R.id.et_doauthact_idcardno, "110105 19900101 123X");
        a.findViewById(R.id.tv_doauthact_sure).performClick();
        Steps.waitFor(() -> "认证失败！1001".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check keeps the form open.
        assertFalse(a.isFinishing());
        // This takes the first certify record stored, the one this request created.
        ProfilePart.Certify c = Steps.part().certifies.values().iterator().next();
        assertFalse(c.passed);
        // With no passed check, no ID card is stored on the profile.
        assertNull(Steps.part().profile(me).idcard);
    }
}
