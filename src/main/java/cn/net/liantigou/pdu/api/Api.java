/*
 * A call is built on the calling thread, sent by post on a pooled worker thread, and its outcome
 * goes back to the main looper: a reply goes to deliver and then onResponse, and any failure goes
 * to onError. The pool delta is merged before the callback runs, so the callback already sees the
 * updated pool.
 */
package cn.net.liantigou.pdu.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.net.liantigou.pdu.Pdu;

/**
 * One call of a unit's server api: POST <server>api with {unitKey, api, param, token}. The work
 * runs off the main thread; the reply's pool delta (dp) is merged, its passive commands queued on
 * the unit, and the callback runs on the main thread.
 */
public class Api {
    /**
     * AppTest.settle reads this field by its name through reflection and casts it to
     * ThreadPoolExecutor, so renaming it or changing its type breaks the tests.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Both callbacks are posted here, so the page code in them runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String unitKey;
    private final String apiName;
    private final String param;
    private final ApiCallBack callBack;

    public Api(String unitKey, String apiName, String param, ApiCallBack callBack) {
        this.unitKey = unitKey;
        this.apiName = apiName;
        this.param = param;
        this.callBack = callBack;
    }

    public Api(String unitKey, String apiName, String param, ApiCallBack callBack, Activity activity) {
        this(unitKey, apiName, param, callBack);
    }

    public void request() {
        JSONObject body = new JSONObject();
        body.put("unitKey", unitKey);
        body.put("api", apiName);
        body.put("param", param == null ? "" : param);
        // The token is read when the request is made; with no c.token in the pool, DataPool.get
        // sends "".
        body.put("token", Pdu.dp.get("c.token"));
        // The body is turned into text before the handoff, so the worker thread only ever sees
        // this string.
        final String request = body.toJSONString();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String reply = post(request);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(reply);
                        }
                    });
                } catch (final Exception e) {
                    // Every failure ends here, including a timeout, a status other than 200 or a
                    // bad address, and each gets the same fixed message.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError("网络连接失败，请稍后重试");
                        }
                    });
                }
            }
        });
    }

    private static String post(String request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(Pdu.server() + "api").openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(request.getBytes(StandardCharsets.UTF_8));
        }
        // A status such as 500 throws, so it reaches onError and never onResponse.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new Exception("HTTP " + code);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        // Decoding runs only after all bytes are read, so a UTF-8 character split across two reads
        // stays whole.
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private void deliver(String reply) {
        boolean updated = false;
        try {
            JSONObject obj = JSON.parseObject(reply);
            JSONObject dp = obj == null ? null : obj.getJSONObject("dp");
            if (dp != null) {
                // The merge runs before onResponse, so the callback reads pool values that are
                // already updated.
                Pdu.dp.merge(dp);
                updated = true;
            }
            JSONObject rt = obj == null ? null : obj.getJSONObject("rt");
            JSONArray passive = rt == null ? null : rt.getJSONArray("passivecmd");
            if (passive != null) {
                Pdu.cmd.queue(unitKey, passive);
            }
        } catch (Exception ignored) {
            // A reply that is not JSON still reaches the page, which reports it.
        }
        // This runs even when parsing failed, and updated is then false.
        callBack.onResponse(reply, updated);
    }
}
