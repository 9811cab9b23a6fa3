// Stand-in for Tencent COS XML SDK (com.tencent.cos.xml): an error answered by the server.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
