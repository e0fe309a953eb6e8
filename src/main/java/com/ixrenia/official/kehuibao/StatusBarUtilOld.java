package com.ixrenia.official.kehuibao;

/**
 * The older name of StatusBarUtil; its static helpers are inherited unchanged.
 */
public class StatusBarUtilOld extends StatusBarUtil {
}
