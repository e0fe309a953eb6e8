/*
 * Tests the discovery fragment by adding it to a bare FragmentActivity and checking, through
 * Robolectric's record of started activities, which screen each row's click launches. The first
 * test clicks rows before and after signing in, so the same robot row is expected to lead to the
 * login screen while signed out and to the robot screen once signed in. The second test drives the
 * location permission request by hand: it reads the request the fragment made, grants the
 * permission, and feeds a granted result back before expecting the area circle screen.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;
import com.ixrenia.official.kehuibao.newareaquan.NewareaquanActivity;
import com.ixrenia.official.kehuibao.robot.RobotActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The discovery hub (no host in this version: a plain FragmentActivity holds it); its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {
    /**
     * Clicks the view with the given id and returns the class name of the activity that click
     * started. getNextStartedActivity removes the intent it returns, so each call sees only the
     * launch from its own click. If the click starts nothing, next is null and this throws.
     */
    private static String opened(FragmentActivity host, int id) {
        host.findViewById(id).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        Backend.start();
        Backend.reset();
        // Location is granted before the fragment is added, so in this test the area circle row is
        // expected to open its screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoveryFragment()).commitNow();
        // Nobody is signed in yet, so the robot row is expected to send the user to login rather
        // than to the robot screen.
        assertEquals(LoginActivity.class.getName(), opened(host, R.id.ll_discoveryfrag_robot));
        assertEquals(NewareaquanActivity.class.getName(), opened(host, R.id.ll_discoveryfrag_areaquan));

        // From here on a user is signed in, which changes where the robot row goes.
        MomentsTestSupport.signIn("13800001491");
        assertEquals(FujindequnActivity.class.getName(), opened(host, R.id.ll_discoveryfrag_areagroup));
        assertEquals(RobotActivity.class.getName(), opened(host, R.id.ll_discoveryfrag_robot));
    }

    /** Without location, the area circle row asks for it; once the user allows it, the area circle opens. */
    @Test
    public void areaCircleOpensOnceLocationIsAllowed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoveryFragment()).commitNow();
        host.findViewById(R.id.ll_discoveryfrag_areaquan).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result goes to the host activity, and FragmentActivity passes it on to the fragment
        // that made the request, using the request code and permissions that were recorded.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(new ComponentName(host, NewareaquanActivity.class), shadowOf(host).getNextStartedActivity().getComponent());
    }
}
