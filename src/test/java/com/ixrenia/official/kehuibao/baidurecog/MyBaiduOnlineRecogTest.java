/*
 * Drives the recognition screen end to end against the test Backend, reading its state directly. A
 * signed-in user with a logged-in IM client opens the screen for a group that has one peer, then
 * presses start three times. The first press meets a zero balance. After a top-up, the second
 * press recognizes text fed through the input stream, and the peer receives it. Advancing the main
 * looper a minute brings a charge, and the third press stops recording; each step waits on the
 * looper before asserting.
 */
package com.ixrenia.official.kehuibao.baidurecog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.baidu.aip.asrwakeup3.core.inputstream.InFileStream;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.Backend;
import backend.ImModel;
import backend.ToolPart;

@RunWith(RobolectricTestRunner.class)
public class MyBaiduOnlineRecogTest {

    /**
     * The first check refuses an empty balance; after a top-up the recording starts, the spoken sentence
     * is recognized, shown and sent to the group through the IM; each minute used is charged; stopping ends it.
     */
    @Test
    public void paidRecognitionSendsTheFinalTextToTheGroup() {
        // Reset empties balances, groups and recorded ASR minutes, so the first press sees a zero
        // balance and the final charge can be checked against exactly 100.
        Backend.start();
        Backend.reset();
        Backend.User user = SignedIn.as("13800001717");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The IM user is logged in before the screen opens because the recognized sentence reaches
        // the group through it, as the peer's received list shows.
        UserManager.getInstance().newMIMCUser2(user.phone, "{\"token\":\"mi-asr\"}").login();
        ImTestSupport.Peer member = new ImTestSupport.Peer("13800001718");
        ImModel.Group group = ImModel.newGroup(user, "语音群", member.user);

        Intent intent = new Intent(app, MyBaiduOnlineRecog.class).putExtra("groupno", group.no).putExtra("groupid", group.id)
                .putExtra("type", "group").putExtra("nickname", "小张").putExtra("logo", "").putExtra("connmuber", "8801")
                .putExtra("appid", "asr-app").putExtra("code", "asr-code");
        MyBaiduOnlineRecog screen = Robolectric.buildActivity(MyBaiduOnlineRecog.class, intent).setup().get();
        Button start = screen.findViewById(R.id.btn_teststart);

        start.performClick();
        SignedIn.idleUntil(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));

        // A 100 recharge code is redeemed, so the balance becomes 100 before the second press.
        Backend.redeem(user, Backend.newRechargeCode(100));
        // The recognizer's input is replaced with a UTF-8 line, and the assertions below expect
        // that text back: without its newline as the sent content, and with it in the result box.
        InFileStream.setInputStream(new ByteArrayInputStream("打开群公告\n".getBytes(StandardCharsets.UTF_8)));
        start.performClick();
        SignedIn.idleUntil(() -> member.received.size() == 1);
        // The message is addressed to the group number from the groupno extra, not to the group
        // id.
        assertEquals(group.no, member.received.get(0).getMsg_to());
        assertEquals("打开群公告", JSON.parseObject(member.received.get(0).getMsg_content()).getString("content"));
        assertEquals("打开群公告\n", ((EditText) screen.findViewById(R.id.et_testresult)).getText().toString());

        // a minute of recording is charged when it is used up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Sixty seconds on the main looper use up one minute; the minute is counted under
        // appid/code from the intent extras, here asr-app/asr-code.
        SignedIn.idleUntil(() -> Backend.part(ToolPart.class).asrMinutes.containsKey("asr-app/asr-code"));
        // One used minute costs ToolPart.ASR_MINUTE_FEN, so 100 minus that fee remains.
        assertEquals(100 - ToolPart.ASR_MINUTE_FEN, user.balance);
        assertEquals(Integer.valueOf(1), Backend.part(ToolPart.class).asrMinutes.get("asr-app/asr-code"));

        start.performClick();
        // While recording, a press shows the cancel label at once; the start label and an enabled
        // settings button return only after the queued work runs.
        assertEquals("取消整个识别过程", start.getText().toString());
        SignedIn.idleUntil(() -> "开始录音".contentEquals(start.getText()));
        assertTrue(screen.findViewById(R.id.btn_testsetting).isEnabled());
    }
}
