/*
 * Robolectric tests for the group chat's "@" mention picker and for the helpers that share a
 * moment or goods into a group or channel, run against the in-process Backend. Each test signs A
 * in, sets up a group with peer B through ImModel.newGroup, drives real views and dialogs, and
 * then polls with waitFor until B has received the expected number of messages of a given type.
 * The tests check the JSON fields of those messages (b.contents) and their targets (b.received, in
 * arrival order). The two helpers work as a pair: chooser finds the list of the group chooser
 * dialog now showing, and tapFirst picks its first row.
 */
package com.ixrenia.official.kehuibao.XiaomiIM;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MygroupBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.SharetoGpCnUtils;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.group.frag.AtChooseDialogFragment;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;
import com.ixrenia.official.kehuibao.pengyouquan.MyPengyouquanActivity;

import backend.Backend;
import backend.ImModel;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MentionAndShareTest {
    private Backend.User a;
    private ImTestSupport.Peer b;
    private ImModel.Group group;

    @Before
    public void setUp() {
        // The backend is started and then reset, so that counts such as contents("ATSEND").size()
        // == 1 include only what this test sends.
        Backend.start();
        Backend.reset();
        a = TestSteps.signIn("13800001111");
        b = new ImTestSupport.Peer("13800002222");
        group = ImModel.newGroup(b.user, "周末爬山群", a);
    }

    /** Taps the first row of a list in a dialog or fragment. */
    private static void tapFirst(ListView lv) throws InterruptedException {
        // Adapters fill asynchronously, so the wait comes first; with no rows, getChildAt(0) would
        // be null.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // Without this Robolectric layout pass the ListView has no child views to click, even when
        // its adapter has rows.
        shadowOf(lv).populateItems();
        lv.getChildAt(0).performClick();
    }

    /** The list of the group chooser dialog shown last. */
    private static ListView chooser() throws InterruptedException {
        // A one-element array lets the lambda store its result, because captured locals must be
        // effectively final.
        ListView[] lv = new ListView[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dismissed dialogs are skipped, and the loop keeps overwriting, so the last
                // showing dialog that has the chooser list wins. This matters in the share test,
                // which opens three choosers one after another.
                ListView v = d.isShowing() ? d.findViewById(R.id.lv_mygroup_mygroup_choosedialog) : null;
                if (v != null) lv[0] = v;
            }
            return lv[0] != null;
        });
        return lv[0];
    }

    /** Typing "@" in the group chat opens the picker; the chosen group is sent as a mention and its name goes into the message. */
    @Test
    public void atOpensThePickerAndTheNameGoesIntoTheMessage() throws Exception {
        // Only "groupno" is passed; the title wait below shows that the screen loaded the group
        // from that number alone.
        MiGroupMessageAct act = Robolectric.buildActivity(MiGroupMessageAct.class,
                new Intent(CommUtils.getContext(), MiGroupMessageAct.class).putExtra("groupno", group.no)).setup().get();
        waitFor(() -> texts(act.findViewById(R.id.tv_migroup_title)).contains(group.name));
        EditText et = act.findViewById(R.id.et_migroup_message);
        et.setText("一起去 ");
        // The "@" is appended as a separate edit, so the picker is triggered by typing the
        // character and not by setting the whole text.
        et.append("@");
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("at") instanceof AtChooseDialogFragment);
        AtChooseDialogFragment picker = (AtChooseDialogFragment) act.getSupportFragmentManager().findFragmentByTag("at");
        // The list is searched from the window's root view, so it is found anywhere in the window
        // that holds the picker's view.
        waitFor(() -> picker.getView() != null && picker.getView().getRootView().findViewById(R.id.lv_atgroup) != null);
        tapFirst(picker.getView().getRootView().findViewById(R.id.lv_atgroup));

        waitFor(() -> b.contents("ATSEND").size() == 1);
        assertEquals(group.name, JSON.parseObject(b.contents("ATSEND").get(0)).getString("at_title"));
        assertEquals(group.no, JSON.parseObject(b.contents("ATSEND").get(0)).getString("at_no"));
        // Trace: the text was "一起去 " plus "@"; choosing the group inserts its name and a trailing
        // space after the kept "@".
        assertEquals("一起去 @" + group.name + " ", et.getText().toString());
    }

    /** The picker, open when the chat screen is recreated (a rotation), shows again and still sends the chosen group to this chat. */
    @Test
    public void thePickerStillWorksAfterTheChatScreenIsRecreated() throws Exception {
        // The controller is kept so the activity can be recreated with its saved state.
        ActivityController<MiGroupMessageAct> c = Robolectric.buildActivity(MiGroupMessageAct.class,
                new Intent(CommUtils.getContext(), MiGroupMessageAct.class).putExtra("groupno", group.no)).setup();
        waitFor(() -> texts(c.get().findViewById(R.id.tv_migroup_title)).contains(group.name));
        ((EditText) c.get().findViewById(R.id.et_migroup_message)).append("@");
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag("at") instanceof AtChooseDialogFragment);
        // recreate() runs the full teardown and rebuild, so the picker found below is the one the
        // fragment manager restored under the tag "at", not a new one.
        MiGroupMessageAct act = c.recreate().get();
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("at") instanceof AtChooseDialogFragment);
        AtChooseDialogFragment picker = (AtChooseDialogFragment) act.getSupportFragmentManager().findFragmentByTag("at");
        waitFor(() -> picker.getDialog() != null && picker.getDialog().isShowing() && picker.getView() != null);
        // In the restored picker the group tab is clicked before its list is used.
        picker.getView().findViewById(R.id.tv_atchoose_group).performClick();
        tapFirst(picker.getView().findViewById(R.id.lv_atgroup));

        waitFor(() -> b.contents("ATSEND").size() == 1);
        assertEquals(group.no, JSON.parseObject(b.contents("ATSEND").get(0)).getString("at_no"));
        // The first message B receives is addressed to this group's number, so the rebuilt screen
        // still sends to the same chat.
        assertEquals(group.no, b.received.get(0).getMsg_to());
    }

    /** A moment shared with SharetoGpCnUtils, and goods with GroupSendUtils / ChannelSendUtils, arrive in the chosen group or channel. */
    @Test
    public void sharedContentArrivesInTheChosenGroupOrChannel() throws Exception {
        ImModel.Channel channel = ImModel.newChannel(a, "我的频道", "0", b.user);
        // A bare Activity hosts the share helpers, because no chat screen is open to log in to IM.
        // loginIm's callback flips online[0] before anything is sent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] online = new boolean[1];
        MiGroupMessageAct.loginIm(host, () -> online[0] = true);
        waitFor(() -> online[0]);

        // MiGroupMessageAct.content builds the message JSON with a "content" key.
        new SharetoGpCnUtils(host).getMygroup(MiGroupMessageAct.content("content", "山顶日出"), 1);
        tapFirst(chooser());
        waitFor(() -> b.contents("TEXT").size() == 1);
        assertTrue(b.contents("TEXT").get(0).contains("山顶日出"));
        assertEquals(group.no, b.received.get(0).getMsg_to());

        // A one-entry group list is built by hand so that GroupSendUtils offers exactly this group
        // in its chooser.
        MygroupBean.My mine = new MygroupBean.My();
        mine.setGroup_id(group.id);
        mine.setGroup_no(group.no);
        mine.setGroup_name(group.name);
        new GroupSendUtils(host, "小A", CommUtils.getPreference("connumber"), "").showGroupchoosedialog(
                Collections.singletonList(mine), "{\"title\":\"登山杖\"}", 0);
        tapFirst(chooser());
        waitFor(() -> b.contents("GOODS").size() == 1);

        MygroupBean.My ch = new MygroupBean.My();
        ch.setGroup_id(channel.id);
        ch.setGroup_no(channel.no);
        ch.setGroup_name(channel.title);
        new ChannelSendUtils(host, "小A", CommUtils.getPreference("connumber"), "").showGroupchoosedialog(
                Collections.singletonList(ch), "{\"title\":\"头灯\"}", 0);
        tapFirst(chooser());
        waitFor(() -> b.contents("GOODS").size() == 2);
        // Index 2 follows from arrival order: the moment's TEXT is 0, the group GOODS is 1 and the
        // channel GOODS is 2; the channel send uses msg_type "p2c".
        assertEquals("p2c", b.received.get(2).getMsg_type());
        assertEquals(channel.no, b.received.get(2).getMsg_to());
    }

    /** Right after a fresh start (no IM user yet), a moment shared into my group from my moments reaches its members. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aMomentSharedRightAfterAFreshStartArrives() throws Exception {
        // Clearing the static UserManager.instance by reflection reproduces a fresh start with no
        // IM user. The share below must then get one by itself before it can send.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The moment is created on the backend with the signed-in token, so the moments screen
        // loads it as its own.
        TestSteps.post("/goods/dynamic/add", CommUtils.getPreference("token"), TestSteps.params("type", "2", "title", "山顶日出"));
        MyPengyouquanActivity act = Robolectric.buildActivity(MyPengyouquanActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = act.findViewById(R.id.recyclerview_accountvideos);
        // idleUntil waits until the row holding this moment's text is laid out.
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "山顶日出") != null);
        MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "山顶日出").findViewById(R.id.tv_itemaccountvideo_share).performClick();
        // The latest dialog is the share sheet opened by the row's share button; its group option
        // opens the group chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pengyouquanshare_qun).performClick();
        tapFirst(chooser());
        waitFor(() -> b.contents("TEXT").size() == 1);
        assertTrue(b.contents("TEXT").get(0).contains("山顶日出"));
        assertEquals(group.no, b.received.get(0).getMsg_to());
    }
}
