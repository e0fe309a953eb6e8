/*
 * Checks the confirmation screen for a web login made by scanning a QR code. The backend creates a
 * pending web login whose code holds a uid parameter, and the screen is opened with that uid.
 * Confirming binds the signed-in user to the code and closes the screen. Opening it again with the
 * same uid is refused, and the phone's own token stays in place.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanLoginActivityTest {

    /**
     * Starts the screen with the scanned uid as its only extra and runs it through setup.
     */
    private static Activity open(String uid) {
        return Robolectric.buildActivity(ScanLoginActivity.class,
                new Intent(CommUtils.getContext(), ScanLoginActivity.class).putExtra("uid", uid)).setup().get();
    }

    /** The scanned web login is confirmed for the signed-in user and the screen closes; the code then is used up. */
    @Test
    public void confirmsScannedWebLogin() {
        Backend.User me = Steps.signIn("13800002001");
        String code = Steps.part().newWebLogin();
        // Keeps everything after the first "uid=": for a code ending in "uid=abc", uid is "abc".
        String uid = code.substring(code.indexOf("uid=") + 4);

        Activity a = open(uid);
        // Before the confirm, no user is bound to the code.
        assertNull(Steps.part().webLoginUser(code));
        a.findViewById(R.id.btn_scanlogin_sure).performClick();
        Steps.waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The user bound to the code is the one signed in on the phone.
        assertEquals(me, Steps.part().webLoginUser(code));

        Activity again = open(uid);
        again.findViewById(R.id.btn_scanlogin_sure).performClick();
        Steps.waitFor(again::isFinishing);
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
        // The refused second confirm must not sign the app out.
        assertFalse(CommUtils.getPreference("token").isEmpty());
    }
}
