package com.ixrenia.official.kehuibao.moments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.LoginBean;
import com.ixrenia.official.kehuibao.TestSteps;

import backend.Backend;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the moments tests (not a test): sign in through the backend stand-in, post, wait. The common steps
 * are TestSteps'; the ones named here stay for the tests that still call them by this name.
 */
public final class MomentsTestSupport {
    private MomentsTestSupport() {}

    /** Signs in with an SMS code through the backend's sign-in paths; the answer LoginActivity reads. */
    public static LoginBean login(String phone) {
        return TestSteps.login(phone);
    }

    public static JSONObject post(String path, String token, Map<String, String> params) {
        return TestSteps.post(path, token, params);
    }

    public static Map<String, String> params(String... kv) {
        return TestSteps.params(kv);
    }

    /** Signs in as LoginActivity does and stores what it stores; returns the backend's user. */
    public static Backend.User signIn(String phone) {
        return TestSteps.signIn(phone);
    }

    /** Another user posts a moment through the backend's own path; returns the answer's code. */
    public static String postAs(String phone, String path, String... kv) {
        return post(path, login(phone).getGoodsUserToken(), params(kv)).getString("resultCode");
    }

    /** The laid-out row of a list whose text view {@code textId} shows {@code text}, or null. */
    public static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) return row;
        }
        return null;
    }

    public static void idleUntil(BooleanSupplier condition) {
        TestSteps.idleUntil(condition);
    }
}
