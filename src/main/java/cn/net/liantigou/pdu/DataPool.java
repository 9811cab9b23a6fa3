package cn.net.liantigou.pdu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data pool: one JSON tree addressed by dotted paths, whose first segment is a domain (c
 * config, p catalog and user state, l local, u unit data). It is kept as JSON text in the
 * SharedPreferences file "pdu" and survives restarts.
 */
public class DataPool {
    private static final Pattern TEMPLATE = Pattern.compile("\\$\\{([^}]+)\\}");
    private JSONObject root = new JSONObject();
    private SharedPreferences prefs;

    void load(Context context) {
        prefs = context.getSharedPreferences("pdu", Context.MODE_PRIVATE);
        JSONObject saved = null;
        try {
            saved = JSON.parseObject(prefs.getString("dp", ""));
        } catch (Exception ignored) {
        }
        root = saved == null ? new JSONObject() : saved;
    }

    private void save() {
        if (prefs != null) {
            prefs.edit().putString("dp", root.toJSONString()).apply();
        }
    }

    private Object node(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (node instanceof String) {
                node = parse((String) node);
            }
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).get(key);
        }
        return node;
    }

    private static Object parse(String text) {
        String t = text.trim();
        if (!t.startsWith("{") && !t.startsWith("[")) {
            return text;
        }
        try {
            return JSON.parse(t);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * A missing node gives ""; objects and arrays come back as JSON text.
     */
    public synchronized String get(String path) {
        Object node = node(path);
        if (node == null) {
            return "";
        }
        if (node instanceof JSONObject || node instanceof JSONArray) {
            return JSON.toJSONString(node);
        }
        return String.valueOf(node);
    }

    /**
     * The live object at the path, or null when there is none.
     */
    public synchronized JSONObject getJsonObject(String path) {
        Object node = node(path);
        if (node instanceof String) {
            node = parse((String) node);
        }
        return node instanceof JSONObject ? (JSONObject) node : null;
    }

    public synchronized JSONArray getJsonArray(String path) {
        Object node = node(path);
        if (node instanceof String) {
            node = parse((String) node);
        }
        return node instanceof JSONArray ? (JSONArray) node : null;
    }

    /**
     * Sets the node, creating missing parents. JSON text is stored parsed, so it reads back
     * through getJsonObject and getJsonArray.
     */
    public synchronized void set(String path, Object value) {
        if (value instanceof String) {
            value = parse((String) value);
        }
        put(root, path, value);
        save();
    }

    private static void put(JSONObject obj, String path, Object value) {
        String[] keys = path.split("\\.");
        JSONObject node = obj;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (child instanceof String) {
                child = parse((String) child);
            }
            if (!(child instanceof JSONObject)) {
                child = new JSONObject();
            }
            node.put(keys[i], child);
            node = (JSONObject) child;
        }
        node.put(keys[keys.length - 1], value);
    }

    /**
     * Deep-merges a server delta: objects merge key by key, other values replace, and a null
     * removes the key.
     */
    public synchronized void merge(JSONObject delta) {
        merge(root, delta);
        save();
    }

    private static void merge(JSONObject target, JSONObject delta) {
        for (Map.Entry<String, Object> e : delta.entrySet()) {
            Object value = e.getValue();
            Object old = target.get(e.getKey());
            if (value == null) {
                target.remove(e.getKey());
            } else if (value instanceof JSONObject && old instanceof JSONObject) {
                merge((JSONObject) old, (JSONObject) value);
            } else {
                target.put(e.getKey(), value);
            }
        }
    }

    /**
     * Replaces each ${path} in the text with the pool's value there.
     */
    public String str(String text) {
        if (text == null || !text.contains("${")) {
            return text;
        }
        Matcher m = TEMPLATE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(get(m.group(1).trim())));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Returns the JSON text with the node at the path set to the value (stored as given), creating
     * missing parents. The pool itself is not touched.
     */
    public String updateNode(String json, String path, Object value) {
        JSONObject obj = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                obj = JSON.parseObject(json);
            } catch (Exception ignored) {
            }
        }
        if (obj == null) {
            obj = new JSONObject();
        }
        put(obj, path, value);
        return obj.toJSONString();
    }

    public String newLocalQueue(String unitKey, String name) {
        return "l." + unitKey + "." + name;
    }
}
