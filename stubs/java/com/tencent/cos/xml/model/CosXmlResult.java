// Stand-in for Tencent COS XML SDK (com.tencent.cos.xml): the result of a request.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    /** Where the uploaded object can be fetched. */
    public String accessUrl;
}
