package com.ixrenia.official.kehuibao.Bean;

/**
 * One sign-up form item of an event: type 3/4 are choice items whose params is a JSON string array; required is compared with ints; uploadStr holds the user's answer.
 */
public class ActSignupSetBean {
    private String title;
    private int type;
    private int required;
    private String params;
    private String uploadStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getUploadStr() {
        return uploadStr;
    }

    public void setUploadStr(String uploadStr) {
        this.uploadStr = uploadStr;
    }
}
