package com.ixrenia.official.kehuibao.pindao.view;

import android.content.Context;

import com.ixrenia.official.kehuibao.Utils.AutoLineLayoutManager;

/**
 * Lays items left to right in wrapping lines: the same manager as Utils.AutoLineLayoutManager, under the name
 * and constructor its caller uses (the flag turns auto-measuring on or off).
 */
public class FlowLayoutManager extends AutoLineLayoutManager {

    public FlowLayoutManager(Context context, boolean autoMeasure) {
        setAutoMeasureEnabled(autoMeasure);
    }
}
