// Stand-in for the Alibaba Baichuan trade SDK (not on Central): the Taobao client is not installed here.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    OpenType openType = OpenType.Auto;
    String clientType;
    AlibcFailModeType nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeNONE;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
        this.nativeOpenFailedMode = mode;
    }

    public AlibcFailModeType getNativeOpenFailedMode() {
        return nativeOpenFailedMode;
    }
}
