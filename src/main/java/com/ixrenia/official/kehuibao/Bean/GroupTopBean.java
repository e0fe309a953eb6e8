/*
 * Records one message attached to a group: the group number, message id, business type, content
 * and create and update times. Each String field has a plain setter and getter with no checks.
 */
package com.ixrenia.official.kehuibao.Bean;

public class GroupTopBean {

    private String id;
    private String group_no;
    private String msg_id;
    private String biz_type;
    /**
     * msg_content is held as raw text; interpreting it according to biz_type is left to the
     * caller.
     */
    private String msg_content;
    /**
     * Times are Strings, so sorting them matches chronological order only if every value uses the
     * same fixed-width format.
     */
    private String create_time;
    private String update_time;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getGroup_no() {
        return group_no;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
