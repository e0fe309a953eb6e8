/*
 * A broadcast receiver whose onReceive throws UnsupportedOperationException for every broadcast
 * delivered to it.
 */
package com.ixrenia.official.kehuibao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
