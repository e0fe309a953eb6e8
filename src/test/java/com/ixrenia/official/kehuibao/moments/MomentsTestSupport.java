package com.ixrenia.official.kehuibao.moments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.LoginBean;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.Backend;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the moments tests (not a test): sign in through the backend stand-in, post, wait. */
public final class MomentsTestSupport {
    private MomentsTestSupport() {}

    /** Signs in with an SMS code through the backend's sign-in paths; the answer LoginActivity reads. */
    public static LoginBean login(String phone) {
        Map<String, String> p = params("goods_user_name", phone, "send_type", "login");
        post("/goods/code/v2/send_check_code", null, p);
        p.put("sms_code", Backend.lastCode(phone));
        return JSON.parseObject(post("/goods/user/v2/user_register_login", null, p).getString("resultInfo"), LoginBean.class);
    }

    /** Signs in as LoginActivity does and stores what it stores; returns the backend's user. */
    public static Backend.User signIn(String phone) {
        LoginBean login = login(phone);
        CommUtils.savePreference("token", login.getGoodsUserToken());
        CommUtils.savePreference("userkey", login.getGoodsUserKey());
        CommUtils.savePreference("username", login.getGoodsUserName());
        CommUtils.savePreference("connumber", login.getConNum());
        return Backend.userByToken(login.getGoodsUserToken());
    }

    /** A blocking form POST with the stored token; the answer's envelope. */
    public static JSONObject post(String path, String token, Map<String, String> params) {
        return JSON.parseObject(NetRequest.postFormRequestwithHeadtongbu(UrlContainer.getRequestUrl(path), token, params));
    }

    /** Another user posts a moment through the backend's own path; returns the answer's code. */
    public static String postAs(String phone, String path, String... kv) {
        return post(path, login(phone).getGoodsUserToken(), params(kv)).getString("resultCode");
    }

    /** The laid-out row of a moments list whose content text is {@code content}, or null. */
    public static View row(RecyclerView list, int textId, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(textId);
            if (t != null && content.equals(t.getText().toString())) return row;
        }
        return null;
    }

    public static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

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
}
