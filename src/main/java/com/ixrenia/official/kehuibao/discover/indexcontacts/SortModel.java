package com.ixrenia.official.kehuibao.discover.indexcontacts;

/** A contact with the letter it is sorted under ("#" for names not starting with a letter). */
public class SortModel {
    private String name;
    private String number;
    private String sortLetters;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
