/*
 * Drives the version screen under Robolectric: each test signs in its own phone number, may
 * publish a release through Steps.part(), then builds VersionActivity and polls with Steps.waitFor
 * until the asynchronous check has filled the status row. A release must be published before the
 * screen is built, because the check runs while the activity is set up. That is why the first test
 * builds a second screen after publishing. Started intents are read from the activity shadow
 * rather than launched, and the information screen is built by hand from the captured intent.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.R;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

    /**
     * The installed version is the released one ("已是最新版本"); after a newer release the row offers it, and
     * the update dialog's button opens the download address; the information list links to its web pages.
     */
    @Test
    public void checksForNewVersionAndOffersIt() {
        // A separate number per test keeps the accounts apart; with no release published yet, the
        // check reports the installed version as current.
        Steps.signIn("13800002006");
        Activity a = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("1.0", Steps.text(a, R.id.tv_currentversion));
        Steps.waitFor(() -> "已是最新版本".equals(Steps.text(a, R.id.tv_newversion)));

        // The second argument is the forced flag (the forced test passes true), and the third is
        // the text the update dialog shows.
        Steps.part().publish("1.1", false, "修复若干问题");
        Activity b = Robolectric.buildActivity(VersionActivity.class).setup().get();
        Steps.waitFor(() -> "有新版本，点击更新".equals(Steps.text(b, R.id.tv_newversion)));
        assertEquals(View.VISIBLE, b.findViewById(R.id.iv_newversion).getVisibility());
        b.findViewById(R.id.ll_checkversion).performClick();
        // The dialog appears only after the click's request returns, so its presence is polled
        // rather than asserted at once.
        Steps.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复若干问题", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button click posted before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download address is Backend.BASE plus a file name built from the version, so release
        // 1.1 gives /download/kehuibao-1.1.apk.
        assertEquals(Backend.BASE + "/download/kehuibao-1.1.apk", download.getDataString());

        b.findViewById(R.id.ll_versioninfo_personalinfolist).performClick();
        Intent list = shadowOf(b).getNextStartedActivity();
        assertEquals(ShowCollectInfoActivity.class.getName(), list.getComponent().getClassName());
        // The list screen is built from the very intent the version screen started, so any extras
        // it carries reach it.
        Activity info = Robolectric.buildActivity(ShowCollectInfoActivity.class, list).setup().get();
        info.findViewById(R.id.tv_kehuibaoyinsi_showcollectinfoact).performClick();
        Intent web = shadowOf(info).getNextStartedActivity();
        assertEquals(GoWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("weburl").endsWith("appyszc.html"));
    }

    /** A forced update: tapping the update button opens the download and the dialog stays up. */
    @Test
    public void forcedUpdateDialogStays() {
        Steps.signIn("13800002007");
        // Published before the screen is built, so the first check already sees the forced 1.1
        // release.
        Steps.part().publish("1.1", true, "必须更新");
        Activity a = Robolectric.buildActivity(VersionActivity.class).setup().get();
        Steps.waitFor(() -> "有新版本，点击更新".equals(Steps.text(a, R.id.tv_newversion)));
        a.findViewById(R.id.ll_checkversion).performClick();
        Steps.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Backend.BASE + "/download/kehuibao-1.1.apk", shadowOf(a).getNextStartedActivity().getDataString());
        // Unlike the optional case, the dialog must still be showing after the button has started
        // the download.
        assertTrue(d.isShowing());
    }
}
