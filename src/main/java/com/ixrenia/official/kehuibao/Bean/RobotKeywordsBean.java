/*
 * Pairs a keyword with its title as two Strings with plain accessors and no checks; either reads
 * null until set.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * A robot keyword with its title.
 */
public class RobotKeywordsBean {
    private String title;
    private String word;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
