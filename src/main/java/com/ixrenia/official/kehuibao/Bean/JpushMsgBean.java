/*
 * Holds one message's fields, sender, receiver, ids, type, business type, text and timestamp, all
 * as strings. It implements Serializable so an instance can be written out and read back by
 * standard Java serialization.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it and older serialized instances then fail to load.
 */
public class JpushMsgBean implements Serializable {

    private String biz_type;
    private String msg_from;
    private String msg_id;
    private String msg_text;
    /**
     * msg_timestamp is a string here but a long in LastMsgBean, so moving a value between them
     * needs Long.parseLong and a null check.
     */
    private String msg_timestamp;
    private String msg_to;
    private String msg_type;
    private String msg_uid;

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public void setMsg_from(String msg_from) {
        this.msg_from = msg_from;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_text(String msg_text) {
        this.msg_text = msg_text;
    }

    public void setMsg_timestamp(String msg_timestamp) {
        this.msg_timestamp = msg_timestamp;
    }

    public void setMsg_to(String msg_to) {
        this.msg_to = msg_to;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setMsg_uid(String msg_uid) {
        this.msg_uid = msg_uid;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public String getMsg_from() {
        return msg_from;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_text() {
        return msg_text;
    }

    public String getMsg_timestamp() {
        return msg_timestamp;
    }

    public String getMsg_to() {
        return msg_to;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getMsg_uid() {
        return msg_uid;
    }
}
