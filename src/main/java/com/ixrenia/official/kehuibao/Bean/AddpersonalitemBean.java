/*
 * Pairs a label with its text as two Strings with plain accessors; either reads as null until it
 * is set.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * One name/content line of a contact card.
 */
public class AddpersonalitemBean {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
