package cn.net.elvitor.doctor.home;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.URLActionWebView;
import cn.net.elvitor.doctor.units.exer_chapter.model.BlockEvent;
import cn.net.elvitor.doctor.units.user_webview.page.UserWebviewActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebviewTest extends AppTest {

    /** Collects the unlock events a share posts. */
    public static class Unlocks {
        final List<String> cnos = new ArrayList<>();

        @Subscribe
        public void on(BlockEvent event) {
            cnos.add(event.getMessage());
        }
    }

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
     * J11: the page loads its URL (an article the server serves) and takes its title; share runs the
     * share widget, which with no share app installed hands nothing over, ends in an error and so
     * unlocks nothing; back walks the page history, then runs the back command.
     */
    @Test
    public void webPageLoadsSharesAndGoesBack() throws Exception {
        signIn();
        String url = server.url() + "page/n03.html?type=news&wb_no=n03";
        UserWebviewActivity page = open("user_webview",
                "{\"constructParam\":{\"wv\":{\"model\":\"url\",\"url\":\"" + url + "\"},\"cno\":\"cl0101\"}}");
        URLActionWebView web = (URLActionWebView) page.findViewById(R.id.url_action_web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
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

        Unlocks unlocks = new Unlocks();
        EventBus.getDefault().register(unlocks);
        try {
            page.findViewById(R.id.ll_topbar_right).performClick();
            ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            platforms.performItemClick(null, 1, 1);
            settle();
            assertEquals("失败", toast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(unlocks.cnos.isEmpty());
        } finally {
            EventBus.getDefault().unregister(unlocks);
        }

        // a link in the page leads to another article (the history a WebView keeps)
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(server.url() + "page/n01.html?type=news&wb_no=n01");
        page.onBackPressed();
        assertEquals(url, web.getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** An html page shows its html; with no news URL there is no share button. */
    @Test
    public void htmlPageHasNoShareButton() throws Exception {
        signIn();
        UserWebviewActivity page = open("user_webview",
                "{\"constructParam\":{\"wv\":{\"model\":\"html\",\"url\":\"\",\"html\":\"<h1>考前须知</h1>\"}}}");
        URLActionWebView web = (URLActionWebView) page.findViewById(R.id.url_action_web_view);
        assertEquals("<h1>考前须知</h1>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_topbar_right).getVisibility());
    }

    /** A web page's update_dp command asks the server for the whole pool again. */
    @Test
    public void updateDpReloadsThePool() throws Exception {
        signIn();
        Pdu.dp.set("p.menu", "[]");
        open("user_webview", "{\"constructParam\":{\"wv\":{\"model\":\"url\",\"url\":\"" + server.url() + "page/skill.html\"}},"
                + "\"passivecmd\":[{\"cmdType\":\"callFunction\",\"param\":{\"function\":\"update_dp\"}}]}");
        waitFor(() -> {
            JSONArray menu = Pdu.dp.getJsonArray("p.menu");
            return menu != null && !menu.isEmpty();
        });
        assertEquals("clinical", Pdu.dp.get("p.user.setting.subject"));
    }
}
