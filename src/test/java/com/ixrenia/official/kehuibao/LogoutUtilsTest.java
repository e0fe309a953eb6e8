/*
 * Builds a signed-in state in every store LogoutUtils.Logout is expected to clear: preferences, a
 * logged-in MIMC user, the two contact records in DBDao and one row in each Room table. Logout is
 * then called on a live MainActivity, and the test checks each store is emptied, the WebView
 * reloads the URL it started with and MainActivity is started again. Room is read through
 * roomCounts on a worker thread, and the final Room check is polled with
 * LoginActivityTest.waitFor, so the clearing may finish after Logout returns.
 */
package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrenia.official.kehuibao.Bean.MyConversationList;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.SqliteUtils.DBDao;
import com.ixrenia.official.kehuibao.SqliteUtils.MessageRecordBean;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LogoutUtilsTest {

    /** Room refuses the main thread: the test's own reads and writes run on another one. */
    private static int[] roomCounts(Runnable before) throws InterruptedException {
        int[] n = new int[2];
        Thread t = new Thread(() -> {
            if (before != null) before.run();
            n[0] = UserApp.getInstanceUserapp().getAppDB().conversationDao().getAllWodehuihuaBean().size();
            n[1] = UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao().getAllChatmsg().size();
        });
        t.start();
        t.join();
        return n;
    }

    /**
     * A refused token signs the user out: preferences, IM user, cached contact records and Room
     * data are cleared, the web shell reloads and MainActivity is opened again.
     */
    @Test
    public void logoutClearsAccountAndReopensMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content view's first child is the layout whose first child is the WebView, so this
        // depends on MainActivity's view order.
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        // The URL loaded at startup is kept so the reload on logout can be compared against it.
        String home = web.getLastLoadedUrl();
        for (String key : new String[]{"token", "userkey", "mitoken", "username", "connumber"}) {
            CommUtils.savePreference(key, key + "-value");
        }
        // The IM user is logged in before Logout, which must leave it OFFLINE.
        MIMCUser im = UserManager.getInstance().newMIMCUser2("13800001111", "{\"token\":\"mi-1\"}");
        im.login();
        for (String id : new String[]{"LOACALCONTACTSREGISTED", "LOACALCONTACTSUNREGISTED"}) {
            MessageRecordBean record = new MessageRecordBean();
            record.setRecordId(id);
            // Non-empty JSON is stored so the empty content read back after Logout shows the
            // record was overwritten.
            record.setJsonContent("[{\"conNum\":\"1\"}]");
            DBDao.getInstance().insert(record);
        }
        int[] before = roomCounts(() -> {
            UserApp.getInstanceUserapp().getAppDB().conversationDao().insertOneWodehuihuaBean(new MyConversationList.Conversation());
            UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao().insertOneChatmsg(new QunliaoBean.List());
        });
        // Exactly one row in each table before Logout, so zero rows afterwards show deletion.
        assertEquals(1, before[0]);
        assertEquals(1, before[1]);
        // Moving the WebView to a blank page first means the later equality can only hold if
        // Logout reloaded the home URL.
        webView.loadUrl("about:blank");

        LogoutUtils.Logout(main);

        for (String key : new String[]{"token", "userkey", "mitoken", "username", "connumber"}) {
            assertEquals("", CommUtils.getPreference(key));
        }
        assertSame(MIMCConstant.OnlineStatus.OFFLINE, im.getOnlineStatus());
        assertEquals("", DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSREGISTED").getJsonContent());
        assertEquals("", DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSUNREGISTED").getJsonContent());
        assertEquals(home, web.getLastLoadedUrl());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The lambda wraps InterruptedException because BooleanSupplier cannot throw checked
        // exceptions.
        LoginActivityTest.waitFor(() -> {
            try {
                int[] n = roomCounts(null);
                return n[0] == 0 && n[1] == 0;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
