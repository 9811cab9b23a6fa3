// Part of the stub server that stands in for the app maker's backend (which can't be had).
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * HTTP server on 127.0.0.1: POST /api dispatches to handlers keyed "unitKey/api" (see PROTOCOL),
 * GET /icon/<name>.png serves a placeholder icon, PUT/GET /cos/<path> keeps uploaded bytes.
 */
public class StubServer {

    /** One Api call: the request fields, its parsed param and the account its token selects. */
    public static class Call {
        public String unitKey;
        public String api;
        public String paramText;
        public JSONObject param;
        public String token;
        /** null when the token is empty or unknown. */
        public Store.Account account;
    }

    public interface Handler {
        JSONObject handle(Call c) throws Exception;
    }

    public final Store store = new Store();
    /** The exercise state (answers and wrong book) that a set's or course's volume reset clears. */
    ExerciseApis exercise;
    private final HttpServer http;
    private final File dataDir;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> icons = new HashMap<>();
    private final Map<String, byte[]> cos = new HashMap<>();

    private StubServer(int port) throws IOException {
        dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api", this::serveApi);
        http.createContext("/icon/", this::serveIcon);
        http.createContext("/cos/", this::serveCos);
        StartApis.register(this);
        AccountApis.register(this);
        UserCenterApis.register(this);
        HomeApis.register(this);
        QuestionSetApis.register(this);
        CourseApis.register(this);
        ExerciseApis.register(this);
        ShopApis.register(this);
        http.start();
        log("started at " + url() + " data " + dataDir.getAbsolutePath());
    }

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the handler of "unitKey/api". */
    public void api(String key, Handler h) {
        handlers.put(key, h);
    }

    /** Adds another GET/PUT path (e.g. "/page/") for data that the units need. */
    public void context(String path, HttpHandler h) {
        http.createContext(path, h);
    }

    /** The last SMS code sent to the mobile, for tests. */
    public String codeFor(String mobile) {
        return store.codeFor(mobile);
    }

    public static void log(String s) {
        System.out.println("[stub] " + s);
    }

    // ---- data files

