/*
 * Four String properties with plain getters and setters. online, conNum and update_time are stored
 * as given, so any flag or count must be parsed by the reader, which must also handle null when a
 * setter was never called.
 */
package com.ixrenia.official.kehuibao.Bean;

public class OnlineStateBean {

    private String id;
    private String online;
    private String update_time;
    private String conNum;

    public void setId(String id) {
        this.id = id;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public String getId() {
        return id;
    }

    public String getOnline() {
        return online;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getConNum() {
        return conNum;
    }
}
