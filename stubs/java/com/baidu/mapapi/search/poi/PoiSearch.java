// Stand-in for the Baidu search SDK's place search (an online service): a city search is computed from the
// stand-in's place list (name or address containing the keyword) and answered on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() { }

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) { this.listener = listener; }

    public void destroy() { listener = null; }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) return false;
        PoiResult r = new PoiResult();
        r.allPoi = Places.search(option.city, option.keyword);
        if (r.allPoi.isEmpty()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        main.post(() -> {
            if (listener != null) listener.onGetPoiResult(r);
        });
        return true;
    }
}
