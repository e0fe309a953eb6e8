/*
 * Base recognition screen that passes the layout to TestUiRecog and records whether offline
 * recognition is enabled.
 */
package com.ixrenia.official.kehuibao.baidurecog;

import android.os.Bundle;

public abstract class TestAbstractRecog extends TestUiRecog {
    public TestAbstractRecog(int printLayout, boolean enableOffline) {
        super(printLayout);
        // Subclasses read this flag later, for example when start builds its AutoCheck.
        this.enableOffline = enableOffline;
    }
    // 是否开启离线功能
    protected boolean enableOffline;

    private static final String TAG = "TestAbstractRecog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
