/*
 * Opens the 9.9 products screen for the activity99 channel as a signed-in user and waits until a
 * known product title appears in its list.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.discover.ui.Baoyou99Activity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 9.9 products of the first category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Baoyou99ActivityTest {
    /**
     * The h2000dp qualifier gives a tall screen, so more of the list's rows are laid out and can
     * be searched.
     */
    @Test
    public void listsFirstCategory() {
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MomentsTestSupport.signIn("13800001441");
        // The pindao extra chooses the channel whose products the screen loads.
        Activity a = Robolectric.buildActivity(Baoyou99Activity.class, new Intent(RuntimeEnvironment.getApplication(), Baoyou99Activity.class).putExtra("pindao", "activity99")).setup().get();
        // Passes once a row's title view shows the expected product name.
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(a.findViewById(R.id.recycleview_product_fragbaoyou99), R.id.tv_itembaoyou99_title, "拼多多 红薯 5斤") != null);
    }
}
