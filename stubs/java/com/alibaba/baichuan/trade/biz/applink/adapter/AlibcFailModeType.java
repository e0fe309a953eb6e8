// Stand-in for the Alibaba Baichuan trade SDK (not on Central): the Taobao client is not installed here.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeNONE, AlibcNativeFailModeJumpH5, AlibcNativeFailModeJumpBROWER
}
