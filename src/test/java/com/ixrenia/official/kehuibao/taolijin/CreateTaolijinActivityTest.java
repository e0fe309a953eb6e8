/*
 * Fills the campaign creation form one field at a time and checks each refusal toast and what the
 * Backend stores. setUp signs in and opens account G4001 through queryTLJAccount. It binds Taobao
 * app info through saveTBInfo, then recharges 10000 and pays it. After the screen finishes, the
 * test reads the live Account record directly.
 */
package com.ixrenia.official.kehuibao.taolijin;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.ok;
import static com.ixrenia.official.kehuibao.TestSteps.params;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.TaolijinPart;

@RunWith(RobolectricTestRunner.class)
public class CreateTaolijinActivityTest {
    /**
     * Live Account record held by the Backend; its fields change as the screen's requests are
     * served.
     */
    private TaolijinPart.Account account;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        Backend.User u = TestSteps.signIn("13800001506");
        String tljNo = JSON.parseObject(ok(post("/goods/mimc/tlj/v1/queryTLJAccount", params("account", "G4001", "type", "1"))))
                .getString("tlj_no");
        account = Backend.part(TaolijinPart.class).accounts.get(tljNo);
        // Binding the Taobao info here is what gives the screen's account selector an item at
        // index 0.
        ok(post("/goods/mimc/tlj/v1/saveTBInfo", params("tlj_no", tljNo, "tb_appKey", "34567890", "tb_appSecret", "s", "tb_adzoneId", "1")));
        // recharge only returns pay data; the account is credited once pay completes it, 10000
        // less 1% giving the 9900 the last assertion starts from.
        SignedIn.pay(u, ok(post("/goods/mimc/tlj/v1/recharge", params("tlj_no", tljNo, "recharge_amt", "10000"))));
    }

    /**
     * Sets the text of the EditText with the given id on the activity.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Without a Taobao account chosen the campaign is refused; with the bound account, the fields, a
     * send start time and "many links" it is created (its price x number frozen) and the screen closes.
     */
    @Test
    public void createsACampaignWithTheBoundAccount() {
        Activity a = Robolectric.buildActivity(CreateTaolijinActivity.class,
                new Intent().putExtra("tlj_no", account.tljNo).putExtra("id", account.id + "")).setup().get();
        type(a, R.id.et_createtaolijin_shangpinbianhao, "600123456789");
        type(a, R.id.et_createtaolijin_tljname, "周末淘红包");
        type(a, R.id.et_createtaolijin_tljgeshu, "4");
        type(a, R.id.et_createtaolijin_tljzhongjiangcishu, "1");
        // 5.5 yuan is sent as 550 cents, as the stored "tlj_price" shows.
        type(a, R.id.et_createtaolijin_tljmiane, "5.5");
        a.findViewById(R.id.btn_createtaolijin).performClick();
        // The first create tap has every field but the Taobao account, so it is refused with a
        // toast and nothing is stored.
        assertEquals("请选择淘宝账号", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_createtaolijin_tbaccount).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 is the account bound in setUp; the selector then shows its appKey.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("34567890", ((TextView) a.findViewById(R.id.tv_createtaolijin_tbaccount)).getText().toString());
        a.findViewById(R.id.tv_createtaolijin_fafangleixing).performClick();
        // Item 1 of the send-type list is stored as tlj_send_type "2" below, the many-links type.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        a.findViewById(R.id.btn_createtaolijin).performClick();
        // With the account and type chosen, the next missing field is the send start time.
        assertEquals("请选择发放开始时间", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_createtaolijin_fafangkaishitime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the custom date picker with whatever it offers by default; the chosen time is
        // read back from the screen rather than fixed.
        picker.findViewById(R.id.btn_customdatepicker_ok).performClick();
        String start = ((TextView) a.findViewById(R.id.tv_createtaolijin_fafangkaishitime)).getText().toString();
        a.findViewById(R.id.btn_createtaolijin).performClick();
        // The screen finishes only after the create request succeeds.
        idleUntil(a::isFinishing);

        Map<String, Object> t = account.campaigns.get(0);
        assertEquals("周末淘红包", t.get("tlj_name"));
        assertEquals(account.tb.get("id"), t.get("tb_id"));
        assertEquals("550", t.get("tlj_price"));
        assertEquals("2", t.get("tlj_send_type"));
        // The screen shows the time to the minute; ":00" is appended for the seconds when it is
        // sent.
        assertEquals(start + ":00", t.get("send_start_time"));
        assertEquals("4", t.get("create_num"));
        // Price × number frozen: 550 × 4 = 2200 cents.
        assertEquals(2200, account.frozen);
        // Usable funds drop by the frozen amount: 9900 − 2200 = 7700.
        assertTrue(account.usable == 9900 - 2200);
    }
}
