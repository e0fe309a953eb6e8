/*
 * Tests the robot services screens: signed deduction services, a service's detail with its orders
 * and its cancellation, and the user's service orders with their detail. It also checks paging on
 * the order lists when a later page fails or lies past the end. Navigation goes through next,
 * which clicks, checks which activity was started and builds it. pull drags the refresh layout and
 * waits for the latest dialog to close. Data comes from RobotPart factory calls and includes a
 * trade of another user that must stay out of the signed-in user's lists.
 */
package com.ixrenia.official.kehuibao.robot;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;

import backend.Backend;
import backend.RobotPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A robot's signed deduction services (list, detail, its orders, cancel) and service orders (list, detail). */
@RunWith(RobolectricTestRunner.class)
public class RobotServiceTest {

    /**
     * Lets the click lambdas throw checked exceptions, which Runnable would not allow.
     */
    interface Click { void run() throws Exception; }

    /**
     * getNextStartedActivity takes the oldest started intent off the shadow's queue, so each call
     * sees the activity this click started; with none started the intent is null and getComponent
     * throws. The target is then built and set up from that exact intent.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls, Click click) throws Exception {
        click.run();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Drags the refresh layout by dy (down > 0 refreshes, up < 0 loads more); waits for any request it starts. */
    public static void pull(View layout, int dy) throws Exception {
        // Down at y 500 and up at 500 + dy, both with the same timestamp and no move events
        // between them; for dy −400 the touch ends at y 100, a pull up.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
        // The latest dialog is taken as the loading dialog of the request the pull started, and
        // the wait ends once it is no longer showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void signedServicesAndOrders() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        RobotPart robots = Backend.part(RobotPart.class);
        RobotPart.Robot weather = robots.newRobot(Backend.user("13800002222"), "天气助手", "查询天气", true);
        RobotPart.Sign sign = robots.newSign(weather, me, "天气会员自动续费");
        // The monthly trade is tied to the sign and the single query is not, so the sign's order
        // list should show one trade and the user's order list two.
        robots.newTrade(weather, me, "月度会员", 1500, sign);
        robots.newTrade(weather, me, "单次查询", 100, null);
        // This trade belongs to a third user and must appear in neither list.
        robots.newTrade(weather, Backend.user("13800003333"), "别人的订单", 100, null);

        RobotServiceManageActivity manage = Robolectric.buildActivity(RobotServiceManageActivity.class).setup().get();
        RobotChargingServiceActivity services = next(manage, RobotChargingServiceActivity.class,
                () -> manage.findViewById(R.id.ll_robotservicemanage_charging).performClick());
        RecyclerView srv = services.findViewById(R.id.recyclerview_robotchargingservice);
        // The list shows one service, for the one sign of the signed-in user.
        waitFor(() -> srv.getAdapter() != null && srv.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(srv, 0)).contains("天气会员自动续费"));
        RobotChargingservicedetailActivity detail = next(services, RobotChargingservicedetailActivity.class,
                () -> row(srv, 0).findViewById(R.id.ll_itemrobotchargingservice_container).performClick());
        RobotServiceMainActivity signOrders = next(detail, RobotServiceMainActivity.class,
                () -> detail.findViewById(R.id.ll_robotchargingservicedetail_chargingrecord).performClick());
        RecyclerView orv = signOrders.findViewById(R.id.recyclerview_robotserviceorder);
        // Opened from the sign's detail, the order screen lists only the trade tied to that sign.
        waitFor(() -> orv.getAdapter() != null && orv.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(orv, 0)).contains("月度会员"));

        // The not-bind control plus confirm cancels the sign: its status turns to "1" and the
        // detail screen closes.
        detail.findViewById(R.id.rl_robotchargingservicedetail_notbind).performClick();
        RobotBindTest.confirm();
        waitFor(() -> "1".equals(sign.sign_status));
        waitFor(detail::isFinishing);

        // The manage screen is still alive, so it starts the order list next.
        RobotServiceOrderActivity orders = next(manage, RobotServiceOrderActivity.class,
                () -> manage.findViewById(R.id.ll_robotservicemanage_order).performClick());
        RecyclerView rv = orders.findViewById(R.id.recyclerview_robotserviceorder);
        // Two rows: both of the user's trades, with the other user's left out.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(rv, 0)).contains("单次查询"));
        RobotServiceOrderDetailActivity order = next(orders, RobotServiceOrderDetailActivity.class,
                () -> row(rv, 0).findViewById(R.id.ll_itemrobotserviceorder_container).performClick());
        // The trade amount 100 is shown as 1.00, so amounts are held in hundredths and displayed
        // with two decimals.
        assertTrue(texts(order.findViewById(android.R.id.content)).contains("1.00"));
        assertTrue(texts(order.findViewById(android.R.id.content)).contains("待付款"));
    }

    /** A later page that failed to load comes with the next pull-up; pulling past the last page keeps the orders. */
    @Test
    public void failedAndEmptyLaterPagesKeepTheOrders() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        RobotPart robots = Backend.part(RobotPart.class);
        RobotPart.Robot weather = robots.newRobot(Backend.user("13800002222"), "天气助手", "查询天气", true);
        // Eleven trades make a first page of ten and a second page of one, as pagesKept expects.
        for (int i = 0; i < 11; i++) robots.newTrade(weather, me, "单次查询", 100, null);
        Activity orders = Robolectric.buildActivity(RobotServiceOrderActivity.class).setup().get();
        pagesKept(orders.findViewById(android.R.id.content), robots);
        // The sign's bill screen gets the robot's app_id as merchant_no and an empty sign token;
        // its list sits under R.id.fragment with the same view ids, so the same checks apply.
        Activity bills = Robolectric.buildActivity(RobotServiceMainActivity.class, new Intent(CommUtils.getContext(),
                RobotServiceMainActivity.class).putExtra("merchant_no", weather.app_id).putExtra("sign_token", "")).setup().get();
        pagesKept(bills.findViewById(R.id.fragment), robots);
    }

    /**
     * Runs the same paging checks on either screen, finding the views by their shared ids under
     * the given root.
     */
    private static void pagesKept(View screen, RobotPart robots) throws Exception {
        RecyclerView rv = screen.findViewById(R.id.recyclerview_robotserviceorder);
        View pull = screen.findViewById(R.id.smartrefresh_robotserviceorder);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Both screens' order endpoint answers 503 with an empty body until robots.register puts
        // the part's handlers back.
        Backend.register("/goods/mimc/robot/merTrade/v1", c -> {
            c.status = 503;
            return "";
        });
        // The failed pull-up shows the network error toast.
        pull(pull, -400);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        robots.register();
        // Reaching 11 after the retry shows that the failed page was asked for again, not skipped.
        pull(pull, -400);
        assertEquals(11, rv.getAdapter().getItemCount());
        // A pull past the last page must keep the eleven rows, with the list shown and the no-data
        // view hidden.
        pull(pull, -400);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_nodata_robotserviceorder).getVisibility());
    }
}
