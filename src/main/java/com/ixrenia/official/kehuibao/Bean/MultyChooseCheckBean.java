/*
 * Pairs a title string with a checked flag that starts false until setIschecked changes it; the
 * title starts null.
 */
package com.ixrenia.official.kehuibao.Bean;

public class MultyChooseCheckBean {
    private String title;
    private boolean ischecked=false;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIschecked() {
        return ischecked;
    }
}
