/*
 * Robolectric test of the personal check page. choose picks a check from the step-one list, type
 * fills its fields, text reads the price label, and waitForDialog polls until an alert with the
 * given title appears. Balance changes are checked against the Backend user after each paid check
 * and after a top-up.
 */
package com.ixrenia.official.kehuibao.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PersonalIdentifyFragmentTest {

    /**
     * A check is chosen and its price shown; an empty name is refused; the phone two-element check and
     * the ID number query answer in the result dialog and are paid; with too little balance the balance
     * screen opens.
     */
    @Test
    public void checksAPhoneAndAnIdNumber() {
        // 150 pays the 100 phone check, leaving 50, which is too little for the ID query until 100
        // is redeemed.
        Backend.User user = ToolsTestSupport.signedIn("13800001720", 150);
        PersonalIdentifyFragment page = ToolsTestSupport.host(new PersonalIdentifyFragment());

        // Item index 2 of the check list; the Chinese comment is its label.
        choose(page, 2); // 手机二要素实名认证
        SignedIn.idleUntil(() -> "消耗100".equals(text(page, R.id.tv_personalidentify_electric)));
        page.requireView().findViewById(R.id.rl_personalidentify_sure).performClick();
        // An empty name is refused with a toast before any request or charge.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_personalidentify_phoneidentifyname2, "张伟");
        type(page, R.id.et_personalidentify_phoneidentifyphone2, "13912345678");
        page.requireView().findViewById(R.id.rl_personalidentify_sure).performClick();
        AlertDialog result = waitForDialog("认证一致");
        assertTrue(shadowOf(result).getMessage().toString().contains("手机号：13912345678"));
        // 150 − 100 = 50 after the phone check.
        assertEquals(50, user.balance);

        choose(page, 6); // 身份证号码查询
        type(page, R.id.et_personalidentify_idcardcheckidcard, "110101199003071234");
        page.requireView().findViewById(R.id.rl_personalidentify_sure).performClick();
        // With 50 left, the ID query opens the balance screen with type "2" instead of querying.
        Intent balance = ToolsTestSupport.started(page.requireActivity(), BalanceActivity.class);
        assertEquals("2", balance.getStringExtra("type"));

        // Redeeming 100 brings the balance to 150, and the query then costs 100, leaving 50.
        Backend.redeem(user, Backend.newRechargeCode(100));
        page.requireView().findViewById(R.id.rl_personalidentify_sure).performClick();
        AlertDialog info = waitForDialog("身份证号码查询");
        // The answer lists sex, birth date, issuing place and region, one per line.
        assertEquals("性别：男\n出生日期：1990年03月07日\n发证地：北京市北京市东城区\n区域信息：北京市北京市东城区",
                shadowOf(info).getMessage().toString());
        assertEquals(50, user.balance);
    }

    private static void choose(PersonalIdentifyFragment page, int item) {
        // The list tap goes to whichever alert dialog is latest, so no other alert may open in
        // between.
        page.requireView().findViewById(R.id.rl_personalidentify_step1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static AlertDialog waitForDialog(String title) {
        // String.valueOf turns a missing title into the text "null", so the compare never throws
        // while the dialog is still unset.
        SignedIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.contentEquals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void type(PersonalIdentifyFragment page, int id, String s) {
        ((EditText) page.requireView().findViewById(id)).setText(s);
    }

    private static String text(PersonalIdentifyFragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }
}
