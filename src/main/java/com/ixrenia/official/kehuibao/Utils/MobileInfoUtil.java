package com.ixrenia.official.kehuibao.Utils;

import android.content.Context;

/**
 * The device id sent with product-list requests ("device"). Apps cannot read the IMEI since
 * Android 10, so both names give CommUtils.getIMEI's ANDROID_ID.
 */
public class MobileInfoUtil {

    public static String getIMEI(Context context) {
        return CommUtils.getIMEI(context);
    }

    public static String getDeviceID(Context context) {
        return CommUtils.getIMEI(context);
    }
}
