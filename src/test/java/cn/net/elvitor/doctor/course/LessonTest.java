/*
 * Follows an owned course from the 课程 tab to 我的课程, its detail and its first recorded lesson. The
 * lesson page's fragments are found through the support fragment manager, and they hold the
 * handouts WebView and the lesson list. Picking a second lesson from that list must switch the
 * video, the label and the handouts together.
 */
package cn.net.elvitor.doctor.course;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.ui.fragment.ShoppingGuideWebviewFragment;
import cn.net.elvitor.doctor.ui.fragment.UserCourseVodListDetailFragment;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;
import cn.net.elvitor.doctor.units.user_course_center.page.MyCourseActivity;
import cn.net.elvitor.doctor.units.user_course_live.page.UserCourseLiveActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29: a recorded lesson, reached through the course tab's 我的课程, plays the served file; its
 * list, handouts and chat room show, and another lesson of the list brings its own handouts.
 */
public class LessonTest extends CourseTest {

    @Test
    public void recordedLessonPlaysWithListHandoutsAndChat() throws Exception {
        signIn();
        own("c1");
        ActivityController<MainPage> main = openMain("home");
        // The tab's 已获得1个课程 text opens 我的课程.
        tap(tab(main, "课程"), "已获得1个课程");
        MyCourseActivity my = next();
        assertEquals("我的课程", text(my, R.id.tv_topbar_title));
        tap(my.getWindow().getDecorView(), "临床执业医师基础精讲班");
        UserCourseDetailActivity course = next();
        View courseRoot = course.getWindow().getDecorView();
        waitFor(() -> shows(courseRoot, "第一讲 绪论"));
        ExpandableListView vod = courseRoot.findViewById(R.id.elv_vod);
        // getChildAt(0) is the first visible row of the vod list, and its fl_exercise plays that
        // lesson.
        vod.getChildAt(0).findViewById(R.id.fl_exercise).performClick();

        UserCourseLiveActivity page = next();
        View root = page.getWindow().getDecorView();
        ShadowVideoView video = shadowOf((VideoView) root.findViewById(R.id.video_view));
        waitFor(() -> video.getVideoURIString() != null);
        // The video is the server's file for lesson 101, set as a URI and started.
        assertEquals(server.url() + "file/vod101.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        waitFor(() -> shows(root, "同学们好，今天讲心血管系统。"));
        assertTrue(shows(root, "目录") && shows(root, "讲义") && shows(root, "聊天室"));
        assertTrue(shows(root, "第二章 心血管系统"));

        WebView handouts = null;
        UserCourseVodListDetailFragment list = null;
        // The handouts fragment's view is itself the WebView, so it is cast directly; the list
        // fragment is kept to read its view below.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingGuideWebviewFragment) {
                handouts = (WebView) f.getView();
            } else if (f instanceof UserCourseVodListDetailFragment) {
                list = (UserCourseVodListDetailFragment) f;
            }
        }
        // The handouts are loaded with loadDataWithBaseURL, and the last load carries the current
        // lesson's title.
        assertTrue(shadowOf(handouts).getLastLoadDataWithBaseURL().data.contains("第一讲 绪论"));

        ExpandableListView lessons = (ExpandableListView) list.getView();
        lessons.expandGroup(1);
        // Idling the main looper lets the list add the expanded group's rows before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getChildAt counts visible rows, group headers included, so index 2 depends on which
        // groups are expanded at this point.
        lessons.getChildAt(2).findViewById(R.id.fl_exercise).performClick();
        // The switch is complete only when the video URI, the tv_label text and the handouts all
        // name 2.1 心力衰竭.
        waitFor(() -> (server.url() + "file/vod111.mp4").equals(video.getVideoURIString()));
        waitFor(() -> shows(root, "2.1 心力衰竭") && ((android.widget.TextView) root.findViewById(R.id.tv_label)).getText().toString().equals("2.1 心力衰竭"));
        assertTrue(shadowOf(handouts).getLastLoadDataWithBaseURL().data.contains("2.1 心力衰竭"));

        // back on 我的课程, its top bar's back button closes it
        click(my, R.id.ll_topbar_Left);
        assertTrue(my.isFinishing());
    }
}
