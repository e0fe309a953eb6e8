/*
 * Robolectric tests of NewChannelDetailActivity for a channel owned by the signed-in user. Each
 * test starts and resets its own local Backend and opens the screen with the channel id and
 * number. The first test renames the channel (an empty name is refused), turns chat on in the more
 * dialog, and deletes the channel, ending on MainActivity. The second logs into IM, shares the
 * channel into a group the user belongs to, and reads the card that the group's owner receives.
 */
package com.ixrenia.official.kehuibao.pindao;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import backend.AccountPart;
import backend.Backend;
import backend.ImModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailTest {

    /** The owner renames the channel (an empty name refused), lets subscribers chat, then deletes the channel. */
    @Test
    public void ownerEditsAllowsChatAndDeletes() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = TestSteps.signIn("13800001111");
        // The signed-in user owns this channel, so the detail screen is the owner's view with the
        // edit, more and delete controls clicked below.
        ImModel.Channel channel = ImModel.newChannel(me, "城市骑行", "0");
        NewChannelDetailActivity act = Robolectric.buildActivity(NewChannelDetailActivity.class,
                new Intent(CommUtils.getContext(), NewChannelDetailActivity.class).putExtra("channelid", channel.id)
                        .putExtra("channelno", channel.no)).setup().get();
        waitFor(() -> texts(act.findViewById(R.id.tv_channeltitle_detail)).contains("城市骑行"));

        act.findViewById(R.id.rl_channeldetail_edit).performClick();
        EditText name = act.findViewById(R.id.et_changechannel_name);
        // An empty name is refused with a toast, and the title is left unchanged.
        name.setText("");
        act.findViewById(R.id.rl_channeldetail_editsure).performClick();
        assertEquals("请输入频道名称", ShadowToast.getTextOfLatestToast());
        name.setText("城市骑行俱乐部");
        act.findViewById(R.id.rl_channeldetail_editsure).performClick();
        // The rename is checked on the backend's own channel object, so the wait ends once the
        // request has updated it.
        waitFor(() -> "城市骑行俱乐部".equals(channel.title));

        act.findViewById(R.id.rl_newchanneldetail_more).performClick();
        // Checking the switch in the more dialog sends the change with no separate save, and
        // allow_chat becomes "1".
        SwitchCompat chat = ShadowDialog.getLatestDialog().findViewById(R.id.switch_newchanneldetaildialog_chat);
        chat.setChecked(true);
        waitFor(() -> "1".equals(channel.allow_chat));

        act.findViewById(R.id.ll_channeldetail_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = next(act);
        // After the delete, the next started screen is MainActivity.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(ImModel.get().channels.containsValue(channel));
    }

    /** The channel shared into one of my groups carries me as the sender of the card. */
    @Test
    public void sharedChannelCardNamesMe() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = TestSteps.signIn("13800001111");
        ImTestSupport.Peer friend = new ImTestSupport.Peer("13800002222");
        // The friend owns the group and the signed-in user is a member, so the group is offered in
        // the share picker and the friend receives the card.
        ImModel.newGroup(friend.user, "周末骑行群", me);
        ImModel.Channel channel = ImModel.newChannel(me, "城市骑行", "0");
        NewChannelDetailActivity act = Robolectric.buildActivity(NewChannelDetailActivity.class,
                new Intent(CommUtils.getContext(), NewChannelDetailActivity.class).putExtra("channelid", channel.id)
                        .putExtra("channelno", channel.no)).setup().get();
        boolean[] online = new boolean[1];
        // The click waits for both the IM login callback and a listener on the share control.
        MiGroupMessageAct.loginIm(act, () -> online[0] = true);
        waitFor(() -> online[0] && act.findViewById(R.id.rl_newchanneldetail_share).hasOnClickListeners());
        act.findViewById(R.id.rl_newchanneldetail_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharegroup_group) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharegroup_group).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_mygroup_mygroup_choosedialog) != null);
        ListView groups = ShadowDialog.getLatestDialog().findViewById(R.id.lv_mygroup_mygroup_choosedialog);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        // populateItems lays out the ListView rows so that the first group row can be clicked.
        shadowOf(groups).populateItems();
        groups.getChildAt(0).performClick();
        waitFor(() -> friend.contents("CARD").size() == 1);
        // The card's user field is itself a JSON string, so it is parsed a second time; its
        // account must match AccountPart.conNum for the signed-in user.
        JSONObject sender = JSON.parseObject(JSON.parseObject(friend.contents("CARD").get(0)).getString("user"));
        assertEquals(AccountPart.conNum(me), sender.getString("account"));
    }
}
