/*
 * Holds a picture-and-text payload: version, reply, content, a list of image strings, and the
 * show_type and show_list strings, all stored and returned unchanged.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewPicTextBean {

    private String version;
    private String reply;
    private String content;
    /**
     * Kept by reference and null until setImages is called, so a caller that loops over it must
     * handle null, not just an empty list.
     */
    private List<String> images;

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setShow_list(String show_list) {
        this.show_list = show_list;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getShow_list() {
        return show_list;
    }

    /**
     * Declared below their accessors, which has no effect, because Java instance fields are
     * visible throughout the class.
     */
    private String show_type;
    private String show_list;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getVersion() {
        return version;
    }

    public String getReply() {
        return reply;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
