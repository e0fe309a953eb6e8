/*
 * Orders SortModel items by their sort letter: "@" comes before everything else, "#" comes after
 * everything else, and all other letters follow String compareTo order.
 */
package com.ixrenia.official.kehuibao.discover.indexcontacts;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Equal letters are checked first, so "@" against "@" or "#" against "#" returns 0 rather
        // than reaching the special cases below.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
