/*
 * Covers the splash screen WelcomeActivity. When no consent is stored, the splash shows an
 * agreement dialog after its delay. Once the preference isagreed holds agree, it goes on to
 * MainActivity instead. Each test builds the activity, advances the main looper clock, and reads
 * the dialog and the started intents from Robolectric shadows. Consent lives in the app
 * preferences, so a later start within the same test sees it.
 */
package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ixrenia.official.kehuibao.Utils.CommUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * 1.5 s of looper time is what the tests give the splash's delayed step before they look for
     * the dialog or a started activity.
     */
    private WelcomeActivity startAndWait() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return activity;
    }

    /** First start: splash, then the agreement; its links open the pages, agreeing stores consent and opens the web shell. */
    @Test
    public void firstStartAsksForAgreement() {
        WelcomeActivity activity = startAndWait();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_kehuibaoxieyi_agreedialog).performClick();
        // getNextStartedActivity removes the intent it returns, so each link's start is read
        // exactly once in order.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("weburl").endsWith("/appfwxy.html"));
        dialog.findViewById(R.id.tv_kehuibaoyinsi_agreedialog).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("weburl").endsWith("/appyszc.html"));

        dialog.findViewById(R.id.tv_agreedialog_agree).performClick();
        // Agreeing stores consent, starts MainActivity and finishes the splash.
        assertEquals("agree", CommUtils.getPreference("isagreed"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // a later start goes from the splash straight to the web shell
        WelcomeActivity again = startAndWait();
        // The consent stored earlier in this test makes the second start skip the dialog.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void disagreeCloses() {
        WelcomeActivity activity = startAndWait();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agreedialog_not).performClick();
        assertTrue(activity.isFinishing());
        // Refusing starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Refusing also leaves isagreed unset, which reads back as the empty string.
        assertEquals("", CommUtils.getPreference("isagreed"));
    }

    /** The screen turned during the splash: the web shell opens once. */
    @Test
    public void turnDuringSplashOpensWebShellOnce() {
        // Consent is stored up front, so the splash goes to MainActivity without a dialog.
        CommUtils.savePreference("isagreed", "agree");
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The activity is recreated at 500 ms, midway through the splash, and then 1.5 s is idled.
        // The null second intent shows that only one MainActivity start was made across both
        // instances.
        splash.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
