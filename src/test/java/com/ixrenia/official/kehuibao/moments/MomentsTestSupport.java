package com.ixrenia.official.kehuibao.moments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.TestSteps;

import backend.Backend;

import java.util.function.BooleanSupplier;

/** Shared steps of the moments tests (not a test): sign in through the backend stand-in, post, wait. */
public final class MomentsTestSupport {
    private MomentsTestSupport() {}

    /** Signs in as LoginActivity does and stores what it stores; returns the backend's user. */
    public static Backend.User signIn(String phone) {
        return TestSteps.signIn(phone);
    }

    /** Another user posts a moment through the backend's own path; returns the answer's code. */
    public static String postAs(String phone, String path, String... kv) {
        return TestSteps.post(path, TestSteps.login(phone).getGoodsUserToken(), TestSteps.params(kv)).getString("resultCode");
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

    public static void idleUntil(BooleanSupplier condition) {
        TestSteps.idleUntil(condition);
    }
}
