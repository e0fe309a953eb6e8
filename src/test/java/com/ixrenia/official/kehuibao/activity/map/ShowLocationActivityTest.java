package com.ixrenia.official.kehuibao.activity.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A place on the map (Baidu map stand-in) handed to an external map app (none is installed). */
@RunWith(RobolectricTestRunner.class)
public class ShowLocationActivityTest {
    @Test
    public void showsPlaceAndOffersMapApps() {
        Activity a = Robolectric.buildActivity(ShowLocationActivity.class, new Intent(CommUtils.getContext(), ShowLocationActivity.class)
                .putExtra("lat", "39.98").putExtra("lon", "116.31").putExtra("address", "北京市海淀区中关村大街1号")).setup().get();
        assertEquals("北京市海淀区中关村大街1号", ((TextView) a.findViewById(R.id.tv_showlocationact_address)).getText().toString());
        LatLng target = ((MapView) a.findViewById(R.id.bmapView_showlocation)).getMap().getMapStatus().target;
        assertEquals(39.98, target.latitude, 1e-9);
        assertEquals(116.31, target.longitude, 1e-9);

        int[] apps = {R.id.tv_choosemaptypedialog_baidu, R.id.tv_choosemaptypedialog_gaode, R.id.tv_choosemaptypedialog_tengxun};
        String[] said = {"尚未安装百度地图", "尚未安装高德地图", "尚未安装腾讯图"};
        for (int i = 0; i < apps.length; i++) {
            a.findViewById(R.id.iv_showlocationact_navigation).performClick();
            ShadowDialog.getLatestDialog().findViewById(apps[i]).performClick();
            assertEquals(said[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
