package com.ixrenia.official.kehuibao.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Robolectric host of the start command with native graphics, for the PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeLaunchHost {
    @Test public void launch() throws Exception {
        LaunchSupport.launch();
    }
}
