/*
 * Pairs an option's id with its text; both are Strings, so ids compare with equals and read null
 * until set.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * One option of a choice item being edited.
 */
public class ItemAddChooseBean {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
