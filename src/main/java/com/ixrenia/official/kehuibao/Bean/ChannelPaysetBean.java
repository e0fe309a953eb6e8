/*
 * Holds the pay settings of one channel as six String fields and an int pay_day, with plain
 * accessors and no checks.
 */
package com.ixrenia.official.kehuibao.Bean;

/*************
 描述：频道 付费设置
 *************/
public class ChannelPaysetBean {

    /**
     * pay_price is text, so any sum or comparison needs parsing; new BigDecimal("9.90") keeps the
     * two decimals exactly, which a double may not.
     */
    private String pay_price;
    private String pay_status;
    private String update_time;
    private String open_id;
    private String channel_no;
    /**
     * id is a String here, unlike the int id in ChannelDetailBean.
     */
    private String id;
    /**
     * pay_day is a primitive int and reads 0 when never set.
     */
    private int pay_day;

    public void setPay_day(int pay_day) {
        this.pay_day = pay_day;
    }

    public int getPay_day() {
        return pay_day;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public String getId() {
        return id;
    }
}
