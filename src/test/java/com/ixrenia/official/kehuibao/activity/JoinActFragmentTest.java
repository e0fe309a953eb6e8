/*
 * Hosts JoinActFragment in a bare FragmentActivity and checks where each tile sends the user,
 * first while signed out and then after signing in. Each tap is checked through the shadow
 * activity's queue of started intents, so each tap is expected to start one activity before the
 * next tap is checked.
 */
package com.ixrenia.official.kehuibao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;

import backend.Backend;

import com.ixrenia.official.kehuibao.TestSteps;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activities tile page (its only host was the old home screen: a plain FragmentActivity here). */
@RunWith(RobolectricTestRunner.class)
public class JoinActFragmentTest {
    @Before
    public void setUp() {
        // Starts the test backend and resets it so each test begins from its own state.
        Backend.start();
        Backend.reset();
    }

    /**
     * Clicks the tile and pops the next started intent; a tap that starts nothing gives null here,
     * and the component lookup then fails.
     */
    private static Intent tap(FragmentActivity host, int tile, Class<?> expected) {
        host.findViewById(tile).performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void tilesAskForSignInThenOpenTheirScreens() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JoinActFragment()).commitNow();
        // While signed out, tiles 1 and 4 both lead to LoginActivity.
        tap(host, R.id.rl_homejoinactfrag_step1, LoginActivity.class);
        tap(host, R.id.rl_homejoinactfrag_step4, LoginActivity.class);

        // After sign-in the same tiles open their own screens; tiles 2 and 4 both open
        // MyActActivity and differ only by the "type" extra, "2" or "1".
        TestSteps.signIn("13800009001");
        tap(host, R.id.rl_homejoinactfrag_step1, SearchAllActActivity.class);
        assertEquals("2", tap(host, R.id.rl_homejoinactfrag_step2, MyActActivity.class).getStringExtra("type"));
        tap(host, R.id.rl_homejoinactfrag_step3, PublishActActivity.class);
        assertEquals("1", tap(host, R.id.rl_homejoinactfrag_step4, MyActActivity.class).getStringExtra("type"));
    }
}
