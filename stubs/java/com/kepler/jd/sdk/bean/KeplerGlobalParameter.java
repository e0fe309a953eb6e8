// Stand-in for the JD Kepler SDK (not on any public repository): the JD client is not installed here.
package com.kepler.jd.sdk.bean;

public class KeplerGlobalParameter {
    private static final KeplerGlobalParameter INSTANCE = new KeplerGlobalParameter();
    private String jdAppBackTagId;

    public static KeplerGlobalParameter getSingleton() {
        return INSTANCE;
    }

    public void setJDappBackTagID(String tag) {
        this.jdAppBackTagId = tag;
    }
}
