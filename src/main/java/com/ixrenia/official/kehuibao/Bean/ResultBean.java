package com.ixrenia.official.kehuibao.Bean;

/**
 * The backend's reply envelope: resultCode "0000" is success, resultMsg a message for the user,
 * resultInfo the payload as JSON text (fastjson keeps an object or array value as its text).
 */
public class ResultBean {
    private String resultCode;
    private String resultMsg;
    private String resultInfo;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }
}
