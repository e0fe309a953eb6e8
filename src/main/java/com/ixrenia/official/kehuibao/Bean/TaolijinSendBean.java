/*
 * Holds a Tlj object with title and no, plus show_type, show_list, reply and version strings. The
 * outer class stores the Tlj reference it is given without copying it, so changes made through
 * getTlj show up in this bean.
 */
package com.ixrenia.official.kehuibao.Bean;

public class TaolijinSendBean {
    /**
     * Stays null until setTlj runs, so callers must check it before calling getTitle or getNo.
     */
    private Tlj tlj;
    private String show_type;
    private String show_list;
    private String reply;
    private String version;

    public void setTlj(Tlj tlj) {
        this.tlj = tlj;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setShow_list(String show_list) {
        this.show_list = show_list;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public Tlj getTlj() {
        return tlj;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getShow_list() {
        return show_list;
    }

    public String getVersion() {
        return version;
    }

    public String getReply() {
        return reply;
    }

    /**
     * Tlj is static, so its instances exist on their own and carry no link to an outer
     * TaolijinSendBean.
     */
    public static class Tlj {
        private String title;
        private String no;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getTitle() {
            return title;
        }

        public String getNo() {
            return no;
        }
    }
}
