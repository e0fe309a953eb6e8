package com.ixrenia.official.kehuibao.jpush;

import android.content.Context;

import com.ixrenia.official.kehuibao.Utils.CommLogger;

import cn.jpush.android.api.JPushMessage;

/**
 * Reports the results of the JPush tag, alias and mobile-number operations (the alias is set with
 * MainActivity.sequence when signing in and out): success or the error code, by sequence number.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        report("tag", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        report("check tag", jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        report("alias", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        report("mobile number", jPushMessage);
    }

    private void report(String what, JPushMessage message) {
        if (message.getErrorCode() == 0) {
            CommLogger.d(TAG, what + " operation " + message.getSequence() + " succeeded: " + message);
        } else {
            CommLogger.e(TAG, what + " operation " + message.getSequence() + " failed, code " + message.getErrorCode());
        }
    }
}
