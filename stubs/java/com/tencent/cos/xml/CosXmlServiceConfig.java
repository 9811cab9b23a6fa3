// Stand-in for Tencent COS XML SDK (com.tencent.cos.xml): the service settings; uploads go to the app's server.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    public static class Builder {

        /** App id and region pick the COS host; the stand-in always uploads to the app's server. */
        public Builder setAppidAndRegion(String appid, String region) {
            return this;
        }

        /** Logging switch of the SDK; the stand-in has no logging. */
        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
