/*
 * Keeps two independent lists of types T and V that are never null, with sizes, clears and appends
 * for each list or both.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.ArrayList;
import java.util.List;

public class MultiListBean<T, V> {
    /**
     * Final and created empty, so the getters never return null; they return the live lists, which
     * callers can modify directly.
     */
    private final List<T> tList = new ArrayList<>();
    private final List<V> vList = new ArrayList<>();

    public List<T> gettList() {
        return tList;
    }

    public List<V> getvList() {
        return vList;
    }

    /**
     * Sum of both list sizes, for example 3 T items and 2 V items give 5.
     */
    public int getSize() {
        return getTSize() + getVSize();
    }

    public int getTSize() {
        return tList.size();
    }

    public int getVSize() {
        return vList.size();
    }

    public void clear() {
        tList.clear();
        vList.clear();
    }

    public void tClear() {
        tList.clear();
    }

    public void vClear() {
        vList.clear();
    }

    /**
     * A null argument is skipped; addAll appends in order and keeps duplicates.
     */
    public void add(List<T> tList, List<V> vList) {
        if (tList != null) this.tList.addAll(tList);
        if (vList != null) this.vList.addAll(vList);
    }

    public void addT(List<T> tList) {
        if (tList != null) this.tList.addAll(tList);
    }

    public void addV(List<V> vList) {
        if (vList != null) this.vList.addAll(vList);
    }
}
