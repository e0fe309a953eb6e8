/*
 * Covers the group list screens: my own and joined groups, search by name with paging, groups near
 * a location fix, the read-only profile and the shop coupon picker. Each test seeds ImModel groups
 * directly, owned by another user unless stated, with coordinates set through at. It then waits
 * for the list and follows the intent a row tap starts. Row counts subtract header and footer
 * views from the adapter's count, since a ListView's adapter counts them.
 */
package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import backend.Backend;
import backend.CouponPart;
import backend.GroupPart;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupListsTest {
    private Backend.User me, other;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
        other = Backend.user("13800002222");
    }

    /**
     * Sets the coordinates in place and returns the same group so it can wrap ImModel.newGroup.
     */
    private static ImModel.Group at(ImModel.Group g, double lat, double lng) {
        g.lat = lat;
        g.lng = lng;
        return g;
    }

    /** Taps the list's foot while the path fails, then again once it answers; the list then holds {@code rows} rows. */
    public static void loadMoreAfterAFailure(ListView lv, String path, int rows) throws InterruptedException {
        // Headers and footers are counted once here so the final wait compares data rows only.
        int h = lv.getHeaderViewsCount() + lv.getFooterViewsCount();
        // The adapter's last item is taken as the load-more foot, and the tap goes to its first
        // child.
        View foot = ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        // The failing handler answers 503 with an empty body. Calling GroupPart's register
        // afterwards lets the path answer again, and the second tap then has to bring the missing
        // rows.
        Backend.register(path, c -> {
            c.status = 503;
            return "";
        });
        foot.performClick();
        // The first tap must fail visibly with the network toast before the handler is put back.
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        Backend.part(GroupPart.class).register();
        foot.performClick();
        waitFor(() -> lv.getAdapter().getCount() - h == rows);
    }

    /** My own and my joined groups in two lists; a group opens its chat, "+" starts creating one. */
    @Test
    public void myGroups() throws Exception {
        ImModel.Group mine = ImModel.newGroup(me, "我建的群");
        ImModel.newGroup(other, "我加的群", me);
        ImModel.newGroup(other, "别人的群");
        MygroupActivity act = Robolectric.buildActivity(MygroupActivity.class).setup().get();
        ListView own = act.findViewById(R.id.lv_mygroup_mygroup), joined = act.findViewById(R.id.lv_mygroup_myjoingroup);
        waitFor(() -> own.getAdapter().getCount() == 1 && joined.getAdapter().getCount() == 1);
        assertTrue(texts(row(joined, 0)).contains("我加的群"));
        View first = row(own, 0);
        assertTrue(texts(first).contains("我建的群"));
        first.performClick();
        Intent chat = next(act);
        assertEquals(MiGroupMessageAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(mine.no, chat.getStringExtra("groupno"));
        act.findViewById(R.id.iv_creategroup_plus).performClick();
        Intent create = next(act);
        assertEquals(CreateGroupActivity.class.getName(), create.getComponent().getClassName());
        // "+" starts creation with an empty type, which makes CreateGroupActivity send on to the
        // type chooser.
        assertEquals("", create.getStringExtra("type"));
    }

    /** Groups found by name, nearest first; one I am not in opens the join screen, mine opens its chat. */
    @Test
    public void searchesGroupsByName() throws Exception {
        // Both groups named 登山队 match the search text and 钓鱼群 does not. Searching from 39.9, 116.4
        // puts the Beijing group, at 39.91, 116.40, ahead of the Shanghai one.
        ImModel.Group far = at(ImModel.newGroup(other, "登山队·上海"), 31.23, 121.47);
        ImModel.Group near = at(ImModel.newGroup(other, "登山队·北京", me), 39.91, 116.40);
        at(ImModel.newGroup(other, "钓鱼群"), 39.91, 116.40);
        GroupSearchStep2Activity act = Robolectric.buildActivity(GroupSearchStep2Activity.class, new Intent(CommUtils.getContext(),
                GroupSearchStep2Activity.class).putExtra("searchcontent", "登山队").putExtra("latitude", "39.9").putExtra("longtitude", "116.4")).setup().get();
        ListView lv = act.findViewById(R.id.lv_searchgrouplistview);
        int h = lv.getHeaderViewsCount();
        waitFor(() -> lv.getAdapter().getCount() - h - lv.getFooterViewsCount() == 2);
        assertTrue(texts(row(lv, h)).contains(near.name));
        row(lv, h).performClick();
        assertEquals(MiGroupMessageAct.class.getName(), next(act).getComponent().getClassName());
        row(lv, h + 1).performClick();
        Intent join = next(act);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(far.id, join.getStringExtra("groupid"));
    }

    /** A further page that fails to load comes with the next tap on the list's foot. */
    @Test
    public void searchLoadsAPageThatFailedOnce() throws Exception {
        // Worked numbers: eleven matches fill a first page of 10, and the eleventh only arrives
        // through the foot, after the failed try.
        for (int i = 0; i < 11; i++) ImModel.newGroup(other, "登山队" + i);
        GroupSearchStep2Activity act = Robolectric.buildActivity(GroupSearchStep2Activity.class, new Intent(CommUtils.getContext(),
                GroupSearchStep2Activity.class).putExtra("searchcontent", "登山队").putExtra("latitude", "39.9").putExtra("longtitude", "116.4")).setup().get();
        ListView lv = act.findViewById(R.id.lv_searchgrouplistview);
        int h = lv.getHeaderViewsCount();
        waitFor(() -> lv.getAdapter().getCount() - h - lv.getFooterViewsCount() == 10);
        loadMoreAfterAFailure(lv, "/goods/mimc/v1/queryGroups", 11);
    }

    /** With location allowed, groups near the fix that let people nearby find them. */
    @Test
    public void nearbyGroups() throws Exception {
        // Coarse location is granted and a last known network fix is placed at 30.25, 120.15, so
        // the screen has a fix to search from.
        shadowOf((Application) CommUtils.getContext()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        shadowOf((LocationManager) CommUtils.getContext().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Of three groups, only the one at 30.26, 120.15, about a kilometre north of the fix, is
        // listed. The Beijing one is too far, and the third sits at the same spot but has
        // nearby_limit "2".
        ImModel.Group near = at(ImModel.newGroup(other, "隔壁的群"), 30.26, 120.15);
        at(ImModel.newGroup(other, "远方的群"), 39.9, 116.4);
        at(ImModel.newGroup(other, "不让搜的群"), 30.26, 120.15).nearby_limit = "2";
        FujindequnActivity act = Robolectric.buildActivity(FujindequnActivity.class).setup().get();
        ListView lv = act.findViewById(R.id.lv_grouplist);
        int h = lv.getHeaderViewsCount();
        waitFor(() -> lv.getAdapter().getCount() - h - lv.getFooterViewsCount() == 1);
        View r = row(lv, h);
        assertTrue(texts(r).contains("隔壁的群"));
        r.performClick();
        Intent join = next(act);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(near.id, join.getStringExtra("groupid"));
    }

    /** The read-only profile shows the group's fields. */
    @Test
    public void readOnlyProfile() throws Exception {
        ImModel.Group g = ImModel.newGroup(other, "摄影群", me);
        // Fields are set directly on the model object before the screen opens, so the profile
        // loads them.
        g.type = "兴趣";
        g.label = "摄影,风光";
        g.address = "西湖";
        ChakanGroupDetailActivity act = Robolectric.buildActivity(ChakanGroupDetailActivity.class,
                new Intent(CommUtils.getContext(), ChakanGroupDetailActivity.class).putExtra("groupid", g.id)).setup().get();
        waitFor(() -> texts(act.findViewById(R.id.tv_chakangroupdetail_name)).contains("摄影群"));
        assertTrue(texts(act.findViewById(R.id.tv_chakangroupdetail_type)).contains("兴趣"));
        assertTrue(texts(act.findViewById(R.id.tv_chakangroupdetail_label)).contains("摄影,风光"));
        assertTrue(texts(act.findViewById(R.id.tv_chakangroupdetail_address)).contains("西湖"));
    }

    /** My shop's coupons to choose from; the chosen one goes back to the caller. Without a shop: open one. */
    @Test
    public void choosesAShopCouponToSend() throws Exception {
        // With no shop mapped to me, the screen shows its open-a-shop prompt instead of a list.
        SendGroupQuanActivity none = Robolectric.buildActivity(SendGroupQuanActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.rl_sendgroupquan_opendianpu).getVisibility() == View.VISIBLE);

        // Maps me to the backend's first shop, so the list should then hold exactly that shop's
        // coupons.
        CouponPart.Shop shop = Backend.part(CouponPart.class).shops.get(0);
        Backend.part(GroupPart.class).shopOf.put(me, shop);
        SendGroupQuanActivity act = Robolectric.buildActivity(SendGroupQuanActivity.class).setup().get();
        ListView lv = act.findViewById(R.id.lv_sendgroupquan);
        waitFor(() -> lv.getAdapter().getCount() == shop.coupons.size());
        assertEquals(View.VISIBLE, lv.getVisibility());
        // Row 1 is the second coupon, as the count check above leaves no room for header rows.
        View r = row(lv, 1);
        assertTrue(texts(r).contains(shop.coupons.get(1).getString("coupon_title")));
        // Choosing a row asks for confirmation; confirming ends the screen with RESULT_OK and the
        // chosen coupon's coupon_no under "quannumber".
        r.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(shop.coupons.get(1).getString("coupon_no"), shadowOf(act).getResultIntent().getStringExtra("quannumber"));
    }
}
