package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.zxing.client.android.Intents;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupSearchActivityTest {
    private Backend.User owner;
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        ImTestSupport.signInApp("13800001111");
        owner = Backend.user("13800002222");
        group = ImModel.newGroup(owner, "羽毛球群");
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.91);
        l.setLongitude(116.40);
        shadowOf((LocationManager) CommUtils.getContext().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** GRP-6: a name searched at my fix goes on to the group results; a scanned group code opens its join screen. */
    @Test
    public void searchesByNameOrScansACode() throws Exception {
        GroupSearchActivity act = Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
        EditText field = act.findViewById(R.id.et_group_search);
        field.setText("羽毛球");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = next(act);
        assertEquals(GroupSearchStep2Activity.class.getName(), results.getComponent().getClassName());
        assertEquals("羽毛球", results.getStringExtra("searchcontent"));
        assertEquals(39.91, Double.parseDouble(results.getStringExtra("latitude")), 1e-6);

        act.findViewById(R.id.ll_scan_joingroup).performClick();
        Intent scan = next(act);
        assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(act).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT,
                Backend.BASE + "/goods/mimc/jq?gn=" + group.no + "&sp=" + owner.code));
        Intent join = next(act);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(group.id, join.getStringExtra("groupid"));
        assertEquals(owner.code, join.getStringExtra("sp"));
    }
}
