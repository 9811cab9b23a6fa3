package cn.net.elvitor.doctor.course;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.download_my.page.DownLoadActivity;
import cn.net.elvitor.doctor.units.download_my.page.MyDownLoadActivity;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.units.user_course_live.page.UserCourseLiveActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J30: a lesson downloads from the server (the course's 缓存) with progress, pause and resume,
 * then plays from 我的 → 我的下载; there another account of the phone, not holding the course, is
 * refused it.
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
}
