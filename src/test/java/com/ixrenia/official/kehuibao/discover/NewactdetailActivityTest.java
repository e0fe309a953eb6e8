/*
 * Tests the product detail screen, opened with a goods id and a platform code and treated as ready
 * once its header row shows the product title. showsAndCollects checks the coupon price, the
 * similar-products rows, the first picture, and a collect toggle that ProfilePart must mirror.
 * buysThroughMyLink presses buy for the PDD, TB and JD codes, each needing different steps, and
 * compares the result with the links ShopPart records. sharesIntoMyGroup signs into IM, picks my
 * group in the share dialog and waits for a GOODS message to that group in ChatRoomPart.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.GowebTitleActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.discover.ui.NewactdetailActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;
import backend.ChatRoomPart;
import backend.ImModel;
import backend.ProfilePart;
import backend.ShopPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The product detail: what it shows, collecting, and buying through my affiliate link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewactdetailActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Opens the detail screen for the given goods id and platform code and waits until the header
     * row shows exactly that title, so callers can use the page at once.
     */
    private static Activity open(String id, String pt, String title) {
        Activity a = Robolectric.buildActivity(NewactdetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewactdetailActivity.class).putExtra("goodsid", id).putExtra("pt", pt)).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycleview_newactdetail);
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(rv, R.id.tv_headnewactdetail_producttitle, title) != null);
        return a;
    }

    /** Images, coupon and similar products show; the product is collected and uncollected. */
    @Test
    public void showsAndCollects() {
        Backend.User me = MomentsTestSupport.signIn("13800001471");
        Activity a = open("30001", "TB", "淘宝 牛肉干 500g");
        RecyclerView rv = a.findViewById(R.id.recycleview_newactdetail);
        // The similar product 淘宝 纸巾 24包 must appear as a row, while 淘宝 小夜灯 must not.
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(rv, R.id.tv_itembaoyou99_title, "淘宝 纸巾 24包") != null);
        // Child 0 of the list is the header row once row() has laid the list out.
        assertEquals("¥20.00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_headnewactdetail_quanprice)).getText().toString());
        assertNull(DiscoverTestSupport.row(rv, R.id.tv_itembaoyou99_title, "淘宝 小夜灯"));
        android.view.ViewGroup pictures = rv.getChildAt(0).findViewById(R.id.vp_headview_headnewactdetail);
        // row(rv, 0, "") lays the list out and yields null when no child view has id 0, so this
        // mainly waits until the pager's first picture has a drawable.
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(rv, 0, "") == null
                && ((android.widget.ImageView) pictures.getChildAt(0)).getDrawable() != null);

        TextView collect = a.findViewById(R.id.tv_newactdetail_collect);
        // Waits for the initial state 收藏 before clicking, so the click toggles from a known state.
        MomentsTestSupport.idleUntil(() -> "收藏".equals(collect.getText().toString()));
        a.findViewById(R.id.ll_newactdetail_collect).performClick();
        MomentsTestSupport.idleUntil(() -> "已收藏".equals(collect.getText().toString()));
        ProfilePart profile = Backend.part(ProfilePart.class);
        // The collected entry stores the goods id under sku.
        assertEquals("30001", profile.collected(me).get(0).get("sku"));
        a.findViewById(R.id.ll_newactdetail_collect).performClick();
        MomentsTestSupport.idleUntil(() -> "收藏".equals(collect.getText().toString()));
        assertTrue(profile.collected(me).isEmpty());
    }

    /** PDD opens my link's page; Taobao asks for authorization first (1515); JD signs in first. */
    @Test
    public void buysThroughMyLink() throws Exception {
        Backend.User me = MomentsTestSupport.signIn("13800001481");
        ShopPart shop = Backend.part(ShopPart.class);
        // The PDD buy opens the web screen with the link the backend made for me, the first link
        // ShopPart records.
        Activity pdd = open("20001", "PDD", "拼多多 红薯 5斤");
        pdd.findViewById(R.id.rl_newactdetail_buy).performClick();
        MomentsTestSupport.idleUntil(() -> shadowOf(pdd).peekNextStartedActivity() != null);
        Intent web = shadowOf(pdd).getNextStartedActivity();
        assertEquals(GowebTitleActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(shop.links.get(0).get("url"), web.getStringExtra("weburl"));
        assertEquals(me.id, shop.links.get(0).get("user"));

        Activity tb = open("30001", "TB", "淘宝 牛肉干 500g");
        tb.findViewById(R.id.rl_newactdetail_buy).performClick();
        MomentsTestSupport.idleUntil(() -> shadowOf(tb).peekNextStartedActivity() != null);
        // The first TB buy records no link; it starts a page whose content is fetched and must
        // contain 授权成功.
        assertEquals(1, shop.links.size());
        try (java.io.InputStream in = new java.net.URL(shadowOf(tb).getNextStartedActivity().getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("授权成功"));
        }
        // A second TB buy records a new link, the second one, and copies it to the clipboard.
        tb.findViewById(R.id.rl_newactdetail_buy).performClick();
        ClipboardManager clip = (ClipboardManager) tb.getSystemService(Context.CLIPBOARD_SERVICE);
        MomentsTestSupport.idleUntil(clip::hasPrimaryClip);
        assertEquals(shop.links.get(1).get("url"), clip.getPrimaryClip().getItemAt(0).getText().toString());

        Activity jd = open("10001", "JD", "京东 坚果礼盒 1kg");
        jd.findViewById(R.id.rl_newactdetail_buy).performClick();
        // The first JD buy only shows a 请先登录 toast; the second click is expected to start an
        // intent whose data is the third recorded link.
        MomentsTestSupport.idleUntil(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        jd.findViewById(R.id.rl_newactdetail_buy).performClick();
        MomentsTestSupport.idleUntil(() -> shadowOf(jd).peekNextStartedActivity() != null);
        assertEquals(shop.links.get(2).get("url"), shadowOf(jd).getNextStartedActivity().getDataString());
    }

    /** The product goes into my group as a goods message. */
    @Test
    public void sharesIntoMyGroup() {
        Backend.User me = MomentsTestSupport.signIn("13800001491");
        // The group is owned by me, so it is listed in the share dialog's group chooser.
        ImModel.Group group = ImModel.newGroup(me, "团购群");
        Activity a = open("30002", "TB", "淘宝 纸巾 24包");
        boolean[] online = new boolean[1];
        // IM login finishes asynchronously; its callback sets the flag that the next wait reads.
        MiGroupMessageAct.loginIm(a, () -> online[0] = true);
        MomentsTestSupport.idleUntil(() -> online[0]);
        a.findViewById(R.id.ll_newactdetail_share).performClick();
        ListView[] chooser = new ListView[1];
        // Scans every dialog shown so far for a showing one whose group list has rows, and keeps
        // that list.
        MomentsTestSupport.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                ListView v = d.isShowing() ? d.findViewById(R.id.lv_mygroup_mygroup_choosedialog) : null;
                if (v != null && v.getAdapter() != null && v.getAdapter().getCount() > 0) chooser[0] = v;
            }
            return chooser[0] != null;
        });
        // populateItems makes the ListView create its item views, so child 0 exists to click.
        shadowOf(chooser[0]).populateItems();
        chooser[0].getChildAt(0).performClick();
        ChatRoomPart chat = Backend.part(ChatRoomPart.class);
        // Waits for a message of type GOODS addressed to the group's number.
        MomentsTestSupport.idleUntil(() -> chat.messages.stream().anyMatch(m -> "GOODS".equals(m.get("biz_type"))
                && group.no.equals(m.get("msg_to"))));
    }
}
