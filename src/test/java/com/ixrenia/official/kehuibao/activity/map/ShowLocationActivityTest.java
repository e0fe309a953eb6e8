/*
 * Checks the location screen built from "lat", "lon" and "address" extras. It shows the address,
 * centres the map on the coordinates, and offers a dialog of three map apps. Choosing an app the
 * package manager does not report as installed shows a toast. Once a package is installed through
 * the shadow package manager, choosing that app starts an Intent aimed at its package.
 */
package com.ixrenia.official.kehuibao.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A place on the map (Baidu map stand-in) handed to an external map app when it is installed. */
@RunWith(RobolectricTestRunner.class)
public class ShowLocationActivityTest {
    @Test
    public void showsPlaceAndOffersMapApps() {
        Activity a = Robolectric.buildActivity(ShowLocationActivity.class, new Intent(CommUtils.getContext(), ShowLocationActivity.class)
                .putExtra("lat", "39.98").putExtra("lon", "116.31").putExtra("address", "北京市海淀区中关村大街1号")).setup().get();
        assertEquals("北京市海淀区中关村大街1号", ((TextView) a.findViewById(R.id.tv_showlocationact_address)).getText().toString());
        // The coordinates arrive as strings and are parsed, and the map's centre must match them
        // to within 1e-9.
        LatLng target = ((MapView) a.findViewById(R.id.bmapView_showlocation)).getMap().getMapStatus().target;
        assertEquals(39.98, target.latitude, 1e-9);
        assertEquals(116.31, target.longitude, 1e-9);

        int[] apps = {R.id.tv_choosemaptypedialog_baidu, R.id.tv_choosemaptypedialog_gaode, R.id.tv_choosemaptypedialog_tengxun};
        String[] said = {"尚未安装百度地图", "尚未安装高德地图", "尚未安装腾讯图"};
        // Nothing is installed, so each of the three choices reports its app as missing. The
        // navigation button is tapped every round to get a fresh dialog.
        for (int i = 0; i < apps.length; i++) {
            a.findViewById(R.id.iv_showlocationact_navigation).performClick();
            ShadowDialog.getLatestDialog().findViewById(apps[i]).performClick();
            assertEquals(said[i], ShadowToast.getTextOfLatestToast());
        }
    }

    /** With the Gaode map installed, choosing it hands the place to that app; Baidu's map is still missing. */
    @Test
    public void opensTheInstalledMapApp() {
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = MapUtil.PN_GAODE_MAP;
        // Installing a package named MapUtil.PN_GAODE_MAP is what makes the screen treat that app
        // as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        Activity a = Robolectric.buildActivity(ShowLocationActivity.class, new Intent(CommUtils.getContext(), ShowLocationActivity.class)
                .putExtra("lat", "39.98").putExtra("lon", "116.31").putExtra("address", "北京市海淀区中关村大街1号")).setup().get();
        a.findViewById(R.id.iv_showlocationact_navigation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choosemaptypedialog_gaode).performClick();
        Intent navi = shadowOf(a).getNextStartedActivity();
        assertEquals(MapUtil.PN_GAODE_MAP, navi.getPackage());
        // The data URI carries the destination latitude as dlat; if the check fails, the full URI
        // is shown.
        assertTrue(navi.getDataString(), navi.getDataString().contains("dlat=39.98"));
        a.findViewById(R.id.iv_showlocationact_navigation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choosemaptypedialog_baidu).performClick();
        assertEquals("尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        // No Intent is started for the missing app, so with the Gaode one already taken
        // getNextStartedActivity returns null.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
