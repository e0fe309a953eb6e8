package com.ixrenia.official.kehuibao.moments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    /** Signs in with an SMS code as LoginActivity does and stores what it stores; returns the backend's user. */
    public static Backend.User signIn(String phone) {
        Map<String, String> p = new HashMap<>();
        p.put("goods_user_name", phone);
        p.put("send_type", "login");
        post("/goods/code/v2/send_check_code", null, p);
        p.put("sms_code", Backend.lastCode(phone));
        LoginBean login = JSON.parseObject(post("/goods/user/v2/user_register_login", null, p).getString("resultInfo"), LoginBean.class);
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

    public static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
