/*
 * Checks the news feed on the main container's user_news tab. It loads a first page of five items,
 * then pages on each time the list is scrolled to its last item, until the server has no more.
 * Refresh reloads from the first page, and a tapped article opens in the web page unit with the
 * article's URL.
 */
package cn.net.elvitor.doctor.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.pdu.utils.URLActionWebView;
import cn.net.elvitor.doctor.units.user_news.page.UserNewsFragment;
import cn.net.elvitor.doctor.units.user_webview.page.UserWebviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    /** J10: the feed pages down until the server has no more, refreshes, and opens an article. */
    @Test
    public void feedPagesToItsEndRefreshesAndOpensAnArticle() throws Exception {
        signIn();
        MainPage page = openMain("user_news").get();
        View feed = page.findViewById(R.id.erv_news);
        RecyclerView list = recycler(feed);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // Items arrive asynchronously after the tab opens, hence waitFor rather than a direct
        // check.
        waitFor(() -> adapter.getCount() == 5);
        assertTrue(shows(page.findViewById(R.id.bar_layout), "考试资讯"));

        // reaching the end of the list asks for the page after the last item
        for (int expected : new int[]{10, 12}) {
            // Scrolling to the last item asks for the next page, so the count grows from 5 to 10,
            // then from 10 to 12.
            list.scrollToPosition(adapter.getItemCount() - 1);
            settle();
            waitFor(() -> adapter.getCount() == expected);
        }
        list.scrollToPosition(adapter.getItemCount() - 1);
        settle();
        // A third scroll to the end gets nothing more: the footer says so and the count stays at
        // 12.
        waitFor(() -> shows(feed, "没有更多了"));
        assertEquals(12, adapter.getCount());

        // pulling down fetches the newest page again
        ((UserNewsFragment) page.getSupportFragmentManager().findFragmentByTag("user_news")).onRefresh();
        // Refresh replaces the list with the first page, so the count drops back to 5.
        waitFor(() -> adapter.getCount() == 5);

        list.scrollToPosition(0);
        settle();
        tap(feed, "2025年医师资格考试报名工作启动");
        UserWebviewActivity article = next();
        URLActionWebView web = (URLActionWebView) article.findViewById(R.id.url_action_web_view);
        assertEquals(server.url() + "page/n01.html?type=news&wb_no=n01", shadowOf(web).getLastLoadedUrl());
    }
}
