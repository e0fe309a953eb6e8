/*
 * Drives the change-address screen under Robolectric against the in-process backend. It checks
 * that the old address passed in the intent is shown and that saving without a region is refused
 * with a toast. It then confirms the region picker dialog and checks that the saved profile
 * address joins the region and the detail line.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeAddressActivityTest {

    /**
     * Searches the view tree depth-first, children in index order, and returns the first Button
     * found, or null when the tree has none. This is how the test reaches the picker dialog's
     * confirm button without knowing its id.
     */
    private static Button button(View v) {
        if (v instanceof Button) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The address: a region from the bundled province list plus the detail line is saved to the profile. */
    @Test
    public void savesAddressFromProvinceList() {
        Backend.User me = Steps.signIn("13800002007");
        Activity a = Robolectric.buildActivity(ChangeAddressActivity.class,
                new Intent(CommUtils.getContext(), ChangeAddressActivity.class).putExtra("oldaddress", "旧地址")).setup().get();
        assertEquals("旧地址", Steps.text(a, R.id.tv_change_oldaddress));
        Steps.type(a, R.id.et_change_addressdetail, "长安街1号");
        // This first save has only the detail line filled, so it must be stopped on the screen
        // because no region has been picked yet.
        a.findViewById(R.id.rl_dochangeaddress).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_change_chooseaddress).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming without scrolling keeps the picker's first selection, and the next assertion
        // expects that to be Beijing, Dongcheng.
        button(picker.getWindow().getDecorView()).performClick();
        assertEquals("北京市 东城区", Steps.text(a, R.id.tv_change_chooseaddress));
        a.findViewById(R.id.rl_dochangeaddress).performClick();
        // Saving is asynchronous, and the activity finishing marks that the answer came back, so
        // the profile is read only after that.
        Steps.waitFor(a::isFinishing);
        // The stored address is the shown region text followed directly by the detail line, with
        // no separator between them.
        assertEquals("北京市 东城区长安街1号", Steps.part().profile(me).address);
    }
}
