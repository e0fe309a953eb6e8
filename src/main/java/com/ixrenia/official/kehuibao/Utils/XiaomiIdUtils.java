package com.ixrenia.official.kehuibao.Utils;

import com.ixrenia.official.kehuibao.R;

/**
 * Ids of the outside accounts the app shares through; the WeChat mini program's original id
 * (gh_…) comes from the settings (string small_program_username).
 */
public class XiaomiIdUtils {

    public static String getSmallProgramUsername() {
        return CommUtils.getContext().getString(R.string.small_program_username);
    }
}
