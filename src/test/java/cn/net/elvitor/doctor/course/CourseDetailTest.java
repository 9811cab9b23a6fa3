package cn.net.elvitor.doctor.course;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.download_downloading.page.DownLoaddingActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28: an owned course, taken from its guide in the 课程 tab, shows its live, recorded, exercise
 * and exam tabs; its outline tag, cache, and a volume done and then reset.
 */
public class CourseDetailTest extends CourseTest {

    /** Taps the volume's row, then this option of its popup. */
    private static void volumeOption(View root, String option) {
        tap(root, "第一单元 绪论");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), option);
    }

    @Test
    public void ownedCourseTabsIntroCacheAndReset() throws Exception {
        signIn();
        ActivityController<UserCourseDetailActivity> controller = freeCourse();
        View root = controller.get().getWindow().getDecorView();
        waitFor(() -> shows(root, "心血管系统直播串讲"));
        assertTrue(shows(root, "临床执业医师基础精讲班"));
        assertTrue(shows(root, "已做：0/2"));
        assertTrue(shows(root, "阶段测试一"));

        tap(root, "课程大纲");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseUnit unit = web.getParcelableExtra("unit");
        assertEquals("user_webview", unit.unitKey);
        assertTrue(unit.constructParam.contains("page/course_c1_outline.html"));

        tap(root, "缓存");
        DownLoaddingActivity cache = next();
        waitFor(() -> shows(cache.getWindow().getDecorView(), "第一讲 绪论  下载"));

        // a question of the volume done: back on the course, it counts
        volumeOption(root, "开始练习");
        ExerDoexerciseActivity exercise = next();
        waitFor(() -> exercise.uiData.size() > 0);
        click(exercise.btnNext);
        click(exercise.btnNext);
        tap(exercise.vpContent, "钠泵的活动");
        click(exercise, R.id.ll_topbar_Left);
        controller.pause().resume();
        waitFor(() -> shows(root, "已做：1/2"));

        volumeOption(root, "重置进度");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重置");
        waitFor(() -> "已重置".equals(toast()));
        waitFor(() -> shows(root, "已做：0/2"));
    }
}
