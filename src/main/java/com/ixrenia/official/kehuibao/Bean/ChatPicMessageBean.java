package com.ixrenia.official.kehuibao.Bean;

/**
 * One picture of a chat message.
 */
public class ChatPicMessageBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
