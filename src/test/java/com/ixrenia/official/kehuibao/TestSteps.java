package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.LoginBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.Request;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Steps that the tests of several packages share (not a test): signing in through the backend stand-in's AccountPart
 * and storing what LoginActivity stores, posting as the app does, waiting on the main looper, taking list rows.
 */
public final class TestSteps {
    private TestSteps() {}

    /** Signs in with an SMS code through the backend's sign-in paths; the answer LoginActivity reads. */
    public static LoginBean login(String phone) {
        Map<String, String> p = params("goods_user_name", phone, "send_type", "login");
        JSONObject sent = post("/goods/code/v2/send_check_code", null, p);
        assertEquals(sent.getString("resultMsg"), "0000", sent.getString("resultCode"));
        p.put("sms_code", Backend.lastCode(phone));
        return JSON.parseObject(post("/goods/user/v2/user_register_login", null, p).getString("resultInfo"), LoginBean.class);
    }

    /** Signs in as LoginActivity does and stores what it stores (token, key, name, member number); the backend's user. */
    public static Backend.User signIn(String phone) {
        LoginBean login = login(phone);
        CommUtils.savePreference("token", login.getGoodsUserToken());
        CommUtils.savePreference("userkey", login.getGoodsUserKey());
        CommUtils.savePreference("username", login.getGoodsUserName());
        CommUtils.savePreference("connumber", login.getConNum());
        return Backend.userByToken(login.getGoodsUserToken());
    }

    /** A blocking form POST with the token, as NetRequest makes it; the answer's envelope. */
    public static JSONObject post(String path, String token, Map<String, String> params) {
        return JSON.parseObject(NetRequest.postFormRequestwithHeadtongbu(UrlContainer.getRequestUrl(path), token, params));
    }

    /** Posts a form with the stored token as NetRequest.postFormRequestwithHead does (the screens' way); the answer. */
    public static ResultBean call(String path, Map<String, String> params) {
        ResultBean[] out = new ResultBean[1];
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(path), CommUtils.getPreference("token"), params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        out[0] = JSON.parseObject(result, ResultBean.class);
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        throw new AssertionError(e);
                    }
                });
        idleUntil(() -> out[0] != null);
        return out[0];
    }

    /** A params map from key, value, key, value... */
    public static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Mounts this test's external storage (where downloads go) and makes FileProvider, which keeps its roots for the
     * whole run, forget an earlier test's storage, so a downloaded file can be opened.
     */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Makes the picture picker's double-tap guard forget an earlier test's tap: it keeps the time of the last one for
     * the whole run, while each test's clock starts again, so this test's tap could be taken for a second one.
     */
    public static void forgetPickerTap() {
        try {
            Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays a list out tall enough to hold every row, as a frame would (the screen would scroll). */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Lays the list out and returns its row at the position. */
    public static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the list's row at the position. */
    public static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
