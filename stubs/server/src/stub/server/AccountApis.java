// Part of the stub server that stands in for the app maker's backend (which can't be had).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.IdentityHashMap;
import java.util.Map;

/** Sign-in and onboarding: login, registration, password reset, area and subject choice. */
public class AccountApis {

    static void register(final StubServer s) {
        s.api("user_login/submit", c -> login(s, c));
        s.api("user_reg/submit_1", c -> regCode(s, c));
        s.api("user_reg/submit_2", c -> reg(s, c));
        s.api("user_findpassword/submit_1", c -> resetCode(s, c));
        s.api("user_findpassword/submit_2", c -> reset(s, c));
        // the areas each account chose, latest first
        final Map<Store.Account, JSONArray> chosen = new IdentityHashMap<>();
        s.api("user_area/construct", c -> areas(s, c, chosen));
        s.api("user_area/submit", c -> area(s, c, chosen));
        s.api("user_subject/submit", c -> subject(s, c));
    }

    /** Onboarding order after sign-in: area, then subject, then home. */
    static JSONObject nextStep(Store.Account a, String nextaction) {
        JSONObject setting = a.setting();
        if (empty(setting.getString("area"))) {
            return StubServer.openUnit("user_area", StubServer.unitData("data.nextaction", nextaction));
        }
        if (empty(setting.getString("subject"))) {
            return StubServer.openUnit("user_subject", StubServer.unitData("data.nextaction", nextaction));
        }
        return StubServer.openUnit("home", null);
    }

    private static JSONObject login(StubServer s, StubServer.Call c) {
        String mobile = c.param.getString("mobile");
        String password = c.param.getString("password");
        if (empty(mobile) || empty(password)) {
            return StubServer.msg(false, "手机号和密码不能为空");
        }
        Store.Account a = s.store.byMobile(mobile);
        if (a == null || !a.password.equals(password)) {
            return StubServer.msg(false, "手机号或密码错误");
        }
        s.store.newToken(a);
        return signedIn(c, a, "登录成功", nextStep(a, "login"));
    }

    private static JSONObject regCode(StubServer s, StubServer.Call c) {
        String mobile = c.param.getString("mobile");
        if (!isMobile(mobile)) {
            return StubServer.msg(false, "请输入正确的手机号");
        }
        if (s.store.byMobile(mobile) != null) {
            return StubServer.msg(false, "该手机号已注册");
        }
        s.store.sendCode(mobile);
        return StubServer.msg(true, "验证码已发送");
    }

    private static JSONObject reg(StubServer s, StubServer.Call c) {
        String mobile = c.param.getString("mobile");
        String password = c.param.getString("password");
        String nickname = c.param.getString("nickname");
        String area = c.param.getString("area");
        if (!isMobile(mobile)) {
            return StubServer.msg(false, "请输入正确的手机号");
        }
        if (empty(nickname)) {
            return StubServer.msg(false, "请输入昵称");
        }
        String bad = checkPassword(password);
        if (bad != null) {
            return StubServer.msg(false, bad);
        }
        if (s.store.byMobile(mobile) != null) {
            return StubServer.msg(false, "该手机号已注册");
        }
        if (!s.store.useCode(mobile, c.param.getString("authcode"))) {
            return StubServer.msg(false, "验证码错误");
        }
        Store.Account a = s.store.create(mobile, password, nickname.trim());
        if (!empty(area)) {
            a.setting().put("area", area);
        }
        return signedIn(c, a, "注册成功",
                StubServer.openUnit("user_area", StubServer.unitData("data.nextaction", "reg")));
    }

    private static JSONObject resetCode(StubServer s, StubServer.Call c) {
        String mobile = c.param.getString("mobile");
        if (!isMobile(mobile)) {
            return StubServer.msg(false, "请输入正确的手机号");
        }
        if (s.store.byMobile(mobile) == null) {
            return StubServer.msg(false, "该手机号未注册");
        }
        s.store.sendCode(mobile);
        return StubServer.msg(true, "验证码已发送");
    }

    private static JSONObject reset(StubServer s, StubServer.Call c) {
        String mobile = c.param.getString("mobile");
        String password = c.param.getString("password");
        Store.Account a = s.store.byMobile(mobile);
        if (a == null) {
            return StubServer.msg(false, "该手机号未注册");
        }
        String bad = checkPassword(password);
        if (bad != null) {
            return StubServer.msg(false, bad);
        }
        if (!s.store.useCode(mobile, c.param.getString("authcode"))) {
            return StubServer.msg(false, "验证码错误");
        }
        a.password = password;
        JSONObject r = StubServer.msg(true, "密码已重置，请重新登录");
        JSONObject close = new JSONObject();
        close.put("action", "");
        close.put("options", new JSONObject());
        return StubServer.next(r, "login".equals(c.param.getString("nextaction"))
                ? StubServer.openUnit("user_login", null) : StubServer.cmd("closeUnit", close));
    }

