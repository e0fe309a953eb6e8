/*
 * Carries what a share needs, a title, a description and two links, as Strings with plain
 * accessors; GroupShareBean inherits all four fields unchanged.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Share data of a group or channel (GroupShareBean is the same shape).
 */
public class ChannelShareBean {
    private String title;
    private String desc;
    /**
     * web_uri and share_uri are separate fields; neither is derived from the other and both read
     * null until set.
     */
    private String web_uri;
    private String share_uri;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getWeb_uri() {
        return web_uri;
    }

    public void setWeb_uri(String web_uri) {
        this.web_uri = web_uri;
    }

    public String getShare_uri() {
        return share_uri;
    }

    public void setShare_uri(String share_uri) {
        this.share_uri = share_uri;
    }
}
