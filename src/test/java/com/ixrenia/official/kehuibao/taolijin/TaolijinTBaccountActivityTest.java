/*
 * Binds a Taobao alliance account on TaolijinTBaccountActivity. setUp opens account G1001 with
 * nothing bound. The test checks the placeholders, then that a partial form is refused without
 * writing account.tb. It ends by checking that a full save updates both the screen and the stored
 * map.
 */
package com.ixrenia.official.kehuibao.taolijin;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.ok;
import static com.ixrenia.official.kehuibao.TestSteps.params;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.TaolijinPart;

@RunWith(RobolectricTestRunner.class)
public class TaolijinTBaccountActivityTest {
    /**
     * Live Account record; its tb map stays null until a save succeeds.
     */
    private TaolijinPart.Account account;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        TestSteps.signIn("13800001502");
        String tljNo = JSON.parseObject(ok(post("/goods/mimc/tlj/v1/queryTLJAccount", params("account", "G1001", "type", "1"))))
                .getString("tlj_no");
        account = Backend.part(TaolijinPart.class).accounts.get(tljNo);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Nothing bound shows "默认"; editing asks for every field, saving binds and shows the account. */
    @Test
    public void bindsTheTaobaoAllianceAccount() {
        Activity a = Robolectric.buildActivity(TaolijinTBaccountActivity.class,
                new Intent().putExtra("tlj_no", account.tljNo).putExtra("id", account.id + "")).setup().get();
        // With nothing bound, both the appKey and adzoneId show the "默认" placeholder once the
        // account loads.
        idleUntil(() -> "默认".equals(text(a, R.id.tv_taolijintbaccount_appkey)));
        assertEquals("默认", text(a, R.id.tv_taolijintbaccount_adzoneid));

        a.findViewById(R.id.tv_taolijintbaccount_edit).performClick();
        // The edit tap reveals the edit panel holding the three input fields.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_taolijintbaccount_edit).getVisibility());
        ((EditText) a.findViewById(R.id.et_taolijintbaccount_appkey)).setText("34567890");
        a.findViewById(R.id.rl_taolijintbaccount_sureedit).performClick();
        // Only the appKey is filled, so the save is refused at the missing appsecret.
        assertEquals("请输入appsecret", ShadowToast.getTextOfLatestToast());
        // The refused save sent nothing, so no Taobao info is stored.
        assertNull(account.tb);

        ((EditText) a.findViewById(R.id.et_taolijintbaccount_appsecret)).setText("s3cr3t");
        ((EditText) a.findViewById(R.id.et_taolijintbaccount_adzoneid)).setText("110220330");
        a.findViewById(R.id.rl_taolijintbaccount_sureedit).performClick();
        // The saved appKey appears once the save request answers.
        idleUntil(() -> "34567890".equals(text(a, R.id.tv_taolijintbaccount_appkey)));

        // After saving, the info panel shows and the edit panel hides.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_taolijintbaccount_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_taolijintbaccount_edit).getVisibility());
        assertEquals("110220330", text(a, R.id.tv_taolijintbaccount_adzoneid));
        // The stored map is keyed by the request's parameter names.
        Map<String, Object> tb = account.tb;
        assertEquals("s3cr3t", tb.get("tb_appSecret"));
        assertEquals("110220330", tb.get("tb_adzoneId"));
    }
}
