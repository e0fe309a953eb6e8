/*
 * Holds a stored message record: ids, sender, receiver, type, status, content and two time
 * strings, plus a numeric timestamp. All accessors are plain, and unlike JpushMsgBean this class
 * is not Serializable and keeps the text in msg_content.
 */
package com.ixrenia.official.kehuibao.Bean;

public class LastMsgBean {

    /**
     * create_time and update_time are strings kept apart from msg_timestamp; nothing here keeps
     * them consistent with it.
     */
    private String create_time;
    /**
     * msg_timestamp is a primitive long, so an unset value reads as 0 rather than null, and
     * sorting messages by it puts unset ones first.
     */
    private long msg_timestamp;
    private String biz_type;
    private String msg_from;
    /**
     * msg_status is a string, so tests compare text and must allow for null when it was never set.
     */
    private String msg_status;
    private String update_time;
    private String msg_type;
    private String msg_id;
    private String msg_uid;
    private String msg_to;
    /**
     * id is stored separately from msg_id and msg_uid; the class never copies one into another.
     */
    private String id;
    private String msg_content;

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setMsg_timestamp(long msg_timestamp) {
        this.msg_timestamp = msg_timestamp;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public void setMsg_from(String msg_from) {
        this.msg_from = msg_from;
    }

    public void setMsg_status(String msg_status) {
        this.msg_status = msg_status;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_uid(String msg_uid) {
        this.msg_uid = msg_uid;
    }

    public void setMsg_to(String msg_to) {
        this.msg_to = msg_to;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public long getMsg_timestamp() {
        return msg_timestamp;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public String getMsg_from() {
        return msg_from;
    }

    public String getMsg_status() {
        return msg_status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_uid() {
        return msg_uid;
    }

    public String getMsg_to() {
        return msg_to;
    }

    public String getId() {
        return id;
    }

    public String getMsg_content() {
        return msg_content;
    }
}
