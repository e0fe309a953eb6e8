/*
 * Robolectric test of the Taobao-picks screen. It resets the Backend, grants phone-state access,
 * signs in and opens the screen. It then idles until the list holds only the single expected
 * product.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.discover.ui.TBjingxuanActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Taobao picks of the first category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TBjingxuanActivityTest {
    @Test
    public void listsFirstCategory() {
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MomentsTestSupport.signIn("13800001441");
        Activity a = Robolectric.buildActivity(TBjingxuanActivity.class, new Intent(RuntimeEnvironment.getApplication(), TBjingxuanActivity.class)).setup().get();
        // This screen reuses the hot-seller row layout, so titles are read from the same text view
        // id; a list equal to one title rules out any extra row.
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.titles(a.findViewById(R.id.lv_tbjingxuan), R.id.tv_itemrexiao_title)
                .equals(Arrays.asList("淘宝 牛肉干 500g")));
    }
}
