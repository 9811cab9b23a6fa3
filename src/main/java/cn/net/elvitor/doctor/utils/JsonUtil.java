/*
 * Wraps fastjson so that parsing and conversion failures come back as null instead of throwing;
 * path reads return "" instead. getJsonData walks a dotted path through nested objects and parses
 * any string node that holds JSON text along the way. The other methods turn strings or objects
 * into a JSONObject, a JSONArray, a typed bean or a list.
 */
package cn.net.elvitor.doctor.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonUtil {
    /**
     * Reads the node at a dotted path. A missing node (or a null object) gives "", strings come
     * back as they are, objects and arrays as JSON text, other values through String.valueOf.
     */
    public static String getJsonData(JSONObject obj, String path) {
        Object node = obj;
        // For example, path "a.b" on {"a":"{\"b\":1}"} first gets a string, parses it on the next
        // step, then reads b and returns "1".
        for (String key : path.split("\\.")) {
            if (node instanceof String) {
                // parse gives null for unparseable text, and the check below then ends the walk.
                node = parse((String) node);
            }
            // A missing key, an array, a number or unparseable text at any step before the last
            // key stops the walk with "".
            if (!(node instanceof JSONObject)) {
                return "";
            }
            node = ((JSONObject) node).get(key);
        }
        if (node == null) {
            return "";
        }
        if (node instanceof String) {
            return (String) node;
        }
        if (node instanceof JSONObject || node instanceof JSONArray) {
            return JSON.toJSONString(node);
        }
        return String.valueOf(node);
    }

    private static Object parse(String text) {
        try {
            return JSON.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A String is parsed, a JSONObject returned as is, any other object converted. Null, empty or
     * unparseable input gives null.
     */
    public static JSONObject toJSONObject(Object json) {
        if (json == null) {
            return null;
        }
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        try {
            if (json instanceof String) {
                return TextUtils.isEmpty((String) json) ? null : JSON.parseObject((String) json);
            }
            // Anything that does not convert into a JSONObject, such as a collection, yields null
            // rather than a wrong type.
            Object converted = JSON.toJSON(json);
            return converted instanceof JSONObject ? (JSONObject) converted : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T toJSONObject(Object json, Class<T> cls) {
        JSONObject obj = toJSONObject(json);
        if (obj == null) {
            return null;
        }
        try {
            // A conversion failure, such as a field type that does not match, gives null instead
            // of an exception.
            return obj.toJavaObject(cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray toJSONArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> toJSONArray(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        if (obj == null) {
            return null;
        }
        try {
            // A missing key or any exception from the lookup gives null.
            return obj.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }
}
