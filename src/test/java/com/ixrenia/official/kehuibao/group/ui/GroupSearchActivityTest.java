/*
 * Checks how the group search screen leaves for its next screens. A typed name goes on to the
 * results screen with the GPS fix that setUp plants. A scanned code goes to the join screen,
 * whether the test builds the code or reads it from the QR codes that the group and channel detail
 * screens draw. Each test waits for the next started intent with GroupTestSupport.next, which
 * takes that intent off the activity, so consecutive calls see consecutive screens. Tests switch
 * the signed-in app user with ImTestSupport.signInApp, since the detail screens are opened as the
 * owner and the scans as another user.
 */
package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.client.android.Intents;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.pindao.NewChannelDetailActivity;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupSearchActivityTest {
    /**
     * Owner of the group; its invite code is the "sp" value that the scanned join links carry.
     */
    private Backend.User owner;
    /**
     * Group made fresh for each test in setUp; the tests compare its id and number with the join
     * intents.
     */
    private ImModel.Group group;

    @Before
    public void setUp() {
        // Backend is started and reset before any user is signed in or made, so the users and
        // group below are made after the reset.
        Backend.start();
        Backend.reset();
        // The searching user. It is a different user from the group's owner, so scans happen as
        // someone outside the group.
        ImTestSupport.signInApp("13800001111");
        owner = Backend.user("13800002222");
        group = ImModel.newGroup(owner, "羽毛球群");
        // A last known GPS fix at 39.91, 116.40. The search step reads it and sends it on; the
        // test checks the latitude.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.91);
        l.setLongitude(116.40);
        // The fix is planted on the LocationManager of CommUtils' context, which the screen under
        // test is expected to ask.
        shadowOf((LocationManager) CommUtils.getContext().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** A name searched at my fix goes on to the group results; a scanned group code opens its join screen. */
    @Test
    public void searchesByNameOrScansACode() throws Exception {
        GroupSearchActivity act = Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
        EditText field = act.findViewById(R.id.et_group_search);
        field.setText("羽毛球");
        // Sends the keyboard's search action to the field, as pressing search on the soft keyboard
        // would, instead of clicking a button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // next waits until the activity has started a screen, then removes that intent, so the
        // scan step below sees only its own intents.
        Intent results = next(act);
        assertEquals(GroupSearchStep2Activity.class.getName(), results.getComponent().getClassName());
        assertEquals("羽毛球", results.getStringExtra("searchcontent"));
        // The latitude travels as a string extra and is parsed back; a tolerance of 1e-6 allows
        // for the double round trip through text.
        assertEquals(39.91, Double.parseDouble(results.getStringExtra("latitude")), 1e-6);

        act.findViewById(R.id.ll_scan_joingroup).performClick();
        Intent scan = next(act);
        assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Answers the capture screen's request with RESULT_OK and a link built from Backend.BASE.
        // The link carries the group number (gn) and the owner's invite code (sp), as a real scan
        // result would.
        shadowOf(act).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT,
                Backend.BASE + "/goods/mimc/jq?gn=" + group.no + "&sp=" + owner.code));
        Intent join = next(act);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        // The link names the group by number, but the join screen must get the group's id, so the
        // search screen has to map one to the other.
        assertEquals(group.id, join.getStringExtra("groupid"));
        assertEquals(owner.code, join.getStringExtra("sp"));
    }

    /** The text of the QR code that the latest dialog shows, read as a scanner reads it. */
    private static String shownCode() throws Exception {
        // The dialog and its QR image may appear after the click, so the test polls until the
        // image view exists.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_groupsharema) != null);
        // The image's drawable must be a BitmapDrawable; any other drawable fails this cast with
        // ClassCastException.
        Bitmap b = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_groupsharema)).getDrawable()).getBitmap();
        // Copies every pixel in ARGB form into one array, row stride equal to the width, as
        // RGBLuminanceSource expects.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // ZXing binarizes the pixels and decodes whatever barcode it finds. If none is found,
        // decode throws and the test fails.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /**
     * One scan round trip: click the scan row, answer the capture intent with the given text, then
     * return the screen the search activity opens next.
     */
    private static Intent scan(GroupSearchActivity act, String code) throws InterruptedException {
        act.findViewById(R.id.ll_scan_joingroup).performClick();
        shadowOf(act).receiveResult(next(act), Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        return next(act);
    }

    /** The QR codes that the group's and the channel's detail screens show, scanned here, open their join screens. */
    @Test
    public void scansTheCodesTheAppShows() throws Exception {
        ImModel.Channel channel = ImModel.newChannel(owner, "羽毛球频道", "0");
        // Signs in as the owner before opening the detail screens, which are opened with the owner
        // flag "1".
        ImTestSupport.signInApp(owner.phone);
        NewGroupdetailActivity detail = Robolectric.buildActivity(NewGroupdetailActivity.class, new Intent(CommUtils.getContext(),
                NewGroupdetailActivity.class).putExtra("owner", "1").putExtra("groupid", group.id)).setup().get();
        // The QR icon gets its listener only after the screen has loaded, so the test waits for it
        // before clicking.
        waitFor(() -> detail.findViewById(R.id.iv_newgroupdetail_ma).hasOnClickListeners());
        detail.findViewById(R.id.iv_newgroupdetail_ma).performClick();
        String groupCode = shownCode();
        NewChannelDetailActivity ch = Robolectric.buildActivity(NewChannelDetailActivity.class, new Intent(CommUtils.getContext(),
                NewChannelDetailActivity.class).putExtra("channelid", channel.id).putExtra("channelno", channel.no)).setup().get();
        waitFor(() -> ch.findViewById(R.id.rl_newchanneldetail_share).hasOnClickListeners());
        ch.findViewById(R.id.rl_newchanneldetail_share).performClick();
        // On the channel screen the share button opens a share dialog first. Its QR option must be
        // clicked before the code dialog that shownCode reads appears.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharegroup_erweima) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharegroup_erweima).performClick();
        String channelCode = shownCode();

        // Signs back in as the outside user, so the codes are scanned by someone who has not
        // joined.
        ImTestSupport.signInApp("13800001111");
        GroupSearchActivity act = Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
        Intent join = scan(act, groupCode);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(group.id, join.getStringExtra("groupid"));
        assertEquals(owner.code, join.getStringExtra("sp"));
        Intent subscribe = scan(act, channelCode);
        assertEquals(JoinChannelActivity.class.getName(), subscribe.getComponent().getClassName());
        // The channel link leads to the subscribe screen with the channel's number as "pd", not
        // its id.
        assertEquals(channel.no, subscribe.getStringExtra("pd"));
    }
}
