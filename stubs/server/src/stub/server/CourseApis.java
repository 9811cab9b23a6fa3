// Part of the stub server that stands in for the app maker's backend (which can't be had).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * Courses: live info of the course center, the lesson lists of a course, the lesson page
 * (user_course_live construct), the course page (its end date when bought), volume reset, and
 * getting a course (free add, share unlock; its coupon and purchase are the shop's, ShopApis).
 * Lessons live in data/course_lessons.json; their files are served at /file/<folder>.mp4.
 */
public class CourseApis {
    /** Size of a served lesson file, and how fast it is sent (a slow line, so progress shows). */
    static final int FILE_SIZE = 640 * 1024;
    private static final int CHUNK = 32 * 1024;
    private static final long CHUNK_MS = 40;
    /** While set and closed, a lesson file's transfer stops after its first chunk (a test acts on the file meanwhile). */
    public static volatile CountDownLatch hold;

    static void register(final StubServer s) {
        s.api("user_course_center/get_in_live_info", c -> liveInfo(s));
        s.api("user_course/get_live_list", c -> liveList(s, c));
        s.api("user_course/get_vod_list", c -> vodList(s, c));
        s.api("download_downloading/get_vod_list", c -> vodList(s, c));
        s.api("user_course/reset_data", c -> reset(s, c));
        s.api("user_course/submit_user_virtual_goods", c -> add(s, c));
        s.api("user_course/unlock", c -> unlock(s, c));
        s.api("user_course_live/construct", c -> lesson(s, c));
        s.api("user_course/construct", c -> QuestionSetApis.bought(s, c, "course"));
        s.context("/file/", ex -> serveFile(s, ex));
    }

    /** The course nos with a lesson live now, and each course's participant count. */
    private static JSONObject liveInfo(StubServer s) throws Exception {
        JSONObject lessons = s.data("course_lessons.json");
        JSONArray live = new JSONArray();
        JSONObject participants = new JSONObject();
        for (String no : lessons.keySet()) {
            JSONObject course = lessons.getJSONObject(no);
            participants.put(no, course.getString("participants"));
            JSONArray list = course.getJSONArray("live");
            for (int i = 0; i < list.size(); i++) {
                if (list.getJSONObject(i).getIntValue("live_status") == 1) {
                    live.add(no);
                    break;
                }
            }
        }
        JSONObject d = new JSONObject();
        d.put("live", live);
        d.put("participants", participants);
        return StubServer.reply(true, d);
    }

    /** The lessons of a course the user holds, or null (then `refused` says why). */
    private static JSONObject ownedCourse(StubServer s, StubServer.Call c, String no) throws Exception {
        if (c.account == null || no == null || !owns(c.account, no)) {
            return null;
        }
        return s.data("course_lessons.json").getJSONObject(no);
    }

    private static JSONObject refused(StubServer.Call c) {
        return StubServer.msg(false, c.account == null ? "请先登录" : "请先获得该课程");
    }

    private static JSONObject liveList(StubServer s, StubServer.Call c) throws Exception {
        JSONObject course = ownedCourse(s, c, c.param.getString("no"));
        if (course == null) {
            return refused(c);
        }
        JSONObject d = new JSONObject();
        d.put("live_data", course.getJSONArray("live"));
        d.put("is_cache", "1");
        return StubServer.reply(true, d);
    }

    /** The recorded lessons, each playable one with its file url. */
    private static JSONObject vodList(StubServer s, StubServer.Call c) throws Exception {
        JSONObject course = ownedCourse(s, c, c.param.getString("no"));
        if (course == null) {
            return refused(c);
        }
        JSONArray vod = course.getJSONArray("vod");
        for (int i = 0; i < vod.size(); i++) {
            withUrl(s, vod.getJSONObject(i));
            JSONArray child = vod.getJSONObject(i).getJSONArray("child");
            for (int j = 0; child != null && j < child.size(); j++) {
                withUrl(s, child.getJSONObject(j));
            }
        }
        JSONObject d = new JSONObject();
        d.put("vod_data", vod);
        d.put("is_cache", "1");
        return StubServer.reply(true, d);
    }

    private static void withUrl(StubServer s, JSONObject lesson) {
        if (lesson.getIntValue("type") == 1) {
            lesson.put("url", s.url() + "file/" + lesson.getString("folder") + ".mp4");
        }
    }

    /** Clears the user's progress in a volume of a course the user holds. */
    private static JSONObject reset(StubServer s, StubServer.Call c) throws Exception {
        String qvid = c.param.getString("qvid");
        if (c.account == null) {
            return refused(c);
        }
        JSONObject courses = s.data("p.json").getJSONObject("course");
        for (String no : courses.keySet()) {
            if (owns(c.account, no) && hasVolume(courses.getJSONObject(no).getJSONArray("qv_arrange"), qvid)) {
                return s.exercise.resetVolume(c.account, qvid, "已重置");
            }
        }
        return StubServer.msg(false, "没有可重置的练习");
    }

    /** Adds a course the user qualifies for (free, or bought/identity-held) to the user's courses. */
    private static JSONObject add(StubServer s, StubServer.Call c) throws Exception {
        String no = c.param.getString("no");
        if (c.account == null) {
            return refused(c);
        }
        JSONObject p = s.data("p.json");
        if (p.getJSONObject("course").getJSONObject(no) == null) {
            return StubServer.msg(false, "课程不存在");
        }
        if (!QuestionSetApis.qualified(p, c.account.user, "course", no)) {
            return StubServer.msg(false, "尚未满足获得该课程的条件");
        }
        return give(c.account, no, "添加成功");
    }

    /** Unlocks a share course after the user shared it. */
    private static JSONObject unlock(StubServer s, StubServer.Call c) throws Exception {
        String no = c.param.getString("no");
        if (c.account == null) {
            return refused(c);
        }
        JSONObject course = s.data("p.json").getJSONObject("course").getJSONObject(no);
        if (course == null || !"unlock_course".equals(c.param.getString("type")) || !"share".equals(course.getString("usability"))) {
            return StubServer.msg(false, "该课程不能分享解锁");
        }
        // the guide runs this on its reload: it opens the course, now held
        JSONObject r = give(c.account, no, "解锁成功");
        JSONArray passive = new JSONArray();
        passive.add(StubServer.openUnit("user_course", JSONObject.parseObject("{\"constructParam\":{\"no\":\"" + no + "\"}}")));
        r.getJSONObject("rt").put("passivecmd", passive);
        return r;
    }

    private static JSONObject give(Store.Account a, String no, String msg) {
        JSONArray courses = goods(a);
        if (!courses.contains(no)) {
            courses.add(no);
        }
        return StubServer.dp(StubServer.msg(true, msg), "p.user.virtual_goods.course", courses);
    }

    /**
     * The lesson page: data/u/user_course_live.json with the lesson (id, title, file url) and its
     * tabs: the course's recorded list (recorded lessons only), handouts and chat room.
     */
    private static JSONObject lesson(StubServer s, StubServer.Call c) throws Exception {
        String id = c.param.getString("id");
        JSONObject lessons = s.data("course_lessons.json");
        for (String no : lessons.keySet()) {
            JSONObject course = lessons.getJSONObject(no);
            JSONObject lesson = find(course, id);
            if (lesson == null) {
                continue;
            }
            if (ownedCourse(s, c, no) == null) {
                return refused(c);
            }
            JSONObject unit = s.data("u/user_course_live.json");
            JSONObject data = unit.getJSONObject("data");
            JSONObject names = data.getJSONObject("labels");
            JSONObject info = new JSONObject();
            info.put("id", id);
            info.put("title", lesson.containsKey("title") ? lesson.getString("title") : lesson.getString("name"));
            info.put("url", s.url() + "file/" + lesson.getString("folder") + ".mp4");
            JSONArray labels = new JSONArray();
            if (!lesson.containsKey("live_status")) {
                labels.add(label("list", names, "data", vodList(s, c, no)));
            }
            JSONObject handouts = new JSONObject();
            handouts.put("model", "html");
            handouts.put("html", "<h3>" + info.getString("title") + "</h3><p>本节讲义：重点、难点与课后练习。</p>");
            labels.add(label("handouts", names, "wv", handouts));
            JSONObject chat = new JSONObject();
            chat.put("list", course.getJSONArray("chat"));
            chat.put("noitem", data.get("chat_noitem"));
            labels.add(label("chatroom", names, "data", chat));
            data.put("lesson", info);
            data.put("labels", labels);
            return StubServer.dp(StubServer.reply(true, new JSONObject()), "u.user_course_live", unit);
        }
        return StubServer.msg(false, "课程不存在");
    }

    private static JSONArray vodList(StubServer s, StubServer.Call c, String no) throws Exception {
        StubServer.Call call = new StubServer.Call();
        call.account = c.account;
        call.param = new JSONObject();
        call.param.put("no", no);
        return vodList(s, call).getJSONObject("rt").getJSONObject("d").getJSONArray("vod_data");
    }

    private static JSONObject label(String type, JSONObject names, String key, Object value) {
        JSONObject label = new JSONObject();
        label.put("type", type);
        label.put("name", names.getString(type));
        label.put(key, value);
        return label;
    }

    /** The live or recorded lesson (at any depth) with this id. */
    private static JSONObject find(JSONObject course, String id) {
        for (String kind : new String[]{"live", "vod"}) {
            JSONArray list = course.getJSONArray(kind);
            for (int i = 0; i < list.size(); i++) {
                JSONObject lesson = list.getJSONObject(i);
                if (lesson.getString("id").equals(id) && !lesson.getString("folder").isEmpty()) {
                    return lesson;
                }
                JSONArray child = lesson.getJSONArray("child");
                for (int j = 0; child != null && j < child.size(); j++) {
                    if (child.getJSONObject(j).getString("id").equals(id)) {
                        return child.getJSONObject(j);
                    }
                }
            }
        }
        return null;
    }

    /** GET /file/<folder>.mp4 of a known lesson: FILE_SIZE bytes, sent slowly; Range is honoured. */
    private static void serveFile(StubServer s, HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/file/".length());
        if (!"GET".equals(ex.getRequestMethod()) || !name.endsWith(".mp4") || !knownFile(s, name.substring(0, name.length() - 4))) {
            StubServer.send(ex, 404, "text/plain", "no file");
            return;
        }
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(FILE_SIZE, Integer.parseInt(range.substring(6, range.indexOf('-'))));
        }
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, FILE_SIZE - from);
        try (OutputStream out = ex.getResponseBody()) {
            byte[] chunk = new byte[CHUNK];
            for (int pos = from; pos < FILE_SIZE; pos += CHUNK) {
                int n = Math.min(CHUNK, FILE_SIZE - pos);
                for (int i = 0; i < n; i++) {
                    chunk[i] = (byte) (pos + i);
                }
                out.write(chunk, 0, n);
                out.flush();
                CountDownLatch h = hold;
                if (h != null) {
                    h.await();
                }
                Thread.sleep(CHUNK_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the app stopped the download (pause or remove)
        }
        ex.close();
    }

    /** Whether a volume of the arrangement (or of its groups) has this no. */
    private static boolean hasVolume(JSONArray arrange, String qvid) {
        for (int i = 0; arrange != null && qvid != null && i < arrange.size(); i++) {
            JSONObject v = arrange.getJSONObject(i);
            if (qvid.equals(v.getString("no")) || hasVolume(v.getJSONArray("child"), qvid)) {
                return true;
            }
        }
        return false;
    }

    /** Whether some lesson of some course has this file folder. */
    private static boolean knownFile(StubServer s, String folder) throws IOException {
        JSONObject lessons = s.data("course_lessons.json");
        for (String no : lessons.keySet()) {
            for (String kind : new String[]{"live", "vod"}) {
                if (hasFolder(lessons.getJSONObject(no).getJSONArray(kind), folder)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasFolder(JSONArray list, String folder) {
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject lesson = list.getJSONObject(i);
            if (!folder.isEmpty() && folder.equals(lesson.getString("folder")) || hasFolder(lesson.getJSONArray("child"), folder)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user holds the course. */
    static boolean owns(Store.Account a, String no) {
        return goods(a).contains(no);
    }

    private static JSONArray goods(Store.Account a) {
        JSONObject vg = child(a.user, "virtual_goods");
        JSONArray courses = vg.getJSONArray("course");
        if (courses == null) {
            courses = new JSONArray();
            vg.put("course", courses);
        }
        return courses;
    }

    private static JSONObject child(JSONObject o, String key) {
        JSONObject c = o.getJSONObject(key);
        if (c == null) {
            c = new JSONObject();
            o.put(key, c);
        }
        return c;
    }
}
