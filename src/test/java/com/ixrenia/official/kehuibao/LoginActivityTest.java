/*
 * Runs LoginActivity against the local Backend started in setUp. One test signs in with the SMS
 * code the Backend recorded, then checks the stored preferences, the created account and that the
 * issued token passes a token-checked path; the other checks that missing or wrong input is
 * refused and nothing is stored. Network callbacks are posted to the main looper, so waitFor
 * alternates idling it with short sleeps until a condition holds. post sends a raw request to a
 * path and reduces the answer to its resultCode. LogoutUtilsTest reuses waitFor.
 */
package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.AccountPart;
import backend.Backend;

import java.io.IOException;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Used both to fill the form and to look up the issued code and the created user in the
     * Backend.
     */
    private static final String PHONE = "13800001111";

    @Before
    public void setUp() {
        // The Backend is reset before every test; refusesMissingOrWrongInput relies on no user
        // existing for PHONE afterwards.
        Backend.start();
        Backend.reset();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 s, idling the main looper each round so
     * posted callbacks and toasts run; the final assert fails the test if the condition never
     * held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Sends an empty form to the path with the token in the header and returns the response's
     * resultCode, or "network" on failure; the one-element array lets the anonymous callback hand
     * the value out.
     */
    private static String post(String path, String token) throws InterruptedException {
        String[] out = new String[1];
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(path), token, new HashMap<String, String>(), new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                out[0] = JSON.parseObject(result, ResultBean.class).getResultCode();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                out[0] = "network";
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /**
     * Code asked for the phone, signed in with it (the account is created with the group invite's
     * sharer), the preferences stored and the screen closed with RESULT_OK; the issued token opens
     * a token path that refuses an unknown token with "1313".
     */
    @Test
    public void signsInWithSmsCode() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class,
                new Intent(CommUtils.getContext(), LoginActivity.class).putExtra("sp", "INVITER")).setup().get();
        type(a, R.id.et_login_phone, PHONE);
        a.findViewById(R.id.tv_login_getcode).performClick();
        // Requesting the code is asynchronous; waiting for the success toast ensures the Backend
        // has issued a code for PHONE.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Backend.lastCode returns the code just issued, so the form gets exactly what the server
        // will accept.
        type(a, R.id.et_login_code, Backend.lastCode(PHONE));
        a.findViewById(R.id.btn_login).performClick();
        // Sign-in ends with finish(), so a finishing activity signals that the response was
        // handled.
        waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String token = CommUtils.getPreference("token");
        Backend.User user = Backend.userByToken(token);
        assertEquals(PHONE, user.phone);
        assertEquals(PHONE, CommUtils.getPreference("username"));
        assertEquals(AccountPart.conNum(user), CommUtils.getPreference("connumber"));
        assertFalse(CommUtils.getPreference("userkey").isEmpty());
        // The "sp" extra given at launch reaches the Backend as the inviter recorded for the new
        // account.
        assertEquals("INVITER", Backend.part(AccountPart.class).invitedBy.get(PHONE));

        // Same path and same empty form for both calls; only the token differs, so the two codes
        // isolate the token check.
        assertEquals("0000", post("/goods/user/v2/share_param", token));
        assertEquals("1313", post("/goods/user/v2/share_param", "unknown-token"));
    }

    /** An empty phone number, an empty code or a wrong code is refused with a message and nothing is stored. */
    @Test
    public void refusesMissingOrWrongInput() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No phone is typed yet; both buttons check the phone first and toast at once, so no wait
        // is needed.
        a.findViewById(R.id.tv_login_getcode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_login_phone, PHONE);
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_login_getcode).performClick();
        waitFor(() -> Backend.lastCode(PHONE) != null);
        String code = Backend.lastCode(PHONE);
        // Picks a code certain to differ from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        type(a, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // After the wrong code the screen stays open, every credential preference is still empty
        // and the Backend created no user.
        assertFalse(a.isFinishing());
        for (String key : new String[]{"token", "userkey", "username", "connumber"}) {
            assertEquals("", CommUtils.getPreference(key));
        }
        assertEquals(null, Backend.findUser(PHONE));
    }
}
