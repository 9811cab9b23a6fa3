package cn.net.elvitor.doctor.course;

import android.view.View;

import com.alibaba.fastjson.JSON;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.download_downloading.page.DownLoaddingActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.liantigou.pdu.Pdu;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Helpers of the course tests. The screen is tall: lists in a scroll view lay out only the rows
 * that fit its height.
 */
@Config(qualifiers = "h1600dp")
public abstract class CourseTest extends AppTest {

    /** The server's account of the signed-in user. */
    static Store.Account account() {
        return server.store.byToken(Pdu.dp.get("c.token"));
    }

    /** Adds a free course to the user's courses through the server. */
    static void own(String no) throws Exception {
        assertTrue(call("user_course", "submit_user_virtual_goods", JSON.parseObject("{\"no\":\"" + no + "\"}"))
                .getJSONObject("rt").getBooleanValue("s"));
    }

    /** The guide of the course with this name in the 课程 tab's list. */
    public static ActivityController<UserCourseShoppingGuideActivity> fromCourseTab(String name) {
        View courses = tab(openMain("home"), "课程");
        tap(courses, name);
        return nextController();
    }

    /**
     * From the 课程 tab, takes the free course 临床执业医师基础精讲班 on its guide (免费领取, then
     * 进入学习) and returns its detail page, once its lessons show.
     */
    static ActivityController<UserCourseDetailActivity> freeCourse() {
        UserCourseShoppingGuideActivity guide = fromCourseTab("临床执业医师基础精讲班").get();
        click(guide, R.id.btn_buy);
        assertEquals("进入学习", text(guide, R.id.btn_buy));
        click(guide, R.id.btn_buy);
        ActivityController<UserCourseDetailActivity> detail = nextController();
        View root = detail.get().getWindow().getDecorView();
        waitFor(() -> shows(root, "第一讲 绪论"));
        return detail;
    }

    /** The download queue of the course 临床执业医师基础精讲班: its detail's 缓存, once its lessons show. */
    static DownLoaddingActivity cacheQueue() {
        tap(freeCourse().get().getWindow().getDecorView(), "缓存");
        DownLoaddingActivity queue = next();
        waitFor(() -> shows(queue.getWindow().getDecorView(), "第一讲 绪论  下载"));
        return queue;
    }
}
