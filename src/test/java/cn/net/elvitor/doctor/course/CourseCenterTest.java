/*
 * Checks the 课程 tab for a signed-in user who owns only course c1. One test starts from home and
 * follows the tab's list, its banner and my courses. The other opens the course center unit with
 * type my and checks that the tab behind the 我的课程 page is still filled.
 */
package cn.net.elvitor.doctor.course;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_course_center.page.MyCourseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the course center (the 课程 tab) lists the subject's courses with their state, the banner and my courses. */
public class CourseCenterTest extends CourseTest {

    @Test
    public void listsCoursesBannerAndMyCourses() throws Exception {
        signIn();
        // Owning c1 alone is what makes the tab read 已获得1个课程.
        own("c1");
        View root = tab(openMain("home"), "课程");
        waitFor(() -> shows(root, "课程会员专享"));
        assertTrue(shows(root, "1280人已学习"));
        assertTrue(shows(root, "已获得1个课程"));
        assertTrue(shows(root, "直播中"));
        assertTrue(shows(root, "￥199.00"));
        assertTrue(shows(root, "分享解锁"));
        // The list is checked for absence as well as for presence.
        assertFalse(shows(root, "口腔执业医师基础班"));

        BGABanner banner = root.findViewById(R.id.banner_guide_content);
        // The banner holds exactly two items, and item 0 opens a course shopping guide.
        assertEquals(2, banner.getItemCount());
        banner.getItemView(0).performClick();
        assertTrue(next() instanceof UserCourseShoppingGuideActivity);

        root.findViewById(R.id.ll_course_area).performClick();
        MyCourseActivity my = next();
        assertTrue(shows(my.getWindow().getDecorView(), "临床执业医师基础精讲班"));
        // My courses lists only the owned course; the VIP course, which is not owned, stays out.
        assertFalse(shows(my.getWindow().getDecorView(), "临床执业医师VIP冲刺班"));
    }

    /** Opened on my courses (type my), the course center still lists its courses behind that page. */
    @Test
    public void openedOnMyCoursesStillListsTheCourses() throws Exception {
        signIn();
        own("c1");
        // The MainPage is built from nextIntent(), the intent this unit open started, so the
        // container receives the type my parameter.
        openUnit("user_course_center", "{\"constructParam\":{\"type\":\"my\"}}");
        MainPage main = Robolectric.buildActivity(MainPage.class, nextIntent()).setup().get();
        // peekNextStartedActivity leaves the intent in the queue, so next() below still receives
        // the 我的课程 page.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MyCourseActivity my = next();
        assertTrue(shows(my.getWindow().getDecorView(), "临床执业医师基础精讲班"));
        // The course list is read from the main page's fl_main_content, behind the page that is on
        // top.
        View root = main.findViewById(R.id.fl_main_content);
        assertTrue(shows(root, "￥199.00") && shows(root, "直播中"));
    }
}
