// Stand-in for Tencent COS XML SDK (com.tencent.qcloud.core.auth): signing keys; the stub server takes unsigned requests.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider {

    public ShortTimeCredentialProvider(String secretId, String secretKey, long duration) {
    }
}
