/*
 * Drives two small settings screens the way the publish and ticket screens start them, then checks
 * the result Intent each one hands back. Each test builds the screen from an Intent carrying the
 * caller's extras, clicks through it, and reads shadowOf(activity).getResultIntent(). The
 * description screen returns its edited text. The refund screen returns the chosen refund rule
 * together with its note.
 */
package com.ixrenia.official.kehuibao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Two screens that the publish and ticket tests answer by their results, driven here as the publish and ticket screens
 * start them: the description with its pictures, and the refund rule.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPartsTest {
    @Test
    public void descriptionKeepsTextAndPictures() {
        // One picture is passed in under "imgs", so the photo list starts with that picture plus
        // the add tile.
        LocalMedia picture = new LocalMedia();
        picture.setPath("/sdcard/DCIM/a.jpg");
        ArrayList<LocalMedia> imgs = new ArrayList<>();
        imgs.add(picture);
        Activity a = Robolectric.buildActivity(ActDetailSetActivity.class, new Intent(CommUtils.getContext(), ActDetailSetActivity.class)
                .putExtra("content", "一起读书").putParcelableArrayListExtra("imgs", imgs)).setup().get();
        EditText content = a.findViewById(R.id.et_actdetailset_content);
        assertEquals("一起读书", content.getText().toString());
        // laidOut forces a layout pass so that getChildAt returns real rows; before layout the
        // RecyclerView has no children.
        RecyclerView pictures = TestSteps.laidOut(a.findViewById(R.id.rcv_actdetailset_photo));
        assertEquals(2, pictures.getAdapter().getItemCount()); // the picture and the add tile

        // Deleting asks for confirmation, and only the positive button removes the picture. Idling
        // the main looper then runs the pending adapter update before the count is read.
        pictures.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count drops from 2 to 1, because only the add tile remains.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rcv_actdetailset_photo)).getAdapter().getItemCount());
        content.setText("一起读书，每周六");
        a.findViewById(R.id.tv_actdetailset_publish).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("一起读书，每周六", result.getStringExtra("data"));
        // With its only picture deleted, the result carries no picture list under "imgs".
        assertNull(result.getParcelableArrayListExtra("imgs"));
    }

    @Test
    public void nonRefundableRuleNeedsANote() {
        // The screen is opened with rule "1" already chosen, which checks the refundable button,
        // and with an empty refund note.
        Activity a = Robolectric.buildActivity(ReturnTicketSetActivity.class, new Intent(CommUtils.getContext(), ReturnTicketSetActivity.class)
                .putExtra("iscanreturn", "1").putExtra("returninfo", "").putExtra("everyoneinfo", "1")).setup().get();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_returnticketset_canreturn)).isChecked());
        ((RadioButton) a.findViewById(R.id.rb_returnticketset_cannotreturn)).setChecked(true);
        // Non-refundable is chosen while the note is still empty, so finishing is refused with a
        // toast asking for a refund note.
        a.findViewById(R.id.tv_returnticketset_finish).performClick();
        assertEquals("请输入退款说明", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_returnticketset_content)).setText("门票售出概不退换");
        a.findViewById(R.id.tv_returnticketset_finish).performClick();
        Intent result = shadowOf(a).getResultIntent();
        // The non-refundable choice comes back as "2", the counterpart of the "1" that checked the
        // refundable button on entry.
        assertEquals("2", result.getStringExtra("iscanreturn"));
        assertEquals("门票售出概不退换", result.getStringExtra("returninfo"));
    }
}
