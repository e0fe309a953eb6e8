/*
 * Inherits everything from ActivityMiniRecog and adds no members or overrides of its own.
 */
package com.ixrenia.official.kehuibao.account;

import com.baidu.aip.asrwakeup3.core.mini.ActivityMiniRecog;

public class BaidushibieTestAct extends ActivityMiniRecog {
}
