// Stand-in for the Alibaba Baichuan trade SDK (not on Central): the Taobao client is not installed here.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native, H5
}
