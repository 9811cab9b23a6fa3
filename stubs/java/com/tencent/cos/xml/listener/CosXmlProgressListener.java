// Stand-in for Tencent COS XML SDK (com.tencent.cos.xml): upload progress in bytes.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long progress, long max);
}
