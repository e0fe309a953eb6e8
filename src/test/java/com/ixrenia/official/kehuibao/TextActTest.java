package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextActTest {

    /**
     * The scratch screens open: TextAct shows the media chooser's layout; ScrollTestActivity four
     * result pages under their tabs; the ScrollTestFragment dialog a media file page and the four result pages.
     */
    @Test
    public void scratchScreensShowTheirPages() {
        TextAct text = Robolectric.buildActivity(TextAct.class).setup().get();
        assertNotNull(text.findViewById(R.id.viewPager_mediachoosefrag));
        assertNotNull(text.findViewById(R.id.tv_mediachoosefrag_file));

        ScrollTestActivity scroll = Robolectric.buildActivity(ScrollTestActivity.class).setup().get();
        ViewPager pages = scroll.findViewById(R.id.viewPager_scrolltest);
        assertEquals(4, pages.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) scroll.findViewById(R.id.tab_scrolltest)).getChildAt(0);
        assertEquals("视频", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(3).performClick();
        assertEquals(3, pages.getCurrentItem());

        // the media file page reports to its activity: a host that takes its files, as the pickers tests use
        FragmentActivity host = Robolectric.buildActivity(PickersTestSupport.Host.class).setup().get();
        ScrollTestFragment dialog = new ScrollTestFragment();
        dialog.show(host.getSupportFragmentManager(), "scroll");
        SignedIn.idleUntil(() -> dialog.getView() != null);
        ViewPager dialogPages = dialog.requireView().findViewById(R.id.viewPager_scrolltest);
        assertEquals(5, dialogPages.getAdapter().getCount());
        assertTrue(dialog.getDialog().isShowing());
    }
}
