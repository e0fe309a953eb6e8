package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.xiaomi.mimc.MIMCUser;

import backend.Backend;
import backend.ChatRoomPart;
import backend.ImModel;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JumpJoingroupActivityTest {
    private Backend.User me;
    private ImTestSupport.Peer b;
    private ImModel.Group group;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        // a fresh app process: no IM user yet (UserManager keeps one per process)
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        me = ImTestSupport.signInApp("13800001111");
        b = new ImTestSupport.Peer("13800002222");
        group = ImModel.newGroup(b.user, "分享来的群");
    }

    @After
    public void tearDown() {
        // the screen stays UserManager's listener; later tests' IM logins must not reach it
        UserManager.getInstance().setHandleMIMCMsgListener(null);
    }

    /**
     * The IM login exchanges the app token for the MIMC token of
     * getParseToken; once online the screen finds I am not in the group, joins it (invited by a member) and opens
     * the chat.
     */
    @Test
    public void logsInToImThenJoins() throws Exception {
        JumpJoingroupActivity act = Robolectric.buildActivity(JumpJoingroupActivity.class, new Intent(CommUtils.getContext(),
                JumpJoingroupActivity.class).putExtra("groupno", group.no).putExtra("sp", b.user.code)).setup().get();
        waitFor(() -> texts(act.findViewById(R.id.tv_joingroup_title_jump)).contains("分享来的群"));
        act.findViewById(R.id.rl_joingroup_chat_xiaomilogin).performClick();
        waitFor(() -> UserManager.getInstance().getMIMCUser() != null && UserManager.getInstance().getMIMCUser().isOnline());
        MIMCUser user = UserManager.getInstance().getMIMCUser();
        assertEquals(me.phone, user.getAppAccount());
        assertEquals(me.phone, Backend.part(ChatRoomPart.class).mimcTokens.get(CommUtils.getPreference("mitoken")));

        View join = act.findViewById(R.id.rl_joingroup_shenqing_jump);
        waitFor(() -> join.getVisibility() == View.VISIBLE && join.hasOnClickListeners());
        join.performClick();
        Intent chat = next(act);
        assertEquals(MiGroupMessageAct.class.getName(), chat.getComponent().getClassName());
        assertTrue(group.has(me));
    }
}
