// Part of the stub server that stands in for the app maker's backend (which can't be had).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The main tabs: the news feed (data/news.json) paged by last_id, the pool sent again
 * (update_dp), and web pages: GET /page/<name>.html serves data/page/<name>.html, or else the
 * news article of that id; page/share_<kind>.html?no= is a shared link's page.
 */
public class HomeApis {
    static final int PAGE = 5;

    static void register(final StubServer s) {
        s.api("user_news/get_news_list", c -> newsList(s, c));
        s.api("update_dp/", c -> updateDp(s, c));
        s.context("/page/", ex -> page(s, ex));
    }

    /**
     * type "up" gives the newest page; "down" the page after the item last_id. A page past the
     * end is empty; an unknown last_id is refused.
     */
    private static JSONObject newsList(StubServer s, StubServer.Call c) throws Exception {
        JSONArray all = s.data("news.json").getJSONArray("articles");
        int from = 0;
        if ("down".equals(c.param.getString("type"))) {
            from = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.getJSONObject(i).getString("id").equals(c.param.getString("last_id"))) {
                    from = i + 1;
                }
            }
            if (from < 0) {
                return StubServer.msg(false, "资讯已更新，请下拉刷新");
            }
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && i < from + PAGE; i++) {
            JSONObject a = all.getJSONObject(i);
            JSONObject item = new JSONObject();
            for (String k : new String[]{"id", "illustration", "title", "summary", "issue_time", "view_counts", "img"}) {
                item.put(k, a.get(k));
            }
            JSONObject wv = new JSONObject();
            wv.put("model", "url");
            wv.put("url", s.url() + "page/" + a.getString("id") + ".html?type=news&wb_no=" + a.getString("id"));
            item.put("wv", wv);
            list.add(item);
        }
        JSONObject d = new JSONObject();
        d.put("data", list);
        return StubServer.reply(true, d);
    }

    /** The whole pool again: c, p (with the caller's user) and u, as at start-up. */
    private static JSONObject updateDp(StubServer s, StubServer.Call c) throws Exception {
        JSONObject conf = s.data("c.json");
        JSONObject status = new JSONObject();
        status.put("updated", String.valueOf(System.currentTimeMillis() / 1000));
        conf.put("dpstatus", status);
        JSONObject p = s.data("p.json");
        if (c.account != null) {
            p.put("user", c.account.user);
        }
        JSONObject r = StubServer.reply(true, new JSONObject());
        StubServer.dp(r, "c", conf);
        StubServer.dp(r, "p", p);
        StubServer.dp(r, "u", s.allUnits());
        return r;
    }

    private static void page(StubServer s, HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/page/".length());
        if (!"GET".equals(ex.getRequestMethod()) || !name.endsWith(".html") || name.contains("/")) {
            StubServer.send(ex, 404, "text/plain", "no page");
            return;
        }
        File file = new File(System.getProperty("stub.data", "stubs/server/data"), "page/" + name);
        if (file.isFile()) {
            StubServer.send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
            return;
        }
        String id = name.substring(0, name.length() - ".html".length());
        String query = ex.getRequestURI().getQuery();
        String no = "";
        for (String kv : query == null ? new String[0] : query.split("&")) {
            if (kv.startsWith("no=")) {
                no = kv.substring("no=".length());
            }
        }
        String html = id.startsWith("share_") ? shared(s, id, no) : article(s, id);
        if (html == null) {
            StubServer.send(ex, 404, "text/plain", "no page");
        } else {
            StubServer.send(ex, 200, "text/html; charset=utf-8", html);
        }
    }

    /** The news article of the id, or null. */
    private static String article(StubServer s, String id) throws IOException {
        JSONArray all = s.data("news.json").getJSONArray("articles");
        for (int i = 0; i < all.size(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("id").equals(id)) {
                return html(a.getString("title"), a.getString("issue_time") + " · " + a.getString("tag"), a.getString("body"));
            }
        }
        return null;
    }

    /** A shared link (share_news, share_product, share_question): the article, store product or question that no names, or null. */
    private static String shared(StubServer s, String kind, String no) throws IOException {
        if ("share_news".equals(kind)) {
            return article(s, no);
        }
        if ("share_product".equals(kind)) {
            JSONObject p = s.data("p.json").getJSONObject("store").getJSONObject("products").getJSONObject(no);
            return p == null ? null : html(p.getString("name"), "¥" + p.getString("amount"), p.getString("summary"));
        }
        JSONObject q = "share_question".equals(kind) ? s.exercise.question(no) : null;
        if (q == null) {
            return null;
        }
        JSONArray opts = q.getJSONObject("a").getJSONArray("opt");
        StringBuilder options = new StringBuilder();
        for (int j = 0; opts != null && j < opts.size(); j++) {
            options.append(j == 0 ? "" : "<br>").append(opts.getJSONObject(j).getString("k")).append(". ")
                    .append(opts.getJSONObject(j).getString("c"));
        }
        return html(q.getJSONObject("c").getString("c"), options.toString());
    }

    private static String html(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
        for (String p : paragraphs) {
            b.append("<p>").append(p).append("</p>");
        }
        return b.append("</body></html>").toString();
    }
}
