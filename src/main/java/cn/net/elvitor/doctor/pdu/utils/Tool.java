package cn.net.elvitor.doctor.pdu.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.net.liantigou.pdu.Pdu;

public class Tool {
    private static final int LEVEL = 3;
    private static final String ZEROS = "000000000000";

    /**
     * The levels of the user's area p.user.setting.area from the root down, e.g. "001017001000"
     * gives 001000000000, 001017000000 and 001017001000. Labels come from
     * u.user_area.data.arealist; the root's label is "全国" when the list has none. Empty when no
     * area is set.
     */
    public static List<AreaGroup> getCurAreaGroup() {
        List<AreaGroup> groups = new ArrayList<>();
        String area = Pdu.dp.get("p.user.setting.area");
        if (TextUtils.isEmpty(area) || area.length() != ZEROS.length()) {
            return groups;
        }
        JSONArray arealist = Pdu.dp.getJsonArray("u.user_area.data.arealist");
        for (int end = LEVEL; end <= area.length(); end += LEVEL) {
            // a level of zeros ends the chain (the root level is always kept)
            if (end > LEVEL && area.substring(end - LEVEL, end).equals("000")) {
                break;
            }
            String key = area.substring(0, end) + ZEROS.substring(end);
            String label = findLabel(arealist, key);
            if (label == null) {
                label = end == LEVEL ? "全国" : "";
            }
            groups.add(new AreaGroup(key, label));
        }
        return groups;
    }

    /**
     * Looks the key up among the list's entries, their groups' areas and so on down.
     */
    private static String findLabel(JSONArray list, String key) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (item == null) {
                continue;
            }
            if (key.equals(item.getString("key"))) {
                return item.getString("label");
            }
            String label = findLabel(item.getJSONArray("groups"), key);
            if (label == null) {
                label = findLabel(item.getJSONArray("areas"), key);
            }
            if (label != null) {
                return label;
            }
        }
        return null;
    }

    public static class AreaGroup {
        private final String key;
        private final String label;

        public AreaGroup(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }
    }
}
