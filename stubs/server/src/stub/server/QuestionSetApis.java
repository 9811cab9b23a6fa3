// Part of the stub server that stands in for the app maker's backend (which can't be had).
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Question sets, identities and exams: adding a free or qualified set to the user's goods, share
 * unlock, resetting a volume's progress, the end date on the page of a bought set or identity
 * (or course), and exams (questions, submit with score, ranking and option report). Catalog in
 * data/p/question_set.json; exam questions only the server knows in data/qs/. A guide's coupons and purchases are the shop's (ShopApis).
 */
public class QuestionSetApis {
    private final StubServer s;
    /** Latest submission per exam key ("se7601" or a volume no) and account. */
    private final Map<String, Map<Store.Account, JSONObject>> exams = new HashMap<>();

    private QuestionSetApis(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        final QuestionSetApis a = new QuestionSetApis(s);
        s.api("user_question_set/submit_user_virtual_goods", a::addGoods);
        s.api("user_question_set/unlock", a::unlock);
        s.api("user_question_set/reset_data", a::reset);
        s.api("user_identity/construct", c -> bought(s, c, "identity"));
        s.api("user_question_set/construct", c -> bought(s, c, "question_set"));
        s.api("exam_doexam/construct", a::cover);
        s.api("exam_doexam/get_questions", a::questions);
        s.api("exam_doexam/submit", a::submit);
    }

    // ---- guides

    /**
     * Adds a set the user is qualified for (free, or through an identity or a purchase) to
     * p.user.virtual_goods.question_set.
     */
    private synchronized JSONObject addGoods(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String no = c.param.getString("no");
        if (item("question_set", no) == null) {
            return StubServer.msg(false, "题库不存在");
        }
        if (!qualified(s.data("p.json"), c.account.user, "question_set", no)) {
            return StubServer.msg(false, "暂无领取权限");
        }
        return own(c.account, no, "领取成功");
    }

    /** After a share: unlocks a set whose usability is share (the guide opens it on its reload). */
    private synchronized JSONObject unlock(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String no = c.param.getString("no");
        JSONObject set = item("question_set", no);
        if (set == null || !"unlock_question_set".equals(c.param.getString("type"))
                || !"share".equals(set.getString("usability"))) {
            return StubServer.msg(false, "该题库不支持分享解锁");
        }
        return own(c.account, no, "解锁成功");
    }

    /** Adds the set to the user's goods; the reply's passive command opens it. */
    private JSONObject own(Store.Account a, String no, String msg) {
        JSONObject goods = a.user.getJSONObject("virtual_goods");
        JSONArray sets = list(goods, "question_set");
        if (!sets.contains(no)) {
            sets.add(no);
        }
        JSONObject r = StubServer.dp(StubServer.msg(true, msg), "p.user.virtual_goods.question_set", sets);
        JSONObject options = new JSONObject();
        options.put("constructParam", JSON.parseObject("{\"no\":\"" + no + "\"}"));
        JSONArray passive = new JSONArray();
        passive.add(StubServer.openUnit("user_question_set", options));
        r.getJSONObject("rt").put("passivecmd", passive);
        return r;
    }

    /** Clears the answers and wrong book of a volume of a set the user holds. */
    private synchronized JSONObject reset(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String qv = c.param.getString("qvid");
        if (qv == null || !ownsVolume(c.account.user, qv)) {
            return StubServer.msg(false, "请先获取该题库");
        }
        return s.exercise.resetVolume(c.account, qv, "重置成功");
    }

    /** The page of a course, question set or identity; rt.d.expiry its end date when the user bought it. */
    static JSONObject bought(StubServer s, StubServer.Call c, String type) throws Exception {
        JSONObject r = s.construct(c);
        String end = c.account == null ? null : c.account.expiry.get(type + "." + c.param.getString("no"));
        if (end != null) {
            r.getJSONObject("rt").getJSONObject("d").put("expiry", end);
        }
        return r;
    }

    // ---- exams

