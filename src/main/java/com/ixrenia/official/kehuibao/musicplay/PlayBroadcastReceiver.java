/*
 * Toggles playback when a broadcast arrives by calling playMusic on the current MiGroupMessageAct
 * instance on that activity's UI thread; any exception, such as a missing instance, is printed and
 * ignored.
 */
package com.ixrenia.official.kehuibao.musicplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

public class PlayBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final MiGroupMessageAct musicActivity=MiGroupMessageAct.getInstance();
        try {
            musicActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    musicActivity.playMusic();


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
