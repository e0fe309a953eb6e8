/*
 * Robolectric tests of MomentsFragment placed in a plain FragmentActivity, fed by moments and
 * goods posted on Backend with coordinates and keywords. The static LATITUDE and LONGITUDE fields
 * give the point the nearby page measures from, and tearDown puts them back to zero. The
 * fragment's child fragments are its pages; page picks one by its hidden type label and returns
 * its RecyclerView, whose laid-out rows are then searched by text. The first test checks which
 * rows each page keeps, a load-more pull, the row actions and a delete. The second recreates the
 * host and checks that the restored pages still reload.
 */
package com.ixrenia.official.kehuibao.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.moments.goods.GoodsDetailActivity;
import com.ixrenia.official.kehuibao.videoplay.VideoPlayActivity;

import backend.Backend;
import backend.MomentPart;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The moments home (hosted as its old home screen did, in a plain FragmentActivity): the nearby tab lists
 * moments within reach of the last location fix, a topic tab those with its word; a row plays its video, contacts
 * its poster, opens its goods item, and my own row is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MomentsFragmentTest {
    /**
     * The video URL lies under Backend.BASE, and the play screen must receive exactly this string.
     */
    private static final String VIDEO = Backend.BASE + "/qiniu/file/ixrenia/video/clip.mp4";

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        MomentsFragment.isrefreshData = false; // a static flag that a publish in another test may have left set
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void tearDown() {
        // Reset to zero after each test so a fix set here is not seen by other tests that read the
        // same static fields.
        BaiduConst.LATITUDE = 0;
        BaiduConst.LONGITUDE = 0;
    }

    /** The list of the page whose (hidden) type label reads {@code type}. */
    private static RecyclerView page(Fragment moments, String type) {
        // Pages whose view is not created yet are skipped. The label is matched with startsWith,
        // so the first page whose label begins with type wins.
        for (Fragment f : moments.getChildFragmentManager().getFragments()) {
            View v = f.getView();
            TextView label = v == null ? null : v.findViewById(R.id.tv_itemmomentfrag_type);
            if (label != null && label.getText().toString().startsWith(type)) return v.findViewById(R.id.recyclerview_itemmoments);
        }
        // Throwing here instead of returning null names the missing page in the test failure.
        throw new AssertionError("no page " + type);
    }

    @Test
    public void nearbyAndTopicFeeds() {
        TestSteps.signIn("13800006801");
        String other = "13800006802";
        // This moment lies about 0.002° north and 0.005° east of the fix set below, close enough
        // to show on the nearby page.
        MomentsTestSupport.postAs(other, "/goods/dynamic/add", "type", "1", "title", "广场边的咖啡店", "video_url", VIDEO,
                "nearby", "2", "latitude", "31.2320", "longitude", "121.4750", "city", "上海市", "address", "人民广场");
        // These coordinates are about 8.7° of latitude from the fix, so this moment must stay off
        // the nearby page.
        MomentsTestSupport.postAs(other, "/goods/dynamic/add", "type", "2", "title", "北京的动态",
                "nearby", "2", "latitude", "39.9042", "longitude", "116.4074", "city", "北京市", "address", "天安门");
        // The goods item carries the keyword that names the card topic page, so it shows there.
        MomentsTestSupport.postAs(other, "/goods/dynamic/goods/add", "type", "2", "goods_name", "购物卡转让", "goods_price", "9900",
                "goods_stock", "1", "goods_description", "面值一百元的超市购物卡", "goods", "2", "keywords", "购物卡", "nearby", "1");
        // My own moment is posted with the signed-in token from preferences, so its row offers
        // delete.
        TestSteps.post("/goods/dynamic/add", CommUtils.getPreference("token"), TestSteps.params("type", "2",
                "title", "我的附近动态", "nearby", "2", "latitude", "31.2310", "longitude", "121.4740", "city", "上海市", "address", "南京路"));
        MomentPart part = Backend.part(MomentPart.class);
        // the last fix the app kept (the location stand-in has none of its own)
        BaiduConst.LATITUDE = 31.2300;
        BaiduConst.LONGITUDE = 121.4700;

        // commitNow attaches the fragment at once, before the wait for its pages.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MomentsFragment moments = new MomentsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, moments).commitNow();
        // Waits until at least six child pages exist before any page is looked up by label.
        TestSteps.idleUntil(() -> moments.getChildFragmentManager().getFragments().size() >= 6);
        RecyclerView nearby = page(moments, "附近"), cards = page(moments, "购物卡");
        int content = R.id.tv_itemaccountvideo_content;
        TestSteps.idleUntil(() -> MomentsTestSupport.row(nearby, content, "我的附近动态") != null
                && MomentsTestSupport.row(nearby, content, "广场边的咖啡店") != null
                && MomentsTestSupport.row(cards, content, "购物卡转让") != null);
        assertNull(MomentsTestSupport.row(nearby, content, "北京的动态"));
        assertNull(MomentsTestSupport.row(cards, content, "我的附近动态"));
        // pulling up past the last page keeps the card shown
        View more = (View) cards.getParent();
        long t = SystemClock.uptimeMillis();
        // A down at y 900 and an up at y 100 make an 800 px upward drag, which asks for the next
        // page.
        more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        TestSteps.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, cards.getVisibility());

        View video = MomentsTestSupport.row(nearby, content, "广场边的咖啡店");
        ((StandardGSYVideoPlayer) video.findViewById(R.id.videoview_itemaccountvideo))
                .getFullscreenButton().performClick();
        // The fullscreen button starts VideoPlayActivity and passes the moment's video URL as
        // "url".
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(VIDEO, play.getStringExtra("url"));

        MomentsTestSupport.row(cards, content, "购物卡转让").findViewById(R.id.iv_itemaccountvideo_icon).performClick();
        // The chat screen starts only after a later step, so the test waits for a started activity
        // before taking it.
        TestSteps.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the poster's phone number as its account.
        assertEquals(other, chat.getStringExtra("account"));

        MomentsTestSupport.row(cards, content, "购物卡转让").performClick();
        Intent goods = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The goods detail screen receives the stored item's id.
        assertEquals(part.goods.get(0).goodsId, goods.getStringExtra("goodsid"));

        MomentsTestSupport.row(nearby, content, "我的附近动态").findViewById(R.id.tv_itemaccountvideo_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Four moments were posted, the goods post making one, so three remain once mine is
        // deleted; the other rows stay.
        TestSteps.idleUntil(() -> part.moments.size() == 3 && MomentsTestSupport.row(nearby, content, "我的附近动态") == null);
        assertNotNull(MomentsTestSupport.row(nearby, content, "广场边的咖啡店"));
    }

    @Test
    public void pagesComeBackAfterRecreation() {
        TestSteps.signIn("13800006811");
        MomentsTestSupport.postAs("13800006812", "/goods/dynamic/goods/add", "type", "2", "goods_name", "购物卡转让",
                "goods_price", "9900", "goods_stock", "1", "goods_description", "面值一百元的超市购物卡", "goods", "2", "keywords", "购物卡", "nearby", "1");
        TestSteps.post("/goods/dynamic/add", CommUtils.getPreference("token"), TestSteps.params("type", "2",
                "title", "我的附近动态", "nearby", "2", "latitude", "31.2310", "longitude", "121.4740", "city", "上海市", "address", "南京路"));
        BaiduConst.LATITUDE = 31.2300;
        BaiduConst.LONGITUDE = 121.4700;
        // The controller is kept for the recreate below.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MomentsFragment first = new MomentsFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        TestSteps.idleUntil(() -> first.getChildFragmentManager().getFragments().size() >= 6);

        FragmentActivity host = controller.recreate().get(); // turned: the pages come back
        // After recreation, the restored MomentsFragment is found by its container id; the earlier
        // reference belongs to the old activity.
        Fragment moments = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView nearby = page(moments, "附近"), cards = page(moments, "购物卡");
        int content = R.id.tv_itemaccountvideo_content;
        TestSteps.idleUntil(() -> MomentsTestSupport.row(nearby, content, "我的附近动态") != null
                && MomentsTestSupport.row(cards, content, "购物卡转让") != null);
        // This card is posted after the pages have loaded, so it can only show after a reload.
        MomentsTestSupport.postAs("13800006812", "/goods/dynamic/goods/add", "type", "2", "goods_name", "第二张购物卡",
                "goods_price", "5000", "goods_stock", "1", "goods_description", "面值一百元的超市购物卡", "goods", "2", "keywords", "购物卡", "nearby", "1");
        // deleting my row has the moments screen reload every page, so the new card shows
        MomentsTestSupport.row(nearby, content, "我的附近动态").findViewById(R.id.tv_itemaccountvideo_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting on the new card shows that the pages reloaded after the delete.
        TestSteps.idleUntil(() -> MomentsTestSupport.row(cards, content, "第二张购物卡") != null);
    }
}
