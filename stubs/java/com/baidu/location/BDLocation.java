// Stand-in for Baidu location (com.baidu.location): one location result.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    /** No fix: too little scan data to locate. */
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;

    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    /** Address text; only a fix has one. */
    public String getAddrStr() {
        return null;
    }
}
