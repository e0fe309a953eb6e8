/*
 * Holds eight String fields of a product card with plain getters and setters, so a serializer that
 * works through accessors sees exactly these eight properties.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * A product sent into a chat as a message (serialised with fastjson).
 */
public class SendProductBean {
    private String version;
    private String pt;
    private String skuid;
    private String title;
    private String img;
    /**
     * price and dprice are both text and nothing here relates them; any difference must be
     * computed after parsing each.
     */
    private String price;
    private String dprice;
    /**
     * Fields left unset stay null, and fastjson by default leaves null properties out of its JSON,
     * so the receiving side must cope with missing keys.
     */
    private String reply;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDprice() {
        return dprice;
    }

    public void setDprice(String dprice) {
        this.dprice = dprice;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
