package com.ixrenia.official.kehuibao.Bean;

/**
 * Reply envelope of the IM server's REST API: code 200 is success, data is JSON text.
 */
public class MiResultBean {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
