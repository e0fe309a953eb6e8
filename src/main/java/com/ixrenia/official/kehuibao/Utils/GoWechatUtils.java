package com.ixrenia.official.kehuibao.Utils;

import android.content.Intent;

/**
 * Opens the WeChat app (after an image was saved for sharing there); a toast when it is not installed.
 */
public class GoWechatUtils {
    public static void goWechat() {
        Intent intent = CommUtils.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            CommUtils.showToast("未安装微信");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommUtils.getContext().startActivity(intent);
    }
}
