/*
 * Pairs one content string with a list of image strings named imags, and the list is stored and
 * returned by reference, so changes through either side show in the other.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

/**
 * Pic text bean.
 */
public class PicTextBean {
    private List<String> imags;
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public void setImags(List<String> imags) {
        this.imags = imags;
    }

    public List<String> getImags() {
        return imags;
    }

    public String getContent() {
        return content;
    }
}
