/*
 * Walks group creation across three screens, building each next activity from the intent the
 * previous one started: the type chooser, the form for name, logo and place, and the labels
 * screen. Activity results for the gallery pick and the place picker are injected with
 * Robolectric. At the end, the backend's upload store and group model are checked.
 */
package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.zhy.view.flowlayout.TagFlowLayout;

import backend.Backend;
import backend.ImModel;
import backend.UploadPart;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {
    private Backend.User me;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
    }

    /**
     * Without a type the type is chosen first; the chosen subtype comes back to the first step, which takes
     * the name, a logo (uploaded) and a place from the map, and hands them on to the labels step, which creates the
     * group with a suggested and a typed label.
     */
    @Test
    public void createsAGroupStepByStep() throws Exception {
        // An empty type sends the form to the type chooser first, with type "1", and the form
        // finishes itself.
        CreateGroupActivity first = Robolectric.buildActivity(CreateGroupActivity.class,
                new Intent(CommUtils.getContext(), CreateGroupActivity.class).putExtra("type", "")).setup().get();
        Intent types = next(first);
        assertEquals(CreateGrouptypeActivity.class.getName(), types.getComponent().getClassName());
        assertEquals("1", types.getStringExtra("type"));
        assertTrue(first.isFinishing());

        CreateGrouptypeActivity typeAct = Robolectric.buildActivity(CreateGrouptypeActivity.class, types).setup().get();
        ListView typeList = typeAct.findViewById(R.id.lv_grouptype);
        // The chooser loads three type rows, and the first row holds its subtypes in a nested
        // RecyclerView.
        waitFor(() -> typeList.getAdapter().getCount() == 3);
        RecyclerView subtypes = row(typeList, 0).findViewById(R.id.lv_itemgrouptype_lv);
        assertEquals("同城", ((TextView) subtypes.getChildAt(0).findViewById(R.id.tv_itemgrouptype2_content)).getText());
        // Tapping a subtype's icon returns to the form with the subtype's name as the type.
        subtypes.getChildAt(0).findViewById(R.id.iv_itemgrouptype2_icon).performClick();
        Intent form = next(typeAct);
        assertEquals("同城", form.getStringExtra("type"));

        CreateGroupActivity act = Robolectric.buildActivity(CreateGroupActivity.class, form).setup().get();
        ((EditText) act.findViewById(R.id.et_creategroup_name)).setText("朝阳跑友");
        // With only a name filled in, the logo is the first missing field reported, before the
        // place.
        act.findViewById(R.id.btn_creategroup_next).performClick();
        assertEquals("请上传群头像", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.ll_creategroup_logo).performClick();
        Intent pick = next(act);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 20 by 20 PNG is written to the cache so the picked Uri points to an image that
        // can be decoded and uploaded.
        File png = new File(act.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file as if the gallery had returned it; the wait then needs exactly one
        // uploaded file and the progress dialog closed.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> Backend.part(UploadPart.class).files.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());

        act.findViewById(R.id.ll_creategroup_address).performClick();
        Intent place = next(act);
        assertEquals(ChoosePositionActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("1", place.getStringExtra("type"));
        // The picker's result carries the coordinates as strings, which end up as the group's
        // number fields checked at the end.
        shadowOf(act).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("addresssimple", "朝阳公园")
                .putExtra("mLatitude", "39.94").putExtra("mLongitude", "116.47"));
        assertTrue(texts(act.findViewById(R.id.ll_creategroup_address)).contains("朝阳公园"));
        act.findViewById(R.id.btn_creategroup_next).performClick();
        Intent labels = next(act);
        assertEquals(CreateGroupLabelActivity.class.getName(), labels.getComponent().getClassName());
        assertEquals("朝阳跑友", labels.getStringExtra("name"));
        // The form passes on the uploaded logo as a URL under the configured file domain, and that
        // exact URL is stored on the group.
        assertTrue(labels.getStringExtra("logo").startsWith(CommUtils.getContext().getString(R.string.qiniu_file_domain)));

        CreateGroupLabelActivity labelAct = Robolectric.buildActivity(CreateGroupLabelActivity.class, labels).setup().get();
        TagFlowLayout tags = labelAct.findViewById(R.id.id_flowlayout);
        // Three suggested labels load; the second one is picked and a typed one is added through
        // the dialog.
        waitFor(() -> tags.getChildCount() == 3);
        tags.getChildAt(1).performClick();
        labelAct.findViewById(R.id.tv_creategrouplabel_addlabel).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_labeldialog)).setText("夜跑");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_labeldialog).performClick();
        // Chosen labels are joined with a comma, the suggested one first and the typed one after
        // it, and that string is saved as the group's label.
        assertEquals("交友,夜跑", ((TextView) labelAct.findViewById(R.id.tv_text1)).getText().toString());
        labelAct.findViewById(R.id.btn_creategrouplabel).performClick();
        Intent home = next(labelAct);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // The backend was reset in setUp, so the group just created is the only one the signed-in
        // user has.
        ImModel.Group g = ImModel.get().groupsOf(me).get(0);
        assertEquals("朝阳跑友", g.name);
        assertEquals("同城", g.type);
        assertEquals("交友,夜跑", g.label);
        assertEquals("朝阳公园", g.address);
        assertEquals(39.94, g.lat, 1e-9);
        assertEquals(labels.getStringExtra("logo"), g.logo);
    }
}
