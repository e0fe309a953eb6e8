/*
 * A flat record of six strings (id, conNum, keyWords, search_times, search_words and recordDate),
 * each with a setter and getter that store and return it unchanged.
 */
package com.ixrenia.official.kehuibao.Bean;

public class SearchHistoryBean {
    private String id;
    private String conNum;
    private String keyWords;
    /**
     * search_times is a String, so counting up means parsing it first; for example, "3" + 1 in
     * Java gives "31", not 4.
     */
    private String search_times;
    private String search_words;
    /**
     * recordDate is a plain string, so sorting entries by it uses text ordering unless callers
     * parse it.
     */
    private String recordDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setSearch_times(String search_times) {
        this.search_times = search_times;
    }

    public void setSearch_words(String search_words) {
        this.search_words = search_words;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getId() {
        return id;
    }

    public String getConNum() {
        return conNum;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getSearch_times() {
        return search_times;
    }

    public String getSearch_words() {
        return search_words;
    }

    public String getRecordDate() {
        return recordDate;
    }
}
