/*
 * Tests the business card editor and the nearby-people list against the test Backend. Each test
 * starts from a reset Backend with location permissions granted and a fixed last known GPS fix.
 * The editor tests type into the form, save, wait for the screen to finish, and then read the
 * saved card from ContactPart. The nearby test first posts another user's card and position, then
 * opens the nearby screen twice: once without a card of mine, once with one.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.ui.EditPersonalCardActivity;
import com.ixrenia.official.kehuibao.discover.ui.NearbyActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;
import backend.ContactPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Business cards: editing mine, and the cards of people near me. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CardsTest {
    /**
     * Runs before each test, so every test begins with empty Backend state and the same device
     * location.
     */
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        // The device sits at 31.23, 121.47; the other user in nearbyPeople posts 31.24, 121.48,
        // one hundredth of a degree away on each axis.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(31.23);
        l.setLongitude(121.47);
        shadowOf((LocationManager) CommUtils.getContext().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /**
     * Sets an edit text by its view id, skipping the keyboard.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Agrees to the location notice nearby shows first. */
    private static void consent() {
        // The latest dialog may be either an AppCompat or a platform AlertDialog, so both are
        // handled; any other kind fails the cast.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** My card is saved with its extra items and shows again when the editor reopens. */
    @Test
    public void editsMyCard() {
        // The phone number signed in here is the key under which the saved card is looked up.
        Backend.User me = MomentsTestSupport.signIn("13800001461");
        Activity a = Robolectric.buildActivity(EditPersonalCardActivity.class).setup().get();
        type(a, R.id.et_editpersonalcard_name, "李四");
        type(a, R.id.et_editpersonalcard_phone, "13800001461");
        type(a, R.id.et_editpersonalcard_wechat, "lisi88");
        type(a, R.id.et_editpersonalcard_company, "李记茶行");
        type(a, R.id.et_editpersonalcard_position, "店长");
        a.findViewById(R.id.rl_savepersonalcardinfo).performClick();
        // Saving is asynchronous, and the card is read only after the editor finishes.
        MomentsTestSupport.idleUntil(a::isFinishing);
        ContactPart.Card card = Backend.part(ContactPart.class).cards.get(me.id);
        assertEquals("李四", card.name);
        // Extra fields such as WeChat are stored as JSON-style pairs inside info, so the check
        // looks for the quoted key and value.
        assertTrue(card.info, card.info.contains("\"微信\":\"lisi88\""));
        // The position is stored in the company field as a quoted pair, next to the company name.
        assertTrue(card.company, card.company.contains("\"职位\":\"店长\""));

        // A fresh editor must load the saved card; the company text arrives asynchronously, hence
        // the wait.
        Activity again = Robolectric.buildActivity(EditPersonalCardActivity.class).setup().get();
        EditText company = again.findViewById(R.id.et_editpersonalcard_company);
        MomentsTestSupport.idleUntil(() -> "李记茶行".equals(company.getText().toString()));
        assertEquals("lisi88", ((EditText) again.findViewById(R.id.et_editpersonalcard_wechat)).getText().toString());
    }

    /** An extra item added twice under one name, then edited in its row, is saved as edited. */
    @Test
    public void savesEditedExtraItem() {
        Backend.User me = MomentsTestSupport.signIn("13800001462");
        Activity a = Robolectric.buildActivity(EditPersonalCardActivity.class).setup().get();
        type(a, R.id.et_editpersonalcard_name, "李五");
        // Adds two extra items under the same name through the add-item dialog, each time using
        // the newest dialog.
        for (String content : new String[]{"游泳", "跑步"}) {
            a.findViewById(R.id.tv_editpersonalcard_additem).performClick();
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.et_addpersonalitem_name)).setText("爱好");
            ((EditText) d.findViewById(R.id.et_addpersonalitem_content)).setText(content);
            d.findViewById(R.id.tv_addpersonalitem).performClick();
        }
        RecyclerView items = a.findViewById(R.id.recyclerview_addpersonalitem);
        ((EditText) DiscoverTestSupport.row(items, R.id.tv_itemaddpersonalinfo_name, "爱好")
                .findViewById(R.id.et_itemaddpersonalinfo_content)).setText("登山");
        a.findViewById(R.id.rl_savepersonalcardinfo).performClick();
        MomentsTestSupport.idleUntil(a::isFinishing);
        String info = Backend.part(ContactPart.class).cards.get(me.id).info;
        assertTrue(info, info.contains("\"爱好\":\"登山\""));
    }

    /**
     * With no card of mine nearby sends me to the card editor; with one it lists the cards near me, and pulling
     * up past the last page keeps them listed.
     */
    @Test
    public void nearbyPeople() {
        // Another user gets a card and a position near the device, so the second nearby screen has
        // someone to list.
        String other = MomentsTestSupport.login("13800001452").getGoodsUserToken();
        MomentsTestSupport.post("/goods/relation/setCardInfo/v1", other, MomentsTestSupport.params("card_name", "周八"));
        MomentsTestSupport.post("/goods/relation/nearbyContact/v1", other,
                MomentsTestSupport.params("card_longitude", "121.48", "card_latitude", "31.24"));
        MomentsTestSupport.signIn("13800001451");
        Activity a = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        // The location notice must be accepted before the screen goes on.
        consent();
        // With no card of mine, the nearby screen finishes and starts the card editor instead of
        // listing.
        MomentsTestSupport.idleUntil(a::isFinishing);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditPersonalCardActivity.class.getName(), edit.getComponent().getClassName());

        // Gives a card to the account whose token DiscoverTestSupport.token() returns; after this,
        // the second nearby screen lists cards.
        MomentsTestSupport.post("/goods/relation/setCardInfo/v1", DiscoverTestSupport.token(), MomentsTestSupport.params("card_name", "吴九"));
        Activity b = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        RecyclerView list = b.findViewById(R.id.recyclerview_nearby);
        consent();
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(list, R.id.tv_itemnewcontacts_name, "周八") != null);
        // Both events share time t; the drag from y 900 up to y 100 is a pull-up for the next
        // page.
        long t = android.os.SystemClock.uptimeMillis();
        android.view.View more = b.findViewById(R.id.smartrefresh_nearby);
        more.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 900, 0));
        more.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        DiscoverTestSupport.settle(list);
        // After the pull past the last page, the list stays visible and the no-data view stays
        // hidden.
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(android.view.View.GONE, b.findViewById(R.id.rl_nodata_nearby).getVisibility());
    }
}
