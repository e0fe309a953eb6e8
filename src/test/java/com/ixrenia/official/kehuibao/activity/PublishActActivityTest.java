/*
 * Fills PublishActActivity as a user would, checks what the test backend stores, then reopens the
 * screen in edit mode. Child screens are not run: answer clicks a row, checks which activity it
 * started for a result and feeds back a result Intent built here. The poster comes through the
 * picture selector's static listener, and the times come through the custom date dialog. After
 * publishing, the stored EventPart.Event fields are compared with what was entered. The edit tests
 * change one part and check whether the description and detail images stay or are cleared as sent.
 */
package com.ixrenia.official.kehuibao.activity;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.AddActTicketBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.group.ui.ChoosePositionActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import backend.Backend;
import backend.EventPart;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publish an activity (poster uploaded, times, place, description, ticket types, sign-up form), then edit it. */
@RunWith(RobolectricTestRunner.class)
public class PublishActActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        TestSteps.forgetPickerTap();
    }

    /** Clicks a row of the publish screen and answers the screen it opens with the given result. */
    private static void answer(Activity a, int row, Class<?> opened, Intent result) {
        a.findViewById(row).performClick();
        // Popping the start means each row click must start one activity for a result before
        // receiveResult can route the answer back to it.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(opened.getName(), started.getComponent().getClassName());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
    }

    @Test
    public void publishesThenLoadsForEditing() throws Exception {
        TestSteps.signIn("13800009401");
        shadowOf((Application) CommUtils.getContext()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity a = Robolectric.buildActivity(PublishActActivity.class).setup().get();

        // the poster, as the picture selector hands back a cropped picture
        File poster = new File(a.getCacheDir(), "poster.jpg");
        // Writes a small file whose path is handed back as the cropped poster.
        try (FileOutputStream out = new FileOutputStream(poster)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // The pic row opens the selector; its result is delivered by calling the selector's static
        // listener directly with one LocalMedia marked as cut, so the screen reads its cut path.
        a.findViewById(R.id.fl_publishact_pic).performClick();
        LocalMedia picked = new LocalMedia();
        picked.setCut(true);
        picked.setCutPath(poster.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));

        ((EditText) a.findViewById(R.id.et_publishact_title)).setText("秋日音乐会");
        a.findViewById(R.id.ll_publishact_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_customdatepicker_ok).performClick(); // today 00:00
        // Confirming the start time opens a second dialog for the end time, which is why the
        // latest dialog is fetched again.
        Dialog end = ShadowDialog.getLatestDialog();
        ((NumberPicker) end.findViewById(R.id.np_customdatepicker_hour)).setValue(23);
        end.findViewById(R.id.btn_customdatepicker_ok).performClick(); // today 23:00
        ((RadioButton) a.findViewById(R.id.rb_publishact_downline)).setChecked(true);
        // The stored address joins city and simple address: 北京市 + 中关村大街1号 gives 北京市中关村大街1号.
        answer(a, R.id.ll_publishact_location, ChoosePositionActivity.class, new Intent().putExtra("addresssimple", "中关村大街1号")
                .putExtra("city", "北京市").putExtra("mLatitude", "39.98").putExtra("mLongitude", "116.31"));
        ArrayList<LocalMedia> pics = new ArrayList<>();
        for (String n : new String[]{"d1.jpg", "d2.jpg"}) {
            LocalMedia m = new LocalMedia();
            // Each detail picture is a copy of the poster under a new name in the same folder, so
            // every real path points to an existing file.
            m.setRealPath(poster.getPath().replace("poster.jpg", n));
            Files.copy(poster.toPath(), new File(m.getRealPath()).toPath());
            pics.add(m);
        }
        answer(a, R.id.ll_publishact_detail, ActDetailSetActivity.class, new Intent().putExtra("data", "露天草坪，自带坐垫")
                .putParcelableArrayListExtra("imgs", pics));
        AddActTicketBean ticket = new AddActTicketBean();
        ticket.setTicket_title("草坪票");
        ticket.setTicket_price("6800");
        ticket.setTicket_quantity("200");
        ticket.setExamine_verify("1");
        ticket.setSale_min("1");
        ticket.setSale_max("4");
        ticket.setSale_type("1");
        ticket.setTicket_explain("");
        Bundle tickets = new Bundle();
        // The ticket list travels as a Serializable ArrayList under "tickets", with the refund
        // flag ("iscanreturn") and the everyone-may-sign flag beside it.
        tickets.putSerializable("tickets", new ArrayList<>(Collections.singletonList(ticket)));
        answer(a, R.id.ll_publishact_ticketset, ActTicketActivity.class, new Intent().putExtras(tickets)
                .putExtra("iscanreturn", "1").putExtra("returninfo", "").putExtra("everyoneinfo", "1"));
        answer(a, R.id.ll_publishact_joinset, ActSignupSetActivity.class, new Intent().putExtra("signupinfo", Events.FORM));
        ((EditText) a.findViewById(R.id.et_publishact_phone)).setText("01066668888");

        a.findViewById(R.id.tv_publishact_publish).performClick();
        // Publishing with the agreement box unticked is refused with this toast; the second click
        // goes through once the box and the public-show switch are on.
        assertEquals("请勾选同意客汇宝服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.cb_publishact_xieyi)).setChecked(true);
        ((SwitchCompat) a.findViewById(R.id.switch_publishact_publicshowkehuibao)).setChecked(true);
        a.findViewById(R.id.tv_publishact_publish).performClick();
        // The screen finishes after a successful publish, so waiting for isFinishing waits out the
        // whole round trip.
        idleUntil(a::isFinishing);

        EventPart.Event e = Backend.part(EventPart.class).events.get(0);
        assertEquals("秋日音乐会", e.f.get("activity_theme"));
        assertEquals("北京市中关村大街1号", e.f.get("activity_address"));
        // The picker's times are stored with seconds appended: 00:00 becomes 00:00:00.
        assertTrue(e.f.get("start_time").endsWith(" 00:00:00"));
        assertTrue(e.f.get("end_time").endsWith(" 23:00:00"));
        assertEquals("1", e.f.get("show"));
        assertEquals(Events.FORM, e.f.get("sign_info"));
        // The price stays in fen: 6800 entered, 6800 stored.
        assertEquals(6800, e.tickets.get(0).price);
        // The poster was uploaded, so the stored image is a URL rather than the local path.
        assertTrue(e.f.get("activity_img").startsWith("http"));
        String imgs = e.f.get("activity_imgs");
        assertEquals(2, JSON.parseArray(imgs).size());

        // edit: the published activity comes back into the form
        Activity edit = Robolectric.buildActivity(PublishActActivity.class,
                new Intent(CommUtils.getContext(), PublishActActivity.class).putExtra("actid", e.activityId)).setup().get();
        EditText title = edit.findViewById(R.id.et_publishact_title);
        // Edit mode loads the activity by actid asynchronously; the title appearing shows that the
        // form has been filled.
        idleUntil(() -> "秋日音乐会".equals(title.getText().toString()));
        title.setText("秋日草坪音乐会");
        ((CheckBox) edit.findViewById(R.id.cb_publishact_xieyi)).setChecked(true);
        edit.findViewById(R.id.tv_publishact_publish).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("秋日草坪音乐会", e.f.get("activity_theme"));
        // Saving the edit without touching the detail row keeps both detail image URLs as they
        // were.
        assertEquals(imgs, e.f.get("activity_imgs"));
    }

    /** Opens the activity for editing, answers its detail row with this result and saves. */
    private static void editDetail(String id, Intent detail) {
        Activity edit = Robolectric.buildActivity(PublishActActivity.class,
                new Intent(CommUtils.getContext(), PublishActActivity.class).putExtra("actid", id)).setup().get();
        EditText title = edit.findViewById(R.id.et_publishact_title);
        // Waits for any title to appear, showing that the edit data has loaded, before the detail
        // row is answered.
        idleUntil(() -> !title.getText().toString().isEmpty());
        answer(edit, R.id.ll_publishact_detail, ActDetailSetActivity.class, detail);
        ((CheckBox) edit.findViewById(R.id.cb_publishact_xieyi)).setChecked(true);
        edit.findViewById(R.id.tv_publishact_publish).performClick();
        idleUntil(edit::isFinishing);
    }

    @Test
    public void editClearsTheDescriptionOrTheDetailImages() throws Exception {
        TestSteps.signIn("13800009402");
        String id = Events.publish("秋日音乐会", "门票", "0", "1");
        // Builds the image URL on the app's configured file domain, as a picture that is already
        // uploaded would have.
        String img = CommUtils.getContext().getString(R.string.qiniu_file_domain) + "act/d1.jpg";
        Events.post("/api/activity/info/update", TestSteps.params("activity_id", id, "activity_desc", "露天草坪",
                "activity_imgs", JSON.toJSONString(Collections.singletonList(img))));
        EventPart.Event e = Backend.part(EventPart.class).events.get(0);
        // A LocalMedia whose real path is that URL is passed back as a picture that is already
        // online.
        LocalMedia online = new LocalMedia();
        online.setRealPath(img);

        // An empty description with the one online image: the description is cleared and the image
        // list keeps its single entry.
        editDetail(id, new Intent().putExtra("data", "").putParcelableArrayListExtra("imgs", new ArrayList<>(Collections.singletonList(online))));
        assertEquals("", e.f.get("activity_desc"));
        assertEquals(1, JSON.parseArray(e.f.get("activity_imgs")).size());

        // Text with an empty image list: the description is set and the images become an empty
        // JSON array.
        editDetail(id, new Intent().putExtra("data", "自带坐垫").putParcelableArrayListExtra("imgs", new ArrayList<LocalMedia>()));
        assertEquals("自带坐垫", e.f.get("activity_desc"));
        assertEquals("[]", e.f.get("activity_imgs"));
    }
}
