package cn.net.elvitor.doctor.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.home.blocks.Course;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Before
    public void firstCourses() {
        // the course block keeps its page across pages, as in the app
        Course.index = 0;
    }

    private static String wvUrl(BaseUnit unit) {
        return JSON.parseObject(unit.constructParam).getJSONObject("wv").getString("url");
    }

    /** J8: the blocks show the pool's data for the user's subject, and each tap runs its command. */
    @Test
    public void homeShowsItsBlocksAndTheirTapsRunTheirCommands() throws Exception {
        signIn();
        MainPage page = openMain("home").get();
        View home = page.findViewById(R.id.fl_main_content);

        assertTrue(shows(home, "呼吸系统疾病") && shows(home, "开始练习"));
        assertTrue(shows(home, "临床执业医师基础精讲班") && shows(home, "¥199.00") && shows(home, "免费"));
        tap(home, "换一换");
        assertTrue(shows(home, "临床技能操作实训课"));
        assertFalse(shows(home, "临床执业医师基础精讲班"));

        tap(home, "章节练习");
        assertEquals("exer_chapter", nextUnit().unitKey);

        tap(home, "2025年医师资格考试报名工作启动");
        BaseUnit article = nextUnit();
        assertEquals("user_webview", article.unitKey);
        assertTrue(wvUrl(article).startsWith(server.url() + "page/n01.html?type=news&wb_no=n01&appkey="));

        ViewPager banner = (ViewPager) ((android.view.ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        assertEquals(server.url() + "page/n01.html?type=news&wb_no=n01", wvUrl(nextUnit()));

        tap(home, "实践技能考试专题");
        assertEquals(server.url() + "page/skill.html", wvUrl(nextUnit()));
    }

    /** J8: the top-right button opens the subject choice; home then shows the new subject's data. */
    @Test
    public void subjectSwitchShowsTheNewSubjectsBlocks() throws Exception {
        signIn();
        ActivityController<MainPage> main = openMain("home");
        View home = main.get().findViewById(R.id.fl_main_content);
        // filtered by subject (menu), subject group (news) and area (news)
        assertTrue(shows(home, "技能操作") && shows(home, "口腔执业医师笔试大纲变化解读"));
        assertFalse(shows(home, "护理专区") || shows(home, "医学综合笔试机考操作指南"));

        tap(home, "切换科目");
        Activity subject = next();
        settle();
        main.pause().stop();
        click(subject, R.id.fl_topbar_middle);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "护士资格");
        // the subject page submits; the server's next command opens home again
        tap(subject.getWindow().getDecorView(), "护士执业资格");
        main.newIntent(nextIntent()).restart().resume();
        settle();

        assertTrue(shows(home, "护士执业资格") && shows(home, "基础护理学"));
        assertTrue(shows(home, "护理专区") && shows(home, "护士执业资格考试常见失分点") && shows(home, "护士资格考点速记"));
        assertFalse(shows(home, "技能操作") || shows(home, "2025年医师资格考试报名工作启动") || shows(home, "临床执业医师基础精讲班"));
    }

    /** J8: back on the home tab, the blocks are rebuilt from the pool, which changed meanwhile. */
    @Test
    public void returningToTheHomeTabReloadsFromThePool() throws Exception {
        signIn();
        ActivityController<MainPage> main = openMain("home");
        MainPage page = main.get();
        View home = page.findViewById(R.id.fl_main_content);
        View tabs = page.findViewById(R.id.ll_tabbar);
        assertTrue(shows(home, "开始练习"));
        assertFalse(shows(home, "错题巩固"));

        tap(tabs, "资讯");
        main.newIntent(nextIntent());
        settle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("home").isHidden());
        // meanwhile the user exercised on another page: two wrong answers in 循环系统疾病, one
        // of them then consolidated; the replies reach the pool
        call("exer_doexercise", "submit", JSON.parseObject("{\"point\":\"clinical_1_2\",\"data\":{"
                + "\"q1201\":{\"answer\":{\"a\":\"A\"}},\"q1202\":{\"answer\":{\"a\":\"A\"}}}}"));
        call("exer_doexercise", "submit", JSON.parseObject("{\"point\":\"clinical_1_2\",\"data\":{\"q1201\":{\"wstatus\":3}}}"));

        tap(tabs, "首页");
        main.newIntent(nextIntent());
        settle();
        assertTrue(shows(home, "继续练习") && shows(home, "循环系统疾病"));
        assertTrue(shows(home, "错题巩固"));
        assertEquals("1", text(page, R.id.tv_left_consolidate_count));
        assertEquals("1", text(page, R.id.tv_right_consolidate_count));
    }

    /** Blocks follow c.other.block_list; an unknown block shows nothing, a hidden block and the line under it take no space. */
    @Test
    public void blockListChoosesTheBlocks() throws Exception {
        signIn();
        Pdu.dp.set("c.other.block_list", "[{\"blockID\":\"blocks_news\"},{\"blockID\":\"blocks_line\"},"
                + "{\"blockID\":\"blocks_wrongs\"},{\"blockID\":\"blocks_line\"},{\"blockID\":\"blocks_poll\"},"
                + "{\"blockID\":\"blocks_question_set\"},{\"blockID\":\"blocks_store\"}]");
        Pdu.dp.set("p.home_block.question_set.clinical", "[{\"no\":\"q1\",\"img\":\"" + server.url() + "icon/q1.png\"}]");
        Pdu.dp.set("p.home_block.store.doctor", "[\"gone\"]");
        MainPage page = openMain("home").get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);

        assertTrue(shows(list.getChildAt(0), "考试资讯"));
        assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
        assertTrue(shows(list.getChildAt(5), "精选题库"));
        // the hidden wrong-question block, the line under it, the unknown block and the empty store take no space
        assertEquals(list.getChildAt(0).getHeight() + list.getChildAt(1).getHeight() + list.getChildAt(5).getHeight(),
                list.getHeight());
        assertFalse(shows(list, "章节刷题"));
    }

    /**
     * Bound again out of order, as a list scrolled back up binds them: a line follows the block
     * above it, not the one bound last, and a banner bound into a new view gets its pages.
     */
    @Test
    public void blocksBoundAgainOutOfOrder() throws Exception {
        signIn();
        RecyclerView list = (RecyclerView) openMain("home").get().findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // 5: the wrong-question block, hidden with no wrong answers; 6: the line under it; 7: the progress block
        View line = ((HomeHolder.LineViewHolder) list.findViewHolderForAdapterPosition(6)).llView;
        assertEquals(View.GONE, line.getVisibility());
        adapter.bindViewHolder(list.findViewHolderForAdapterPosition(7), 7);
        adapter.bindViewHolder(list.findViewHolderForAdapterPosition(6), 6);
        assertEquals(View.GONE, line.getVisibility());

        RecyclerView.ViewHolder banner = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(banner, 0);
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) banner.itemView.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
    }
}
