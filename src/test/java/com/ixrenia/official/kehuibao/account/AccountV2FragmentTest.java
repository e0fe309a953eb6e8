/*
 * Drives the account screens inside a bare FragmentActivity under Robolectric. Each test adds
 * AccountV2Fragment or AccountFragment with commitNow, so the views exist at once, then clicks
 * them and reads what they start from the activity's shadow. Scan flows take the capture screen's
 * for-result record and feed a ZXing-shaped result back through receiveResult. They then poll with
 * TestSteps.idleUntil for the screen that the scan leads to. The shadow keeps started intents in a
 * queue, so each read through opened removes one, and the order of reads matters.
 */
package com.ixrenia.official.kehuibao.account;

import com.ixrenia.official.kehuibao.TestSteps;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.client.android.Intents;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.account.ui.AuthActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanResultActivity;
import com.ixrenia.official.kehuibao.account.ui.VersionActivity;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;

import backend.Backend;
import backend.ImModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountV2FragmentTest {

    /**
     * Pops the oldest unread started intent and returns its class name, or null when the queue is
     * empty; a second call yields the next intent, not the same one again.
     */
    private static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * The newer home (hosted in a plain activity, its old host being gone): the header shows the
     * user without a member number, tiles open their screens, and a scanned text comes back to the fragment.
     */
    @Test
    public void homeFragmentShowsUserAndTakesScans() {
        Backend.User me = Wallet.signIn("13800003004");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountV2Fragment()).commitNow();
        // Polled rather than asserted once, so the test holds even if the header is filled after
        // commitNow returns.
        TestSteps.idleUntil(() -> me.name.equals(((TextView) host.findViewById(R.id.tv_accountfragv2_nickname)).getText().toString()));
        // The freshly signed-in user has bound no member number, so the placeholder text shows.
        assertEquals("暂未设置汇宝号", ((TextView) host.findViewById(R.id.tv_accountfragv2_huibaohao)).getText().toString());

        host.findViewById(R.id.ll_accountfragv2_version).performClick();
        assertEquals(VersionActivity.class.getName(), opened(host));
        // The version screen's intent was already consumed above, so this read sees only the auth
        // tile's intent.
        host.findViewById(R.id.ll_accountfragv2_auth).performClick();
        assertEquals(AuthActivity.class.getName(), opened(host));

        // Granted in the shadow before the click, so any camera check the scan tile makes finds
        // the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.findViewById(R.id.rl_accountfragv2_scan).performClick();
        // This record carries the exact intent that receiveResult must be given to route the
        // result back.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // The capture intent also sits in the plain started queue; draining it here keeps the poll
        // below from reporting the capture screen.
        opened(host);
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "扫到的文字").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        String[] next = new String[1];
        // The one-element array lets the lambda keep the first name found; the || stops further
        // calls once it is set, so no later intent is consumed.
        TestSteps.idleUntil(() -> next[0] != null || (next[0] = opened(host)) != null);
        // A plain scanned text, not a link, leads to the scan result screen.
        assertEquals(ScanResultActivity.class.getName(), next[0]);
    }

    /** The old account tab (in a plain activity): a scanned group code comes back to it and opens the group. */
    @Test
    public void oldAccountTabScanOpensGroup() {
        Wallet.signIn("13800003005");
        // The group belongs to a second user, whose code goes into the scanned link as sp.
        Backend.User owner = Backend.user("13800003006");
        ImModel.Group g = ImModel.newGroup(owner, "扫到的群");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment()).commitNow();
        // No camera grant precedes this click, yet the capture screen is still expected.
        host.findViewById(R.id.iv_account_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), opened(host));
        // The link carries the group number as gn and the owner's code as sp; with both present
        // the tab opens the join screen.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT,
                Backend.BASE + "/goods/mimc/jq?gn=" + g.no + "&sp=" + owner.code).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        String[] next = new String[1];
        TestSteps.idleUntil(() -> next[0] != null || (next[0] = opened(host)) != null);
        assertEquals(JoinGroupActivity.class.getName(), next[0]);
    }

    /** The old account tab: a scanned group link without its query part is refused as invalid. */
    @Test
    public void oldAccountTabRefusesGroupLinkWithoutQuery() {
        Wallet.signIn("13800003007");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment()).commitNow();
        host.findViewById(R.id.iv_account_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The same path as the group link but with no query, so neither gn nor sp is present.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, Backend.BASE + "/goods/mimc/jq").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        // Checked without polling, so the refusal toast must be up by the time receiveResult
        // returns.
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
    }

    /** The old account tab: "contact us" asks for the phone permission; once the user allows it, the dialer opens. */
    @Test
    public void oldAccountTabDialsOnceCallIsAllowed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment()).commitNow();
        host.findViewById(R.id.ll_account_contactus).performClick();
        // The recorded request supplies the request code and permission names to replay in the
        // answer below.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // Granted in the shadow before the answer is delivered, so a handler that checks the
        // permission again finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Delivered to the host activity with the recorded code; the dial intent checked next
        // comes out of this answer.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_DIAL, shadowOf(host).getNextStartedActivity().getAction());
    }
}
