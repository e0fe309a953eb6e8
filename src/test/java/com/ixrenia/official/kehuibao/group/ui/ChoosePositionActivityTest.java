/*
 * Opens the place picker for an existing group, moves the map to a point, waits for the shown
 * address to name the place there, confirms, and checks that the group's address and coordinates
 * were written.
 */
package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoosePositionActivityTest {
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        group = ImModel.newGroup(ImTestSupport.signInApp("13800001111"), "街坊群");
    }

    /** The map moved to a place names it; confirming sets it as the group's place. */
    @Test
    public void setsTheGroupPlaceFromTheMap() throws Exception {
        // Type "2" with a group number is the mode in which confirming updates that group itself,
        // unlike the creation flow, which opens this screen with type "1" and reads the place back
        // from the result.
        ChoosePositionActivity act = Robolectric.buildActivity(ChoosePositionActivity.class, new Intent(CommUtils.getContext(),
                ChoosePositionActivity.class).putExtra("type", "2").putExtra("groupno", group.no)).setup().get();
        ((MapView) act.findViewById(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9156, 116.4172)));
        waitFor(() -> texts(act.findViewById(R.id.tv_address)).contains("王府井步行街"));
        act.findViewById(R.id.btn_mapsrue).performClick();
        waitFor(act::isFinishing);
        assertTrue(group.address, group.address.contains("王府井步行街"));
        // A tolerance of 0.01 degrees lets the stored point differ slightly from the map centre
        // set above.
        assertEquals(39.9156, group.lat, 0.01);
        assertEquals(116.4172, group.lng, 0.01);
    }
}