    /** The exam a param names: {seid} a special exam, {qv_no} a volume of a question set. */
    private JSONObject exam(JSONObject p, JSONObject param) {
        String seid = param.getString("seid");
        JSONObject e = new JSONObject();
        if (seid != null) {
            JSONObject se = p.getJSONObject("special_exam").getJSONObject(seid);
            if (se == null) {
                return null;
            }
            e.putAll(se);
            e.put("key", seid);
            e.put("kind", "special_exam");
            e.put("pid", se.getString("id"));
            return e;
        }
        String qv = param.getString("qv_no");
        JSONObject volume = qv == null ? null : p.getJSONObject("question_volume").getJSONObject(qv);
        if (volume == null) {
            return null;
        }
        e.put("name", volume.getString("name"));
        e.put("qv_no", qv);
        e.put("time", 60);
        e.put("explain", "按卷模拟考试，交卷后可查看成绩和解析。");
        e.put("key", qv);
        e.put("kind", "question_volume");
        e.put("pid", qv);
        return e;
    }

    /** Null when the user may take the exam, else the refusal. */
    private JSONObject refuse(Store.Account a, JSONObject e) {
        if (a == null) {
            return StubServer.msg(false, "请先登录");
        }
        if (e == null) {
            return StubServer.msg(false, "考试不存在");
        }
        if ("question_volume".equals(e.getString("kind")) && !ownsVolume(a.user, e.getString("qv_no"))) {
            return StubServer.msg(false, "请先获取该题库");
        }
        if (e.containsKey("start")) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            if (now.compareTo(e.getString("start")) < 0 || now.compareTo(e.getString("end")) > 0) {
                return StubServer.msg(false, "不在考试时间内");
            }
        }
        return null;
    }

    /** The cover: unit data plus rt.d {name, time, period, questiontotal, fullscore, participants, explain, my, rank, next}. */
    private synchronized JSONObject cover(StubServer.Call c) throws Exception {
        JSONObject p = s.data("p.json");
        JSONObject e = exam(p, c.param);
        if (e == null) {
            return StubServer.msg(false, "考试不存在");
        }
        JSONObject r = s.construct(c);
        JSONObject d = r.getJSONObject("rt").getJSONObject("d");
        JSONArray groups = groups(e);
        float full = 0;
        int total = 0;
        for (JSONObject q : questions(groups)) {
            full += fullScore(q);
            total++;
        }
        Map<Store.Account, JSONObject> subs = submissions(e.getString("key"));
        d.put("name", e.getString("name"));
        d.put("time", e.getIntValue("time"));
        if (e.containsKey("start")) {
            d.put("period", e.getString("start") + " ~ " + e.getString("end"));
        }
        d.put("questiontotal", total);
        d.put("fullscore", fmt(full));
        d.put("participants", subs.size());
        d.put("explain", e.getString("explain"));
        JSONArray rank = new JSONArray();
        List<Map.Entry<Store.Account, JSONObject>> sorted = new ArrayList<>(subs.entrySet());
        sorted.sort((x, y) -> Float.compare(y.getValue().getFloatValue("score"), x.getValue().getFloatValue("score")));
        for (int i = 0; i < sorted.size() && i < 5; i++) {
            JSONObject row = new JSONObject();
            row.put("ranking", ranking(subs, sorted.get(i).getValue()));
            row.put("nickname", sorted.get(i).getKey().user.getJSONObject("profile").getString("nickname"));
            row.put("score", fmt(sorted.get(i).getValue().getFloatValue("score")));
            rank.add(row);
        }
        d.put("rank", rank);
        JSONObject mine = c.account == null ? null : subs.get(c.account);
        if (mine != null) {
            JSONObject entry = process(c.account, e, mine, subs);
            JSONObject my = new JSONObject();
            my.putAll(entry);
            my.put("used", mine.getIntValue("used"));
            d.put("my", my);
            StubServer.dp(r, "p.user.process.exam." + e.getString("kind") + "." + e.getString("pid"), entry);
        }
        d.put("next", next(p, e));
        return r;
    }

    /** The exam's questions, each with its option report, and the user's last answers. */
    private synchronized JSONObject questions(StubServer.Call c) throws Exception {
        JSONObject e = exam(s.data("p.json"), c.param);
        JSONObject no = refuse(c.account, e);
        if (no != null) {
            return no;
        }
        JSONArray groups = groups(e);
        if (groups.isEmpty()) {
            return StubServer.msg(false, "本场考试暂无试题");
        }
        Map<Store.Account, JSONObject> subs = submissions(e.getString("key"));
        for (JSONObject q : questions(groups)) {
            List<String> answers = new ArrayList<>();
            for (JSONObject sub : subs.values()) {
                JSONObject one = sub.getJSONObject("answers").getJSONObject(q.getString("id"));
                answers.add(one == null ? null : one.getString("a"));
            }
            q.put("report", report(q, answers));
        }
        JSONObject d = new JSONObject();
        d.put("name", e.getString("name"));
        d.put("time", e.getIntValue("time"));
        d.put("groups", groups);
        JSONObject mine = subs.get(c.account);
        d.put("answers", mine == null ? new JSONObject() : mine.getJSONObject("answers"));
        return StubServer.reply(true, d);
    }

    /**
     * Scores the answers {qid: "A,C"} against the key (a choice question scores its s when the
     * answer equals the key; a filling one s per blank filled right, in order), keeps the
     * submission and answers with score and ranking.
     */
    private synchronized JSONObject submit(StubServer.Call c) throws Exception {
        JSONObject e = exam(s.data("p.json"), c.param);
        JSONObject no = refuse(c.account, e);
        if (no != null) {
            return no;
        }
        JSONObject sent = c.param.getJSONObject("answers");
        JSONObject answers = new JSONObject();
        float score = 0;
        for (JSONObject q : questions(groups(e))) {
            String a = sent == null ? null : sent.getString(q.getString("id"));
            if (a == null || a.isEmpty()) {
                continue;
            }
            float got = score(q, a);
            JSONObject one = new JSONObject();
            one.put("a", a);
            one.put("r", got >= fullScore(q) ? 1 : 2);
            one.put("s", got);
            answers.put(q.getString("id"), one);
            score += got;
        }
        JSONObject sub = new JSONObject();
        sub.put("score", score);
        sub.put("used", c.param.getIntValue("used"));
        sub.put("answers", answers);
        Map<Store.Account, JSONObject> subs = submissions(e.getString("key"));
        subs.put(c.account, sub);
        JSONObject entry = process(c.account, e, sub, subs);
        JSONObject d = new JSONObject();
        d.put("msg", "交卷成功，得分 " + entry.getString("score") + " 分");
        d.putAll(entry);
        d.put("participants", subs.size());
        JSONObject r = StubServer.reply(true, d);
        return StubServer.dp(r, "p.user.process.exam." + e.getString("kind") + "." + e.getString("pid"), entry);
    }

    /** Writes p.user.process.exam.<kind>.<id> = {score, ranking, status} and returns it. */
    private JSONObject process(Store.Account a, JSONObject e, JSONObject sub, Map<Store.Account, JSONObject> subs) {
        JSONObject entry = new JSONObject();
        entry.put("score", fmt(sub.getFloatValue("score")));
        entry.put("ranking", String.valueOf(ranking(subs, sub)));
        entry.put("status", "1");
        JSONObject node = a.user;
        for (String k : new String[]{"process", "exam", e.getString("kind")}) {
            if (node.getJSONObject(k) == null) {
                node.put(k, new JSONObject());
            }
            node = node.getJSONObject(k);
        }
        node.put(e.getString("pid"), entry);
        return entry;
    }

    /** 1 + the number of submissions that scored higher. */
    private static int ranking(Map<Store.Account, JSONObject> subs, JSONObject sub) {
        int higher = 0;
        for (JSONObject other : subs.values()) {
            if (other.getFloatValue("score") > sub.getFloatValue("score")) {
                higher++;
            }
        }
        return higher + 1;
    }

    /**
     * [{k, n, p}] for each option, then "?" for don't know or no answer (null): who chose what,
     * in percent of the answers. The exercises' report too.
     */
    static JSONArray report(JSONObject q, List<String> answers) {
        JSONArray opts = q.getJSONObject("a").getJSONArray("opt");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < opts.size(); i++) {
            counts.put(opts.getJSONObject(i).getString("k"), 0);
        }
        counts.put("?", 0);
        for (String a : answers) {
            for (String k : a == null ? new String[]{"?"} : a.split(",")) {
                if (counts.containsKey(k)) {
                    counts.put(k, counts.get(k) + 1);
                }
            }
        }
        JSONArray report = new JSONArray();
        for (Map.Entry<String, Integer> en : counts.entrySet()) {
            JSONObject row = new JSONObject();
            row.put("k", en.getKey());
            row.put("n", en.getValue());
            row.put("p", answers.isEmpty() ? 0 : Math.round(en.getValue() * 100f / answers.size()));
            report.add(row);
        }
        return report;
    }

    private static float score(JSONObject q, String answer) {
        JSONObject a = q.getJSONObject("a");
        if (!"filling".equals(q.getString("t"))) {
            return sorted(answer).equals(sorted(a.getString("a"))) ? a.getFloatValue("s") : 0;
        }
        return ExerciseApis.blanksRight(a.getString("a"), answer) * a.getFloatValue("s");
    }

    private static float fullScore(JSONObject q) {
        JSONObject a = q.getJSONObject("a");
        int blanks = "filling".equals(q.getString("t")) ? a.getString("a").split(",").length : 1;
        return blanks * a.getFloatValue("s");
    }

    private static String sorted(String keys) {
        String[] k = keys.split(",");
        Arrays.sort(k);
        return String.join(",", k);
    }

    /** The next special exam of the same exam item, {seid, name}, or null. */
    private static JSONObject next(JSONObject p, JSONObject e) {
        JSONObject items = p.getJSONObject("exam_items");
        if (!"special_exam".equals(e.getString("kind")) || items == null) {
            return null;
        }
        for (String k : items.keySet()) {
            JSONArray ids = items.getJSONObject(k).getJSONArray("se_ids");
            int i = ids.indexOf(e.getString("key"));
            if (i >= 0 && i < ids.size() - 1) {
                JSONObject n = new JSONObject();
                n.put("seid", ids.getString(i + 1));
                n.put("name", p.getJSONObject("special_exam").getJSONObject(ids.getString(i + 1)).getString("name"));
                return n;
            }
        }
        return null;
    }

    private JSONArray groups(JSONObject e) throws Exception {
        JSONArray g = s.data("qs/questions.json").getJSONArray(e.getString("qv_no"));
        return g == null ? new JSONArray() : g;
    }

    private static List<JSONObject> questions(JSONArray groups) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            JSONArray qs = groups.getJSONObject(i).getJSONArray("questions");
            for (int j = 0; j < qs.size(); j++) {
                list.add(qs.getJSONObject(j));
            }
        }
        return list;
    }

    private Map<Store.Account, JSONObject> submissions(String key) {
        Map<Store.Account, JSONObject> m = exams.get(key);
        if (m == null) {
            m = new HashMap<>();
            exams.put(key, m);
        }
        return m;
    }

    // ---- ownership

    private JSONObject item(String type, String no) throws Exception {
        JSONObject all = s.data("p.json").getJSONObject(type);
        return all == null || no == null ? null : all.getJSONObject(no);
    }

    /**
     * As the app's CommonUtil.checkQualification, the unlock chain of p.<type>.<no>:
     * "course"/"identity" defer to the associated item, "product" needs p.user.qualification.<type>
     * to hold the no, "free" always qualifies.
     */
    static boolean qualified(JSONObject p, JSONObject user, String type, String no) {
        JSONObject all = p.getJSONObject(type);
        JSONObject item = all == null || no == null ? null : all.getJSONObject(no);
        String usability = item == null ? "" : item.getString("usability");
        switch (usability == null ? "" : usability) {
            case "course":
            case "identity":
                return qualified(p, user, usability, item.getString("associated_no"));
            case "product":
                return list(user.getJSONObject("qualification"), type).contains(no);
            case "free":
                return true;
            default:
                return false;
        }
    }

    /** The user holds a set whose arrangement has the volume (a bought product set counts). */
    private boolean ownsVolume(JSONObject user, String qv) {
        try {
            JSONObject p = s.data("p.json");
            JSONObject sets = p.getJSONObject("question_set");
            JSONArray held = list(user.getJSONObject("virtual_goods"), "question_set");
            for (String no : sets.keySet()) {
                JSONObject set = sets.getJSONObject(no);
                boolean owns = held.contains(no)
                        || "product".equals(set.getString("usability")) && qualified(p, user, "question_set", no);
                if (owns && arranges(set.getJSONArray("qv_arrange"), qv)) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /** The arrangement (or a child of one of its groups) has the volume. */
    private static boolean arranges(JSONArray arrange, String qv) {
        for (int i = 0; arrange != null && i < arrange.size(); i++) {
            JSONObject v = arrange.getJSONObject(i);
            if (qv.equals(v.getString("no")) || arranges(v.getJSONArray("child"), qv)) {
                return true;
            }
        }
        return false;
    }

    /** The array at obj.key, made (and put there) when missing; an empty one for a null obj. */
    static JSONArray list(JSONObject obj, String key) {
        if (obj == null) {
            return new JSONArray();
        }
        JSONArray a = obj.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            obj.put(key, a);
        }
        return a;
    }

    private static String fmt(float f) {
        return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
    }
}
