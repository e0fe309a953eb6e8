// Stand-in for Aliyun face verification (ZIM, not served): makes the face-check facade for a screen.
package com.aliyun.aliyunface.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
