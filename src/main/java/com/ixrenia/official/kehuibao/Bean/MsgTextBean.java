/*
 * Wraps one String of message text with a plain getter and setter; it reads null until set.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Content of a text message.
 */
public class MsgTextBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
