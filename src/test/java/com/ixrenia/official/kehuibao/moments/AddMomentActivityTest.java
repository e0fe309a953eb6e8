/*
 * Robolectric tests of the screen for publishing a moment, run against Backend, whose MomentPart
 * holds what was published. One test walks the checks the screen makes before publishing: an empty
 * post, a missing position and a goods price out of range. It then sets a topic, a linked group
 * and a position returned from ChoosePositionActivity, and reads the stored moment and goods item
 * field by field. The other test recreates the activity while the group/channel chooser is open
 * and checks that the restored chooser still links a channel.
 */
package com.ixrenia.official.kehuibao.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.group.ui.ChoosePositionActivity;
import com.ixrenia.official.kehuibao.group.ui.GroupTestSupport;
import com.ixrenia.official.kehuibao.moments.fragment.ChooseMomentGroupChannelFrag;

import backend.Backend;
import backend.ImModel;
import backend.MomentPart;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A nearby moment with its place, topic and linked group, and a goods item, each published; an empty post refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddMomentActivityTest {
    /**
     * Location permissions are granted before each test so the screen's location use does not stop
     * at a runtime permission request.
     */
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap on publish, a second after the last one (the screen ignores a fast double tap). */
    private static void publish(Activity a) {
        // 1100 ms is past the one-second window, so back-to-back publish calls each count as a
        // fresh tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        a.findViewById(R.id.tv_addmomentact_add).performClick();
    }

    /** The group list of the group/channel chooser, once it shows. */
    private static ListView groups(Activity a) {
        // Searches the activity's fragments for the chooser. A chooser whose view is not yet
        // created is skipped, so callers get null until it shows and must poll.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof ChooseMomentGroupChannelFrag && f.getView() != null) return f.getView().findViewById(R.id.lv_atgroup);
        return null;
    }

    @Test
    public void publishesMomentAndGoods() {
        // signIn stores the token that the group creation below reads back from preferences.
        Backend.User me = TestSteps.signIn("13800006701");
        MomentPart part = Backend.part(MomentPart.class);
        Activity a = Robolectric.buildActivity(AddMomentActivity.class).setup().get();
        // With nothing typed and no media, the screen refuses with a toast instead of publishing.
        publish(a);
        assertEquals("请填写内容或者选择图片视频", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_addmomentact_content, "新店开业，欢迎光临");
        RecyclerView topics = a.findViewById(R.id.rcv_addmomentact_topic);
        // Picking the topic row with the nearby word makes the position row appear; a publish then
        // fails until a position is chosen.
        MomentsTestSupport.row(topics, R.id.tv_itemaddcommenttopic_title, "附近").findViewById(R.id.ll_itemaddmomenttopic_topic).performClick();
        TestSteps.idleUntil(() -> a.findViewById(R.id.ll_addmomentact_position).getVisibility() == View.VISIBLE);
        publish(a);
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());

        // The group is created on the backend with the signed-in user's token, so the chooser has
        // exactly one group to list.
        String groupNo = TestSteps.post("/goods/mimc/v1/createGroup", CommUtils.getPreference("token"),
                TestSteps.params("group_title", "跑步群")).getJSONObject("resultInfo").getString("group_no");
        a.findViewById(R.id.ll_addmomentact_connectgroup).performClick();
        // groups is called again inside the condition because the chooser may not exist yet on the
        // first checks.
        TestSteps.idleUntil(() -> groups(a) != null && groups(a).getAdapter().getCount() == 1);
        GroupTestSupport.row(groups(a), 0).performClick();
        assertEquals("群组·跑步群", ((TextView) a.findViewById(R.id.tv_addmomentact_connectgroup)).getText().toString());

        a.findViewById(R.id.ll_addmomentact_position).performClick();
        // The position row starts ChoosePositionActivity with type "1". Robolectric does not run
        // started activities, so its result is fed back by hand through receiveResult.
        Intent choose = shadowOf(a).getNextStartedActivity();
        assertEquals(ChoosePositionActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("1", choose.getStringExtra("type"));
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("addresssimple", "人民广场")
                .putExtra("mLatitude", "31.2304").putExtra("mLongitude", "121.4737").putExtra("city", "上海市"));
        assertEquals("人民广场", ((TextView) a.findViewById(R.id.tv_addmomentact_position)).getText().toString());
        // With content, topic, group and position set, the publish succeeds and the screen
        // finishes; the moment is the first one stored.
        publish(a);
        TestSteps.idleUntil(a::isFinishing);
        MomentPart.Moment moment = part.moments.get(0);
        assertEquals(me, moment.user);
        assertEquals("新店开业，欢迎光临", moment.title);
        assertEquals("附近", moment.keywords);
        assertEquals(31.2304, moment.latitude, 1e-9);
        assertEquals("上海市", moment.city);
        // A linked group is stored with groupType "1" along with its number and title.
        assertEquals("1", moment.groupType);
        assertEquals(groupNo, moment.groupNo);
        assertEquals("跑步群", moment.groupTitle);

        Activity g = Robolectric.buildActivity(AddMomentActivity.class).setup().get();
        ((SwitchCompat) g.findViewById(R.id.switch_addmomentact_sellgoods)).setChecked(true);
        type(g, R.id.et_addmomentact_goodsname, "电影兑换券");
        // 0.05 is below the range of 0.1 to 2000 named in the toast, so the publish is refused and
        // the screen stays open.
        type(g, R.id.et_addmomentact_goodsprice, "0.05");
        type(g, R.id.et_addmomentact_goodsdescribe, "全市影院通用的两张电影票");
        type(g, R.id.et_addmomentact_goodsstock, "4");
        publish(g);
        assertEquals("卡券价格范围在0.1-2000", ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());
        type(g, R.id.et_addmomentact_goodsprice, "35");
        publish(g);
        TestSteps.idleUntil(g::isFinishing);
        MomentPart.Goods goods = part.goods.get(0);
        assertEquals("电影兑换券", goods.name);
        // The price is stored in fen: the 35 typed becomes 35 × 100 = 3500.
        assertEquals(3500, goods.priceFen);
        assertEquals(4, goods.stock);
        // The goods post adds a second moment whose goods flag is "2" and which carries the new
        // item's id.
        assertEquals("2", part.moments.get(1).goods);
        assertEquals(goods.goodsId, part.moments.get(1).goodsId);
    }

    /** The group/channel chooser, open when the screen is recreated (a rotation), shows again; its refresh and channel tab work and the channel chosen is linked. */
    @Test
    public void chooserStillWorksAfterTheScreenIsRecreated() {
        // The channel is created for the signed-in user before the screen opens, so the chooser's
        // channel tab has one row.
        ImModel.newChannel(TestSteps.signIn("13800006702"), "跑步频道", "0");
        ActivityController<AddMomentActivity> c = Robolectric.buildActivity(AddMomentActivity.class).setup();
        c.get().findViewById(R.id.ll_addmomentact_connectgroup).performClick();
        TestSteps.idleUntil(() -> groups(c.get()) != null);
        // recreate replaces the activity, so the chooser is looked up again on the new instance
        // rather than on the old one.
        Activity a = c.recreate().get();
        TestSteps.idleUntil(() -> groups(a) != null);
        // The list's root view is the chooser's own window root, where its refresh button, channel
        // tab and channel list are found.
        View sheet = groups(a).getRootView();
        assertTrue(sheet.isShown());
        sheet.findViewById(R.id.iv_choosemomentgc_refresh).performClick();
        sheet.findViewById(R.id.tv_choosemomentgc_channel).performClick();
        ListView channels = sheet.findViewById(R.id.lv_atchannel);
        TestSteps.idleUntil(() -> channels.getAdapter().getCount() == 1);
        GroupTestSupport.row(channels, 0).performClick();
        assertEquals("频道·跑步频道", ((TextView) a.findViewById(R.id.tv_addmomentact_connectgroup)).getText().toString());
        TestSteps.idleUntil(() -> !sheet.isShown()); // the choice closes the recreated sheet
    }
}
