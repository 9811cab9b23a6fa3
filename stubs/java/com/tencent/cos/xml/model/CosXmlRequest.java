// Stand-in for Tencent COS XML SDK (com.tencent.cos.xml): base of every request.
package com.tencent.cos.xml.model;

import java.util.Set;

public abstract class CosXmlRequest {

    /** Signing settings; the stub server takes unsigned requests, so nothing is signed. */
    public void setSign(long signDuration, Set<String> headerKeys, Set<String> queryParameterKeys) {
    }
}
