// Stand-in for Tencent COS XML SDK (com.tencent.cos.xml): a COS region.
package com.tencent.cos.xml.common;

public enum Region {
    AP_Chengdu("ap-chengdu");

    private final String region;

    Region(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
