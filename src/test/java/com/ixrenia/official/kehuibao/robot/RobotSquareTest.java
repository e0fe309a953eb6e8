package com.ixrenia.official.kehuibao.robot;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import backend.Backend;
import backend.ImModel;
import backend.RobotPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The robot square (HomeRobotV2Fragment hosting HomeRobotFragment, in a plain FragmentActivity as its old
 * home screen did): browse and search, follow a robot (a new group made at my location, or a group that already
 * has it), share it to WeChat (not installed); HomeRobotActivity, the square as a screen of its own, lists them too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RobotSquareTest {
    @Test
    public void browseSearchFollowAndShare() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        RobotPart robots = Backend.part(RobotPart.class);
        Backend.User dev = Backend.user("13800002222");
        RobotPart.Robot weather = robots.newRobot(dev, "天气助手", "查询天气", true, "天气");
        weather.app_logo = Backend.BASE + "/ad/img.png";
        RobotPart.Robot translate = robots.newRobot(dev, "翻译助手", "中英互译", true, "翻译");
        ImModel.Group mine = ImModel.newGroup(me, "周末骑行群");
        mine.robots.add(weather);
        shadowOf((Application) CommUtils.getContext()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        shadowOf((LocationManager) CommUtils.getContext().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeRobotV2Fragment v2 = new HomeRobotV2Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, v2).commitNow();
        waitFor(() -> host.findViewById(R.id.recyclerview_homerobotfrag) != null); // the pager adds the square
        RecyclerView rv = host.findViewById(R.id.recyclerview_homerobotfrag);
        waitFor(() -> rv.getAdapter().getItemCount() == 3); // two robots and the blank last row
        assertTrue(texts(row(rv, 0)).contains("天气助手"));

        // search, then follow: no group of mine has it, so a group is made here and the robot bound to it
        ((EditText) host.findViewById(R.id.et_homerobotfrag_search)).setText("翻译");
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0).findViewById(R.id.tv_itemhomerobot_use).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(MiGroupMessageAct.class.getName(), chat.getComponent().getClassName());
        ImModel.Group made = ImModel.get().groups.values().stream()
                .filter(g -> g.no.equals(chat.getStringExtra("groupno"))).findFirst().get();
        assertEquals("翻译助手群", made.name);
        assertEquals(120.15, made.lng, 1e-6);
        assertTrue(made.robots.contains(translate));

        // a robot that one of my groups has already: the chooser opens that group
        ((EditText) host.findViewById(R.id.et_homerobotfrag_search)).setText("");
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        row(rv, 0).findViewById(R.id.tv_itemhomerobot_use).performClick();
        Fragment square = v2.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeRobotFragment).findFirst().get();
        waitFor(() -> square.getChildFragmentManager().findFragmentByTag(" ") != null);
        DialogFragment chooser = (DialogFragment) square.getChildFragmentManager().findFragmentByTag(" ");
        ListView groups = chooser.getView().findViewById(R.id.lv_robotbindedgc_frag);
        assertEquals(1, groups.getAdapter().getCount());
        groups.getAdapter().getView(0, null, groups).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MiGroupMessageAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(mine.no, opened.getStringExtra("groupno"));

        // share: the WeChat card meets the stand-in, which is not installed
        row(rv, 0).findViewById(R.id.iv_itemhomerobot_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharerobot_weixin) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharerobot_weixin).performClick();
        waitFor(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // the square's activity form lists the same robots; its chooser, recreated (rotation), still opens the group
        ActivityController<HomeRobotActivity> c = Robolectric.buildActivity(HomeRobotActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerview_homerobotfrag);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(list, 1)).contains("翻译助手"));
        row(list, 0).findViewById(R.id.tv_itemhomerobot_use).performClick();
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag(" ") != null);
        c.recreate();
        DialogFragment again = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag(" ");
        ListView bound = again.getView().findViewById(R.id.lv_robotbindedgc_frag);
        assertEquals(1, bound.getAdapter().getCount());
        bound.getAdapter().getView(0, null, bound).performClick();
        assertEquals(mine.no, shadowOf(c.get()).getNextStartedActivity().getStringExtra("groupno"));
    }

    /** The square's search lists the match when another robot has no description. */
    @Test
    public void searchWithARobotWithoutDescription() throws Exception {
        Backend.start();
        Backend.reset();
        ImTestSupport.signInApp("13800001111");
        RobotPart robots = Backend.part(RobotPart.class);
        robots.newRobot(Backend.user("13800002222"), "天气助手", null, true, "天气");
        robots.newRobot(Backend.user("13800002222"), "翻译助手", "中英互译", true, "翻译");
        HomeRobotActivity act = Robolectric.buildActivity(HomeRobotActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerview_homerobotfrag);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) act.findViewById(R.id.et_homerobotfrag_search)).setText("翻译");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list, 0)).contains("翻译助手"));
    }

    /** Signed in, the two-tab square in a plain host, shown with its list. */
    private static HomeRobotV2Fragment shownSquare() throws Exception {
        Backend.start();
        Backend.reset();
        ImTestSupport.signInApp("13800001111");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeRobotV2Fragment v2 = new HomeRobotV2Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, v2).commitNow();
        waitFor(() -> v2.getView().findViewById(R.id.recyclerview_homerobotfrag) != null);
        return v2;
    }

    /** Switched away and back in its host, the square page shows its list again. */
    @Test
    public void squareShowsAgainAfterSwitchingBack() throws Exception {
        HomeRobotV2Fragment v2 = shownSquare();
        FragmentActivity host = v2.requireActivity();
        host.getSupportFragmentManager().beginTransaction().detach(v2).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(v2).commitNow();
        waitFor(() -> v2.getView().findViewById(R.id.recyclerview_homerobotfrag) != null);
    }

    /** Tapping the robot tab, which has no page of its own, leaves the styling on the tab of the square shown. */
    @Test
    public void tabStylingFollowsTheShownPage() throws Exception {
        HomeRobotV2Fragment v2 = shownSquare();
        v2.getView().findViewById(R.id.tv_homerobotv2frag_robot).performClick();
        assertTrue(v2.getView().findViewById(R.id.tv_homerobotv2frag_tools).isSelected());
        assertFalse(v2.getView().findViewById(R.id.tv_homerobotv2frag_robot).isSelected());
        assertTrue(v2.getView().findViewById(R.id.recyclerview_homerobotfrag).isShown());
    }
}
