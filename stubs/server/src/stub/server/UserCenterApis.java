// Part of the stub server that stands in for the app maker's backend (which can't be had).
package stub.server;

import com.alibaba.fastjson.JSONObject;

/** My page: profile changes (portrait, nickname, mobile, password), log-out and feedback. */
public class UserCenterApis {

    static void register(final StubServer s) {
        s.api("user_center/submit_userinfo", c -> submitUserinfo(s, c));
        s.api("user_center/submit_1", c -> newMobileCode(s, c));
        s.api("user_center/submit_2", c -> passwordCode(s, c));
        s.api("user_center/logout", c -> logout(s, c));
        s.api("user_feedback/submit", c -> feedback(s, c));
    }

    /** One field of {"data":{<field>:{"v","vc"}}}; the changed profile goes to p.user.profile. */
    private static JSONObject submitUserinfo(StubServer s, StubServer.Call c) {
        Store.Account a = c.account;
        if (a == null) {
            return StubServer.msg(false, "请先登录");
        }
        JSONObject data = c.param.getJSONObject("data");
        JSONObject profile = a.user.getJSONObject("profile");
        String msg;
        if (data != null && data.getJSONObject("portrait") != null) {
            String v = data.getJSONObject("portrait").getString("v");
            if (empty(v)) {
                return StubServer.msg(false, "请上传头像");
            }
            profile.put("portrait", v);
            msg = "头像修改成功";
        } else if (data != null && data.getJSONObject("nickname") != null) {
            String v = data.getJSONObject("nickname").getString("v");
            if (empty(v)) {
                return StubServer.msg(false, "请输入昵称");
            }
            profile.put("nickname", v.trim());
            msg = "昵称修改成功";
        } else if (data != null && data.getJSONObject("mobile") != null) {
            String v = data.getJSONObject("mobile").getString("v");
            if (!isMobile(v)) {
                return StubServer.msg(false, "请输入正确的手机号");
            }
            if (s.store.byMobile(v) != null) {
                return StubServer.msg(false, "该手机号已被绑定");
            }
            if (!s.store.useCode(v, data.getJSONObject("mobile").getString("vc"))) {
                return StubServer.msg(false, "验证码错误");
            }
            s.store.changeMobile(a, v);
            msg = "手机号修改成功";
        } else if (data != null && data.getJSONObject("password") != null) {
            String v = data.getJSONObject("password").getString("v");
            if (v == null || v.length() < 6 || v.length() > 20) {
                return StubServer.msg(false, "密码长度为6-20位");
            }
            if (a.mobile == null || !s.store.useCode(a.mobile, data.getJSONObject("password").getString("vc"))) {
                return StubServer.msg(false, "验证码错误");
            }
            a.password = v;
            msg = "密码修改成功";
        } else {
            return StubServer.msg(false, "没有要修改的内容");
        }
        JSONObject close = new JSONObject();
        close.put("action", "reload");
        close.put("options", new JSONObject());
        JSONObject r = StubServer.next(StubServer.msg(true, msg), StubServer.cmd("closeUnit", close));
        return StubServer.dp(r, "p.user.profile", profile);
    }

    /** Code to the new mobile, which no account may hold yet. */
    private static JSONObject newMobileCode(StubServer s, StubServer.Call c) {
        String mobile = c.param.getString("mobile");
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        if (!isMobile(mobile)) {
            return StubServer.msg(false, "请输入正确的手机号");
        }
        if (s.store.byMobile(mobile) != null) {
            return StubServer.msg(false, "该手机号已被绑定");
        }
        s.store.sendCode(mobile);
        return StubServer.msg(true, "验证码已发送");
    }

    /** Code to the account's own mobile, for a password change. */
    private static JSONObject passwordCode(StubServer s, StubServer.Call c) {
        String mobile = c.param.getString("mobile");
        if (c.account == null || c.account.mobile == null) {
            return StubServer.msg(false, "请先登录");
        }
        if (!c.account.mobile.equals(mobile)) {
            return StubServer.msg(false, "手机号与账号不符");
        }
        s.store.sendCode(mobile);
        return StubServer.msg(true, "验证码已发送");
    }

    /** The token stops working; the app drops c.token and p.user and goes to the portal. */
    private static JSONObject logout(StubServer s, StubServer.Call c) {
        if (c.account != null) {
            s.store.newToken(c.account);
        }
        JSONObject r = StubServer.next(StubServer.msg(true, "已退出登录"), StubServer.openUnit("portal", null));
        StubServer.dp(r, "c.token", null);
        return StubServer.dp(r, "p.user", null);
    }

    /** Keeps the text with the sender's mobile. */
    private static JSONObject feedback(StubServer s, StubServer.Call c) {
        String content = c.param.getString("content");
        if (empty(content)) {
            return StubServer.msg(false, "内容不能为空");
        }
        JSONObject item = new JSONObject();
        item.put("mobile", c.account == null ? null : c.account.mobile);
        item.put("content", content.trim());
        synchronized (s.store) {
            s.store.feedback.add(item);
        }
        StubServer.log("FEEDBACK " + item.toJSONString());
        return StubServer.msg(true, "感谢您的反馈");
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
