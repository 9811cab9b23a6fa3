// Part of the stub server that stands in for the app maker's backend (which can't be had).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exercises: the questions of a point, a volume or one question (exer_doexercise construct), the
 * answers, favourites and consolidation sent while doing them (submit), notes, likes and error
 * reports, resetting and share-unlocking a point (exer_chapter), the notes book (user_note) and
 * the portfolio's watch count. Questions come from data/exercise.json; each account's answers,
 * wrong book and favourites are kept here and summed into p.user.process.exercise and
 * p.user.record.exercise.chapter.
 */
public class ExerciseApis {

    /** What one account did: answers {a, r} and wrong-book status (1 pending, 3 consolidated) by question. */
    private static class State {
        final Map<String, JSONObject> answers = new HashMap<>();
        final Map<String, Integer> wrongs = new HashMap<>();
        final Set<String> favorites = new HashSet<>();
        final Set<String> liked = new HashSet<>();
    }

    private final StubServer s;
    private final Map<Store.Account, State> states = new IdentityHashMap<>();
    /** Every note, oldest first: {id, qid, n, p, d, c, up}; own notes carry their account in owners. */
    private final List<JSONObject> notes = new ArrayList<>();
    private final Map<String, Store.Account> owners = new HashMap<>();
    private final List<JSONObject> corrections = new ArrayList<>();
    private JSONObject data;
    private int noteSeq;

    private ExerciseApis(StubServer s) {
        this.s = s;
    }

