package cn.net.elvitor.doctor.course;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.download_my.page.DownLoadActivity;
import cn.net.elvitor.doctor.units.download_my.page.MyDownLoadActivity;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.units.user_course_live.page.UserCourseLiveActivity;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;
import stub.server.CourseApis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J30: a lesson downloads from the server (the course's 缓存) with progress, pause and resume,
 * then plays from 我的 → 我的下载; there another account of the phone, not holding the course, is
 * refused it. A lesson that finishes while the queue's rows wait for a layout leaves the queue
 * once that layout binds it.
 */
public class DownloadTest extends CourseTest {

    /** 我的 → 我的下载, once it shows the downloaded lesson. */
    private static MyDownLoadActivity myDownloads() {
        tap(tab(openMain("home"), "我的"), "我的下载");
        MyDownLoadActivity mine = next();
        waitFor(() -> shows(mine.getWindow().getDecorView(), "已缓存1个视频"));
        return mine;
    }

    /** Plays 第一讲 绪论 from my downloads. */
    private static UserCourseLiveActivity play(MyDownLoadActivity mine) {
        tap(mine.getWindow().getDecorView(), "临床执业医师基础精讲班");
        DownLoadActivity lessons = next();
        tap(lessons.getWindow().getDecorView(), "第一讲 绪论");
        return next();
    }

    @Test
    public void downloadPauseResumeAndPlayFromMyDownloads() throws Exception {
        signIn();
        View root = cacheQueue().getWindow().getDecorView();
        CourseApis.hold = new CountDownLatch(1);
        tap(root, "第一讲 绪论  下载");
        waitFor(() -> root.findViewById(R.id.tv_btn) != null);
        TextView button = root.findViewById(R.id.tv_btn);
        TextView progress = root.findViewById(R.id.tv_cacheing);
        waitFor(() -> "暂停".equals(button.getText().toString()) && progress.getText().toString().endsWith("/640.00KB"));
        assertTrue(shows(root, "第一讲 绪论  缓存中"));

        button.performClick();
        waitFor(() -> "继续".equals(button.getText().toString()));
        JSONObject entry = CacheVideoUtil.getInstance().getVideoById("101");
        File file = new File(entry.getString("DownPath"));
        long partial = file.length();
        assertTrue(partial < 640 * 1024);
        CourseApis.hold.countDown();

        button.performClick();
        waitFor(() -> shows(root, "正在缓存(0)"));
        assertTrue(shows(root, "第一讲 绪论  已缓存"));
        assertEquals(640 * 1024, file.length());

        UserCourseLiveActivity page = play(myDownloads());
        waitFor(() -> shadowOf((VideoView) page.findViewById(R.id.video_view)).getVideoPath() != null);
        assertEquals(file.getPath(), shadowOf((VideoView) page.findViewById(R.id.video_view)).getVideoPath());

        signIn();
        UserCourseLiveActivity refused = play(myDownloads());
        waitFor(refused::isFinishing);
        assertEquals("请先获得该课程", toast());
    }

    @Test
    public void aLessonFinishedBeforeItsRowIsBoundLeavesTheQueue() throws Exception {
        signIn();
        View root = cacheQueue().getWindow().getDecorView();
        CourseApis.hold = new CountDownLatch(1);
        tap(root, "第一讲 绪论  下载");
        DownloadInfo first = DownloadService.getDownloadManager(root.getContext()).getDownloadById("vod101".hashCode());
        // 2.1 joins the queue, so the rows wait for the next layout; 第一讲 finishes meanwhile (the page's
        // looper does not run), then a layout binds it
        ListView lessons = root.findViewById(R.id.lv_lesson);
        TextView second = find(root, "2.1 心力衰竭  下载");
        lessons.performItemClick(second, lessons.getPositionForView(second), 0);
        CourseApis.hold.countDown();
        for (long end = System.currentTimeMillis() + 10000; first.getStatus() != DownloadInfo.STATUS_COMPLETED; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        row(root, 0);
        waitFor(() -> shows(root, "正在缓存(0)"));
        assertTrue(shows(root, "第一讲 绪论  已缓存"));
        assertTrue(shows(root, "2.1 心力衰竭  已缓存"));
        // neither is downloaded again: the manager holds none, their files stay whole
        for (String lesson : new String[]{"101", "111"}) {
            assertNull(DownloadService.getDownloadManager(root.getContext()).getDownloadById(("vod" + lesson).hashCode()));
            assertEquals(640 * 1024, new File(CacheVideoUtil.getInstance().getVideoById(lesson).getString("DownPath")).length());
        }
    }
}
