/*
 * Checks the join screen for a channel owned by another user that only admits subscribers within a
 * set distance of a point. A helper sets the device's last known GPS location through the
 * Robolectric LocationManager shadow, and confirmSubscribe taps subscribe and accepts the
 * confirmation dialog. There are three rounds: no location at all, a location too far away, and
 * one close enough. Toasts and the channel's subscriber set show the outcome of each round, and
 * the last round must start ChannelActivity.
 */
package com.ixrenia.official.kehuibao.pindao;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinChannelActivityTest {
    private Backend.User me;
    private ImModel.Channel channel;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = TestSteps.signIn("13800001111");
        TestSteps.login("13800002222");
        // The channel belongs to the second user, so the signed-in user starts out as a
        // non-subscriber.
        channel = ImModel.newChannel(Backend.findUser("13800002222"), "朝阳读书会", "0");
        channel.notice = "每周一本书";
        // the owner limits subscribers to 2 km around the channel's place
        channel.limit_status = "1";
        // The centre is at 39.94, 116.47 with a radius of 2000 metres; the test locations below
        // share its longitude, so only the latitude gap counts.
        channel.latitude = "39.94";
        channel.longitude = "116.47";
        channel.distance = "2000";
    }

    /**
     * Replaces the GPS provider's last known location on the app context's LocationManager; each
     * call overwrites the previous one, and before the first call there is none.
     */
    private void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        LocationManager lm = (LocationManager) CommUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private void confirmSubscribe(JoinChannelActivity act) {
        // The cast assumes the join button shows a framework AlertDialog as the latest dialog; its
        // positive button confirms the subscription.
        act.findViewById(R.id.btn_joinchannel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The join screen shows the channel; subscribing waits for a location fix, is refused outside the
     * owner's location limit, and inside it subscribes and opens the channel.
     */
    @Test
    public void subscribesAfterALocationFixWithinTheLimit() throws Exception {
        // The screen finds the channel through its number under the pd extra; sp is passed empty.
        Intent intent = new Intent(CommUtils.getContext(), JoinChannelActivity.class).putExtra("pd", channel.no).putExtra("sp", "");
        JoinChannelActivity act = Robolectric.buildActivity(JoinChannelActivity.class, intent).setup().get();
        Button join = act.findViewById(R.id.btn_joinchannel);
        // The button label turning to the subscribe text marks the channel details as loaded, so
        // the text checks below run only after that.
        waitFor(() -> "订阅".contentEquals(join.getText()));
        assertTrue(texts(act.getWindow().getDecorView()).contains("朝阳读书会"));
        assertTrue(texts(act.getWindow().getDecorView()).contains("每周一本书"));

        confirmSubscribe(act);
        // No location has been set yet, so this round must fail on location and subscribe nobody.
        waitFor(() -> "定位失败，请重新再试".equals(ShadowToast.getTextOfLatestToast()));

        // 0.14 degrees of latitude is about 0.14 × 111 km ≈ 15.5 km, far beyond 2000 m, so the
        // subscription is refused.
        fix(39.80, 116.47);
        confirmSubscribe(act);
        waitFor(() -> "您不在该频道的订阅范围内".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(channel.has(me));

        // 0.005 degrees of latitude is about 0.005 × 111 km ≈ 555 m, inside 2000 m, so this round
        // subscribes.
        fix(39.945, 116.47);
        confirmSubscribe(act);
        // next takes the activity the successful subscribe started; it must be the channel screen,
        // keyed by the same channel number.
        Intent open = next(act);
        assertEquals(ChannelActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(channel.no, open.getStringExtra("channelno"));
        assertTrue(channel.subscribers.contains(me));
    }
}
