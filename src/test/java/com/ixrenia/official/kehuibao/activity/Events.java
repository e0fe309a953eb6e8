package com.ixrenia.official.kehuibao.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.Backend;
import backend.EventPart;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;

/** Test support of the events tests: posting to the backend stand-in as the app's screens do, publishing an activity and signing up for it. */
public final class Events {
    private Events() {}

    /** Pulls a list's refresh layout up, as a finger does at the list's end, and waits for the page it asks for. */
    public static void pullUp(View refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        TestSteps.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Pulls a list (laid out at its end) up three times while its path is refused (HTTP 503, then an error code, then
     * 503 again), then lets the path answer again; answers the pageNo that each pull asked for.
     */
    public static List<String> refusedPullsAsk(RecyclerView list, View refresh, String path) {
        List<String> asked = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 3; i++) {
            boolean code = i == 1;
            Backend.register(path, c -> {
                asked.add(c.param("pageNo"));
                c.status = code ? 200 : 503;
                return code ? Backend.fail("1001", "系统繁忙") : "";
            });
            TestSteps.laidOut(list);
            pullUp(refresh);
        }
        Backend.part(EventPart.class).register();
        return asked;
    }

    /** Posts a form with the stored token as NetRequest does and answers the envelope. */
    public static JSONObject post(String path, Map<String, String> params) throws InterruptedException {
        String[] out = new String[1];
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(path), CommUtils.getPreference("token"), params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        out[0] = result;
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        out[0] = "{\"resultCode\":\"network\",\"resultMsg\":\"" + e + "\"}";
                    }
                });
        TestSteps.idleUntil(() -> out[0] != null);
        return JSON.parseObject(out[0]);
    }

    public static String time(long fromNowMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + fromNowMs));
    }

    /** The sign-up form PublishActActivity posts: 姓名 and 手机 required, then a required 单位 text. */
    public static final String FORM = "[{\"title\":\"姓名\",\"type\":1,\"required\":2,\"params\":\"\"},"
            + "{\"title\":\"手机\",\"type\":1,\"required\":2,\"params\":\"\"},"
            + "{\"title\":\"单位\",\"type\":2,\"required\":2,\"params\":\"\"}]";

    /**
     * Publishes an offline activity (tomorrow, refundable, shown to all) as PublishActActivity posts it, with one
     * ticket type per (title, price in fen, examine_verify) triple; answers its activity_id.
     */
    public static String publish(String theme, Object... tickets) throws InterruptedException {
        StringBuilder ts = new StringBuilder("[");
        for (int i = 0; i < tickets.length; i += 3) {
            if (i > 0) ts.append(',');
            ts.append(String.format("{\"ticket_title\":\"%s\",\"ticket_price\":\"%s\",\"ticket_quantity\":\"10\","
                    + "\"examine_verify\":\"%s\",\"sale_min\":\"1\",\"sale_max\":\"5\",\"sale_type\":\"1\",\"ticket_explain\":\"\"}",
                    tickets[i], tickets[i + 1], tickets[i + 2]));
        }
        JSONObject r = post("/api/activity/info/add", TestSteps.params("activity_theme", theme, "start_time", time(86400000L),
                "end_time", time(2 * 86400000L), "activity_type", "1", "activity_address", "北京市海淀区中关村大街1号",
                "activity_latitude", "39.98", "activity_longitude", "116.31", "sign_all", "1", "sign_info", FORM,
                "service_phone", "01088886666", "activity_tickets", ts.append(']').toString(), "refund_setting", "1",
                "refund_explain", "", "activity_img", "", "show", "1"));
        assertEquals(r.getString("resultMsg"), "0000", r.getString("resultCode"));
        JSONObject list = JSON.parseObject(post("/api/activity/info/list", TestSteps.params("pageNo", "1", "pageSize", "1")).getString("resultInfo"));
        return list.getJSONArray("list").getJSONObject(0).getString("activity_id");
    }

    /** The ticket_no of the activity's ticket type with this title. */
    public static String ticketNo(String activityId, String title) throws InterruptedException {
        JSONObject detail = JSON.parseObject(post("/api/micro/activity/detail", TestSteps.params("activity_id", activityId)).getString("resultInfo"));
        for (Object t : detail.getJSONArray("tickets"))
            if (title.equals(((JSONObject) t).getString("ticket_title"))) return ((JSONObject) t).getString("ticket_no");
        throw new AssertionError("no ticket type " + title);
    }

    /**
     * Signs the signed-in user up for {@code count} tickets as SignupInfoActivity posts it, with the user's own phone
     * proved through phone/check; answers the envelope (resultInfo = pay data of a paid sign-up).
     */
    public static JSONObject signUp(String activityId, String ticketTitle, int count, String name) throws InterruptedException {
        String phone = CommUtils.getPreference("username");
        String token = JSON.parseObject(post("/api/micro/activity/phone/check", TestSteps.params("activity_id", activityId, "spn", phone))
                .getString("resultInfo")).getString("token");
        String info = "[{\"姓名\":\"" + name + "\",\"手机\":\"" + token + "\",\"单位\":\"客汇宝\"}]";
        return post("/api/micro/activity/sign", TestSteps.params("activity_id", activityId, "ticket_no", ticketNo(activityId, ticketTitle),
                "buy_count", "" + count, "sign_info", info));
    }

    /** The payment provider's confirmation of a cashier order (WeChat is not installed here, so nothing else pays it). */
    public static void paid(String payData) {
        Backend.PayOrder o = Backend.payOrder(payData);
        o.paid = true;
        o.onPaid.run();
    }
}
