/*
 * Exercises the invite screen under Robolectric. After signing in and granting storage
 * permissions, it waits for the invite code label, its QR bitmap and a three-page poster pager.
 * Each action is then clicked in turn and checked by its visible effect: the clipboard, a SENDTO
 * intent, no intent, a toast after saving, and the fans-list intent. Each getNextStartedActivity
 * call consumes one started intent, so the checks read intents in the order the clicks made them.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.R;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityV2Test {

    /**
     * My invite code and its QR code, the server's share posters in the pager; copy, SMS and WeChat share
     * (the stand-in: not installed, nothing sent) use the share title; save writes the poster; the invited people
     * link opens the fans list.
     */
    @Test
    public void showsInviteCodePostersAndShares() {
        Backend.User me = Steps.signIn("13800002005");
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the activity is built, so the save action can
        // write the poster without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(InviteActivityV2.class).setup().get();
        // The label is filled only after the server answers, so the test polls for the prefixed
        // code rather than reading it straight away.
        Steps.waitFor(() -> ("我的邀请码" + me.code).equals(Steps.text(a, R.id.tv_invitecode)));
        assertEquals(me.code, Steps.text(a, R.id.tv_sharecontent_code));
        // Reading a non-null bitmap through BitmapDrawable shows that the QR image was generated
        // and set.
        assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_sharecontent_code)).getDrawable()).getBitmap());
        ViewPager pager = a.findViewById(R.id.viewpager2);
        // The pager's adapter is set only once the posters arrive, so its page count is read after
        // this wait.
        Steps.waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());

        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        a.findViewById(R.id.rl_invite_copyurl).performClick();
        assertEquals("已复制链接到剪切板", ShadowToast.getTextOfLatestToast());
        // The clipboard holds the share title built from the user's name, and the SMS body below
        // uses the same text.
        assertEquals(me.name + "邀请您加入客汇宝", clip.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(R.id.rl_invite_sms).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(me.name + "邀请您加入客汇宝", sms.getStringExtra("sms_body"));

        a.findViewById(R.id.rl_invite_wechat).performClick();
        // A null result shows that the WeChat click started no activity at all.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.rl_invite_save).performClick();
        // Saving finishes asynchronously, so the success toast is polled for rather than checked
        // at once.
        Steps.waitFor(() -> "图片保存成功,请到相册查找".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.tv_inviteactv2_invitedpeple).performClick();
        assertEquals(FansListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
