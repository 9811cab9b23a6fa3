package cn.net.elvitor.doctor.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.home.blocks.Course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends MainTest {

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

        assertTrue(shows(home, "细胞的基本功能") && shows(home, "开始练习"));
        assertTrue(shows(home, "临床执业医师基础精讲班") && shows(home, "¥299") && shows(home, "免费"));
        tap(home, "换一换");
        assertTrue(shows(home, "临床技能操作实训课"));
        assertFalse(shows(home, "临床执业医师基础精讲班"));

        tap(home, "章节练习");
        assertEquals("exer_chapter", startedUnit().unitKey);

        tap(home, "2025年医师资格考试报名工作启动");
        BaseUnit article = startedUnit();
        assertEquals("user_webview", article.unitKey);
        assertTrue(wvUrl(article).startsWith(server.url() + "page/n01.html?type=news&wb_no=n01&appkey="));

        ViewPager banner = (ViewPager) ((android.view.ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        assertEquals(server.url() + "page/n01.html?type=news&wb_no=n01", wvUrl(startedUnit()));

        tap(home, "实践技能考试专题");
        assertEquals(server.url() + "page/skill.html", wvUrl(startedUnit()));
    }
}
