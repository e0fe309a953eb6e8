/*
 * Tests the contacts fragment hosted in a bare FragmentActivity. The fragment reads the device
 * address book after its button is pressed and lists the entries grouped under letter headers. The
 * first test checks the order of headers and names. The second grants the contacts permission
 * through the request callback and checks that the button is hidden.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;
import me.yokeyword.indexablerv.IndexableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The oldest contacts page (no host in this version: a plain FragmentActivity holds it): the address book by letter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactsFragmentTest {
    @Test
    public void addressBookByLetter() {
        // Reset empties the Backend before the address book is filled.
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Two entries, 赵六 and 老王, land under different letters.
        DiscoverTestSupport.addressBook("赵六", "13900001413", "老王", "13800001412");
        MomentsTestSupport.signIn("13800001411");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its button exists before it is clicked.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactsFragment()).commitNow();
        host.findViewById(R.id.btn_getcontacts).performClick();
        // The rows live in the RecyclerView inside the IndexableLayout.
        RecyclerView rows = ((IndexableLayout) host.findViewById(R.id.indexableLayout)).getRecyclerView();
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(rows, R.id.tv_contactsitem_name, "赵六") != null);
        DiscoverTestSupport.row(rows, 0, "");
        // Rows are, in order, the L header, 老王, then the Z header, because 老王 sorts under L before
        // 赵六 under Z.
        assertEquals("L", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_index)).getText().toString());
        assertEquals("老王", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_contactsitem_name)).getText().toString());
        assertEquals("Z", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_index)).getText().toString());
    }

    /** The address book is asked for by the button; once the user allows it, the list takes the button's place. */
    @Test
    public void addressBookShowsOnceAllowed() {
        DiscoverTestSupport.addressBook("赵六", "13900001415");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactsFragment()).commitNow();
        host.findViewById(R.id.btn_getcontacts).performClick();
        // The button click recorded a permission request, and its code and permissions are reused
        // in the reply.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once allowed, the button is hidden and the list takes its place.
        assertEquals(View.GONE, host.findViewById(R.id.btn_getcontacts).getVisibility());
    }
}
