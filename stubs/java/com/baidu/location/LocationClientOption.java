// Stand-in for Baidu location (com.baidu.location): location settings; a phone without a fix ignores them.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }
}
