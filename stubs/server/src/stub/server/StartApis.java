// Part of the stub server that stands in for the app maker's backend (which can't be had).
package stub.server;

import com.alibaba.fastjson.JSONObject;

/** Start-up: the seed for startup_first and the tourist entry of portal. */
public class StartApis {

    static void register(final StubServer s) {
        s.api("startup_first/construct", c -> startup(s, c));
        s.api("portal/tourist_reg", c -> touristReg(s, c));
    }

    /** The whole seed (c, p, u); rt.upgrade when data/upgrade.json exists, else rt.cmd_next. */
    private static JSONObject startup(StubServer s, StubServer.Call c) throws Exception {
        JSONObject conf = s.data("c.json");
        JSONObject status = new JSONObject();
        status.put("updated", String.valueOf(System.currentTimeMillis() / 1000));
        conf.put("dpstatus", status);
        JSONObject p = s.data("p.json");
        JSONObject r = StubServer.reply(true, new JSONObject());
        JSONObject rt = r.getJSONObject("rt");
        if (c.account != null) {
            p.put("user", c.account.user);
        } else if (c.token != null && !c.token.isEmpty()) {
            // a token this server doesn't know: the app drops it and its user
            conf.put("token", null);
            p.put("user", null);
        }
        JSONObject upgrade = s.data("upgrade.json");
        if (upgrade != null) {
            rt.put("upgrade", upgrade);
        } else {
            rt.put("cmd_next", c.account != null ? AccountApis.nextStep(c.account, "startup")
                    : StubServer.openUnit("portal", null));
        }
        StubServer.dp(r, "c", conf);
        StubServer.dp(r, "p", p);
        StubServer.dp(r, "u", s.allUnits());
        return r;
    }

    /** A tourist account; onboarding goes on to user_area. */
    private static JSONObject touristReg(StubServer s, StubServer.Call c) {
        Store.Account a = s.store.create(null, null, "游客");
        JSONObject r = StubServer.msg(true, "欢迎体验");
        StubServer.next(r, StubServer.openUnit("user_area", StubServer.unitData("data.nextaction", "tourist")));
        StubServer.dp(r, "c.token", a.token);
        StubServer.dp(r, "p.user", StubServer.replace(c.account == null ? null : c.account.user, a.user));
        return r;
    }
}
