/*
 * Holds one page of collected records: an is_last flag and a total, both ints, plus a list of
 * Collect entries made only of String fields. Every method only stores or returns a single field,
 * with no checks or conversion. Until a setter runs, the ints read as 0 and the strings and the
 * list read as null.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewCollectBean {
    /**
     * An int here, while NewCollectionBean and NewSearchPindaoBean keep is_last as a String, so
     * code handling several of these beans needs a numeric check for this one and a text
     * comparison for the others.
     */
    private int is_last;

    private int total;

    /**
     * setList keeps the caller's reference without copying and getList returns that same object,
     * so a change made through either one shows up in the bean.
     */
    private List<Collect> list;


    /**
     * All eight fields are Strings, including conNum and favorite_time, so any numeric or time use
     * means parsing them first, and parsing fails on null or non-numeric text.
     */
    public static class Collect{
        private String id;

        private String conNum;

        private String favorite_id;

        private String favorite_source;

        private String favorite_type;

        private String favorite_sort;

        private String favorite_data;

        private String favorite_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setFavorite_id(String favorite_id) {
            this.favorite_id = favorite_id;
        }

        public void setFavorite_source(String favorite_source) {
            this.favorite_source = favorite_source;
        }

        public void setFavorite_type(String favorite_type) {
            this.favorite_type = favorite_type;
        }

        public void setFavorite_sort(String favorite_sort) {
            this.favorite_sort = favorite_sort;
        }

        public void setFavorite_data(String favorite_data) {
            this.favorite_data = favorite_data;
        }

        public void setFavorite_time(String favorite_time) {
            this.favorite_time = favorite_time;
        }

        public String getId() {
            return id;
        }

        public String getConNum() {
            return conNum;
        }

        public String getFavorite_id() {
            return favorite_id;
        }

        public String getFavorite_source() {
            return favorite_source;
        }

        public String getFavorite_type() {
            return favorite_type;
        }

        public String getFavorite_sort() {
            return favorite_sort;
        }

        public String getFavorite_data() {
            return favorite_data;
        }

        public String getFavorite_time() {
            return favorite_time;
        }
    }


    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<Collect> list) {
        this.list = list;
    }

    public int getIs_last() {
        return is_last;
    }

    public int getTotal() {
        return total;
    }

    public List<Collect> getList() {
        return list;
    }
}
