/*
 * Tests the contact search result screen, which has an online cards tab and a local address book
 * tab. The search text is passed as the content extra. Other users' cards are posted through the
 * Backend, and the device address book is filled by DiscoverTestSupport. The tests check which
 * entries match, that liking a local entry records a follow, that the address book permission
 * request can be answered, and that a pull-up at the end keeps the results.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.discover.ui.ContactSearchResultActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;
import backend.ContactPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A contact search shows the matching cards on the app and the matching entries of my address book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactSearchResultActivityTest {
    @Test
    public void findsCardsAndLocalContacts() {
        // Started and reset so that only the cards and follows created here exist.
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Another user posts a card named 陈小明, which contains the query 小明 and should appear on
        // the online tab.
        String other = MomentsTestSupport.login("13800001442").getGoodsUserToken();
        MomentsTestSupport.post("/goods/relation/setCardInfo/v1", other, MomentsTestSupport.params("card_name", "陈小明"));
        // Of these two entries, only 小明妈妈 contains 小明, so 张三 must not be listed.
        DiscoverTestSupport.addressBook("小明妈妈", "13900001443", "张三", "13900001444");
        Backend.User me = MomentsTestSupport.signIn("13800001441");
        // the address book read by an earlier screen stays cached on the device: read the book again
        com.ixrenia.official.kehuibao.SqliteUtils.DBDao.getInstance().updateMessageBean("LOACALCONTACTSUNREGISTED", "");
        // The content extra is the search text for both tabs.
        Activity a = Robolectric.buildActivity(ContactSearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ContactSearchResultActivity.class).putExtra("content", "小明")).setup().get();

        RecyclerView online = a.findViewById(R.id.recyclerview_resultonlinecontacts);
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(online, R.id.tv_itemnewcontacts_name, "陈小明") != null);
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.vp_contactsearchresult)).setCurrentItem(1);
        // The local list is read after switching to the second page of the view pager.
        RecyclerView local = a.findViewById(R.id.recyclerview_resultlocalcontacts);
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(local, R.id.tv_itemnewcontactslocal_name, "小明妈妈") != null);
        assertNull(DiscoverTestSupport.row(local, R.id.tv_itemnewcontactslocal_name, "张三"));

        // Liking a local entry records a follow of its phone number under my user id.
        DiscoverTestSupport.row(local, R.id.tv_itemnewcontactslocal_name, "小明妈妈").findViewById(R.id.tv_itemnewcontactslocal_like).performClick();
        ContactPart part = Backend.part(ContactPart.class);
        MomentsTestSupport.idleUntil(() -> part.follows.containsKey(me.id));
        // The first followed entry is the liked entry's phone number.
        assertEquals("13900001443", part.follows.get(me.id).get(0));
        DiscoverTestSupport.settle(local);
    }

    /** The address book tab asks for the address book and shows the matching entries once it is allowed. */
    @Test
    public void localContactsShowOnceAllowed() {
        Backend.start();
        Backend.reset();
        DiscoverTestSupport.addressBook("小明妈妈", "13900001443", "张三", "13900001444");
        MomentsTestSupport.signIn("13800001441");
        com.ixrenia.official.kehuibao.SqliteUtils.DBDao.getInstance().updateMessageBean("LOACALCONTACTSUNREGISTED", "");
        Activity a = Robolectric.buildActivity(ContactSearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ContactSearchResultActivity.class).putExtra("content", "小明")).setup().get();
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.vp_contactsearchresult)).setCurrentItem(1);
        // No contacts permission is granted in this test, so opening the local tab records a
        // permission request.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant is delivered to the activity directly, with the request's own code and
        // permissions, so the screen reacts as if the user allowed it.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        RecyclerView local = a.findViewById(R.id.recyclerview_resultlocalcontacts);
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(local, R.id.tv_itemnewcontactslocal_name, "小明妈妈") != null);
        DiscoverTestSupport.settle(local);
    }

    /** Pulling up for more cards when there are no more keeps the cards found on screen. */
    @Test
    public void pullingUpAtTheEndKeepsTheCards() {
        Backend.start();
        Backend.reset();
        // A card named 陈小红 is posted by another user, and searching 小红 finds it.
        String other = MomentsTestSupport.login("13800001445").getGoodsUserToken();
        MomentsTestSupport.post("/goods/relation/setCardInfo/v1", other, MomentsTestSupport.params("card_name", "陈小红"));
        MomentsTestSupport.signIn("13800001446");
        Activity a = Robolectric.buildActivity(ContactSearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ContactSearchResultActivity.class).putExtra("content", "小红")).setup().get();
        RecyclerView online = a.findViewById(R.id.recyclerview_resultonlinecontacts);
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(online, R.id.tv_itemnewcontacts_name, "陈小红") != null);

        View pull = a.findViewById(R.id.smartrefresh_onlinecontactsresult);
        long t = SystemClock.uptimeMillis();
        // The drag goes from y 800 to y 100 over 100 ms, which asks for the next page when there
        // is none.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 800, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        DiscoverTestSupport.settle(online);
        assertEquals(View.VISIBLE, online.getVisibility());
        // The found card must still be in the list after the empty page.
        assertNotNull(DiscoverTestSupport.row(online, R.id.tv_itemnewcontacts_name, "陈小红"));
    }
}
