/*
 * Wraps a single promotion_url string with a plain setter and getter; it is null until set.
 */
package com.ixrenia.official.kehuibao.Bean;

public class GoJdBean {
    private String promotion_url;

    public void setPromotion_url(String promotion_url) {
        this.promotion_url = promotion_url;
    }

    public String getPromotion_url() {
        return promotion_url;
    }
}
