/*
 * Keeps the app colours as static ints that other classes read directly, for example Style.themeA1
 * in the tab bar. It also keeps a font scale on the instance that SkbApp creates and resets at
 * start. reset() replaces a colour only when c.style.colors gives a value that parses. Otherwise
 * the current value stays, so a second reset keeps earlier values rather than restoring these
 * defaults.
 */
package cn.net.elvitor.doctor.pdu.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import cn.net.liantigou.pdu.Pdu;

/**
 * The app's colours and font scale, taken from the pool's c.style; reset() reloads them.
 */
public class Style {
    /**
     * Defaults used until reset finds a value for the key.
     */
    public static int themeA1 = Color.parseColor("#1E88E5");
    public static int themeA2 = Color.parseColor("#1565C0");
    public static int themeA3 = Color.parseColor("#90CAF9");
    public static int themeA5 = Color.parseColor("#E3F2FD");
    public static int gray1 = Color.parseColor("#333333");
    public static int gray2 = Color.parseColor("#666666");
    public static int gray3 = Color.parseColor("#999999");
    public static int gray4 = Color.parseColor("#CCCCCC");
    public static int gray5 = Color.parseColor("#EEEEEE");
    public static int gray6 = Color.parseColor("#F5F5F5");
    public static int gray9 = Color.parseColor("#FAFAFA");
    public static int white1 = Color.parseColor("#FFFFFF");
    public static int black1 = Color.parseColor("#000000");
    public static int green1 = Color.parseColor("#43A047");
    public static int green2 = Color.parseColor("#A5D6A7");
    public static int red1 = Color.parseColor("#E53935");
    public static int red2 = Color.parseColor("#EF9A9A");
    public static int yellow1 = Color.parseColor("#FDD835");

    /**
     * Stays 1 until c.style carries a fontscale.
     */
    private float fontscale = 1f;

    public void reset() {
        JSONObject style = Pdu.dp.getJsonObject("c.style");
        // Without c.style neither the colours nor the font scale change.
        if (style == null) {
            return;
        }
        JSONObject colors = style.getJSONObject("colors");
        if (colors != null) {
            themeA1 = color(colors, "themeA1", themeA1);
            themeA2 = color(colors, "themeA2", themeA2);
            themeA3 = color(colors, "themeA3", themeA3);
            themeA5 = color(colors, "themeA5", themeA5);
            gray1 = color(colors, "gray1", gray1);
            gray2 = color(colors, "gray2", gray2);
            gray3 = color(colors, "gray3", gray3);
            gray4 = color(colors, "gray4", gray4);
            gray5 = color(colors, "gray5", gray5);
            gray6 = color(colors, "gray6", gray6);
            gray9 = color(colors, "gray9", gray9);
            white1 = color(colors, "white1", white1);
            black1 = color(colors, "black1", black1);
            green1 = color(colors, "green1", green1);
            green2 = color(colors, "green2", green2);
            red1 = color(colors, "red1", red1);
            red2 = color(colors, "red2", red2);
            yellow1 = color(colors, "yellow1", yellow1);
        }
        // Checked as an object first, because getFloatValue gives 0 for a missing key and would
        // shrink every scaled size to nothing.
        if (style.getFloat("fontscale") != null) {
            fontscale = style.getFloatValue("fontscale");
        }
    }

    /**
     * An empty value, or one Color.parseColor rejects with IllegalArgumentException, returns the
     * fallback, which reset passes as the colour's current value.
     */
    private static int color(JSONObject colors, String key, int fallback) {
        String value = colors.getString(key);
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * A design size (px on a 750 px wide design) in sp, scaled by the configured font scale unless
     * fixed is true.
     */
    public int fontsize(int designSize, boolean fixed) {
        // Halves the design size and applies the scale, for example 28 gives 14 sp at scale 1 and
        // round(16.8) = 17 at scale 1.2; fixed text ignores the scale.
        return Math.round(designSize / 2f * (fixed ? 1f : fontscale));
    }

    /**
     * A URL (or an empty value) stays as it is; a bare icon name becomes the server's icon file.
     */
    public String iconStr(String raw) {
        // Any value containing "://" counts as a URL; null and "" come back unchanged.
        if (TextUtils.isEmpty(raw) || raw.contains("://")) {
            return raw;
        }
        // For example "home" gives Pdu.server() followed by "icon/home.png".
        return Pdu.server() + "icon/" + raw + ".png";
    }

    /**
     * Same result as iconStr under another name.
     */
    public String icon(String name) {
        return iconStr(name);
    }
}
