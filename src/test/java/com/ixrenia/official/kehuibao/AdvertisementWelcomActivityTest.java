package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.AdPart;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementWelcomActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Location, ad request to the exchange, the ad image with impression tracking, a tap tracked and opened, then the web shell. */
    @Test
    public void showsTracksAndOpensAd() {
        AdPart ad = Backend.part(AdPart.class);
        AdvertisementWelcomActivity activity = showAndTap(ad);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertTrue(landing.getDataString().startsWith(getAdDomain() + "/landing"));
        TestSteps.idleUntil(() -> ad.count("click") == 1);
        String click = ad.hits.get(ad.hits.size() - 1);
        assertTrue(click, click.contains("dx=10.0") && click.contains("uy=22.0"));
        assertFalse(click, click.contains("__"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** An ad that opens a deeplink but comes without one: the tap opens its landing page. */
    @Test
    public void deeplinkAdWithoutDeeplinkOpensLanding() {
        AdPart ad = Backend.part(AdPart.class);
        ad.adct = 3;
        ad.deeplink = null;
        AdvertisementWelcomActivity activity = showAndTap(ad);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith(getAdDomain() + "/landing"));
    }

    /** An ad whose landing page no installed app opens: the tap does not crash the splash, which goes on to the web shell. */
    @Test
    public void adNoAppOpensGoesOnToMain() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AdvertisementWelcomActivity activity = showAndTap(Backend.part(AdPart.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The same for a deeplink ad that comes with an empty deeplink. */
    @Test
    public void deeplinkAdNoAppOpensGoesOnToMain() {
        Backend.part(AdPart.class).adct = 3;
        adNoAppOpensGoesOnToMain();
    }

    /** Opens the splash, waits for the served ad's impression and taps the ad image. */
    private static AdvertisementWelcomActivity showAndTap(AdPart ad) {
        AdvertisementWelcomActivity activity = Robolectric.buildActivity(AdvertisementWelcomActivity.class).setup().get();
        TestSteps.idleUntil(() -> ad.count("imp") == 1);

        ImageView image = activity.findViewById(R.id.iv_welcome);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 12f, 22f, 0));
        return activity;
    }

    private static String getAdDomain() {
        return RuntimeEnvironment.getApplication().getString(R.string.ad_domain);
    }
}
