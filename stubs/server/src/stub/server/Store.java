// Part of the stub server that stands in for the app maker's backend (which can't be had).
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The server's state in memory: accounts, their tokens and the SMS codes sent. */
public class Store {

    public static class Account {
        /** null for a tourist. */
        public String mobile;
        public String password;
        public String token;
        /** What the app holds as p.user. */
        public JSONObject user;
        /** When each bought course, question set or identity ends (yyyy-MM-dd), by "<type>.<no>". */
        public final Map<String, String> expiry = new HashMap<>();

        public String label() {
            return mobile == null ? "tourist" : mobile;
        }

        public JSONObject setting() {
            return user.getJSONObject("setting");
        }
    }

    private final Map<String, Account> byMobile = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** Feedback sent by users: {mobile, content}. */
    public final List<JSONObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** Each area may add its defaults to a new account's p.user. */
    public final List<Consumer<JSONObject>> userDefaults = new CopyOnWriteArrayList<>();

    /** The account of the token, or null for an empty or unknown one. */
    public synchronized Account byToken(String token) {
        return token == null || token.isEmpty() ? null : byToken.get(token);
    }

    public synchronized Account byMobile(String mobile) {
        return byMobile.get(mobile);
    }

    /** A new account with no money and no goods; mobile null makes a tourist. */
    public synchronized Account create(String mobile, String password, String nickname) {
        Account a = new Account();
        a.mobile = mobile;
        a.password = password;
        a.user = newUser(mobile, nickname);
        for (Consumer<JSONObject> d : userDefaults) {
            d.accept(a.user);
        }
        if (mobile != null) {
            byMobile.put(mobile, a);
        }
        newToken(a);
        return a;
    }

    /** Binds the account to another mobile; the old one no longer signs in. */
    public synchronized void changeMobile(Account a, String mobile) {
        if (a.mobile != null) {
            byMobile.remove(a.mobile);
        }
        a.mobile = mobile;
        byMobile.put(mobile, a);
        a.user.getJSONObject("profile").put("mobile", mobile);
    }

    /** Gives the account a fresh token; the old one stops working. */
    public synchronized String newToken(Account a) {
        if (a.token != null) {
            byToken.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(a.token, a);
        return a.token;
    }

    /** Makes a 6-digit code for the mobile and writes it to the log (the SMS gateway). */
    public synchronized String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        StubServer.log("SMS " + mobile + " " + code);
        return code;
    }

    /** True when code is the last one sent to the mobile; a matching code is used up. */
    public synchronized boolean useCode(String mobile, String code) {
        String c = codes.get(mobile);
        if (c == null || !c.equals(code)) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    private static JSONObject newUser(String mobile, String nickname) {
        JSONObject profile = new JSONObject();
        profile.put("nickname", nickname);
        profile.put("mobile", mobile == null ? "" : mobile);
        profile.put("portrait", "");
        profile.put("register", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        JSONObject setting = new JSONObject();
        setting.put("area", "");
        setting.put("subjectgroup", "");
        setting.put("subject", "");
        // UserSubjectActivity reads one key per extend dimension (at most 5)
        JSONArray extend = new JSONArray();
        for (int i = 0; i < 5; i++) {
            extend.add("");
        }
        setting.put("subject_extend", extend);
        JSONObject wallet = new JSONObject();
        wallet.put("balance", 0);
        JSONObject user = new JSONObject();
        user.put("profile", profile);
        user.put("setting", setting);
        // owns nothing yet: an empty list of each kind of goods
        user.put("virtual_goods", JSON.parseObject("{\"course\":[],\"question_set\":[]}"));
        // and is qualified for nothing (the course center reads each list as there)
        user.put("qualification", JSON.parseObject("{\"course\":[],\"question_set\":[],\"identity\":[]}"));
        user.put("wallet", wallet);
        return user;
    }
}
