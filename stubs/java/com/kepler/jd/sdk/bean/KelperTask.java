// Stand-in for the JD Kepler SDK (not on any public repository): the JD client is not installed here.
package com.kepler.jd.sdk.bean;

public class KelperTask {
    final String url;

    public KelperTask(String url) {
        this.url = url;
    }
}
