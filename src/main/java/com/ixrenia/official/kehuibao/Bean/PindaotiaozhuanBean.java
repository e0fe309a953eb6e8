/*
 * Holds a type string and a nested Data object whose two text fields are pd and sp, with plain
 * accessors at both levels.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Pindaotiaozhuan bean.
 */
public class PindaotiaozhuanBean {
    private String type;
    /**
     * data stays null until setData runs, so a chained call such as getData().getPd() needs a null
     * check first.
     */
    private Data data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String pd;
        private String sp;

        public void setPd(String pd) {
            this.pd = pd;
        }

        public String getPd() {
            return pd;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }

        public String getSp() {
            return sp;
        }
    }
}
