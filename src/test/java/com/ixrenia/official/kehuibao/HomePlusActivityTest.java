/*
 * Verifies that each of the two rows of the HomePlusActivity chooser starts its own creation
 * screen, read back from the shadow's queue of started intents.
 */
package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrenia.official.kehuibao.group.ui.CreateGroupActivity;
import com.ixrenia.official.kehuibao.pindao.CreateChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePlusActivityTest {
    /** The "+" chooser starts creating a group (no type yet) or a channel. */
    @Test
    public void opensGroupOrChannelCreation() {
        HomePlusActivity act = Robolectric.buildActivity(HomePlusActivity.class).setup().get();
        act.findViewById(R.id.ll_homeplus_creategroup).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the later call
        // sees only the channel intent.
        Intent group = shadowOf(act).getNextStartedActivity();
        assertEquals(CreateGroupActivity.class.getName(), group.getComponent().getClassName());
        // The group intent must carry "type" as an empty string; an absent extra would read as
        // null and fail this equality.
        assertEquals("", group.getStringExtra("type"));
        act.findViewById(R.id.ll_homeplus_createchannel).performClick();
        assertEquals(CreateChannelActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