    static void register(final StubServer s) {
        final ExerciseApis e = new ExerciseApis(s);
        s.exercise = e;
        s.store.userDefaults.add(user -> {
            try {
                e.unlockDefaults(user);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        s.api("exer_doexercise/construct", e::construct);
        s.api("exer_doexercise/submit", e::submit);
        s.api("exer_doexercise/submit_correction", e::correction);
        s.api("exer_doexercise/submit_note", e::note);
        s.api("exer_doexercise/getMoreNote", e::moreNotes);
        s.api("exer_doexercise/submit_praise", e::praise);
        s.api("exer_chapter/reset_data", e::reset);
        s.api("exer_chapter/unlock", e::unlock);
        s.api("user_note/get_note_list", e::noteList);
        s.api("user_portfolio/get_vod_times", e::vodTimes);
    }

    // ---- data

    private synchronized JSONObject data() throws IOException {
        if (data == null) {
            data = s.data("exercise.json");
            JSONArray seed = data.getJSONArray("notes");
            for (int i = 0; i < seed.size(); i++) {
                notes.add(seed.getJSONObject(i));
            }
        }
        return data;
    }

    JSONObject question(String qid) throws IOException {
        JSONArray qs = data().getJSONArray("questions");
        for (int i = 0; i < qs.size(); i++) {
            if (qs.getJSONObject(i).getString("id").equals(qid)) {
                return qs.getJSONObject(i);
            }
        }
        return null;
    }

    /** p.point by subject. */
    private JSONObject pointTrees() throws Exception {
        return s.data("p.json").getJSONObject("point");
    }

    /** The point node of the key, or null. */
    private JSONObject point(String key) throws Exception {
        JSONObject trees = pointTrees();
        for (String subject : trees.keySet()) {
            JSONObject p = find(trees.getJSONArray(subject), key);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray list, String key) {
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject p = list.getJSONObject(i);
            if (p.getString("key").equals(key)) {
                return p;
            }
            JSONObject c = find(p.getJSONArray("child"), key);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** The subject whose tree holds the point, and the top-level point above it (index 0, 1). */
    private String[] subjectAndTop(String key) throws Exception {
        JSONObject trees = pointTrees();
        for (String subject : trees.keySet()) {
            JSONArray tops = trees.getJSONArray(subject);
            for (int i = 0; i < tops.size(); i++) {
                JSONObject top = tops.getJSONObject(i);
                if (top.getString("key").equals(key) || find(top.getJSONArray("child"), key) != null) {
                    return new String[]{subject, top.getString("key")};
                }
            }
        }
        return null;
    }

    /** The key and every key below it. */
    private static void keys(JSONObject point, Set<String> into) {
        into.add(point.getString("key"));
        JSONArray child = point.getJSONArray("child");
        for (int i = 0; child != null && i < child.size(); i++) {
            keys(child.getJSONObject(i), into);
        }
    }

    /** The questions whose point lies in the subtree of the key, in data order. */
    private List<JSONObject> questionsOfPoint(String key) throws Exception {
        JSONObject p = point(key);
        List<JSONObject> list = new ArrayList<>();
        if (p == null) {
            return list;
        }
        Set<String> keys = new HashSet<>();
        keys(p, keys);
        JSONArray qs = data().getJSONArray("questions");
        for (int i = 0; i < qs.size(); i++) {
            JSONObject q = qs.getJSONObject(i);
            if (keys.contains(q.getJSONArray("po").getString(0))) {
                list.add(q);
            }
        }
        return list;
    }

    private List<JSONObject> questionsOfVolume(String qvid) throws Exception {
        JSONObject v = data().getJSONObject("volumes").getJSONObject(qvid);
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = v == null ? new JSONArray() : v.getJSONArray("questions");
        for (int i = 0; i < ids.size(); i++) {
            list.add(question(ids.getString(i)));
        }
        return list;
    }

    private synchronized State state(Store.Account a) {
        State st = states.get(a);
        if (st == null) {
            st = new State();
            states.put(a, st);
        }
        return st;
    }

    /** New accounts may use every top-level point except those unlocked by sharing. */
    private void unlockDefaults(JSONObject user) throws Exception {
        JSONArray share = data().getJSONArray("share_points");
        JSONArray open = new JSONArray();
        JSONObject trees = pointTrees();
        for (String subject : trees.keySet()) {
            JSONArray tops = trees.getJSONArray(subject);
            for (int i = 0; i < tops.size(); i++) {
                String k = tops.getJSONObject(i).getString("key");
                if (!share.contains(k)) {
                    open.add(k);
                }
            }
        }
        JSONObject unlock = new JSONObject();
        unlock.put("point", open);
        user.put("unlock", unlock);
    }

    private static JSONArray unlocked(Store.Account a) {
        JSONObject unlock = a.user.getJSONObject("unlock");
        JSONArray list = unlock == null ? null : unlock.getJSONArray("point");
        return list == null ? new JSONArray() : list;
    }

    // ---- marking

    /**
     * Whether the answer is right: choice and judge answers must equal the key (a multiple
     * choice sorted, "A,C"); a filling answer must fill every blank right, in order; "?" (don't
     * know) is wrong.
     */
    static boolean right(JSONObject q, String answer) {
        String key = q.getJSONObject("a").getString("a");
        if (answer == null || answer.isEmpty() || "?".equals(answer)) {
            return false;
        }
        String[] given = answer.split(",");
        for (int i = 0; i < given.length; i++) {
            given[i] = given[i].trim();
        }
        if ("filling".equals(q.getString("t"))) {
            return blanksRight(key, answer) == key.split(",").length;
        }
        Arrays.sort(given);
        return String.join(",", given).equals(key);
    }

    /** The blanks of a filling answer that equal the key's blank in the same place ("50,60" for "60,50": none). */
    static int blanksRight(String key, String answer) {
        String[] k = key.split(",");
        String[] given = answer.split(",");
        int n = 0;
        for (int i = 0; i < k.length && i < given.length; i++) {
            if (given[i].trim().equals(k[i].trim())) {
                n++;
            }
        }
        return n;
    }

    // ---- counts

    /** Every account's last answer to the question. */
    private synchronized List<String> answers(String qid) {
        List<String> list = new ArrayList<>();
        for (State st : states.values()) {
            if (st.answers.containsKey(qid)) {
                list.add(st.answers.get(qid).getString("a"));
            }
        }
        return list;
    }

    /** {chapter:{point:{k:{done,wrong,consolidate,favorited,noted,updnoted}}, subject:{s:{done,wrong,consolidate}}}, question_volume:{qv:{...}}} */
    private JSONObject process(Store.Account a) throws Exception {
        State st = state(a);
        JSONObject points = new JSONObject();
        JSONObject subjects = new JSONObject();
        JSONArray qs = data().getJSONArray("questions");
        Map<String, String> subjectOf = new HashMap<>();
        for (int i = 0; i < qs.size(); i++) {
            JSONObject q = qs.getJSONObject(i);
            String qid = q.getString("id");
            String leaf = q.getJSONArray("po").getString(0);
            if (!subjectOf.containsKey(leaf)) {
                String[] st2 = subjectAndTop(leaf);
                subjectOf.put(leaf, st2 == null ? "" : st2[0]);
            }
            int[] c = counts(st, a, qid);
            add(points, leaf, c, true);
            add(subjects, subjectOf.get(leaf), c, false);
        }
        JSONObject volumes = new JSONObject();
        JSONObject vs = data().getJSONObject("volumes");
        for (String qv : vs.keySet()) {
            JSONArray ids = vs.getJSONObject(qv).getJSONArray("questions");
            for (int i = 0; i < ids.size(); i++) {
                add(volumes, qv, counts(st, a, ids.getString(i)), false);
            }
        }
        JSONObject chapter = new JSONObject();
        chapter.put("point", points);
        chapter.put("subject", subjects);
        JSONObject exercise = new JSONObject();
        exercise.put("chapter", chapter);
        exercise.put("question_volume", volumes);
        return exercise;
    }

    /** done, wrong, consolidate, favorited, noted, updnoted of one question. */
    private synchronized int[] counts(State st, Store.Account a, String qid) {
        int noted = 0;
        int updnoted = 0;
        for (JSONObject n : notes) {
            if (n.getString("qid").equals(qid)) {
                if (owners.get(n.getString("id")) == a) {
                    noted++;
                }
                if (st.liked.contains(n.getString("id"))) {
                    updnoted++;
                }
            }
        }
        Integer w = st.wrongs.get(qid);
        return new int[]{st.answers.containsKey(qid) ? 1 : 0, w == null ? 0 : 1, w != null && w == 3 ? 1 : 0,
                st.favorites.contains(qid) ? 1 : 0, noted, updnoted};
    }

    private static void add(JSONObject into, String key, int[] c, boolean all) {
        String[] names = {"done", "wrong", "consolidate", "favorited", "noted", "updnoted"};
        int n = all ? names.length : 3;
        boolean any = false;
        for (int i = 0; i < n; i++) {
            any |= c[i] > 0;
        }
        if (!any) {
            return;
        }
        JSONObject o = into.getJSONObject(key);
        if (o == null) {
            o = new JSONObject();
            into.put(key, o);
        }
        for (int i = 0; i < n; i++) {
            o.put(names[i], o.getIntValue(names[i]) + c[i]);
        }
    }

    /** Recounts the account's p.user.process.exercise and puts the change into the reply. */
    private JSONObject withProcess(JSONObject r, Store.Account a) throws Exception {
        JSONObject process = a.user.getJSONObject("process");
        if (process == null) {
            process = new JSONObject();
            a.user.put("process", process);
        }
        JSONObject now = process(a);
        JSONObject old = process.getJSONObject("exercise");
        process.put("exercise", now);
        return StubServer.dp(r, "p.user.process.exercise", StubServer.replace(old, now));
    }

    // ---- exer_doexercise

    private JSONObject construct(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String qid = c.param.getString("qid");
        String qvid = c.param.getString("qvid");
        String pointKey = c.param.getString("point");
        String wrong = c.param.getString("wrong");
        boolean favorited = "1".equals(c.param.getString("favorited"));
        State st = state(c.account);
        List<JSONObject> list;
        String title;
        List<String> qualification = new ArrayList<>();
        if (!empty(qid)) {
            JSONObject q = question(qid);
            list = new ArrayList<>();
            if (q != null) {
                list.add(q);
            }
            title = "试题详情";
        } else if (!empty(qvid)) {
            JSONObject v = data().getJSONObject("volumes").getJSONObject(qvid);
            list = questionsOfVolume(qvid);
            title = v == null ? "" : v.getString("name");
        } else if (!empty(pointKey) && point(pointKey) != null) {
            String[] st2 = subjectAndTop(pointKey);
            if (data().getJSONArray("share_points").contains(st2[1]) && !unlocked(c.account).contains(st2[1])) {
                return StubServer.msg(false, "分享后即可解锁本章节");
            }
            list = new ArrayList<>();
            for (JSONObject q2 : questionsOfPoint(pointKey)) {
                String id = q2.getString("id");
                Integer w = st.wrongs.get(id);
                if ((empty(wrong) || w != null && String.valueOf(w).equals(wrong))
                        && (!favorited || st.favorites.contains(id))) {
                    list.add(q2);
                }
            }
            title = point(pointKey).getString("name") + ("1".equals(wrong) ? "·待巩固错题"
                    : "3".equals(wrong) ? "·已巩固错题" : favorited ? "·收藏" : "");
        } else {
            return StubServer.msg(false, "请选择练习内容");
        }
        if (list.isEmpty()) {
            return StubServer.msg(false, "暂无试题");
        }
        // the parse needs the identities its questions' chapters ask for
        for (JSONObject q : list) {
            String[] st2 = subjectAndTop(q.getJSONArray("po").getString(0));
            JSONArray need = st2 == null ? null : data().getJSONObject("parse_qualification").getJSONArray(st2[1]);
            for (int i = 0; need != null && i < need.size(); i++) {
                if (!qualification.contains(need.getString(i))) {
                    qualification.add(need.getString(i));
                }
            }
        }

        JSONObject d = new JSONObject();
        d.put("title", title);
        JSONObject common = new JSONObject();
        common.put("id", 0);
        common.put("title", title);
        common.put("alwaysnote", true);
        JSONObject parse = (JSONObject) s.data("u/exer_doexercise.json").getJSONObject("data").getJSONObject("parse").clone();
        parse.put("qualification", qualification);
        common.put("parse", parse);
        d.put("common", common);
        JSONObject statics = new JSONObject();
        statics.put("show_cover", empty(qid));
        statics.put("show_groupcover", empty(qid));
        String locate = "";
        JSONObject submit = new JSONObject();
        JSONObject noteMap = new JSONObject();
        for (JSONObject q : list) {
            String id = q.getString("id");
            if (locate.isEmpty() && !st.answers.containsKey(id)) {
                locate = id;
            }
            JSONObject sd = new JSONObject();
            if (st.answers.containsKey(id)) {
                sd.put("answer", st.answers.get(id));
            }
            sd.put("favorite", st.favorites.contains(id));
            Integer w = st.wrongs.get(id);
            sd.put("wstatus", w == null ? 0 : w);
            submit.put(id, sd);
            noteMap.put(id, noteArea(c.account, id));
        }
        statics.put("locate", locate);
        d.put("static", statics);
        // each question with its option report: what everyone who answered it chose
        for (int i = 0; i < list.size(); i++) {
            JSONObject q = (JSONObject) list.get(i).clone();
            q.put("report", QuestionSetApis.report(q, answers(q.getString("id"))));
            list.set(i, q);
        }
        d.put("groups", groups(list));
        d.put("submit", submit);
        d.put("note", noteMap);
        JSONObject r = StubServer.reply(true, d);
        StubServer.dp(r, "u.exer_doexercise", s.data("u/exer_doexercise.json"));
        return r;
    }

    /** The questions by type (in the order of data "types"); questions sharing a material stay together in one item. */
    private JSONArray groups(List<JSONObject> list) throws Exception {
        JSONArray groups = new JSONArray();
        JSONArray types = data().getJSONArray("types");
        for (int t = 0; t < types.size(); t++) {
            JSONObject type = types.getJSONObject(t);
            JSONArray items = new JSONArray();
            JSONObject item = null;
            for (JSONObject q : list) {
                if (!type.getString("t").equals(q.getString("t"))) {
                    continue;
                }
                String qd = q.getString("qd");
                if (item == null || qd == null || !qd.equals(item.getString("qd"))) {
                    item = new JSONObject();
                    item.put("questions", new JSONArray());
                    if (qd != null) {
                        item.put("qd", qd);
                        item.put("material", data().getJSONObject("materials").getJSONArray(qd));
                    }
                    items.add(item);
                }
                item.getJSONArray("questions").add(q);
            }
            if (!items.isEmpty()) {
                JSONObject g = new JSONObject();
                g.put("title", type.getString("title"));
                g.put("label", type.getString("label"));
                g.put("intro", type.getString("intro"));
                g.put("items", items);
                groups.add(g);
            }
        }
        return groups;
    }

    /** {answer?, favorite?, wstatus?} by question id; answers are marked here. */
    private JSONObject submit(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        JSONObject sent = c.param.getJSONObject("data");
        if (sent == null || sent.isEmpty()) {
            return StubServer.msg(false, "没有要提交的内容");
        }
        State st = state(c.account);
        JSONObject d = new JSONObject();
        synchronized (this) {
            for (String qid : sent.keySet()) {
                JSONObject q = question(qid);
                if (q == null) {
                    return StubServer.msg(false, "试题不存在");
                }
                JSONObject one = sent.getJSONObject(qid);
                JSONObject answer = one.getJSONObject("answer");
                JSONObject result = new JSONObject();
                if (answer != null) {
                    boolean ok = right(q, answer.getString("a"));
                    JSONObject saved = new JSONObject();
                    saved.put("a", answer.getString("a"));
                    saved.put("r", ok ? 1 : 0);
                    st.answers.put(qid, saved);
                    // a wrong answer (again) puts the question into the wrong book as pending
                    if (!ok) {
                        st.wrongs.put(qid, 1);
                    }
                    result.put("r", ok ? 1 : 0);
                }
                if (one.containsKey("favorite")) {
                    if (one.getBooleanValue("favorite")) {
                        st.favorites.add(qid);
                    } else {
                        st.favorites.remove(qid);
                    }
                }
                int w = one.getIntValue("wstatus");
                if ((w == 1 || w == 3) && st.wrongs.containsKey(qid)) {
                    st.wrongs.put(qid, w);
                }
                Integer now = st.wrongs.get(qid);
                result.put("wstatus", now == null ? 0 : now);
                d.put(qid, result);
            }
        }
        JSONObject r = StubServer.reply(true, d);
        String pointKey = c.param.getString("point");
        String[] st2 = empty(pointKey) ? null : subjectAndTop(pointKey);
        if (st2 != null) {
            JSONObject record = new JSONObject();
            record.put("point", pointKey);
            record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            JSONObject rec = c.account.user.getJSONObject("record");
            if (rec == null) {
                rec = new JSONObject();
                c.account.user.put("record", rec);
            }
            JSONObject exercise = rec.getJSONObject("exercise");
            if (exercise == null) {
                exercise = new JSONObject();
                rec.put("exercise", exercise);
            }
            JSONObject chapter = exercise.getJSONObject("chapter");
            if (chapter == null) {
                chapter = new JSONObject();
                exercise.put("chapter", chapter);
            }
            chapter.put(st2[0], record);
            StubServer.dp(r, "p.user.record.exercise.chapter." + st2[0], record);
        }
        return withProcess(r, c.account);
    }

    private JSONObject correction(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String qid = c.param.getString("qid");
        if (question(qid) == null) {
            return StubServer.msg(false, "试题不存在");
        }
        if (empty(c.param.getString("type")) && empty(c.param.getString("content"))) {
            return StubServer.msg(false, "请选择错误类型或填写说明");
        }
        JSONObject rec = new JSONObject();
        rec.put("qid", qid);
        rec.put("type", c.param.getString("type"));
        rec.put("content", c.param.getString("content"));
        rec.put("by", c.account.label());
        synchronized (this) {
            corrections.add(rec);
        }
        return StubServer.msg(true, "感谢您的反馈，我们会尽快核实");
    }

    // ---- notes

    /** A note as the pages read it: id, n, p, d, c, up, upd. */
    private JSONObject bean(JSONObject n, State st) {
        JSONObject b = new JSONObject();
        for (String k : new String[]{"id", "n", "p", "d", "c", "up"}) {
            b.put(k, n.get(k));
        }
        b.put("upd", st.liked.contains(n.getString("id")));
        return b;
    }

    private synchronized JSONObject ownNote(Store.Account a, String qid) {
        for (JSONObject n : notes) {
            if (n.getString("qid").equals(qid) && owners.get(n.getString("id")) == a) {
                return n;
            }
        }
        return null;
    }

    /** Others' notes on the question, newest first. */
    private synchronized List<JSONObject> others(Store.Account a, String qid) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            JSONObject n = notes.get(i);
            if (n.getString("qid").equals(qid) && owners.get(n.getString("id")) != a) {
                list.add(n);
            }
        }
        return list;
    }

    /** {self, other (2 most liked), more} of the question's note area; self is {} without a note. */
    private JSONObject noteArea(Store.Account a, String qid) {
        State st = state(a);
        JSONObject own = ownNote(a, qid);
        List<JSONObject> others = others(a, qid);
        others.sort((x, y) -> y.getIntValue("up") - x.getIntValue("up"));
        JSONArray other = new JSONArray();
        for (int i = 0; i < others.size() && i < 2; i++) {
            other.add(bean(others.get(i), st));
        }
        JSONObject area = new JSONObject();
        area.put("self", own == null ? new JSONObject() : bean(own, st));
        area.put("other", other);
        area.put("more", others.size() > 2);
        return area;
    }

    private JSONObject note(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String qid = c.param.getString("q_id");
        String content = c.param.getString("content");
        if (question(qid) == null) {
            return StubServer.msg(false, "试题不存在");
        }
        if (empty(content)) {
            return StubServer.msg(false, "笔记内容不能为空");
        }
        JSONObject own;
        synchronized (this) {
            own = ownNote(c.account, qid);
            if (own == null) {
                own = new JSONObject();
                own.put("id", "m" + (++noteSeq));
                own.put("qid", qid);
                own.put("up", 0);
                notes.add(own);
                owners.put(own.getString("id"), c.account);
            }
            JSONObject profile = c.account.user.getJSONObject("profile");
            own.put("n", profile.getString("nickname"));
            own.put("p", profile.getString("portrait"));
            own.put("d", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            own.put("c", content.trim());
        }
        JSONObject d = new JSONObject();
        d.put("msg", "保存成功");
        d.put("self", bean(own, state(c.account)));
        return withProcess(StubServer.reply(true, d), c.account);
    }

    /** First page: self, top (liked at least 5 times) and the newest others; later pages others after last_n_id. */
    private JSONObject moreNotes(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String qid = c.param.getString("q_id");
        if (question(qid) == null) {
            return StubServer.msg(false, "试题不存在");
        }
        String last = c.param.getString("last_n_id");
        State st = state(c.account);
        List<JSONObject> others = others(c.account, qid);
        JSONObject area = new JSONObject();
        int from = 0;
        if (empty(last)) {
            JSONObject own = ownNote(c.account, qid);
            area.put("self", own == null ? null : bean(own, st));
            JSONArray top = new JSONArray();
            for (JSONObject n : others) {
                if (n.getIntValue("up") >= 5) {
                    top.add(bean(n, st));
                }
            }
            area.put("top", top);
        } else {
            for (int i = 0; i < others.size(); i++) {
                if (others.get(i).getString("id").equals(last)) {
                    from = i + 1;
                }
            }
        }
        JSONArray other = new JSONArray();
        for (int i = from; i < others.size() && i < from + 10; i++) {
            other.add(bean(others.get(i), st));
        }
        area.put("other", other);
        area.put("last_n_id", other.isEmpty() ? last : other.getJSONObject(other.size() - 1).getString("id"));
        JSONObject d = new JSONObject();
        d.put(qid, area);
        return StubServer.reply(true, d);
    }

    /** Likes the note, or takes the like back; own notes can't be liked. */
    private JSONObject praise(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String id = c.param.getString("n_id");
        State st = state(c.account);
        JSONObject note = null;
        synchronized (this) {
            for (JSONObject n : notes) {
                if (n.getString("id").equals(id)) {
                    note = n;
                }
            }
            if (note == null) {
                return StubServer.msg(false, "笔记不存在");
            }
            if (owners.get(id) == c.account) {
                return StubServer.msg(false, "不能给自己的笔记点赞");
            }
            if (st.liked.remove(id)) {
                note.put("up", note.getIntValue("up") - 1);
            } else {
                st.liked.add(id);
                note.put("up", note.getIntValue("up") + 1);
            }
        }
        JSONObject d = new JSONObject();
        d.put("up", note.getIntValue("up"));
        d.put("upd", st.liked.contains(id));
        return withProcess(StubServer.reply(true, d), c.account);
    }

    // ---- exer_chapter

    /** Clears the answers and wrong book of the point's questions (favourites and notes stay). */
    private JSONObject reset(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String key = c.param.getString("point");
        if (empty(key) || point(key) == null) {
            return StubServer.msg(false, "知识点不存在");
        }
        return clear(c.account, questionsOfPoint(key), "重置成功");
    }

    /** Clears the answers and wrong book of a volume's questions (a set's or course's reset). */
    JSONObject resetVolume(Store.Account a, String qvid, String msg) throws Exception {
        return clear(a, questionsOfVolume(qvid), msg);
    }

    private JSONObject clear(Store.Account a, List<JSONObject> questions, String msg) throws Exception {
        State st = state(a);
        synchronized (this) {
            for (JSONObject q : questions) {
                st.answers.remove(q.getString("id"));
                st.wrongs.remove(q.getString("id"));
            }
        }
        return withProcess(StubServer.msg(true, msg), a);
    }

    /** A shared point (one of data "share_points") becomes usable. */
    private JSONObject unlock(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String no = c.param.getString("no");
        if (!"unlock_point".equals(c.param.getString("type")) || !data().getJSONArray("share_points").contains(no)) {
            return StubServer.msg(false, "该章节无需解锁");
        }
        JSONArray list = unlocked(c.account);
        if (!list.contains(no)) {
            list.add(no);
        }
        JSONObject unlock = new JSONObject();
        unlock.put("point", list);
        c.account.user.put("unlock", unlock);
        return StubServer.dp(StubServer.msg(true, "解锁成功"), "p.user.unlock", unlock);
    }

    // ---- user_note

    /** My notes (class mynote) or the notes I liked (updnote) on the point's or volume's questions, 10 questions a page. */
    private JSONObject noteList(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        String clazz = c.param.getString("class");
        String pointKey = c.param.getString("point_key");
        String qvKey = c.param.getString("qv_key");
        List<JSONObject> qs;
        String title;
        if (!empty(pointKey) && point(pointKey) != null) {
            qs = questionsOfPoint(pointKey);
            title = point(pointKey).getString("name");
        } else if (!empty(qvKey) && data().getJSONObject("volumes").containsKey(qvKey)) {
            qs = questionsOfVolume(qvKey);
            title = data().getJSONObject("volumes").getJSONObject(qvKey).getString("name");
        } else {
            return StubServer.msg(false, "请选择章节");
        }
        State st = state(c.account);
        Map<String, JSONArray> byQuestion = new LinkedHashMap<>();
        synchronized (this) {
            for (JSONObject q : qs) {
                for (JSONObject n : notes) {
                    boolean mine = "mynote".equals(clazz) ? owners.get(n.getString("id")) == c.account
                            : st.liked.contains(n.getString("id"));
                    if (mine && n.getString("qid").equals(q.getString("id"))) {
                        JSONObject item = bean(n, st);
                        item.put("nc", item.remove("c"));
                        byQuestion.computeIfAbsent(q.getString("id"), k -> new JSONArray()).add(item);
                    }
                }
            }
        }
        List<String> qids = new ArrayList<>(byQuestion.keySet());
        String last = c.param.getString("last_id");
        int from = empty(last) ? 0 : qids.indexOf(last) + 1;
        JSONArray page = new JSONArray();
        for (int i = from; i < qids.size() && i < from + 10; i++) {
            JSONObject item = new JSONObject();
            item.put("qid", qids.get(i));
            item.put("qc", question(qids.get(i)).getJSONObject("c").getString("c"));
            item.put("notes", byQuestion.get(qids.get(i)));
            page.add(item);
        }
        JSONObject d = new JSONObject();
        d.put("title", title);
        d.put("list_data", page);
        d.put("last_id", page.isEmpty() ? last : page.getJSONObject(page.size() - 1).getString("qid"));
        return StubServer.reply(true, d);
    }

    // ---- user_portfolio

    /** The lessons watched: p.user.process.vod.times when the account has one, else 0. */
    private JSONObject vodTimes(StubServer.Call c) {
        if (c.account == null) {
            return StubServer.msg(false, "请先登录");
        }
        JSONObject process = c.account.user.getJSONObject("process");
        JSONObject vod = process == null ? null : process.getJSONObject("vod");
        JSONObject times = new JSONObject();
        times.put("times", vod == null ? 0 : vod.getIntValue("times"));
        JSONObject d = new JSONObject();
        d.put("data", times);
        return StubServer.reply(true, d);
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
