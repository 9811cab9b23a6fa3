/*
 * Tests three rules. A member-only course becomes free once the identity is bought. Lessons
 * respond according to their live state. Deleting a download in progress removes both its queue
 * entry and its partial file.
 */
package cn.net.elvitor.doctor.course;

import android.view.View;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.download_downloading.page.DownLoaddingActivity;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_course_live.page.UserCourseLiveActivity;
import stub.server.CourseApis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the course jobs rest on: who may get a course; live states; the queue. */
public class CourseRulesTest extends CourseTest {

    @Test
    public void identityCourseIsTakenOnceTheIdentityIsHeld() throws Exception {
        signIn();
        // the identity bought from a balance credited by the test
        account().user.getJSONObject("wallet").put("balance", 400);
        // The identity product, case m12 with a count of 1, is bought from the credited balance
        // through the server before the guide opens.
        call("user_transaction", "buy", JSON.parseObject("{\"reason\":\"transaction\",\"products\":[{\"no\":\"p_course_member\",\"case\":\"m12\",\"count\":1}]}"));
        UserCourseShoppingGuideActivity guide = fromCourseTab("会员专享精品课").get();
        assertEquals("课程会员专享课程", text(guide, R.id.tv_buy_info2));
        // With the identity held, one click on 免费领取 turns the button into 进入学习 without any payment
        // page.
        assertEquals("免费领取", text(guide, R.id.btn_buy));
        click(guide, R.id.btn_buy);
        assertEquals("进入学习", text(guide, R.id.btn_buy));
        click(guide, R.id.btn_buy);
        assertTrue(next() instanceof UserCourseDetailActivity);
    }

    @Test
    public void lessonsFollowTheirLiveStatus() throws Exception {
        signIn();
        View root = freeCourse().get().getWindow().getDecorView();
        waitFor(() -> shows(root, "呼吸系统直播串讲"));
        tap(root, "呼吸系统直播串讲");
        // Each toast is asserted straight after its tap, with no wait.
        assertEquals("直播未开始", toast());
        tap(root, "开班直播：备考规划");
        assertEquals("直播已结束", toast());
        tap(root, "心血管系统直播串讲");
        UserCourseLiveActivity live = next();
        View liveRoot = live.getWindow().getDecorView();
        waitFor(() -> shows(liveRoot, "聊天室"));
        assertTrue(shows(liveRoot, "讲义"));
        // The live page shows the chat room and handouts but no 目录 tab.
        assertFalse(shows(liveRoot, "目录"));
    }

    @Test
    public void deletingFromTheQueueDropsThePartialFile() throws Exception {
        signIn();
        View root = cacheQueue().getWindow().getDecorView();
        waitFor(() -> shows(root, "2.1 心力衰竭  下载"));
        // A fresh one-count latch is put in CourseApis.hold before the tap and counted down only
        // after 删除.
        CourseApis.hold = new CountDownLatch(1);
        tap(root, "2.1 心力衰竭  下载");
        // The path comes from the cache entry of lesson 111, and the file is watched until it
        // holds some bytes.
        File file = new File(CacheVideoUtil.getInstance().getVideoById("111").getString("DownPath"));
        waitFor(() -> file.length() > 0);
        tap(root, "删除");
        CourseApis.hold.countDown();
        // After the delete, the queue counts zero and the row offers 下载 again.
        waitFor(() -> shows(root, "正在缓存(0)") && shows(root, "2.1 心力衰竭  下载"));
        waitFor(() -> !file.exists());
        // The cache entry itself is gone, not only the file.
        assertTrue(CacheVideoUtil.getInstance().getVideoById("111") == null);
    }
}
