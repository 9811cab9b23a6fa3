// Stand-in for Tencent COS XML SDK (com.tencent.cos.xml): uploads to the app's server ("<server>cos/<bucket>/<cosPath>").
package com.tencent.cos.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public class CosXmlService {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The config and credential provider are ignored here, so no region host is picked and no
     * request is signed; the COS SDK uses both to reach the bucket's endpoint and sign each
     * request.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, ShortTimeCredentialProvider credentialProvider) {
        this.context = context;
    }

    /** PUTs the file's bytes on a background thread; progress and the outcome arrive on the main thread. */
    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CosXmlResult result = new CosXmlResult();
                    result.accessUrl = server() + "cos/" + request.getBucket() + "/" + request.getCosPath();
                    put(result.accessUrl, new File(request.getSrcPath()), request.getProgressListener());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(request, result);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(request, new CosXmlClientException(e.toString(), e), null);
                        }
                    });
                }
            }
        }, "cos-put");
        thread.setDaemon(true);
        thread.start();
    }

    private void put(String url, File file, final CosXmlProgressListener progressListener) throws IOException {
        final long total = file.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(total);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[8192];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (progressListener != null) {
                        final long done = sent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgress(done, total);
                            }
                        });
                    }
                }
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for PUT " + url);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** System property pdu.server, else key "server" of the asset pdu.properties. */
    private String server() throws IOException {
        String server = System.getProperty("pdu.server");
        if (server == null || server.isEmpty()) {
            Properties props = new Properties();
            try (InputStream in = context.getAssets().open("pdu.properties")) {
                props.load(in);
            }
            server = props.getProperty("server", "");
        }
        return server.endsWith("/") ? server : server + "/";
    }
}
