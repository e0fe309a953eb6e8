// Stand-in for the Baidu search SDK's PoiDetailSearchResult (no detail or indoor search is made here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
