/*
 * A flat record of four strings (web_uri, path, logo and title), each with a setter and getter
 * that store and return it unchanged.
 */
package com.ixrenia.official.kehuibao.Bean;

public class RobotShareInfoBean {
    /**
     * web_uri is held as text only; no URI parsing or validation happens here.
     */
    private String web_uri;
    private String path;
    private String logo;
    private String title;

    public void setWeb_uri(String web_uri) {
        this.web_uri = web_uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeb_uri() {
        return web_uri;
    }

    public String getPath() {
        return path;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }
}
