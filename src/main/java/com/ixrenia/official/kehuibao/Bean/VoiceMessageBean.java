/*
 * Carries nine text values in plain fields, each with one setter and one getter. No method
 * computes, checks or links them, and every field stays null until its setter runs.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Unlike some sibling beans, this one does not implement Serializable. Java serialization of it,
 * or of any object that holds it, throws NotSerializableException.
 */
public class VoiceMessageBean {

    private String version;
    private String robot;
    /**
     * length is stored as text, not a number. Nothing here parses it.
     */
    private String length;
    private String callback;
    private String reply;
    private String func;
    /**
     * The accessors keep the underscored spelling, as in getShow_type and setShow_list. Renaming a
     * field without its accessors breaks the name pairing.
     */
    private String show_type;
    private String show_list;
    private String url;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRobot(String robot) {
        this.robot = robot;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setShow_list(String show_list) {
        this.show_list = show_list;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public String getRobot() {
        return robot;
    }

    public String getLength() {
        return length;
    }

    public String getCallback() {
        return callback;
    }

    public String getReply() {
        return reply;
    }

    public String getFunc() {
        return func;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getShow_list() {
        return show_list;
    }

    public String getUrl() {
        return url;
    }
}
