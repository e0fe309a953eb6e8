package com.ixrenia.official.kehuibao.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric host of the start command (not a test: its name escapes Surefire's patterns). */
@RunWith(RobolectricTestRunner.class)
public class LaunchHost {
    @Test public void launch() throws Exception {
        LaunchSupport.launch();
    }
}
