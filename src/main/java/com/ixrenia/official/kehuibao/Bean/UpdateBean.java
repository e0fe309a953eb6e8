/*
 * Holds version-update details as five Strings with plain setters and getters and no checks, so
 * fields never set read as null.
 */
package com.ixrenia.official.kehuibao.Bean;

public class UpdateBean{
    /**
     * The version is text, so ordering versions needs splitting them into numbers: compared as
     * strings, "1.10" sorts before "1.9".
     */
    private String version;
    private String appUrl;
    /**
     * The update flag is a String rather than a boolean, so it holds whatever text was set.
     */
    private String isUpdate;
    private String updateMsg;
    private String updateTime;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVersion() {
        return version;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
