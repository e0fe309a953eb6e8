/*
 * Carries the three parts of an invitation share, a link, a title and a code, as Strings with
 * plain accessors.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Invitation share data.
 */
public class InviteBean {
    private String share_url;
    private String share_title;
    /**
     * The code is stored as text, so a code with leading zeros keeps them.
     */
    private String share_code;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_code() {
        return share_code;
    }

    public void setShare_code(String share_code) {
        this.share_code = share_code;
    }
}
