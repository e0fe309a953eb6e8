/*
 * Robolectric tests for AccountActivity: its header values, the screens its tiles open, the login
 * gate when no token is stored, and where each kind of scanned QR text leads. signIn writes a
 * backend-issued token straight into the preferences. click and opened read the next activity the
 * screen started, each read consuming one started intent. awaitOpened polls for starts that happen
 * only after a server answer. scan feeds a result back through the capture screen and returns the
 * screen that result leads to.
 */
package com.ixrenia.official.kehuibao.account;

import com.ixrenia.official.kehuibao.TestSteps;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.account.signin.SigninActivity;
import com.ixrenia.official.kehuibao.account.ui.AddBankcardActivity;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.account.ui.DiscoveryActivity;
import com.ixrenia.official.kehuibao.account.ui.FansListActivity;
import com.ixrenia.official.kehuibao.account.ui.InviteActivityV2;
import com.ixrenia.official.kehuibao.account.ui.NewCollectActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanLoginActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanResultActivity;
import com.ixrenia.official.kehuibao.account.ui.SettingActivity;
import com.ixrenia.official.kehuibao.account.ui.VersionActivity;
import com.ixrenia.official.kehuibao.account.ui.WelfareActivity;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;

import backend.Backend;
import backend.ImModel;
import backend.ProfilePart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * A fresh backend is started and reset first; then the token and username are stored under the
     * preference keys the screen reads.
     */
    private static Backend.User signIn(String phone) {
        Backend.start();
        Backend.reset();
        String token = Backend.issueToken(phone);
        CommUtils.savePreference("token", token);
        CommUtils.savePreference("username", phone);
        return Backend.userByToken(token);
    }

    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        return opened(a);
    }

    private static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns the class name for explicit intents, the action for implicit ones such as
        // ACTION_VIEW, and null when nothing was started.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    /** The next screen opened once the server has answered. */
    private static String awaitOpened(Activity a) {
        String[] next = new String[1];
        // Once found, next[0] short-circuits the check, so the poll never consumes a second
        // started intent.
        TestSteps.idleUntil(() -> next[0] != null || (next[0] = opened(a)) != null);
        return next[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The header shows the user, member number and balance; the tiles open their screens; no payout card opens adding one. */
    @Test
    public void homeShowsUserAndOpensScreens() {
        Backend.User me = signIn("13800003001");
        // A 1250 recharge code is redeemed, so the balance tile is expected to show "1250".
        Backend.redeem(me, Backend.newRechargeCode(1250));
        Activity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The member-number line is filled only after the profile loads, so waiting on it makes
        // the header assertions below stable.
        TestSteps.idleUntil(() -> ("汇ID: " + backend.AccountPart.conNum(me)).equals(text(a, R.id.tv_account_phone)));
        assertEquals(me.name, text(a, R.id.tv_account_nickname));
        assertEquals("1250", text(a, R.id.tv_account_balance));

        assertEquals(BalanceActivity.class.getName(), click(a, R.id.ll_accountfrag_balance));
        assertEquals(WelfareActivity.class.getName(), click(a, R.id.ll_account_welfare));
        assertEquals(FansListActivity.class.getName(), click(a, R.id.ll_account_fensi));
        assertEquals(InviteActivityV2.class.getName(), click(a, R.id.ll_account_invite));
        assertEquals(NewCollectActivity.class.getName(), click(a, R.id.ll_account_mycollection));
        assertEquals(DiscoveryActivity.class.getName(), click(a, R.id.ll_account_discovery));
        assertEquals(VersionActivity.class.getName(), click(a, R.id.ll_checkversion));
        assertEquals(SettingActivity.class.getName(), click(a, R.id.iv_account_setting));
        // The bankcard tile opens its screen only after the server answers, so awaitOpened is used
        // instead of click.
        a.findViewById(R.id.ll_account_bankcard).performClick();
        assertEquals(AddBankcardActivity.class.getName(), awaitOpened(a));

        // With the token cleared, the same fans tile opens LoginActivity instead of
        // FansListActivity.
        CommUtils.savePreference("token", "");
        assertEquals(LoginActivity.class.getName(), click(a, R.id.ll_account_fensi));
    }

    /** Scans a text: the capture screen answers through zxing's IntentIntegrator into the home's onActivityResult. */
    private static String scan(Activity a, String contents) {
        a.findViewById(R.id.iv_account_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The first check reads the for-result record; the second also consumes the intent from
        // the plain started list, so awaitOpened sees only the screen the scan result leads to.
        assertEquals(CustomCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(CustomCaptureActivity.class.getName(), opened(a));
        // The reply mimics the capture screen's result: Scan.ACTION with the scanned text and a
        // QR_CODE format.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        return awaitOpened(a);
    }

    /** Each kind of scanned code reaches its screen. */
    @Test
    public void scannedCodesReachTheirScreens() {
        Backend.User me = signIn("13800003002");
        Backend.User owner = Backend.user("13800003003");
        // me owns "mine", while owner owns "other" and the channel; the two group scans rely on
        // this difference.
        ImModel.Group mine = ImModel.newGroup(me, "我的群");
        ImModel.Group other = ImModel.newGroup(owner, "别人的群");
        ImModel.Channel channel = ImModel.newChannel(owner, "频道", "1");
        Activity a = Robolectric.buildActivity(AccountActivity.class).setup().get();

        assertEquals(ScanResultActivity.class.getName(), scan(a, "一段文字"));
        assertEquals(GoWebActivity.class.getName(), scan(a, Backend.BASE + "/share/invite?code=" + me.code));
        // An outside URL is handed to the system as ACTION_VIEW and not opened inside the app.
        assertEquals(Intent.ACTION_VIEW, scan(a, "https://example.org/page"));
        assertEquals(ScanLoginActivity.class.getName(), scan(a, Backend.part(ProfilePart.class).newWebLogin()));
        assertEquals(JoinChannelActivity.class.getName(), scan(a, Backend.BASE + "/goods/mimc/dypd?pd=" + channel.no + "&sp=" + owner.code));
        // A join code for a group the user owns opens its chat directly, while the same code for
        // someone else's group opens JoinGroupActivity.
        assertEquals(MiGroupMessageAct.class.getName(), scan(a, Backend.BASE + "/goods/mimc/jq?gn=" + mine.no + "&sp=" + me.code));
        assertEquals(JoinGroupActivity.class.getName(), scan(a, Backend.BASE + "/goods/mimc/jq?gn=" + other.no + "&sp=" + owner.code));
    }
}
