package com.ixrenia.official.kehuibao.baidurecog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The step between TestCommon and TestAbstractRecog: keeps the recognizer's state ("status", idle 2 at first)
 * and gathers the recognition parameters that the settings stored; subclasses start, stop and cancel the
 * recognizer.
 */
public abstract class TestUiRecog extends TestCommon {

    protected int status = 2;

    public TestUiRecog(int textId) {
        super(textId);
    }

    /**
     * The recognition parameters saved by the settings (default preferences): each non-empty value, as a
     * number when it reads as one.
     */
    protected Map<String, Object> fetchParams() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, Object> params = new HashMap<>();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            Object v = e.getValue();
            if (v == null || "".equals(v)) continue;
            if (v instanceof String) {
                try {
                    v = Integer.parseInt((String) v);
                } catch (NumberFormatException ignored) {
                }
            }
            params.put(e.getKey(), v);
        }
        return params;
    }

    protected abstract void start();

    protected abstract void stop();

    protected abstract void cancel();
}