    /** The area list; its stick (最近选择) lists the areas this account chose, none without one. */
    private static JSONObject areas(StubServer s, StubServer.Call c, Map<Store.Account, JSONArray> chosen) throws Exception {
        JSONObject r = s.construct(c);
        JSONObject data = r.getJSONObject("dp").getJSONObject("u").getJSONObject("user_area").getJSONObject("data");
        JSONArray areas = new JSONArray();
        synchronized (chosen) {
            for (Object key : chosen.getOrDefault(c.account, new JSONArray())) {
                JSONObject found = findArea(data, (String) key);
                JSONObject area = new JSONObject();
                for (String k : new String[]{"label", "key", "ioskey", "andkey"}) {
                    area.put(k, found.get(k));
                }
                areas.add(area);
            }
        }
        if (areas.isEmpty()) {
            data.put("stick", null);
        } else {
            data.getJSONObject("stick").getJSONArray("groups").getJSONObject(0).put("areas", areas);
        }
        return r;
    }

    /** Stores p.user.setting.area; onboarding goes on to user_subject, else back to the opener. */
    private static JSONObject area(StubServer s, StubServer.Call c, Map<Store.Account, JSONArray> chosen) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String area = c.param.getString("area");
        if (empty(area) || findArea(s.data("u/user_area.json").getJSONObject("data"), area) == null) {
            return StubServer.msg(false, "请选择地区");
        }
        c.account.setting().put("area", area);
        synchronized (chosen) {
            JSONArray mine = chosen.computeIfAbsent(c.account, k -> new JSONArray());
            mine.remove(area);
            mine.add(0, area);
        }
        String nextaction = c.param.getString("nextaction");
        JSONObject next;
        if (empty(nextaction)) {
            JSONObject close = new JSONObject();
            close.put("action", "reload");
            close.put("options", new JSONObject());
            next = StubServer.cmd("closeUnit", close);
        } else {
            next = StubServer.openUnit("user_subject", StubServer.unitData("data.nextaction", nextaction));
        }
        JSONObject r = StubServer.next(StubServer.msg(true, "设置成功"), next);
        return StubServer.dp(r, "p.user", c.account.user);
    }

    /** Stores p.user.setting.{subjectgroup,subject,subject_extend} (keys spelt as the page sends). */
    private static JSONObject subject(StubServer s, StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String group = c.param.getString("subjectgroup");
        String subject = c.param.getString("subejct");
        JSONObject p = s.data("p.json");
        if (empty(group) || empty(subject) || !hasKey(p.getJSONObject("subject").getJSONArray(group), subject)) {
            return StubServer.msg(false, "请选择科目");
        }
        // one key per extend dimension, "" for none
        JSONArray sent = c.param.getJSONArray("subejct_extend");
        JSONArray extend = new JSONArray();
        for (int i = 0; i < 5; i++) {
            String k = sent != null && i < sent.size() ? sent.getString(i) : null;
            extend.add(k == null ? "" : k);
        }
        JSONObject setting = c.account.setting();
        setting.put("subjectgroup", group);
        setting.put("subject", subject);
        setting.put("subject_extend", extend);
        JSONObject r = StubServer.next(StubServer.msg(true, "设置成功"), StubServer.openUnit("home", null));
        return StubServer.dp(r, "p.user", c.account.user);
    }

    /** s true with c.token and p.user of the account (replacing the caller's previous user). */
    private static JSONObject signedIn(StubServer.Call c, Store.Account a, String msg, JSONObject next) {
        JSONObject r = StubServer.next(StubServer.msg(true, msg), next);
        StubServer.dp(r, "c.token", a.token);
        JSONObject old = c.account == null || c.account == a ? null : c.account.user;
        return StubServer.dp(r, "p.user", StubServer.replace(old, a.user));
    }

    /** The entry of the user_area list (a top entry or one of its areas) with the key, or null. */
    private static JSONObject findArea(JSONObject data, String key) {
        JSONArray list = data.getJSONArray("arealist");
        for (int i = 0; i < list.size(); i++) {
            JSONObject top = list.getJSONObject(i);
            if (key.equals(top.getString("key"))) {
                return top;
            }
            JSONArray groups = top.getJSONArray("groups");
            for (int j = 0; groups != null && j < groups.size(); j++) {
                JSONArray areas = groups.getJSONObject(j).getJSONArray("areas");
                for (int k = 0; k < areas.size(); k++) {
                    if (key.equals(areas.getJSONObject(k).getString("key"))) {
                        return areas.getJSONObject(k);
                    }
                }
            }
        }
        return null;
    }

    /** True when an item of the list, or one of its children, has the key. */
    private static boolean hasKey(JSONArray list, String key) {
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (key.equals(o.getString("key")) || hasKey(o.getJSONArray("child"), key)) {
                return true;
            }
        }
        return false;
    }

    private static String checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            return "密码长度为6-20位";
        }
        return null;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
