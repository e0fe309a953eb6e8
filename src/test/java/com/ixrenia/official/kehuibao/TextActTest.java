package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextActTest {

    /** ROOT-8: the scratch screen shows the media chooser's layout on its own. */
    @Test
    public void showsTheMediaChooserLayout() {
        TextAct screen = Robolectric.buildActivity(TextAct.class).setup().get();
        assertNotNull(screen.findViewById(R.id.viewPager_mediachoosefrag));
        assertNotNull(screen.findViewById(R.id.tv_mediachoosefrag_file));
    }
}
