/*
 * A flat record of ten string fields, each with a setter and getter; the accessors appear in no
 * particular order, and where they sit has no effect on behavior. Nothing parses func_list or
 * show_list, so here each is a single string, and any splitting into parts happens elsewhere.
 * Every field is null until its setter is called.
 */
package com.ixrenia.official.kehuibao.Bean;

public class SendTextBean {

    /**
     * callback, like every other field here, is stored as given, with no check for null or empty
     * values.
     */
    private String callback;
    private String func;
    private String robot;
    private String show_type;
    private String func_list;
    /**
     * version is a String, so comparing versions is a text comparison unless a caller parses it;
     * for example, "10" sorts before "9".
     */
    private String version;
    private String reply;
    private String ecode;
    private String show_list;
    private String content;

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setFunc_list(String func_list) {
        this.func_list = func_list;
    }

    public void setRobot(String robot) {
        this.robot = robot;
    }

    public void setShow_list(String show_list) {
        this.show_list = show_list;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getCallback() {
        return callback;
    }

    public String getEcode() {
        return ecode;
    }

    public String getFunc() {
        return func;
    }

    public String getFunc_list() {
        return func_list;
    }

    public String getRobot() {
        return robot;
    }

    public String getShow_list() {
        return show_list;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }

    public String getReply() {
        return reply;
    }
}
