/*
 * Carries two strings, tkl and title, through plain setters and getters with no checks; either one
 * stays null until it is set.
 */
package com.ixrenia.official.kehuibao.Bean;

public class ChatTaolijinBean {
    private String tkl;
    private String title;
    public void setTkl(String tkl) {
        this.tkl = tkl;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTkl() {
        return tkl;
    }
    public String getTitle() {
        return title;
    }
}
