/*
 * Helpers shared by the account tests. signIn resets the backend, issues a token and stores it
 * where the screens read it. post calls an endpoint through the app's own NetRequest and blocks in
 * waitFor until its callback has filled the result. waitFor polls a condition while idling the
 * main looper, so posted work and callbacks can run between checks. type and text write and read
 * views by id.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.ProfilePart;
import okhttp3.Request;

/** Steps the account profile tests share: a signed-in user, waiting for the backend stand-in, reading screens. */
final class Steps {
    private Steps() {}

    /** A fresh backend and a user signed in by the stand-in's token, stored as LoginActivity stores it. */
    static Backend.User signIn(String phone) {
        // Every test calls this first, so each one begins from a reset backend.
        Backend.start();
        Backend.reset();
        String token = Backend.issueToken(phone);
        CommUtils.savePreference("token", token);
        CommUtils.savePreference("username", phone);
        // Returns the backend's User for the token, whose fields the tests compare with later.
        return Backend.userByToken(token);
    }

    static ProfilePart part() {
        return Backend.part(ProfilePart.class);
    }

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 20 ms, which gives roughly
     * 10 s at most. On timeout the final assertTrue fails the test.
     */
    static void waitFor(BooleanSupplier done) {
        try {
            for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            // An interrupt during the sleep becomes a test failure.
            throw new AssertionError(e);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Posts a path with no token, as the sign-up screens do; returns the answer. */
    static ResultBean post(String path, String... kv) {
        Map<String, String> params = new HashMap<>();
        // kv alternates keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        // A one-element array lets the anonymous callback hand back its result.
        ResultBean[] out = new ResultBean[1];
        NetRequest.postFormRequest(UrlContainer.getRequestUrl(path), params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                out[0] = JSON.parseObject(result, ResultBean.class);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure throws from the callback and leaves out[0] null, so the wait
                // below runs out and fails.
                throw new AssertionError(e);
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /**
     * Casts the view, so the id must name an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Casts the view, so the id must name a TextView or one of its subclasses.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
