/*
 * Eight String properties with plain getters and setters and nothing else; values are neither
 * checked nor converted.
 */
package com.ixrenia.official.kehuibao.Bean;

public class OrderSendBean {

    private String version;
    private String reply;
    private String show_type;
    /**
     * show_list is a single String rather than a collection. If it carries several items, the
     * reader has to split or parse it.
     */
    private String show_list;
    private String title;
    private String logo;
    private String no;
    /**
     * amount is text, so arithmetic needs parsing first. While the field is unset, new
     * BigDecimal(getAmount()) throws NullPointerException.
     */
    private String amount;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setShow_list(String show_list) {
        this.show_list = show_list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVersion() {
        return version;
    }

    public String getReply() {
        return reply;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getShow_list() {
        return show_list;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getNo() {
        return no;
    }

    public String getAmount() {
        return amount;
    }
}