    /** Reads data/<path> as JSON, "{{server}}" replaced by url(); null when the file is absent. */
    public JSONObject data(String path) throws IOException {
        File f = new File(dataDir, path);
        if (!f.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        JSONObject obj = JSON.parseObject(text.replace("{{server}}", url()));
        // A folder beside the file (data/p/ beside data/p.json) adds its files' keys, so each area
        // keeps its catalog in a file of its own.
        File[] parts = new File(dataDir, path.substring(0, path.length() - 5)).listFiles();
        if (parts != null) {
            java.util.Arrays.sort(parts);
            for (File part : parts) {
                if (part.getName().endsWith(".json")) {
                    merge(obj, data(path.substring(0, path.length() - 5) + "/" + part.getName()));
                }
            }
        }
        return obj;
    }

    private static void merge(JSONObject into, JSONObject from) {
        for (String k : from.keySet()) {
            Object v = from.get(k);
            if (v instanceof JSONObject && into.get(k) instanceof JSONObject) {
                merge(into.getJSONObject(k), (JSONObject) v);
            } else {
                into.put(k, v);
            }
        }
    }

    /** Every data/u/*.json by unit key. */
    public JSONObject allUnits() throws IOException {
        JSONObject u = new JSONObject();
        File[] files = new File(dataDir, "u").listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                if (name.endsWith(".json")) {
                    String key = name.substring(0, name.length() - 5);
                    u.put(key, data("u/" + name));
                }
            }
        }
        return u;
    }

    /** Generic construct: data/u/<unitKey>.json, plus p.user when logged in. */
    public JSONObject construct(Call c) throws Exception {
        JSONObject unit = data("u/" + c.unitKey + ".json");
        if (unit == null) {
            return null;
        }
        JSONObject r = reply(true, new JSONObject());
        dp(r, "u." + c.unitKey, unit);
        if (c.account != null) {
            dp(r, "p.user", c.account.user);
        }
        return r;
    }

    // ---- reply helpers

    /** {"rt":{"s":s,"d":d}} */
    public static JSONObject reply(boolean s, Object d) {
        JSONObject rt = new JSONObject();
        rt.put("s", s);
        rt.put("d", d);
        JSONObject r = new JSONObject();
        r.put("rt", rt);
        return r;
    }

    /** A reply whose rt.d holds only msg. */
    public static JSONObject msg(boolean s, String msg) {
        JSONObject d = new JSONObject();
        d.put("msg", msg);
        return reply(s, d);
    }

    /** Puts value at the dotted path under the reply's dp, making the objects on the way. */
    public static JSONObject dp(JSONObject reply, String path, Object value) {
        JSONObject node = reply.getJSONObject("dp");
        if (node == null) {
            node = new JSONObject();
            reply.put("dp", node);
        }
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            JSONObject next = node.getJSONObject(keys[i]);
            if (next == null) {
                next = new JSONObject();
                node.put(keys[i], next);
            }
            node = next;
        }
        node.put(keys[keys.length - 1], value);
        return reply;
    }

    /** Puts cmd at rt.d.cmd_next. */
    public static JSONObject next(JSONObject reply, JSONObject cmd) {
        reply.getJSONObject("rt").getJSONObject("d").put("cmd_next", cmd);
        return reply;
    }

    /** {"cmdType":"openUnit","param":{"unitKey":..,"options":options,"action":""}} */
    public static JSONObject openUnit(String unitKey, JSONObject options) {
        JSONObject param = new JSONObject();
        param.put("unitKey", unitKey);
        param.put("options", options == null ? new JSONObject() : options);
        param.put("action", "");
        return cmd("openUnit", param);
    }

    /** Open options that patch the unit data: {"unitData":[{"k":k,"v":v}]}. */
    public static JSONObject unitData(String k, String v) {
        JSONObject kv = new JSONObject();
        kv.put("k", k);
        kv.put("v", v);
        JSONArray list = new JSONArray();
        list.add(kv);
        JSONObject options = new JSONObject();
        options.put("unitData", list);
        return options;
    }

    public static JSONObject cmd(String cmdType, JSONObject param) {
        JSONObject c = new JSONObject();
        c.put("cmdType", cmdType);
        c.put("param", param);
        return c;
    }

    /** A delta that turns the pool node `old` into `now`: keys only in old become null. */
    public static JSONObject replace(JSONObject old, JSONObject now) {
        JSONObject d = new JSONObject();
        if (old != null) {
            for (String k : old.keySet()) {
                if (!now.containsKey(k)) {
                    d.put(k, null);
                }
            }
        }
        for (Map.Entry<String, Object> e : now.entrySet()) {
            Object o = old == null ? null : old.get(e.getKey());
            if (o instanceof JSONObject && e.getValue() instanceof JSONObject) {
                d.put(e.getKey(), replace((JSONObject) o, (JSONObject) e.getValue()));
            } else {
                d.put(e.getKey(), e.getValue());
            }
        }
        return d;
    }

    // ---- http

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only");
                return;
            }
            JSONObject body = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            Call c = new Call();
            c.unitKey = body.getString("unitKey");
            c.api = body.getString("api");
            c.paramText = body.getString("param");
            c.param = c.paramText == null || c.paramText.trim().isEmpty()
                    ? new JSONObject() : JSON.parseObject(c.paramText);
            c.token = body.getString("token");
            c.account = store.byToken(c.token);
            String key = c.unitKey + "/" + c.api;
            Handler h = handlers.get(key);
            JSONObject r = h != null ? h.handle(c) : "construct".equals(c.api) ? construct(c) : null;
            if (r == null) {
                log("API " + key + " -> 404");
                send(ex, 404, "text/plain", "no api " + key);
                return;
            }
            String out = JSON.toJSONString(r, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect);
            log("API " + key + (c.paramText == null || c.paramText.isEmpty() ? "" : " " + c.paramText)
                    + (c.account == null ? "" : " [" + c.account.label() + "]")
                    + " -> s=" + r.getJSONObject("rt").get("s"));
            send(ex, 200, "application/json; charset=utf-8", out);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void serveIcon(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/icon/".length());
        if (!"GET".equals(ex.getRequestMethod()) || !name.endsWith(".png")) {
            send(ex, 404, "text/plain", "no icon");
            return;
        }
        byte[] png;
        synchronized (icons) {
            png = icons.get(name);
            if (png == null) {
                png = circle(name);
                icons.put(name, png);
            }
        }
        send(ex, 200, "image/png", png);
    }

    /** A 48x48 PNG holding one solid circle in a colour taken from the name's hash. */
    private static byte[] circle(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f));
        g.fillOval(4, 4, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void serveCos(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/cos/".length());
        String method = ex.getRequestMethod();
        if ("PUT".equals(method)) {
            byte[] bytes = readAll(ex.getRequestBody());
            synchronized (cos) {
                cos.put(path, bytes);
            }
            log("COS PUT " + path + " " + bytes.length + " bytes");
            send(ex, 200, "text/plain", "");
            return;
        }
        byte[] bytes;
        synchronized (cos) {
            bytes = cos.get(path);
        }
        if (!"GET".equals(method) || bytes == null) {
            send(ex, 404, "text/plain", "no file");
            return;
        }
        send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
        ex.close();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        Thread.currentThread().join();
    }
}
