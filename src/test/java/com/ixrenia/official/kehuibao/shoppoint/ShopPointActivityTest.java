/*
 * Exercises group points. ShopPointActivity shows my points in a group and leads to a member
 * chooser, then to PointZhuanzhangActivity for a transfer, and also to ShoppointMingxiActivity for
 * the records. setUp builds a group owned by a third user with me and friend as members, gives me
 * 100 points and logs in to IM. Each test opens screens with the group number and follows the
 * started intents through next. Transfers change the group's points map, which the tests read
 * back.
 */
package com.ixrenia.official.kehuibao.shoppoint;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.group.ui.GroupListsTest;
import com.ixrenia.official.kehuibao.group.ui.GroupTestSupport;

import backend.AccountPart;
import backend.Backend;
import backend.ImModel;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopPointActivityTest {
    /**
     * Rebuilt for each test; at the start only me holds points.
     */
    private Backend.User me, friend;
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
        friend = Backend.user("13800002222");
        // The group has three members, its owner, me and friend, which is why the chooser lists
        // three rows.
        group = ImModel.newGroup(Backend.user("13800003333"), "积分群", me, friend);
        group.points.put(me, 100);
        GroupTestSupport.imLogin();
    }

    private ShopPointActivity open() {
        return Robolectric.buildActivity(ShopPointActivity.class,
                new Intent(CommUtils.getContext(), ShopPointActivity.class).putExtra("groupno", group.no)).setup().get();
    }

    /**
     * Enters the amount, taps transfer and confirms through the dialog's positive button; the
     * caller checks the result.
     */
    private static void transfer(PointZhuanzhangActivity act, String point) {
        ((EditText) act.findViewById(R.id.et_pointzhuanzhang_point)).setText(point);
        act.findViewById(R.id.btn_pointzhuanzhang).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Points go to a chosen member (more than I have is refused); my balance and records show it. */
    @Test
    public void transfersPointsAndShowsTheRecords() throws Exception {
        ShopPointActivity act = open();
        waitFor(() -> texts(act.findViewById(R.id.tv_shoppoint_point)).contains("100"));
        act.findViewById(R.id.ll_shoppoint_zhuanzhang).performClick();
        ChooseMemberPointzhuanzhangActivity choose = Robolectric.buildActivity(ChooseMemberPointzhuanzhangActivity.class, next(act)).setup().get();
        ListView lv = choose.findViewById(R.id.lv_choosememberspointzhuanzhang);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // Row 2 is taken to reach friend, and the next screen's name field confirms it.
        row(lv, 2).performClick();
        Intent to = next(choose);
        assertEquals(group.no, to.getStringExtra("groupno"));

        PointZhuanzhangActivity pay = Robolectric.buildActivity(PointZhuanzhangActivity.class, to).setup().get();
        assertTrue(texts(pay.findViewById(R.id.tv_pointzhuanzhang_name)).contains(friend.name));
        // 150 is more than my 100, so the transfer is refused and the screen stays open.
        transfer(pay, "150");
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // 30 goes through: 100 minus 30 leaves me 70, and friend, who had no points, gets 30.
        transfer(pay, "30");
        waitFor(pay::isFinishing);
        assertEquals(70, (int) group.points.get(me));
        assertEquals(30, (int) group.points.get(friend));

        // A new screen is opened so the balance is loaded afresh instead of kept from the first
        // one.
        ShopPointActivity again = open();
        waitFor(() -> texts(again.findViewById(R.id.tv_shoppoint_point)).contains("70"));
        again.findViewById(R.id.ll_shoppoint_mingxi).performClick();
        ShoppointMingxiActivity records = Robolectric.buildActivity(ShoppointMingxiActivity.class, next(again)).setup().get();
        ListView list = records.findViewById(R.id.lv_pointmingxi);
        // The list has header and footer views, so it only holds records once its count exceeds
        // theirs.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Only one transfer went through, so the first row after the headers is it, shown as -30
        // with friend's name.
        String shown = texts(row(list, list.getHeaderViewsCount()));
        assertTrue(shown, shown.contains("-30") && shown.contains(friend.name));
    }

    /** A page of records that failed to load comes with the next tap on the list's foot. */
    @Test
    public void recordsLoadAPageThatFailedOnce() throws Exception {
        // Eleven transfers of 1 point each are posted straight through the request layer with the
        // stored token, one more than the first page lists.
        for (int i = 0; i < 11; i++) {
            NetRequest.postFormRequestwithHeadtongbu(UrlContainer.getRequestUrl("/goods/mimc/point/v1/transPoint"), CommUtils.getPreference("token"),
                    Map.of("group_no", group.no, "toConNum", AccountPart.conNum(friend), "point", "1"));
        }
        ShoppointMingxiActivity act = Robolectric.buildActivity(ShoppointMingxiActivity.class,
                new Intent(CommUtils.getContext(), ShoppointMingxiActivity.class).putExtra("groupno", group.no)).setup().get();
        ListView lv = act.findViewById(R.id.lv_pointmingxi);
        int h = lv.getHeaderViewsCount() + lv.getFooterViewsCount();
        // The first page lists 10 records once the header and footer views are taken off the
        // count.
        waitFor(() -> lv.getAdapter().getCount() - h == 10);
        // Passes the records route and the full count of 11 for the page that follows the failed
        // load.
        GroupListsTest.loadMoreAfterAFailure(lv, "/goods/mimc/point/v1/queryPointTrade", 11);
    }

    /** Someone outside the group is sent away. */
    @Test
    public void outsiderIsSentAway() throws Exception {
        // With me dropped from the members before opening, the screen refuses and finishes.
        group.members.remove(me);
        ShopPointActivity act = open();
        waitFor(act::isFinishing);
        assertEquals("您不是该群成员", ShadowToast.getTextOfLatestToast());
    }
}
