// Stand-in for Aliyun face verification (ZIM, not served): the result of a face check.
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    /** Result code; the app counts only 1000 as a pass. */
    public int code;
    public String msg;
    public String reason;
}
