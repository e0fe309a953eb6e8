/*
 * Holds one page of search history: a total, an is_last flag and a list of entries, each with id,
 * conNum, search text, times, words and create and update times. The nested class is named List,
 * so inside this file the plain name List means that entry type, and the collection is written as
 * java.util.List in full.
 */
package com.ixrenia.official.kehuibao.Bean;

public class QuanSearchHistoryBean {

    /**
     * total and is_last are Strings rather than a number and a boolean, so callers must parse them
     * before comparing or testing.
     */
    private String total;
    private String is_last;
    /**
     * Null until setList is called; getList returns the same list object that was stored, so
     * changes made to it show in this bean.
     */
    private java.util.List<List> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setList(java.util.List<List> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    public java.util.List<List> getList() {
        return list;
    }

    public static class List {

        private String id;
        private String conNum;
        private String search_text;
        /**
         * search_times is text like every other entry field, so counting or sorting by it needs
         * parsing first.
         */
        private String search_times;
        private String search_words;
        private String create_time;
        private String update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setSearch_text(String search_text) {
            this.search_text = search_text;
        }

        public void setSearch_times(String search_times) {
            this.search_times = search_times;
        }

        public void setSearch_words(String search_words) {
            this.search_words = search_words;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getId() {
            return id;
        }

        public String getConNum() {
            return conNum;
        }

        public String getSearch_text() {
            return search_text;
        }

        public String getSearch_times() {
            return search_times;
        }

        public String getSearch_words() {
            return search_words;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
