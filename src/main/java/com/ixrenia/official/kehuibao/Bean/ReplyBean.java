/*
 * Holds one reply for display: id, nickname, logo, biz_type and message content, each a String
 * behind a plain setter and getter.
 */
package com.ixrenia.official.kehuibao.Bean;

public class ReplyBean {
    private String id;
    /**
     * 昵称
     */
    private String nick_name;
    /**
     * logo
     */
    private String logo;
    /**
     * biz_type
     */
    private String biz_type;
    /**
     * msg_content
     */
    private String msg_content;
    
	/**
	 * Setters store values without checks, so null or empty content is kept and returned as given.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setBiz_type(String biz_type) {
		this.biz_type = biz_type;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	public String getId() {
		return id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getLogo() {
		return logo;
	}
	public String getBiz_type() {
		return biz_type;
	}
	public String getMsg_content() {
		return msg_content;
	}
}
