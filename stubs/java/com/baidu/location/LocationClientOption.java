// Stand-in for the Baidu Location SDK options: keeps the settings, which the stand-in client does not use.
package com.baidu.location;

public class LocationClientOption {
    public boolean openGps, isNeedAddress, locationNotify, isNeedLocationDescribe, isNeedPoiList,
            ignoreKillProcess, ignoreCacheException, enableSimulateGps;
    public String coorType;
    public int scanSpan;

    public void setOpenGps(boolean b) { openGps = b; }
    public void setCoorType(String s) { coorType = s; }
    public void setScanSpan(int i) { scanSpan = i; }
    public void setIsNeedAddress(boolean b) { isNeedAddress = b; }
    public void setLocationNotify(boolean b) { locationNotify = b; }
    public void setIsNeedLocationDescribe(boolean b) { isNeedLocationDescribe = b; }
    public void setIsNeedLocationPoiList(boolean b) { isNeedPoiList = b; }
    public void setIgnoreKillProcess(boolean b) { ignoreKillProcess = b; }
    public void SetIgnoreCacheException(boolean b) { ignoreCacheException = b; }
    public void setEnableSimulateGps(boolean b) { enableSimulateGps = b; }
}
