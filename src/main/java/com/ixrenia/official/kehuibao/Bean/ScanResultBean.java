package com.ixrenia.official.kehuibao.Bean;

/**
 * A scanned code: type (text, url_in, url_out, login, group_in, channel_in) and data as JSON text.
 */
public class ScanResultBean {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
