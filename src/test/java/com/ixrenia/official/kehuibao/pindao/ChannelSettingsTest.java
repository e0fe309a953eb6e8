/*
 * Robolectric tests of the owner's channel settings screens, each opened with the channel number,
 * and the members screen also with the channel id. Before each test, the Backend is reset, the
 * user signs in and owns a new channel with one fan as a further member. The tests cover three
 * screens: the members list; the location limit, set from a picked place and a distance in km
 * stored in metres, then turned off; and the paid subscription, which needs a price and a WeChat
 * payee and stops where WeChat is absent.
 */
package com.ixrenia.official.kehuibao.pindao;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.group.ui.ChoosePositionActivity;
import com.ixrenia.official.kehuibao.group.ui.GroupTestSupport;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The owner's channel screens that the channel detail opens with the channel number. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingsTest {
    private Backend.User me;
    private ImTestSupport.Peer fan;
    private ImModel.Channel channel;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = TestSteps.signIn("13800001111");
        fan = new ImTestSupport.Peer("13800002222");
        channel = ImModel.newChannel(me, "城市骑行", "0", fan.user);
    }

    /**
     * Builds an explicit intent for the given screen with one string extra; callers chain further
     * extras onto it.
     */
    private Intent with(Class<?> screen, String key, String value) {
        return new Intent(CommUtils.getContext(), screen).putExtra(key, value);
    }

    /** The members list shows the owner on top and the subscribers below. */
    @Test
    public void membersListShowsOwnerAndSubscribers() throws Exception {
        // The members screen is opened only after the IM login.
        GroupTestSupport.imLogin();
        ChannelMembersActivity act = Robolectric.buildActivity(ChannelMembersActivity.class,
                with(ChannelMembersActivity.class, "groupno", channel.no).putExtra("groupid", channel.id)).setup().get();
        ListView lv = act.findViewById(R.id.lv_groupmembers);
        // Two entries: the owner and the one fan. The owner's name is shown in the header view and
        // the fan at position 1.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertTrue(texts(act.findViewById(R.id.tv_headgroupmember_name)).contains(me.name));
        assertTrue(texts(row(lv, 1)).contains(fan.user.name));
    }

    /** The location limit is set from a picked place and a distance in km (kept in metres), then turned off. */
    @Test
    public void locationLimitFromAPickedPlace() throws Exception {
        ChangeChannelpositionActivity act = Robolectric.buildActivity(ChangeChannelpositionActivity.class,
                with(ChangeChannelpositionActivity.class, "channelno", channel.no)).setup().get();
        Switch on = act.findViewById(R.id.switch_changechannelposition);
        // A new channel starts with the limit off; the wait lets the screen load that state.
        waitFor(() -> !on.isChecked());
        on.setChecked(true);
        // Turning the limit on without a picked place is refused with a toast.
        act.findViewById(R.id.rl_changechannelposition_sure).performClick();
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.ll_changechannelposition_chooseposition).performClick();
        Intent pick = next(act);
        assertEquals(ChoosePositionActivity.class.getName(), pick.getComponent().getClassName());
        // The place picker's result is fed back as RESULT_OK, with the address and coordinates
        // passed as strings.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "奥林匹克公园")
                .putExtra("mLatitude", "40.0").putExtra("mLongitude", "116.39"));
        ((EditText) act.findViewById(R.id.et_changechannelposition_distance)).setText("2.5");
        // A distance of 2.5 km is saved as "2500" (2.5 × 1000 metres), together with limit_status
        // "1" and the picked address.
        act.findViewById(R.id.rl_changechannelposition_sure).performClick();
        waitFor(act::isFinishing);
        assertEquals("1", channel.limit_status);
        assertEquals("2500", channel.distance);
        assertEquals("奥林匹克公园", channel.address);

        // A reopened screen shows the stored values: "2500" metres comes back as "2.5" in km,
        // along with the address.
        ChangeChannelpositionActivity again = Robolectric.buildActivity(ChangeChannelpositionActivity.class,
                with(ChangeChannelpositionActivity.class, "channelno", channel.no)).setup().get();
        Switch on2 = again.findViewById(R.id.switch_changechannelposition);
        waitFor(on2::isChecked);
        assertEquals("2.5", ((EditText) again.findViewById(R.id.et_changechannelposition_distance)).getText().toString());
        assertTrue(texts(again.findViewById(R.id.tv_changechannelposition_chooseposition)).contains("奥林匹克公园"));
        // Switching off and saving sets limit_status back to "0".
        on2.setChecked(false);
        again.findViewById(R.id.rl_changechannelposition_sure).performClick();
        waitFor(again::isFinishing);
        assertEquals("0", channel.limit_status);
    }

    /** A paid subscription needs a price, then the WeChat payee, whose binding stops at WeChat not installed. */
    @Test
    public void paidSubscriptionStopsAtTheWechatPayee() throws Exception {
        ChannelPaysetActivity act = Robolectric.buildActivity(ChannelPaysetActivity.class,
                with(ChannelPaysetActivity.class, "channelno", channel.no)).setup().get();
        // The bind label reading 绑定 shows that no payee is bound yet when the screen has loaded.
        waitFor(() -> texts(act.findViewById(R.id.tv_channelpayset_bindwechat)).contains("绑定"));
        // Saving is refused first for a missing price, then, once a price is set, for a missing
        // WeChat binding.
        act.findViewById(R.id.rl_channelpayset_sure).performClick();
        assertEquals("请设置价格", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_channelpayset_price)).setText("9.9");
        act.findViewById(R.id.rl_channelpayset_sure).performClick();
        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());
        // Binding stops with a toast because WeChat is not installed, so pay_status is still null.
        act.findViewById(R.id.tv_channelpayset_bindwechat).performClick();
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(channel.pay_status);
    }
}
