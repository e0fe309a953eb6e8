/*
 * Holds the fields of one channel: an int id plus thirteen Strings covering identifiers, title,
 * logo, notice, group, times, conNum, two allow_ flags and a user count. Every accessor stores or
 * returns its field unchanged, so the class places no rule on any value; unset Strings are null
 * and id is 0.
 */
package com.ixrenia.official.kehuibao.Bean;

/*************
 描述：订阅 频道详情
 *************/
public class ChannelDetailBean {

    /**
     * id is a primitive int, so a missing id and an id of 0 cannot be told apart.
     */
    private int id;
    private String channel_no;
    private String channel_ownerAccount;
    /**
     * channel_id and channel_no are two separate String keys, and nothing here keeps them in step.
     */
    private String channel_id;
    private String channel_title;
    private String channel_logo;
    private String channel_notice;
    private String channel_group;
    private String create_time;
    private String update_time;
    private String conNum;
    /**
     * allow_search and allow_chat are Strings rather than booleans, so callers test them by
     * comparing text and must handle null.
     */
    private String allow_search;
    private String allow_chat;
    /**
     * user_count is text. Showing it needs no parsing, but adding to it or comparing counts needs
     * Integer.parseInt or similar, which throws NumberFormatException on non-numeric text.
     */
    private String user_count;

    public void setAllow_chat(String allow_chat) {
        this.allow_chat = allow_chat;
    }

    public void setAllow_search(String allow_search) {
        this.allow_search = allow_search;
    }

    public String getAllow_chat() {
        return allow_chat;
    }

    public String getAllow_search() {
        return allow_search;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public void setChannel_ownerAccount(String channel_ownerAccount) {
        this.channel_ownerAccount = channel_ownerAccount;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_title(String channel_title) {
        this.channel_title = channel_title;
    }

    public void setChannel_logo(String channel_logo) {
        this.channel_logo = channel_logo;
    }

    public void setChannel_notice(String channel_notice) {
        this.channel_notice = channel_notice;
    }

    public void setChannel_group(String channel_group) {
        this.channel_group = channel_group;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getId() {
        return id;
    }

    public String getConNum() {
        return conNum;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public String getChannel_ownerAccount() {
        return channel_ownerAccount;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_title() {
        return channel_title;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public String getChannel_notice() {
        return channel_notice;
    }

    public String getChannel_group() {
        return channel_group;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
