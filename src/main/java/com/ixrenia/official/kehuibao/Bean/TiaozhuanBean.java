/*
 * Holds a type String and one nested Data record of two Strings; both classes are Serializable, so
 * the whole object can be written with Java serialization.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;

public class TiaozhuanBean implements Serializable {

    private String type;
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

    /**
     * Must stay Serializable because the outer class holds a Data field: a non-serializable object
     * there would make writing the outer object throw NotSerializableException.
     */
    public static class Data implements Serializable {

        private String gn;
        private String sp;

        public void setGn(String gn) {
            this.gn = gn;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }

        public String getGn() {
            return gn;
        }

        public String getSp() {
            return sp;
        }
    }
}
