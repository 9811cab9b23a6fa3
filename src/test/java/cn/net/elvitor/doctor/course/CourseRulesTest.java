package cn.net.elvitor.doctor.course;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.download_downloading.page.DownLoaddingActivity;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_course_live.page.UserCourseLiveActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the course jobs rest on: who may get, unlock or watch a course; live states; the queue. */
public class CourseRulesTest extends CourseTest {

    private static String refused(String unitKey, String api, String param) throws Exception {
        JSONObject rt = call(unitKey, api, JSON.parseObject(param)).getJSONObject("rt");
        assertFalse(api + " " + param, rt.getBooleanValue("s"));
        return rt.getJSONObject("d").getString("msg");
    }

    @Test
    public void serverGivesOnlyWhatTheUserQualifiesFor() throws Exception {
        assertEquals("请先登录", refused("user_course", "get_vod_list", "{\"no\":\"c1\"}"));
        signIn();
        assertEquals("尚未满足获得该课程的条件", refused("user_course", "submit_user_virtual_goods", "{\"no\":\"c2\"}"));
        refused("user_course", "submit_user_virtual_goods", "{\"no\":\"c4\"}");
        assertEquals("该课程不能分享解锁", refused("user_course", "unlock", "{\"no\":\"c2\",\"type\":\"unlock_course\"}"));
        assertEquals("请先获得该课程", refused("user_course", "get_live_list", "{\"no\":\"c1\"}"));
        refused("user_course_live", "construct", "{\"id\":\"101\"}");
        refused("user_course", "reset_data", "{\"qvid\":\"cqv1\"}");
        assertTrue(call("user_course", "submit_buy_coupon", JSON.parseObject("{\"no\":\"c2\",\"code\":\"cp_c2\",\"limit\":\"199\"}"))
                .getJSONObject("rt").getBooleanValue("s"));
        assertEquals("已领取过该优惠券", refused("user_course", "submit_buy_coupon", "{\"no\":\"c2\",\"code\":\"cp_c2\",\"limit\":\"199\"}"));
        assertFalse(account().user.getJSONObject("virtual_goods").toJSONString().contains("c2"));
    }

    @Test
    public void paidCourseIsTakenOnceBought() throws Exception {
        signIn();
        // Test code marks the course paid (the shop's payment is not part of this).
        account().user.put("qualification", JSON.parseObject("{\"course\":[\"c2\"]}"));
        call("user_course_center", "construct", "");
        UserCourseShoppingGuideActivity guide = open("user_course", "{\"constructParam\":{\"no\":\"c2\"}}");
        TextView buy = guide.findViewById(R.id.btn_buy);
        assertEquals("免费领取", buy.getText().toString());
        buy.performClick();
        waitFor(() -> "进入学习".equals(buy.getText().toString()));
        assertTrue(open("user_course", "{\"constructParam\":{\"no\":\"c2\"}}") instanceof UserCourseDetailActivity);
    }

    @Test
    public void lessonsFollowTheirLiveStatusAndOwnership() throws Exception {
        signIn();
        UserCourseLiveActivity locked = open("user_course_live", "{\"constructParam\":{\"id\":\"121\"}}");
        waitFor(locked::isFinishing);
        assertEquals("请先获得该课程", toast());

        own("c1");
        UserCourseDetailActivity course = open("user_course", "{\"constructParam\":{\"no\":\"c1\"}}");
        View root = course.getWindow().getDecorView();
        waitFor(() -> shows(root, "呼吸系统直播串讲"));
        tap(root, "呼吸系统直播串讲");
        assertEquals("直播未开始", toast());
        tap(root, "开班直播：备考规划");
        assertEquals("直播已结束", toast());
        tap(root, "心血管系统直播串讲");
        UserCourseLiveActivity live = next();
        View liveRoot = live.getWindow().getDecorView();
        waitFor(() -> shows(liveRoot, "聊天室"));
        assertTrue(shows(liveRoot, "讲义"));
        assertFalse(shows(liveRoot, "目录"));
    }

    @Test
    public void deletingFromTheQueueDropsThePartialFile() throws Exception {
        signIn();
        own("c1");
        DownLoaddingActivity queue = open("download_downloading", "{\"constructParam\":{\"no\":\"c1\"}}");
        View root = queue.getWindow().getDecorView();
        waitFor(() -> shows(root, "2.1 心力衰竭  下载"));
        tap(root, "2.1 心力衰竭  下载");
        waitFor(() -> root.findViewById(R.id.pb) != null && ((TextView) root.findViewById(R.id.tv_cacheing)).getText().length() > 0);
        File file = new File(CacheVideoUtil.getInstance().getVideoById("111").getString("DownPath"));
        tap(root, "删除");
        waitFor(() -> shows(root, "正在缓存(0)") && shows(root, "2.1 心力衰竭  下载"));
        waitFor(() -> !file.exists());
        assertTrue(CacheVideoUtil.getInstance().getVideoById("111") == null);
    }
}
