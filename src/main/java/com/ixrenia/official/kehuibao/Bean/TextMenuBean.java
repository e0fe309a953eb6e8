/*
 * Pairs a url String with a List of Btn records, each holding two Strings, t and d; all are stored
 * as given and stay null until set.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class TextMenuBean {

    private String url;
    private List<Btn> btn;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBtn(List<Btn> btn) {
        this.btn = btn;
    }

    public String getUrl() {
        return url;
    }

    public List<Btn> getBtn() {
        return btn;
    }

    /**
     * Static, so Btn elements can be created without an enclosing TextMenuBean.
     */
    public static class Btn {

        private String t;
        private String d;

        public void setT(String t) {
            this.t = t;
        }

        public void setD(String d) {
            this.d = d;
        }

        public String getT() {
            return t;
        }

        public String getD() {
            return d;
        }
    }
}
