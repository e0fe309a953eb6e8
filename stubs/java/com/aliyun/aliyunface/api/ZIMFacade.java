// Stand-in for Aliyun face verification (ZIM, not served: a device camera check against an outside service).
// The device facts are gathered as the meta text the server asks for; the face check itself cannot be run here,
// so every check ends "not passed" and the real-name step stops there.
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

public class ZIMFacade {
    /** Code of a check that did not pass (only 1000 passes). */
    public static final int CODE_NOT_PASSED = 1001;

    ZIMFacade() {
    }

    /** The device facts sent with a verification request, as JSON text. */
    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject(true);
        meta.put("deviceType", "android");
        meta.put("deviceModel", Build.MODEL);
        meta.put("osVersion", Build.VERSION.RELEASE);
        meta.put("appName", context.getPackageName());
        meta.put("bioMetaInfo", "none");
        return meta.toJSONString();
    }

    /** Runs the face check of {@code certifyId}; no camera check can be made here, so it answers "not passed". */
    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = CODE_NOT_PASSED;
        response.msg = "not passed";
        response.reason = certifyId == null || certifyId.isEmpty() ? "no certifyId" : "face check unavailable on this device";
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
