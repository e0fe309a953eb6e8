/*
 * Checks where each row of the discovery screen leads: every click is expected to start exactly
 * one activity, which is read back as a class name. Location permission is first left ungranted,
 * so the nearby-groups row asks for it. It is then granted, so the same row navigates. Clearing
 * the stored token at the end shows a row falling back to the login screen.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanOrderActivity;
import com.ixrenia.official.kehuibao.robot.RobotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    /**
     * Clicks the view and returns the class name of the next started intent. If the click started
     * nothing, the chained call throws NullPointerException and the test fails.
     */
    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The activity: signed in, the rows open their screens (nearby groups once location is allowed); signed out, the login. */
    @Test
    public void rowsOpenTheirScreens() {
        Steps.signIn("13800002009");
        Activity a = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        a.findViewById(R.id.ll_discoveryfrag_areagroup).performClick();
        // Without ACCESS_FINE_LOCATION the click requests the permission instead of navigating,
        // and the test pins the request code used.
        assertEquals(878, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After the grant, the same row now starts the nearby-groups screen.
        assertEquals(FujindequnActivity.class.getName(), click(a, R.id.ll_discoveryfrag_areagroup));
        assertEquals(RobotActivity.class.getName(), click(a, R.id.ll_discoveryfrag_robot));
        assertEquals(NewareaquanOrderActivity.class.getName(), click(a, R.id.ll_discoveryfrag_coupon));
        assertEquals(ShouyiActivity.class.getName(), click(a, R.id.ll_discoveryfrag_incom));
        assertEquals(MyordernewActivity.class.getName(), click(a, R.id.ll_discoveryfrag_shoporder));

        // An empty token counts as signed out, so the shop-order row that opened the orders above
        // now opens the login screen.
        CommUtils.savePreference("token", "");
        assertEquals(LoginActivity.class.getName(), click(a, R.id.ll_discoveryfrag_shoporder));
    }
}
