package cn.net.elvitor.doctor.course;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.download_downloading.page.DownLoaddingActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseExerListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: an owned course shows its live, recorded, exercise and exam tabs; tags, cache and reset. */
public class CourseDetailTest extends CourseTest {

    @Test
    public void ownedCourseTabsIntroCacheAndReset() throws Exception {
        signIn();
        own("c1");
        account().user.put("process", JSON.parseObject("{\"exercise\":{\"question_volume\":{\"cqv1\":{\"done\":5,\"wrong\":2,\"consolidate\":1}}}}"));
        call("user_course_center", "construct", "");
        UserCourseDetailActivity page = open("user_course", "{\"constructParam\":{\"no\":\"c1\"}}");
        View root = page.getWindow().getDecorView();
        waitFor(() -> shows(root, "心血管系统直播串讲") && shows(root, "第一讲 绪论"));
        assertTrue(shows(root, "临床执业医师基础精讲班"));
        assertTrue(shows(root, "已做：5/20"));
        assertTrue(shows(root, "阶段测试一"));
        assertTrue(shows(root, "缓存"));

        tap(root, "课程大纲");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseUnit unit = web.getParcelableExtra("unit");
        assertEquals("user_webview", unit.unitKey);
        assertTrue(unit.constructParam.contains("page/course_c1_outline.html"));

        root.findViewById(R.id.ll_cache).performClick();
        DownLoaddingActivity cache = next();
        waitFor(() -> shows(cache.getWindow().getDecorView(), "第一讲 绪论  下载"));

        ExpandableListView volumes = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCourseExerListFragment) {
                volumes = f.getView().findViewById(R.id.elv_exer);
            }
        }
        volumes.performItemClick(volumes.getChildAt(0), 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "重置进度");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重置");
        waitFor(() -> "已重置".equals(toast()));
        assertFalse(account().user.getJSONObject("process").toJSONString().contains("cqv1"));
        waitFor(() -> shows(root, "已做：0/20"));
    }
}
