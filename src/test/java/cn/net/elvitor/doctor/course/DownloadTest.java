package cn.net.elvitor.doctor.course;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.download_downloading.page.DownLoaddingActivity;
import cn.net.elvitor.doctor.units.download_my.page.DownLoadActivity;
import cn.net.elvitor.doctor.units.download_my.page.MyDownLoadActivity;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.units.user_course_live.page.UserCourseLiveActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: a lesson downloads from the server with progress, pause and resume, then plays from my downloads. */
public class DownloadTest extends CourseTest {

    @Test
    public void downloadPauseResumeAndPlayFromMyDownloads() throws Exception {
        signIn();
        own("c1");
        DownLoaddingActivity queue = open("download_downloading", "{\"constructParam\":{\"no\":\"c1\"}}");
        View root = queue.getWindow().getDecorView();
        waitFor(() -> shows(root, "第一讲 绪论  下载"));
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

        MyDownLoadActivity mine = open("download_my", null);
        View mineRoot = mine.getWindow().getDecorView();
        waitFor(() -> shows(mineRoot, "已缓存1个视频"));
        tap(mineRoot, "临床执业医师基础精讲班");
        DownLoadActivity lessons = next();
        tap(lessons.getWindow().getDecorView(), "第一讲 绪论");
        UserCourseLiveActivity page = next();
        waitFor(() -> shadowOf((VideoView) page.findViewById(R.id.video_view)).getVideoPath() != null);
        assertEquals(file.getPath(), shadowOf((VideoView) page.findViewById(R.id.video_view)).getVideoPath());
    }
}
