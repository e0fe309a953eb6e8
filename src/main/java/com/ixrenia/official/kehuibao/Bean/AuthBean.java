/*
 * Stores real-name verification state as three fields with plain accessors and no checks.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * Real-name state: auth with the verified name and ID number.
 */
public class AuthBean {
    /**
     * Defaults to false, so an unfilled bean reads as not verified, while name and idcard stay
     * null.
     */
    private boolean auth;
    private String name;
    private String idcard;

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
