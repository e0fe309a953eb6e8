package com.ixrenia.official.kehuibao.musicplay;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;

import java.util.ArrayList;

/**
 * Keeps a list of music messages as JSON text in the app's private preferences, one entry per key.
 * Loading never returns null: a key never saved gives an empty list.
 */
public class DataCacheUtils {
    private static final String PREF_NAME = "datacache";

    public static ArrayList<QunliaoBean.List> loadListCache(Context context, String key) {
        String json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
        ArrayList<QunliaoBean.List> list = new ArrayList<>();
        if (!json.isEmpty()) {
            list.addAll(JSON.parseArray(json, QunliaoBean.List.class));
        }
        return list;
    }

    public static void saveListCache(Context context, ArrayList<QunliaoBean.List> list, String key) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, JSON.toJSONString(list)).apply();
    }
}
