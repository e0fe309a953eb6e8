/*
 * Checks the daily sign-in. The welfare page must start the invite and sign-in screens. Two
 * sign-in screens are opened with one signed-in user before either signs in, so both still offer
 * the sign button. Signing in on the first records today's date and shows a one-day run. The
 * second screen's click then reaches the server, which refuses it with a toast and records nothing
 * more.
 */
package com.ixrenia.official.kehuibao.account.signin;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.ui.InviteActivityV2;
import com.ixrenia.official.kehuibao.account.ui.WelfareActivity;

import backend.Backend;
import backend.ProfilePart;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    /**
     * The welfare page leads to the sign-in; signing in today shows the signed state and a one-day run; a
     * second sign-in the same day (from a screen opened before) is refused by the server.
     */
    @Test
    public void signsInOncePerDay() {
        // This is the same sign-in that Wallet.signIn does, written out here because that helper
        // belongs to the parent package.
        Backend.start();
        Backend.reset();
        String token = Backend.issueToken("13800002010");
        CommUtils.savePreference("token", token);
        Backend.User me = Backend.userByToken(token);

        Activity welfare = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        welfare.findViewById(R.id.tv_goinvite).performClick();
        assertEquals(InviteActivityV2.class.getName(), shadowOf(welfare).getNextStartedActivity().getComponent().getClassName());
        welfare.findViewById(R.id.tv_gosign).performClick();
        assertEquals(SigninActivity.class.getName(), shadowOf(welfare).getNextStartedActivity().getComponent().getClassName());

        Activity a = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // Because b is built before a signs in, its button still shows, and its click can only be
        // refused by the server.
        Activity b = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // Both screens learn their state after a request, so the test waits until each one shows
        // the sign button.
        idleUntil(() -> a.findViewById(R.id.rl_signin).getVisibility() == View.VISIBLE
                && b.findViewById(R.id.rl_signin).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.rl_signin).performClick();
        idleUntil(() -> a.findViewById(R.id.rl_signined).getVisibility() == View.VISIBLE);
        assertEquals("1天", ((TextView) a.findViewById(R.id.tv_signin_signedday)).getText().toString());
        // A sign-in is stored as today's LocalDate in the profile's signs.
        assertTrue(Backend.part(ProfilePart.class).profile(me).signs.contains(LocalDate.now()));

        b.findViewById(R.id.rl_signin).performClick();
        idleUntil(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second sign-in adds no date.
        assertEquals(1, Backend.part(ProfilePart.class).profile(me).signs.size());
    }
}
