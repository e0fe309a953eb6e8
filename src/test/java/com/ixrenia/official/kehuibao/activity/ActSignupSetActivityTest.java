/*
 * Walks through the sign-up form designer. ActSignupSetActivity is seeded with Events.FORM, and
 * items are added through its add dialog. child() captures the intent each pick starts for a
 * result, the test builds that child screen (single text or choice) from it, and the child's
 * result intent is fed back with receiveResult. Finishing returns the whole form as a JSON array
 * in the "signupinfo" extra, which the test parses entry by entry. The fixed name and phone
 * entries are not rows in the list, yet they lead the returned form.
 */
package com.ixrenia.official.kehuibao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.activity.singupinfo.AddChooseActivity;
import com.ixrenia.official.kehuibao.activity.singupinfo.AddSingleTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Design the sign-up form (single text, choices, required), handed back to the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class ActSignupSetActivityTest {
    /** Starts the screen its add dialog picks, as that dialog starts it, and hands its result back. */
    private static Intent child(Activity parent, int dialogItem, Class<? extends Activity> expected) {
        // The add dialog must already be showing, because the item is looked up on the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(dialogItem).performClick();
        // The intent is taken from the started-for-result queue, so the later receiveResult call
        // can be matched to it.
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void addsTextAndChoiceItemsAndReturnsTheForm() {
        Activity a = Robolectric.buildActivity(ActSignupSetActivity.class, new Intent(CommUtils.getContext(), ActSignupSetActivity.class)
                .putExtra("data", Events.FORM)).setup().get();
        RecyclerView items = a.findViewById(R.id.recyclerview_actsignupset);
        assertEquals(1, items.getAdapter().getItemCount()); // 姓名 and 手机 are fixed, 单位 is shown

        // a single-line text item: an empty title is refused
        a.findViewById(R.id.rl_actsignupset_add).performClick();
        Intent textIntent = child(a, R.id.tv_chooseaddsignupsettype_singletext, AddSingleTextActivity.class);
        // The single-text screen learns its kind from the "type" extra; "1" matches the type 1
        // that this item carries in the returned form.
        assertEquals("1", textIntent.getStringExtra("type"));
        Activity text = Robolectric.buildActivity(AddSingleTextActivity.class, textIntent).setup().get();
        text.findViewById(R.id.tv_addsingletext_finish).performClick();
        // An empty title is refused with a toast, so the title is filled in and finish is tapped a
        // second time.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) text.findViewById(R.id.et_addsingletext)).setText("职务");
        text.findViewById(R.id.tv_addsingletext_finish).performClick();
        // Results are not delivered between separately built activities, so the child's result
        // intent is handed to the parent by hand.
        shadowOf(a).receiveResult(textIntent, Activity.RESULT_OK, shadowOf(text).getResultIntent());

        // a single-choice item with two options (the two empty ones removed)
        a.findViewById(R.id.rl_actsignupset_add).performClick();
        Intent chooseIntent = child(a, R.id.tv_chooseaddsignupsettype_singlechoose, AddChooseActivity.class);
        Activity choose = Robolectric.buildActivity(AddChooseActivity.class, chooseIntent).setup().get();
        ((EditText) choose.findViewById(R.id.et_addchoose)).setText("餐食");
        // The option list starts with at least four rows; rows 0 and 1 get words, and rows 3 and 2
        // are deleted.
        RecyclerView options = choose.findViewById(R.id.recyclerview_addchoose);
        String[] words = {"荤", "素"};
        for (int i = 0; i < 2; i++) {
            // laidOut is called for every access because each edit or delete can change the
            // laid-out children.
            EditText et = TestSteps.laidOut(options).getChildAt(i).findViewById(R.id.et_itemaddchoose_content);
            et.requestFocus();
            et.setText(words[i]);
        }
        // Row 3 is deleted before row 2 so both positions stay valid; deleting row 2 first would
        // move the last row to index 2 and leave index 3 empty.
        TestSteps.laidOut(options).getChildAt(3).findViewById(R.id.iv_itemaddchoose_delete).performClick();
        TestSteps.laidOut(options).getChildAt(2).findViewById(R.id.iv_itemaddchoose_delete).performClick();
        choose.findViewById(R.id.tv_addchoose_finish).performClick();
        shadowOf(a).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        // the choice is made required, then the form goes back
        assertEquals(3, items.getAdapter().getItemCount());
        ((CheckBox) TestSteps.laidOut(items).getChildAt(2).findViewById(R.id.cb_itemactsignupset_must)).setChecked(true);
        // The returned form holds the two fixed entries, the shown unit entry, then the two added
        // items in the order they were added.
        a.findViewById(R.id.tv_actsignupset_finish).performClick();

        JSONArray form = JSON.parseArray(shadowOf(a).getResultIntent().getStringExtra("signupinfo"));
        assertEquals(5, form.size());
        assertEquals("姓名", form.getJSONObject(0).getString("title"));
        assertEquals("手机", form.getJSONObject(1).getString("title"));
        assertEquals("单位", form.getJSONObject(2).getString("title"));
        assertEquals("职务", form.getJSONObject(3).getString("title"));
        assertEquals(1, form.getJSONObject(3).getIntValue("type"));
        // Here 1 marks an optional item and 2 a required one: the text item was left unchecked and
        // reports 1, and the checked choice reports 2.
        assertEquals(1, form.getJSONObject(3).getIntValue("required"));
        assertEquals("餐食", form.getJSONObject(4).getString("title"));
        // A single choice is type 3, and its options travel as a JSON array string holding only
        // the two filled options.
        assertEquals(3, form.getJSONObject(4).getIntValue("type"));
        assertEquals(2, form.getJSONObject(4).getIntValue("required"));
        assertEquals("[\"荤\",\"素\"]", form.getJSONObject(4).getString("params"));
    }
}
