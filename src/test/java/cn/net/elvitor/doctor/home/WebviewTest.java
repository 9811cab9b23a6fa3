package cn.net.elvitor.doctor.home;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.URLActionWebView;
import cn.net.elvitor.doctor.units.user_webview.page.UserWebviewActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebviewTest extends AppTest {

    private static String get(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * J11: an article of home's news block loads its URL (an article the server serves) and takes
     * its title; share runs the share widget, which with no share app installed hands nothing over
     * and ends in an error; back walks the page history, then runs the back command.
     */
    @Test
    public void webPageLoadsSharesAndGoesBack() throws Exception {
        signIn();
        tap(openMain("home").get().findViewById(R.id.fl_main_content), "临床执业医师备考：生理学高频考点梳理");
        UserWebviewActivity page = next();
        URLActionWebView web = (URLActionWebView) page.findViewById(R.id.url_action_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith(server.url() + "page/n03.html?type=news&wb_no=n03&appkey="));
        // the page loads (Robolectric's WebView fetches nothing, so its events, with the title of
        // the page the server serves, are sent here)
        String html = get(url);
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        View bar = page.findViewById(R.id.bar_layout);
        assertTrue(shows(bar, title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_topbar_right).getVisibility());

        page.findViewById(R.id.ll_topbar_right).performClick();
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        platforms.performItemClick(null, 1, 1);
        settle();
        assertEquals("失败", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a link in the page leads to another article (the history a WebView keeps)
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(server.url() + "page/n01.html?type=news&wb_no=n01");
        page.onBackPressed();
        assertEquals(url, web.getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /**
     * A page that is no news (home's 技能操作) offers no share button; its update_dp command asks
     * the server for the whole pool again.
     */
    @Test
    public void otherPageHasNoShareButtonAndUpdatesThePool() throws Exception {
        signIn();
        tap(openMain("home").get().findViewById(R.id.fl_main_content), "技能操作");
        UserWebviewActivity page = next();
        URLActionWebView web = (URLActionWebView) page.findViewById(R.id.url_action_web_view);
        assertEquals(server.url() + "page/skill.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "page/skill.html");
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_topbar_right).getVisibility());

        Pdu.dp.set("p.menu", "[]");
        Pdu.cmd.run(page, "callFunction", "{\"function\":\"update_dp\"}");
        waitFor(() -> {
            JSONArray menu = Pdu.dp.getJsonArray("p.menu");
            return menu != null && !menu.isEmpty();
        });
        assertEquals("clinical", Pdu.dp.get("p.user.setting.subject"));
    }

    /** An html page whose text holds quotes (a link's address) shows that text as it is. */
    @Test
    public void htmlWithQuotesShowsAsItIs() throws Exception {
        signIn();
        String html = "<a href=\"skill.html\">技能操作</a>";
        JSONObject wv = new JSONObject();
        wv.put("model", "html");
        wv.put("html", html);
        JSONObject constructParam = new JSONObject();
        constructParam.put("wv", wv);
        JSONObject options = new JSONObject();
        options.put("constructParam", constructParam);
        openUnit("user_webview", options.toJSONString());
        UserWebviewActivity page = next();
        URLActionWebView web = (URLActionWebView) page.findViewById(R.id.url_action_web_view);
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
